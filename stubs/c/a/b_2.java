/* Stand-in for the prayer-time calculator's result: one day's prayer times from Adhan. */
package c.a;

import com.batoulapps.adhan.PrayerTimes;

import java.util.Date;

public class b_2 {

    private final PrayerTimes times;
    private boolean flag;

    b_2(PrayerTimes times) {
        this.times = times;
    }

    // An option the callers set; the times do not depend on it.
    public void a(boolean flag) {
        this.flag = flag;
    }

    public Date a(c.a.e.c_2 prayer) {
        return times.timeForPrayer(prayer.prayer);
    }
}
