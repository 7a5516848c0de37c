package com.obsatro.navui.contentkit.content;

import android.net.Uri;

import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.util.BoundingBox;

import java.util.List;

/**
 * A map as content.
 */
public interface MapContent extends Content {

    /**
     * @return the location of the map's thumbnail.
     */
    Uri getThumbnailUri();

    /**
     * @return the location of the map's image.
     */
    Uri getImageUri();

    /**
     * @return the location of the mask of the map's image.
     */
    Uri getImageMaskUri();

    /**
     * @return the countries the map covers.
     */
    List<String> getSupportedCountries();

    /**
     * @return the area the map covers.
     */
    BoundingBox getMapArea();
}
