/*
 * Fetches a User by id through UserRepository, passing itself as the callback. It relays each User
 * delivered to onData to the OnPrayResultListener given at construction.
 */
package com.ralvedex.salatjanaza.presenters;

import com.ralvedex.salatjanaza.model.User;
import com.ralvedex.salatjanaza.listeners.OnPrayDataListener;
import com.ralvedex.salatjanaza.listeners.OnPrayResultListener;
import com.ralvedex.salatjanaza.repository.UserRepository;

public class ResultForwarder implements OnPrayDataListener {

    private OnPrayResultListener listener;

    public ResultForwarder(OnPrayResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void onData(User user) {
        listener.onResult(user);
    }

    public void fetch(String id) {
        // A null id sends no request, so the listener is never called.
        if (id == null) {
            return;
        }

        new UserRepository().fetchUser(this, id);
    }
}
