package com.ralvedex.salatjanaza.listeners;

import com.ralvedex.salatjanaza.model.User;

/**
 * Callback for a User; PrayFetchPresenter passes itself to SeenRepository.fetchViewers.
 */
public interface OnPrayFetchedListener {
    void onPrayFetched(User viewer);
}
