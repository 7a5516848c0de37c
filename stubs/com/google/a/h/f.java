// Guava's UrlEscapers (com.google.common.net.UrlEscapers) under the shortened name the code uses;
// hands on to it.
package com.google.a.h;

import com.google.common.net.UrlEscapers;

public final class f {
    private f() {
    }

    /** urlFragmentEscaper() */
    public static Escaper a() {
        return new Escaper(UrlEscapers.urlFragmentEscaper());
    }

    /** com.google.common.escape.Escaper as the code calls it. */
    public static final class Escaper {
        private final com.google.common.escape.Escaper escaper;

        Escaper(final com.google.common.escape.Escaper escaper) {
            this.escaper = escaper;
        }

        /** escape(string) */
        public String a(final String string) {
            return escaper.escape(string);
        }
    }
}
