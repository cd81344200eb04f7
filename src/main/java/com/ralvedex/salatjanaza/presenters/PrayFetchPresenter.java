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
    public void onPrayFetched(User praySeen) {
        listener.onPrayFailed(praySeen);
    }

    public void fetchPrayTimes(String id) {
        new SeenRepository().fetchSeenPrays(this, id);
    }
}
