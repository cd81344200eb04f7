/* Stand-in for the prayer-time calculator: date, place and method, handed on to Adhan. */
package c.a;

import com.batoulapps.adhan.Coordinates;
import com.batoulapps.adhan.PrayerTimes;
import com.batoulapps.adhan.data.DateComponents;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class d_2 {

    private GregorianCalendar date = new GregorianCalendar();
    private Coordinates coordinates = new Coordinates(0, 0);
    private c.a.e.a_2 method = c.a.e.a_2.EGYPT;
    private double timezone;

    // Date.
    public void a(GregorianCalendar date) {
        this.date = date;
    }

    // Place, and the zone (hours from UTC) whose clock the times are given in; Adhan has no use for elevation.
    public void a(double latitude, double longitude, double elevation, double timezone) {
        coordinates = new Coordinates(latitude, longitude);
        this.timezone = timezone;
    }

    // Calculation method.
    public void a(c.a.e.a_2 method) {
        this.method = method;
    }

    // The times of the set day.
    public b_2 a() {
        DateComponents day = new DateComponents(date.get(Calendar.YEAR), date.get(Calendar.MONTH) + 1,
                date.get(Calendar.DAY_OF_MONTH));
        return new b_2(new PrayerTimes(coordinates, day, method.method.getParameters()), timezone);
    }
}
