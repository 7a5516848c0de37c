// JScience's Measure (javax.measure.Measure) under the shortened name the code uses; hands on to it.
package javax.a;

import javax.a.c.o;
import javax.measure.Measure;
import javax.measure.quantity.Quantity;
import javax.measure.unit.Unit;

public final class c_2 {
    private final Measure<?, Quantity> measure;

    private c_2(final Measure<?, Quantity> measure) {
        this.measure = measure;
    }

    /** valueOf(value, unit) */
    public static c_2 a(final long value, final o<?> unit) {
        return new c_2(Measure.valueOf(value, quantity(unit)));
    }

    /** valueOf(value, unit) */
    public static c_2 a(final double value, final o<?> unit) {
        return new c_2(Measure.valueOf(value, quantity(unit)));
    }

    /** getValue(): the number this measure was made with */
    public Object b() {
        return measure.getValue();
    }

    /** doubleValue(unit) */
    public double a(final o<?> unit) {
        return measure.doubleValue(quantity(unit));
    }

    /** longValue(unit) */
    public long c(final o<?> unit) {
        return measure.longValue(quantity(unit));
    }

    @SuppressWarnings("unchecked")
    private static Unit<Quantity> quantity(final o<?> unit) {
        return (Unit<Quantity>) unit.unit;
    }

    @Override
    public String toString() {
        return measure.toString();
    }
}
