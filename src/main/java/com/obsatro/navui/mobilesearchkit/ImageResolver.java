/*
 * Builds file paths for cached search-result images in a searchprovider folder inside the app's
 * internal files directory. Item images are named from the item's unique id and the image type.
 * Provider default images are named from the provider id with a _default_ infix. All of them are
 * PNG paths.
 */
package com.obsatro.navui.mobilesearchkit;


import com.obsatro.navui.searchkit.MobileSearchItem;
import android.content.Context;

import com.obsatro.navui.searchkit.MobileSearchItem;
import com.obsatro.navui.util.Log;

import java.io.Serializable;

public class ImageResolver implements Serializable
{
    private String cachePath;
    
    public ImageResolver(final Context context) {
        // The trailing slash lets the getters append file names directly.
        this.cachePath = context.getFilesDir().getAbsolutePath() + "/searchprovider/";
        if (Log.debugEnabled) {
            final StringBuilder sb = new StringBuilder("Using path for images: ");
            sb.append(this.cachePath);
        }
    }
    
    public String getCachePath() {
        return this.cachePath;
    }
    
    /**
     * Example: with cachePath /data/files/searchprovider/, item id 42 and an image type value of
     * 1, the result is /data/files/searchprovider/42_1.png. Only the path is built; the file is
     * not checked.
     */
    public String getImagePath(final MobileSearchItemImpl mobileSearchItemImpl, final MobileSearchItem.ImageType imageType) {
        final StringBuilder sb = new StringBuilder();
        sb.append(this.cachePath);
        sb.append(mobileSearchItemImpl.getUniqueItemId());
        sb.append("_");
        sb.append(imageType.getValue());
        sb.append(".png");
        return sb.toString();
    }
    
    public String getDefaultImagePath(final MobileSearchItemImpl mobileSearchItemImpl, final MobileSearchItem.ImageType imageType) {
        return this.getDefaultImagePath(mobileSearchItemImpl.getProviderId(), imageType);
    }
    
    /**
     * Example: provider id contacts with an image type value of 1 gives the cache path followed by
     * contacts_default_1.png.
     */
    public String getDefaultImagePath(final String providerId, final MobileSearchItem.ImageType imageType) {
        final StringBuilder sb = new StringBuilder();
        sb.append(this.cachePath);
        sb.append(providerId);
        sb.append("_default_");
        sb.append(imageType.getValue());
        sb.append(".png");
        return sb.toString();
    }
}
