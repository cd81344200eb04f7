/* Stand-in for the prayer-time calculator's calculation methods, each an Adhan method. */
package c.a.e;

import com.batoulapps.adhan.CalculationMethod;

public enum a_2 {
    EGYPT(CalculationMethod.EGYPTIAN);

    public final CalculationMethod method;

    a_2(CalculationMethod method) {
        this.method = method;
    }
}
