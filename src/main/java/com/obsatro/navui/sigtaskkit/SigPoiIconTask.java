package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.sigtaskkit.managers.IconAssetsHandler;
import com.obsatro.navui.sigtaskkit.managers.LocationInfoManager;
import com.obsatro.navui.sigtaskkit.managers.LocationInfoManager$IconImageDataCallback;
import com.obsatro.navui.taskkit.Poi2;
import com.obsatro.navui.taskkit.PoiCategory;
import com.obsatro.navui.taskkit.location.PoiIconTask;
import com.obsatro.navui.taskkit.location.PoiIconTask$IconImageData;
import com.obsatro.navui.taskkit.location.PoiIconTask$IconImageDataCallback;

import java.net.URI;

/**
 * Task for the icons of POIs and POI categories. The location info manager resolves icon set ids
 * and loads their image data; the data reaches the client callback on the adaptation thread.
 */
final class SigPoiIconTask extends SigTask implements PoiIconTask {

    /**
     * The icon set of POIs of an unknown category; its icon is the fallback icon.
     */
    private static final String FALLBACK_ICON_SET_ID = "fakepoi:///poi_998";

    private final LocationInfoManager locationInfoManager;

    private volatile boolean released = false;

    public SigPoiIconTask(final SigTaskContext sigTaskContext) {
        super(sigTaskContext);
        this.locationInfoManager = sigTaskContext.getManager(LocationInfoManager.class);
    }

    @Override
    void initialize() {
    }

    @Override
    protected String getMscTagPrefix() {
        return "TaskKit.Task.PoiIconTask";
    }

    @Override
    public void release() {
        this.released = true;
        super.release();
        cancelCallbacks(this);
    }

    @Override
    public String getIconSetIdForPoi(final Poi2 poi, final PoiCategory poiCategory) {
        return this.locationInfoManager.getIconSetIdForPoi(poi, poiCategory);
    }

    @Override
    public String getIconSetIdForPoiCategory(final PoiCategory poiCategory) {
        return this.locationInfoManager.getIconSetIdForPoiCategory(poiCategory);
    }

    @Override
    public URI getFallbackIconId() {
        return IconAssetsHandler.createIconUri(getContext(), "poi/ic_poi_998.png");
    }

    /**
     * When the icon set has no image data and the fallback is asked for, the fallback icon's data
     * is delivered instead; otherwise the callback gets null.
     */
    @Override
    public void getIconDataForIconSetId(final String iconSetId, final boolean useFallback,
            final PoiIconTask$IconImageDataCallback callback) {
        this.locationInfoManager.getIconDataForIconSetId(iconSetId, false, new LocationInfoManager$IconImageDataCallback() {
            @Override
            public void onIconImageData(final PoiIconTask$IconImageData iconImageData) {
                if (iconImageData == null && useFallback && !FALLBACK_ICON_SET_ID.equals(iconSetId)) {
                    getIconDataForIconSetId(FALLBACK_ICON_SET_ID, false, callback);
                } else {
                    deliver(iconImageData, callback);
                }
            }
        });
    }

    private void deliver(final PoiIconTask$IconImageData iconImageData, final PoiIconTask$IconImageDataCallback callback) {
        if (!this.released) {
            postRunnable(new Runnable() {
                @Override
                public void run() {
                    if (!SigPoiIconTask.this.released) {
                        callback.onIconImageData(iconImageData);
                    }
                }
            }, this);
        }
    }
}
