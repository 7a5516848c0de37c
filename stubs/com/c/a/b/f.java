// Universal Image Loader's ImageLoader (com.nostra13.universalimageloader.core.ImageLoader) under the
// shortened name the code uses; hands on to its single instance.
package com.c.a.b;

import android.widget.ImageView;

import com.c.a.b.a.d;
import com.nostra13.universalimageloader.core.ImageLoader;

public final class f {
    private static final f INSTANCE = new f();

    private f() {
    }

    /** getInstance() */
    public static f a() {
        return INSTANCE;
    }

    /** init(configuration) */
    public void a(final g configuration) {
        ImageLoader.getInstance().init(configuration.configuration);
    }

    /** displayImage(uri, imageView, options, listener) */
    public void a(final String uri, final ImageView imageView, final d_2 options, final d listener) {
        ImageLoader.getInstance().displayImage(uri, imageView, options.options, listener);
    }
}
