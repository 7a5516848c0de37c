/*
 * Loads a search item's icon as a bitmap of the requested size.
 */
package com.obsatro.navui.mobilesearchkit;

import android.graphics.Bitmap;

public interface SearchItemBitmapLoader {
    Bitmap loadIconAsBitmap(MobileSearchItemImpl mobileSearchItem, int width, int height);
}
