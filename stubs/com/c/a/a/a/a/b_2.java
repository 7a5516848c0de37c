// Universal Image Loader's TotalSizeLimitedDiscCache
// (com.nostra13.universalimageloader.cache.disc.impl) under the shortened name the code uses: a
// disc cache of at most the given number of bytes.
package com.c.a.a.a.a;

import com.nostra13.universalimageloader.cache.disc.impl.TotalSizeLimitedDiscCache;

import java.io.File;

public class b_2 extends TotalSizeLimitedDiscCache {
    public b_2(final File cacheDir, final int maxCacheSize) {
        super(cacheDir, maxCacheSize);
    }
}
