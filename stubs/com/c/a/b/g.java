// Universal Image Loader's ImageLoaderConfiguration (com.nostra13.universalimageloader.core) under the
// shortened name the code uses; hands on to it.
package com.c.a.b;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public final class g {
    final ImageLoaderConfiguration configuration;

    g(final ImageLoaderConfiguration configuration) {
        this.configuration = configuration;
    }
}
