/*
 * Groups three values of independent types in public final fields set once at construction.
 */
package com.obsatro.navui.util;

/**
 * Three values.
 */
public class Triple<A, B, C> {

    public final A a;

    public final B b;

    public final C c;

    public Triple(final A a, final B b, final C c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }
}
