/*
 * Callback that takes either one decoded value or a list of decoded values.
 */
package com.ralvedex.salatjanaza.callback;

import java.util.List;

public interface ValueListener<T> {
    void onReceived(T value);

    void onReceived(List<T> value);
}
