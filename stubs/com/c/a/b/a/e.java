// Universal Image Loader's ImageScaleType (com.nostra13.universalimageloader.core.assist) under the
// shortened name the code uses; each constant stands for the real one of its name.
package com.c.a.b.a;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public enum e {
    IN_SAMPLE_INT;

    public ImageScaleType real() {
        return ImageScaleType.valueOf(name());
    }
}
