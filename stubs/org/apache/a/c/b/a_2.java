// Commons Lang's Pair (org.apache.commons.lang3.tuple.Pair) under the shortened name the code uses;
// an immutable pair that hands on to ImmutablePair.
package org.apache.a.c.b;

import org.apache.commons.lang3.tuple.ImmutablePair;
import org.apache.commons.lang3.tuple.Pair;

public final class a_2<L, R> extends Pair<L, R> {
    private static final long serialVersionUID = 1L;

    private final ImmutablePair<L, R> pair;

    private a_2(final ImmutablePair<L, R> pair) {
        this.pair = pair;
    }

    /** of(left, right) */
    public static <L, R> a_2<L, R> a(final L left, final R right) {
        return new a_2<L, R>(ImmutablePair.of(left, right));
    }

    @Override
    public L getLeft() {
        return pair.getLeft();
    }

    @Override
    public R getRight() {
        return pair.getRight();
    }

    @Override
    public R setValue(final R value) {
        return pair.setValue(value);
    }
}
