// SLF4J's LoggerFactory (org.slf4j.LoggerFactory) under the shortened name the code uses; hands on
// to it.
package org.c;

import org.slf4j.LoggerFactory;

public final class c_2 {
    private c_2() {
    }

    /** getLogger(clazz) */
    public static b_2 a(final Class<?> clazz) {
        return new b_2(LoggerFactory.getLogger(clazz));
    }
}
