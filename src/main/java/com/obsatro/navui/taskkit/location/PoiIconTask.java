package com.obsatro.navui.taskkit.location;

import com.obsatro.navui.taskkit.Poi2;
import com.obsatro.navui.taskkit.PoiCategory;
import com.obsatro.navui.taskkit.Task;

import java.net.URI;

/**
 * This task is used for getting the IconSetIds for {@link Poi2}<code>s</code> and IconSetIds for {@link PoiCategory}<code>ies</code>.
 * The IconSetIds can be used for getting the icon data.
 */
public interface PoiIconTask extends Task {

    /**
     * Gets the IconSetId for the POI.
     *
     * @param poi The Poi object to get an IconSetId for.
     * @param poiCategory The PoiCategory of the POI.
     * @return The IconSetId for the poi.
     */
    public String getIconSetIdForPoi(final Poi2 poi, final PoiCategory poiCategory);

    /**
     * Gets the IconSetId for the PoiCategory.
     *
     * @param poiCategory The POI category to get an IconSetId for.
     * @return The IconSetId for the poiCategory.
     */
    public String getIconSetIdForPoiCategory(final PoiCategory poiCategory);

    /**
     * Gets the Icon id of the fallback icon which is the icon that is used for POIs that don't have an icon.
     *
     * @return the URI of the fallback icon.
     */
    public URI getFallbackIconId();

    /**
     * Gets the icon data represented by the IconSetId in an asynchronous callback.
     *
     * If the iconSetId cannot be resolved, then if requested, the fallback icon will be returned instead.
     *
     * @param iconSetId The Icon id to fetch the icon data for.
     * @param useFallback Return fallback image if the requested icon is not available.
     * @param callback The callback to notify once the icon data is available.
     */
    public void getIconDataForIconSetId(final String iconSetId, final boolean useFallback, final PoiIconTask$IconImageDataCallback callback);
}
