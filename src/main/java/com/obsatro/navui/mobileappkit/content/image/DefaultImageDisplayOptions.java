package com.obsatro.navui.mobileappkit.content.image;

import android.graphics.Bitmap;

import com.c.a.b.a.e;
import com.c.a.b.d_2;
import com.c.a.b.e_2;
import com.obsatro.navui.mobileappkit.R;

/**
 * Class to be used to get the default display options to be used in the ImageLoader.
 *
 */
public class DefaultImageDisplayOptions {

    /**
     * One shared instance is built when the class loads and is returned to every caller. The
     * content placeholder drawable is passed to two builder settings.
     */
    private static d_2 contentListDisplayOptions = new e_2().a(R.drawable.content_placeholder)
            .b(R.drawable.content_placeholder).a().b()
            .a(e.IN_SAMPLE_INT).a(Bitmap.Config.RGB_565).c();

    private DefaultImageDisplayOptions() {
    }

    /**
     * Returns the default ImageLoader options for displaying a content list item images.
     * @return The default ImageLoader options for displaying a content list item images.
     */
    public static d_2 getContentListDisplayImageOptions() {
        return contentListDisplayOptions;
    }
}
