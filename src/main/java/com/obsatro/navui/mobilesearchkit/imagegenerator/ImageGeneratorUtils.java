package com.obsatro.navui.mobilesearchkit.imagegenerator;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Utilities for generating images.
 *
 */
public final class ImageGeneratorUtils {

    /** Format to use for compressing bitmaps. */
    public static final Bitmap.CompressFormat COMPRESS_FORMAT = Bitmap.CompressFormat.PNG;

    private ImageGeneratorUtils() {
        // Prevents from being instantiated.
    }

    /**
     * Calculates the sample size to use for downsampling.
     * No downsampling will take place if both the width and the height of the picture are within
     * the required size.
     *
     * @param options BitmapOptions with outWidth and outHeight properties.
     * @param reqWidth Requested maximum width.
     * @param reqHeight Requested maximum height.
     * @return Sample size to use, 0 for invalid sizes.
     */
    public static int calculateInSampleSize(final BitmapFactory.Options options, final int reqWidth, final int reqHeight) {
        return calculateInSampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight);
    }

    /**
     * Calculates the sample size to use for downsampling.
     * No downsampling will take place if both the width and the height of the picture are within
     * the required size.
     *
     * @param width Width of the picture to resize.
     * @param height Height of the picture to resize.
     * @param reqWidth Requested maximum width.
     * @param reqHeight Requested maximum height.
     * @return Sample size to use, 0 for invalid sizes.
     */
    public static int calculateInSampleSize(final int width, final int height, final int reqWidth, final int reqHeight) {
        // Raw height and width of image.
        if (width <= 0 || height <= 0 || reqWidth <= 0 || reqHeight <= 0) {
            // 0 marks invalid input. BitmapFactory treats sample sizes below 1 as 1, which means a
            // full-size decode.
            return 0;
        }

        // See android.graphics.BitmapFactory.Options.inSampleSize property for
        // documentation on the usage of inSampleSize when decoding the pixel data.
        int inSampleSize = 1;
        // Images within both limits get 1. The smaller rounded ratio is chosen, so 4000x3000 for
        // 1000x1000 gives min(4, 3) = 3, and 1400x900 gives round(1.4) = 1.
        if (width > reqWidth || height > reqHeight) {
            // Calculate ratios of height and width to requested height and width.
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            final int heightRatio = Math.round((float) height / (float) reqHeight);

            // Choose the smallest ratio as inSampleSize value.
            inSampleSize = heightRatio >= widthRatio ? widthRatio : heightRatio;
        }

        return inSampleSize;
    }

    public static float getAspectRatio(final BitmapFactory.Options options) {
        return getAspectRatio(options.outWidth, options.outHeight);
    }

    /**
     * Returns width/height, or 0 for non-positive sizes and ratios outside [0.25, 4]. For example,
     * 800x600 gives 1.333 and 1000x200 gives 0.
     */
    public static float getAspectRatio(final int width, final int height) {
        float aspectRatio = 0;
        if (width > 0 && height > 0) {
            aspectRatio = (float) width / (float) height;
            if (aspectRatio < 0.25f || aspectRatio > 4.0f) {
                // Aspect ratios outside [0.25, 4] are not supported
                aspectRatio = 0;
            }
        }
        return aspectRatio;
    }
}
