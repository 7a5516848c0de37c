/*
 * Decodes image bytes into drawables under the control of an ImageUtils$ImageUtilsOptions: it can
 * refuse images that are too large, swap one RGB color for another, scale to a fixed size and
 * tint. It also reads image dimensions from a file without decoding pixels, and rescales bitmap
 * drawables given pixel or density-independent sizes. createDrawableFromByteArray runs its steps
 * in a fixed order: bounds-only size check, full decode, color replacement, scaling, then tint.
 * Each intermediate bitmap that gets replaced is recycled. A bitmap passed to replaceColorInBitmap
 * must not be used afterwards unless it comes back unchanged.
 */
package com.obsatro.navui.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.obsatro.navui.core.Point;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public final class ImageUtils {
    private ImageUtils() {
    }

    /**
     * Matching uses only the low 24 RGB bits, so alpha plays no part in the comparison. With
     * abortOnOtherColors, the scan stops at the first pixel that is neither the source color, pure
     * black (rgb 0) nor pure white, and the input is returned unrecycled. Otherwise a new bitmap
     * with the same config replaces the input, and the input is recycled.
     */
    public static Bitmap replaceColorInBitmap(Bitmap bitmap, ImageUtils$ImageUtilsOptions options) {
        int[] pixels = new int[bitmap.getHeight() * bitmap.getWidth()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // 16777215 is 0x00FFFFFF, the RGB mask, and -16777216 below is 0xFF000000, the alpha mask.
        int sourceRgb = options.sourceColor & 16777215;
        int targetRgb = options.targetColor & 16777215;

        for (int index = 0; index < pixels.length; ++index) {
            int rgb = pixels[index] & 16777215;
            // Example: with sourceColor 0xFF00FF00 and targetColor 0x80FF0000, pixel 0x4000FF00
            // becomes 0x40FF0000. The pixel keeps its alpha 0x40, and the target's own alpha is
            // dropped.
            if (rgb == sourceRgb) {
                // keep the alpha channel, replace only the color
                pixels[index] = pixels[index] & -16777216 | targetRgb;
            } else if (options.abortOnOtherColors && rgb != 0 && rgb != 16777215) {
                // another color than black or white found: leave the bitmap untouched
                return bitmap;
            }
        }

        final Bitmap replaced = Bitmap.createBitmap(pixels, bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        bitmap.recycle();
        return replaced;
    }

    /**
     * Returns null for null data, for an image over the size limit, or for bytes that do not
     * decode. options must be non-null.
     */
    public static Drawable createDrawableFromByteArray(Context context, byte[] data, ImageUtils$ImageUtilsOptions options) {
        if (data != null) {
            if (options.checkSizeLimit) {
                android.graphics.BitmapFactory.Options boundsOptions = new android.graphics.BitmapFactory.Options();
                boundsOptions.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(data, 0, data.length, boundsOptions);
                // The long product avoids int overflow. 10000 x 10000 x 4 = 400,000,000 bytes is
                // refused, while 8192 x 8192 x 4 = 268,435,456 passes. If the bounds cannot be
                // read, both outputs are -1, the product is 1, and the full decode below returns
                // null instead.
                long pixelCount = (long) boundsOptions.outHeight * boundsOptions.outWidth;
                byte bytesPerPixel = 4;
                // refuse images whose decoded size would exceed 300 MB
                if (pixelCount * bytesPerPixel > 314572800) {
                    return null;
                }
            }

            android.graphics.BitmapFactory.Options decodeOptions = new android.graphics.BitmapFactory.Options();
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, decodeOptions);
            if (bitmap != null) {
                // Replacement is skipped when target equals source, because it would change no
                // pixel.
                if (options.replaceColor && options.targetColor != options.sourceColor) {
                    bitmap = replaceColorInBitmap(bitmap, options);
                }

                // Scaling is asked for and needs both dimensions. A -1 in either keeps the decoded size.
                if (options.scale && options.height != -1 && options.width != -1) {
                    // When the bitmap already has the requested size, no scaled copy is made.
                    // Scaling uses filtering.
                    if (options.height != bitmap.getHeight() || options.width != bitmap.getWidth()) {
                        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, options.width, options.height, true);
                        bitmap.recycle();
                        bitmap = scaled;
                    }
                }

                final BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                // The tint uses targetColor, the same field color replacement writes.
                if (options.tint) {
                    drawable.setTint(options.targetColor);
                }
                return drawable;
            }
        }

        return null;
    }

    /**
     * Returns true, and writes width to x and height to y, only when both dimensions decode.
     * Otherwise point is left untouched. A missing file gives false. Any other throwable is
     * rethrown after the stream is closed. A stream that was never opened is not closed.
     */
    public static boolean getImageSizeFromFile(String path, Point point) {
        FileInputStream stream = null;
        boolean found;
        try {
            stream = new FileInputStream(path);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(stream, null, options);
            if (options.outWidth != -1 && options.outHeight != -1) {
                found = true;
            } else {
                found = false;
            }

            if (found) {
                point.x = options.outWidth;
                point.y = options.outHeight;
            }
        } catch (FileNotFoundException e) {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException closeException) {
                    closeException.printStackTrace();
                }
            }

            return false;
        } catch (Throwable e) {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException closeException) {
                    closeException.printStackTrace();
                }
            }

            throw e;
        }

        try {
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return found;
    }

    /**
     * Builds a new drawable from a scaled copy without filtering and does not touch the input
     * bitmap. With inDip, each size is multiplied by the display density and rounded: 25 dip at
     * density 1.5 gives 37.5 + 0.5, which truncates to 38 pixels. Any drawable that is not a
     * BitmapDrawable gets an IllegalArgumentException.
     */
    public static Drawable resizeDrawable(Context context, Drawable drawable, int width, int height, boolean inDip) {
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            float density = context.getResources().getDisplayMetrics().density;
            if (inDip) {
                width = (int) ((float) width * density + 0.5F);
            }

            if (inDip) {
                height = (int) ((float) height * density + 0.5F);
            }

            bitmapDrawable = new BitmapDrawable(context.getResources(), Bitmap.createScaledBitmap(bitmapDrawable.getBitmap(), width, height, false));
            return bitmapDrawable;
        } else {
            throw new IllegalArgumentException("image is NOT instanceof BitmapDrawable");
        }
    }

    /**
     * Adding 0.5 before truncation rounds positive results to the nearest pixel: 10 dip at density
     * 2.75 gives 27.5 + 0.5 = 28.
     */
    public static int convertDiptoPix(Context context, int dip) {
        return (int) ((float) dip * context.getResources().getDisplayMetrics().density + 0.5F);
    }
}
