// JScience's SI (javax.measure.unit.SI) under the shortened name the code uses; hands on to it.
package javax.a.c;

import javax.a.b.a_2;
import javax.measure.unit.SI;

public final class l {
    /** KILOGRAM */
    public static final o<Object> d = new o<Object>(SI.KILOGRAM);
    /** METER */
    public static final o<Object> f = new o<Object>(SI.METER);
    /** KILOMETER */
    public static final o<Object> N = new o<Object>(SI.KILOMETER);
    /** MILLIMETRE */
    public static final o<Object> Q = new o<Object>(SI.MILLIMETRE);
    /** MILLIMETER */
    public static final o<Object> R = new o<Object>(SI.MILLIMETER);

    private l() {
    }

    /** MILLI(unit) */
    public static o<a_2> f(final o<a_2> unit) {
        return new o<a_2>(SI.MILLI(unit.unit));
    }
}
