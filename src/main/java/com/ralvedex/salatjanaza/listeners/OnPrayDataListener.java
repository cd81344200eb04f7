/*
 * Callback receiving a User; ResultForwarder implements it to relay users.
 */
package com.ralvedex.salatjanaza.listeners;

import com.ralvedex.salatjanaza.model.User;

public interface OnPrayDataListener {
    void onData(User user);
}
