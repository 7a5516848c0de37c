/*
 * Loads a drawable resource, downsampling it only as far as needed to fit the memory reported
 * free. Image bounds are probed at sample sizes 1, 2, 4 and 8 without decoding pixels. The first
 * size whose estimated bitmap leaves at least 1 MB spare is used, and null is returned if none
 * does.
 */
package com.obsatro.navui.mobileviewkit.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.MemorySize;

public class LargeDrawableMemoryLoader {

    private final MemorySize memorySize = new MemorySize();
    
    public LargeDrawableMemoryLoader() {
    }

    public Drawable loadDrawable(final Resources resources, final int id) {

        Drawable loadedDrawable = null;
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        int imageSampleSize = 0;
        for (int sampling = 1; sampling <= 8; sampling *= 2) {
            opt.inJustDecodeBounds = true;
            opt.inSampleSize = sampling;
            BitmapFactory.decodeResource(resources, id, opt);
            // The estimate assumes 4 bytes per pixel. For example, bounds of 2000x1500 need
            // 12,000,000 bytes at sampling 1 and 3,000,000 at sampling 2, so with 10 MB free,
            // sampling 2 is chosen.
            long memoryRequiredByImage = (long) opt.outHeight * opt.outWidth * 4;
            boolean exceedsMemory = false;
            if (opt.outHeight > 0 && opt.outWidth > 0) {
                long bytesFreeAfterAllocation = memorySize.bytesFree() - memoryRequiredByImage;
                if (Log.W) {
                    new StringBuilder("bytes free: ").append(memorySize.bytesFree());
                    new StringBuilder("memoryRequiredByImage ").append(memoryRequiredByImage)
                            .append(", after: ").append(bytesFreeAfterAllocation);
                }
                // 1MB safe ground
                exceedsMemory = bytesFreeAfterAllocation - (1024 * 1024) < 0;
            }
            if (!exceedsMemory) {
                // first sampling that fits (or whose bounds are unknown) is used
                imageSampleSize = sampling;
                break;
            }
        }

        // A sample size of 1 goes through the normal resource loader. Larger sizes decode a bitmap
        // at that sample size, and a null decode result is thrown as an IllegalStateException.
        if (imageSampleSize > 1) {
            opt = new BitmapFactory.Options();
            opt.inJustDecodeBounds = false;
            opt.inSampleSize = imageSampleSize;
            Bitmap bitmap = BitmapFactory.decodeResource(resources, id, opt);
            if (bitmap != null) {
                BitmapDrawable gradientBitmap = new BitmapDrawable(resources, bitmap);
                loadedDrawable = gradientBitmap;
            } else {
                throw new IllegalStateException("resource id not found");
            }
        } else if (imageSampleSize == 1) {
            loadedDrawable = resources.getDrawable(id);
        }
        return loadedDrawable;
    }
}
