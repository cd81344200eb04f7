/*
 * Callback taking a User; PrayFetchPresenter calls it for each fetched viewer.
 */
package com.ralvedex.salatjanaza.listeners;

import com.ralvedex.salatjanaza.model.User;

public interface OnPrayFailedListener {
    void onPrayFailed(User viewer);
}
