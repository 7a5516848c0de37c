// Guava's ComparisonChain (com.google.common.collect.ComparisonChain) under the shortened name the
// code uses; hands on to it.
package com.google.a.c;

import com.google.common.collect.ComparisonChain;

import java.util.Comparator;

public final class az {
    private final ComparisonChain chain;

    private az(final ComparisonChain chain) {
        this.chain = chain;
    }

    /** start() */
    public static az a() {
        return new az(ComparisonChain.start());
    }

    /** compare(left, right) */
    @SuppressWarnings("rawtypes")
    public az a(final Comparable left, final Comparable right) {
        return new az(chain.compare(left, right));
    }

    /** compare(left, right, comparator) */
    public <T> az a(final T left, final T right, final Comparator<T> comparator) {
        return new az(chain.compare(left, right, comparator));
    }

    /** compare(left, right) */
    public az a(final int left, final int right) {
        return new az(chain.compare(left, right));
    }

    /** compare(left, right) */
    public az a(final long left, final long right) {
        return new az(chain.compare(left, right));
    }

    /** compareFalseFirst(left, right) */
    public az b(final boolean left, final boolean right) {
        return new az(chain.compareFalseFirst(left, right));
    }

    /** result() */
    public int b() {
        return chain.result();
    }
}
