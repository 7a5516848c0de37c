// JScience's NonSI (javax.measure.unit.NonSI) under the shortened name the code uses; hands on to it.
package javax.a.c;

import javax.a.b.a_2;
import javax.a.b.b_2;
import javax.measure.unit.NonSI;

public final class i {
    /** FOOT */
    public static final o<Object> d = new o<Object>(NonSI.FOOT);
    /** INCH */
    public static final o<Object> g = new o<Object>(NonSI.INCH);
    /** MILE */
    public static final o<Object> h = new o<Object>(NonSI.MILE);
    /** POUND */
    public static final o<Object> B = new o<Object>(NonSI.POUND);
    /** METRIC_TON */
    public static final o<Object> F = new o<Object>(NonSI.METRIC_TON);
    /** MILES_PER_HOUR */
    public static final o<a_2> R = new o<a_2>(NonSI.MILES_PER_HOUR);
    /** KILOMETRES_PER_HOUR */
    public static final o<a_2> S = new o<a_2>(NonSI.KILOMETRES_PER_HOUR);
    /** KILOMETERS_PER_HOUR */
    public static final o<a_2> T = new o<a_2>(NonSI.KILOMETERS_PER_HOUR);
    /** LITER */
    public static final o<b_2> aw = new o<b_2>(NonSI.LITER);
    /** GALLON_LIQUID_US */
    public static final o<b_2> ay = new o<b_2>(NonSI.GALLON_LIQUID_US);
    /** GALLON_UK */
    public static final o<b_2> aB = new o<b_2>(NonSI.GALLON_UK);

    private i() {
    }
}
