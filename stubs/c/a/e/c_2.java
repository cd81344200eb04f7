/* Stand-in for the prayer-time calculator's prayers, each an Adhan prayer. */
package c.a.e;

import com.batoulapps.adhan.Prayer;

public enum c_2 {
    FAJR(Prayer.FAJR), ZUHR(Prayer.DHUHR), ASR(Prayer.ASR), MAGHRIB(Prayer.MAGHRIB), ISHA(Prayer.ISHA);

    public final Prayer prayer;

    c_2(Prayer prayer) {
        this.prayer = prayer;
    }
}
