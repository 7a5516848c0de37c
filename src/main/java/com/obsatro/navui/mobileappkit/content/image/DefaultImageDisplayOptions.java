package com.obsatro.navui.mobileappkit.content.image;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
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
    private static DisplayImageOptions contentListDisplayOptions = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.content_placeholder)
            .showImageForEmptyUri(R.drawable.content_placeholder).cacheInMemory().cacheOnDisc()
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565).build();

    private DefaultImageDisplayOptions() {
    }

    /**
     * Returns the default ImageLoader options for displaying a content list item images.
     * @return The default ImageLoader options for displaying a content list item images.
     */
    public static DisplayImageOptions getContentListDisplayImageOptions() {
        return contentListDisplayOptions;
    }
}
