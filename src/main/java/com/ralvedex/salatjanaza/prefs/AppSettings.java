/*
 * Lazily created singleton that reads and writes two settings, the badge counter and the mute
 * flag, through PreferenceStore.
 */
package com.ralvedex.salatjanaza.prefs;

public class AppSettings {

    private static AppSettings instance = null;

    private AppSettings() {
        // Exist to defeat instantiation.
    }

    public static AppSettings getInstance() {
        if (instance == null) {
            instance = new AppSettings();
        }
        return instance;
    }

    public int getBadgeCounter() {
        int counter = PreferenceStore.getInstance()
                .getInt("badgeCounter");
        // -1 is what PreferenceStore returns for a missing key. Mapping it to 0 means a fresh
        // install shows no badge, and a stored value of -1 also reads as 0.
        if (counter == -1) {
            counter = 0;
        }
        return counter;
    }

    public void setBadgeCounter(int badgeCounter) {
        PreferenceStore.getInstance().putInt("badgeCounter", badgeCounter);
    }

    public void setMute(Boolean mute) {
        PreferenceStore.getInstance().putBoolean("mute", mute);
    }

    public boolean isMute() {
        // A mute flag that was never stored reads as false.
        return PreferenceStore.getInstance().getBoolean("mute");
    }
}
