/*
 * Callback that ResultForwarder calls with the User it receives in onData.
 */
package com.ralvedex.salatjanaza.listeners;

import com.ralvedex.salatjanaza.model.User;

public interface OnPrayResultListener {
    void onResult(User user);
}
