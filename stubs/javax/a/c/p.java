// JScience's UnitFormat (javax.measure.unit.UnitFormat) under the shortened name the code uses; hands
// on to it.
package javax.a.c;

import javax.measure.unit.UnitFormat;

import java.io.IOException;

public final class p {
    private final UnitFormat format;

    private p(final UnitFormat format) {
        this.format = format;
    }

    /** getInstance() */
    public static p a() {
        return new p(UnitFormat.getInstance());
    }

    /** format(unit, appendable) */
    public Appendable a(final o<?> unit, final Appendable appendable) throws IOException {
        return format.format(unit.unit, appendable);
    }
}
