// Universal Image Loader's DisplayImageOptions (com.nostra13.universalimageloader.core) under the
// shortened name the code uses; hands on to it.
package com.c.a.b;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public final class d_2 {
    final DisplayImageOptions options;

    d_2(final DisplayImageOptions options) {
        this.options = options;
    }

    /** createSimple() */
    public static d_2 u() {
        return new d_2(DisplayImageOptions.createSimple());
    }
}
