/*
 * Requests a pray's viewers through SeenRepository, passing itself as the callback. It hands each
 * User that arrives in onPrayFetched straight to the OnPrayFailedListener given to the
 * constructor.
 */
package com.ralvedex.salatjanaza.presenters;

import com.ralvedex.salatjanaza.model.User;
import com.ralvedex.salatjanaza.listeners.OnPrayFailedListener;
import com.ralvedex.salatjanaza.listeners.OnPrayFetchedListener;
import com.ralvedex.salatjanaza.repository.SeenRepository;

public class PrayFetchPresenter implements OnPrayFetchedListener{

    private OnPrayFailedListener listener;

    public PrayFetchPresenter(OnPrayFailedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPrayFetched(User viewer) {
        listener.onPrayFailed(viewer);
    }

    public void fetchViewers(String prayId) {
        new SeenRepository().fetchViewers(this, prayId);
    }
}
