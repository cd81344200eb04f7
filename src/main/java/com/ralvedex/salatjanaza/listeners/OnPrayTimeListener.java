/*
 * Callback delivering one Pray; PrayTimePresenter implements it and handles null.
 */
package com.ralvedex.salatjanaza.listeners;

import com.ralvedex.salatjanaza.model.Pray;

public interface OnPrayTimeListener {
    public void onPrayTime(Pray pray);
}
