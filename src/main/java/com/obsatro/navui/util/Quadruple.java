/*
 * Holds four values of independent types in public final fields, each set once by the constructor.
 */
package com.obsatro.navui.util;

/**
 * Four values.
 */
public class Quadruple<A, B, C, D> {

    public final A a;

    public final B b;

    public final C c;

    public final D d;

    /**
     * Any argument may be null; each field keeps the reference it was given.
     */
    public Quadruple(final A a, final B b, final C c, final D d) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
    }
}
