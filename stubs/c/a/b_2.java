/* Stand-in for the prayer-time calculator's result: one day's prayer times from Adhan. */
package c.a;

import com.batoulapps.adhan.PrayerTimes;

import java.util.Date;
import java.util.TimeZone;

public class b_2 {

    private final PrayerTimes times;
    private final double timezone;
    private boolean flag;

    b_2(PrayerTimes times, double timezone) {
        this.times = times;
        this.timezone = timezone;
    }

    // An option the callers set; the times do not depend on it.
    public void a(boolean flag) {
        this.flag = flag;
    }

    // The clock time in the given zone, read as a time on the device's clock: a true instant only
    // when the given zone is the device's.
    public Date a(c.a.e.c_2 prayer) {
        long instant = times.timeForPrayer(prayer.prayer).getTime();
        return new Date(instant + (long) (timezone * 3600000) - TimeZone.getDefault().getOffset(instant));
    }
}
