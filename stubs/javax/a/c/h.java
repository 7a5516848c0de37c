// The fuel consumption units under the shortened name the code uses (javax.a.c.h), made from
// JScience's units: volume per distance for driving and volume per hour for idling, in litres,
// US gallons and UK gallons.
package javax.a.c;

import javax.measure.quantity.Quantity;
import javax.measure.unit.NonSI;
import javax.measure.unit.SI;
import javax.measure.unit.Unit;

public final class h {
    /** litres per 100 kilometres */
    public static final Unit<? extends Quantity> b = NonSI.LITRE.divide(SI.KILOMETRE.times(100));
    /** US gallons per 100 miles */
    public static final Unit<? extends Quantity> f = NonSI.GALLON_LIQUID_US.divide(NonSI.MILE.times(100));
    /** UK gallons per 100 miles */
    public static final Unit<? extends Quantity> e = NonSI.GALLON_UK.divide(NonSI.MILE.times(100));
    /** litres per hour */
    public static final Unit<? extends Quantity> h = NonSI.LITRE.divide(NonSI.HOUR);
    /** US gallons per hour */
    public static final Unit<? extends Quantity> j_3 = NonSI.GALLON_LIQUID_US.divide(NonSI.HOUR);
    /** UK gallons per hour */
    public static final Unit<? extends Quantity> i_3 = NonSI.GALLON_UK.divide(NonSI.HOUR);

    private h() {
    }
}
