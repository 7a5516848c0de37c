// Universal Image Loader's DisplayImageOptions.Builder under the shortened name the code uses; hands
// on to it.
package com.c.a.b;

import android.graphics.Bitmap;

import com.c.a.b.a.e;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public final class e_2 {
    private final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

    /** showStubImage(stubImageRes) */
    public e_2 a(final int stubImageRes) {
        builder.showStubImage(stubImageRes);
        return this;
    }

    /** showImageForEmptyUri(imageRes) */
    public e_2 b(final int imageRes) {
        builder.showImageForEmptyUri(imageRes);
        return this;
    }

    /** cacheInMemory() */
    public e_2 a() {
        builder.cacheInMemory(true);
        return this;
    }

    /** cacheOnDisc() */
    public e_2 b() {
        builder.cacheOnDisc(true);
        return this;
    }

    /** imageScaleType(imageScaleType) */
    public e_2 a(final e imageScaleType) {
        builder.imageScaleType(imageScaleType.real());
        return this;
    }

    /** bitmapConfig(bitmapConfig) */
    public e_2 a(final Bitmap.Config bitmapConfig) {
        builder.bitmapConfig(bitmapConfig);
        return this;
    }

    /** build() */
    public d_2 c() {
        return new d_2(builder.build());
    }
}
