/*
 * View contract: onLoading before a fetch, then onLoaded and showPrayTime with the result.
 */
package com.ralvedex.salatjanaza.listeners;

import com.ralvedex.salatjanaza.model.Pray;

public interface PrayTimeView {
    public void showPrayTime(Pray pray);
    public void onLoading();
    public void onLoaded();
}
