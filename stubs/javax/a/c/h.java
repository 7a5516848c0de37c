// The fuel consumption units under the shortened name the code uses (javax.a.c.h), made from
// JScience's units: volume per distance for driving and volume per hour for idling, in litres,
// US gallons and UK gallons.
package javax.a.c;

import javax.measure.unit.NonSI;
import javax.measure.unit.SI;

public final class h {
    /** litres per 100 kilometres */
    public static final o<Object> b = new o<Object>(NonSI.LITRE.divide(SI.KILOMETRE.times(100)));
    /** US gallons per 100 miles */
    public static final o<Object> f = new o<Object>(NonSI.GALLON_LIQUID_US.divide(NonSI.MILE.times(100)));
    /** UK gallons per 100 miles */
    public static final o<Object> e = new o<Object>(NonSI.GALLON_UK.divide(NonSI.MILE.times(100)));
    /** litres per hour */
    public static final o<Object> h = new o<Object>(NonSI.LITRE.divide(NonSI.HOUR));
    /** US gallons per hour */
    public static final o<Object> j_3 = new o<Object>(NonSI.GALLON_LIQUID_US.divide(NonSI.HOUR));
    /** UK gallons per hour */
    public static final o<Object> i_3 = new o<Object>(NonSI.GALLON_UK.divide(NonSI.HOUR));

    private h() {
    }
}
