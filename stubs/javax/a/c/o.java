// JScience's Unit (javax.measure.unit.Unit) under the shortened name the code uses; hands on to a
// real Unit.
package javax.a.c;

import javax.measure.unit.Unit;

public final class o<Q> {
    public final Unit<?> unit;

    o(final Unit<?> unit) {
        this.unit = unit;
    }

    @Override
    public boolean equals(final Object object) {
        return object instanceof o && unit.equals(((o<?>) object).unit);
    }

    @Override
    public int hashCode() {
        return unit.hashCode();
    }

    @Override
    public String toString() {
        return unit.toString();
    }
}
