/*
 * Lists the prayers plus an OTHER slot, each numbered 1 to 6. fromNumber maps a stored number back
 * to a constant. getDisplayName builds the label shown to the user from string resources, and can
 * vary it by a timestamp.
 */
package com.ralvedex.salatjanaza.model.type;

import com.ralvedex.salatjanaza.R;
import com.ralvedex.salatjanaza.SalatApp;
import com.ralvedex.salatjanaza.SalatUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public enum Prayer {
    Fajr(1),
    Dhuhr(2),
    Asr(3),
    Maghrib(4),
    Isha(5),
    OTHER(6);
    private int number;

    Prayer(int number) {
        this.number = number;
    }

    /**
     * This is a linear scan over the constants; a number with no match, such as 0 or 7, returns
     * null.
     */
    public static Prayer fromNumber(int number) {

        for (Prayer prayer : Prayer.values()) {
            if (prayer.getNumber() == number) {
                return prayer;
            }
        }

        return null;
    }

    public int getNumber() {
        return number;
    }

    public String  getDisplayName(Long milliSec){
        switch (number) {
            case 1:
                return SalatApp.getAppContext().getString(R.string.pray_fagr);
            case 2:
                // Dhuhr uses a different resource only when a time is given and that time falls on
                // a Friday. A null time gives the usual name.
                if (milliSec != null && SalatUtils.isFriday(milliSec)) {
                    return SalatApp.getAppContext().getString(R.string.pray_gom3a);
                } else return SalatApp.getAppContext().getString(R.string.pray_zuhr);
            case 3:
                return SalatApp.getAppContext().getString(R.string.pray_asr);
            case 4:
                return SalatApp.getAppContext().getString(R.string.pray_maghrab);
            case 5:
                return SalatApp.getAppContext().getString(R.string.pray_asha);
            // OTHER shows the time instead of a name, in 12-hour form with a marker; 14:05 gives
            // 02:05 PM in an English locale. Without a time it shows its own name.
            case 6:
                if (milliSec == null)
                    return SalatApp.getAppContext().getString(R.string.pray_other);
                // The formatter uses the device's default locale, so the marker text follows the
                // system language.
                SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
                String date = sdf.format(new Date(milliSec));
                return date;
            default:
                // Every constant's number has a case above, so no constant reaches this branch.
                return null;
        }

    }
}
