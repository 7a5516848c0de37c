// Guava's CharMatcher (com.google.common.base.CharMatcher) under the shortened name the code uses;
// hands on to it.
package com.google.a.a;

import com.google.common.base.CharMatcher;

public final class f {
    final CharMatcher matcher;

    private f(final CharMatcher matcher) {
        this.matcher = matcher;
    }

    public static f a() {
        return new f(CharMatcher.whitespace());
    }
}
