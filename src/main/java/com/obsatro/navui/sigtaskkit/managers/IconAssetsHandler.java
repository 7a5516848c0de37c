package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.iconassets2.IConnectionObserver;
import com.obsatro.iconassets2.IconAssets2;
import com.obsatro.iconassets2.TIconDpi;
import com.obsatro.navui.sigtaskkit.location.SigPoiCategory;
import com.obsatro.navui.taskkit.PoiCategory;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.taskkit.TaskContext$ScreenDensity;
import com.obsatro.navui.taskkit.TaskException;
import com.obsatro.navui.taskkit.location.PoiIconTask$IconImageData;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.FileUtil;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.NativeLibraryLoader;
import com.obsatro.navui.util.SuppressWarnings;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class IconAssetsHandler {
    private final IconAssets2 iconAssets;
    /**
     * Maps an icon set id to its map form. It is written from inside the icon callback in
     * fetchIconMapForm and read by convertIconSetIdToMapForm.
     */
    final Map<String, String> mapFormCache = new ConcurrentHashMap<String, String>();
    private final TaskContext taskContext;
    private final LocationInfoManager locationInfoManager;
    /**
     * Stays false until the observer reports a connection, so requests made before that get null
     * data. It is volatile because the observer callbacks write it and the request methods read
     * it.
     */
    volatile boolean connected;

    public IconAssetsHandler(final TaskContext taskContext, final LocationInfoManager locationInfoManager) {

        final IConnectionObserver connectionListener = new IConnectionObserver() {
            @SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
            @Override
            public void OnIconAssets2ConnectedToNavKit() {
                connected = true;
            }

            @SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
            @Override
            public void OnIconAssets2ConnectionToNavKitLost() {
                connected = false;
            }
        };

        iconAssets = new IconAssets2("127.0.0.1", taskContext.getSystemAdaptation().getPort(),
                connectionListener);
        iconAssets.SetActive(true);
        this.taskContext = taskContext;
        this.locationInfoManager = locationInfoManager;
    }

    public static URI createIconUri(final TaskContext taskContext, final String filename) {
        final String viewerDataDir = taskContext.getSystemAdaptation().getMapViewerDataDir();
        final String iconDensitySubdir =
                TaskContext$ScreenDensity.getBucket(taskContext.getSystemAdaptation().getRendererDensity())
                        .getFolderSuffix() + "/";
        final String iconFolderPath = viewerDataDir + "icons/" + iconDensitySubdir;
        return URI.create("file://" + iconFolderPath + filename);
    }

    /**
     * Maps a TaskContext screen density value into a IconAssets TIconDpi
     * enumeration value.
     * @param screenDensity The corresponding enum value.
     * @return The TIconDpi enum value.
     */
    public static TIconDpi getDeviceDpi(final TaskContext$ScreenDensity screenDensity) {
        TIconDpi iconDpi;
        switch (screenDensity) {
            case XHDPI:
                iconDpi = TIconDpi.EDpiXhdpi;
                break;
            case HDPI:
                iconDpi = TIconDpi.EDpiHdpi;
                break;
            case MDPI:
                iconDpi = TIconDpi.EDpiMdpi;
                break;
            case LDPI:
                iconDpi = TIconDpi.EDpiLdpi;
                break;
            // Any density without its own case is mapped to the xhdpi icon set, the same as XHDPI.
            default:
                iconDpi = TIconDpi.EDpiXhdpi;
                break;
        }
        return iconDpi;
    }

    public void release() {
        iconAssets.SetActive(false);
    }

    public void getIconDataForIconSetId(final String iconSetId, final boolean small,
            final LocationInfoManager$IconImageDataCallback iconImageDataCallback) {
        if (iconSetId.startsWith("fakepoi:///")) {
            iconImageDataCallback.onIconImageData(createFakePoiIconData(iconSetId));
        } else {
            final TaskContext$ScreenDensity screenDensity =
                    TaskContext$ScreenDensity.getBucket(taskContext.getSystemAdaptation().getRendererDensity());

            if (Log.debugEnabled) {
                new StringBuilder("getIconDataForIconSetId current density[").append(screenDensity).append("]");
            }

            if (connected) {
                iconAssets.GetIconList(iconSetId, new IconAssetsHandler$IconAssetLoader(iconAssets, iconSetId,
                        screenDensity, small, iconImageDataCallback));
            } else {
                iconImageDataCallback.onIconImageData(null);
            }
        }
    }

    /**
     * Get iconSetId for the given POI category. The method iterates upwards through the
     * hierarchy of POI categories until an iconSetId is found. If no category icon was found
     * in the hierarchy, null will be returned.
     * @param category POI category to get icon for
     * @return The iconSetId, or null if no icon can be found for this category
     */
    public String getIconSetIdForPoiCategory(final PoiCategory category) {
        // A breadth-first walk over the parent links using a FIFO queue, so the nearest ancestor
        // with a non-empty id wins. Both the given category and every parent are cast to
        // SigPoiCategory.
        final List<SigPoiCategory> visitNextQueue = new LinkedList<SigPoiCategory>();
        visitNextQueue.add((SigPoiCategory) category);
        while (!visitNextQueue.isEmpty()) {
            final SigPoiCategory nextPoiCategory = visitNextQueue.remove(0);
            final String iconSetId = nextPoiCategory.getIconSetId();
            if (ComparisonUtil.isNotEmpty(iconSetId)) {
                if (Log.verboseEnabled) {
                    new StringBuilder("Returning POI category icon set ").append(iconSetId);
                }
                return iconSetId;
            }

            final Collection<Long> parents = nextPoiCategory.getParents();
            for (final long parent : parents) {
                visitNextQueue.add((SigPoiCategory) locationInfoManager
                        .getPoiCategory(parent));
            }
        }
        // When no category in the hierarchy has an id, fake categories fall back to the fixed fake
        // id for their type, and all other categories get null.
        return ((SigPoiCategory) category).isFakePoiCategory() ? getFakePoiIconSetId(category
                .getType()) : null;
    }

    public String convertIconSetIdToMapForm(final String iconSetId) {
        String mapFormIconSetId;
        if (iconSetId.startsWith("fakepoi:///")) {
            // Fake ids are turned into a file URI string for the "ic_map_" variant and are never
            // cached.
            mapFormIconSetId = getPoiIconUri(iconSetId, true).toString();
        } else {
            mapFormIconSetId =
                    mapFormCache.containsKey(iconSetId) ? mapFormCache.get(iconSetId) : null;
            if (mapFormIconSetId == null) {
                mapFormIconSetId = fetchIconMapForm(iconSetId);
            }
        }
        return mapFormIconSetId;
    }

    /**
     * Blocks the calling thread for up to 1000 ms waiting for the icon callback. If data arrives,
     * the id itself is the result. If not, the result is the map-form URI of the NONE fake icon. A
     * timeout or an interrupt returns iconSetId unchanged. A callback that comes after the timeout
     * still fills the cache, so later calls pick up its result.
     */
    private String fetchIconMapForm(final String iconSetId) {
        final StringBuilder stringBuilder = new StringBuilder();
        final CountDownLatch latch = new CountDownLatch(1);
        getIconDataForIconSetId(iconSetId, true, new LocationInfoManager$IconImageDataCallback() {
            @Override
            public void onIconImageData(final PoiIconTask$IconImageData data) {
                final String mapIconSetId;
                if (data != null) {
                    mapIconSetId = iconSetId;
                } else {
                    mapIconSetId =
                            getPoiIconUri(getFakePoiIconSetId(PoiCategory.CategoryType.NONE), true)
                                    .toString();
                }
                // A null result is cached only while connected, where it means "no such icon". A
                // null caused by being disconnected is not cached, so the id is asked for again
                // later.
                if (data != null || connected) {
                    mapFormCache.put(iconSetId, mapIconSetId);
                }
                stringBuilder.append(mapIconSetId);
                latch.countDown();
            }

        });
        boolean countDownExecuted = false;
        try {
            countDownExecuted = latch.await(1000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            // Latch has not been counted down...
        }
        return countDownExecuted ? stringBuilder.toString() : iconSetId;
    }

    private static String getFakePoiIconSetId(final PoiCategory.CategoryType categoryType) {
        String fakePoiIconSetId;

        switch (categoryType) {
            // TODO verify whether all these mappings are sensible...
            case NONE:
            case UNKNOWN:
                fakePoiIconSetId = "poi_998";
                break;
            case CITY_CENTER:
                fakePoiIconSetId = "poi_012";
                break;
            default:
                if (Log.warningEnabled) {
                    new StringBuilder("No fake POI icon available for this category type: ")
                            .append(categoryType);
                }
                fakePoiIconSetId = "";
        }

        return "fakepoi:///" + fakePoiIconSetId;
    }

    final URI getPoiIconUri(final String iconSetId, final boolean useMapForm) {
        final URI iconSetIdUri = URI.create(iconSetId);
        final StringBuilder sb = new StringBuilder();
        sb.append("poi/ic_");
        if (useMapForm) {
            sb.append("map_");
        }
        sb.append(iconSetIdUri.getPath().substring(1)).append(".png");
        return createIconUri(taskContext, sb.toString());
    }

    /**
     * Returns null when the PNG file does not exist. A read failure is thrown as an unchecked
     * TaskException rather than turned into null. The data is always marked as small.
     */
    private PoiIconTask$IconImageData createFakePoiIconData(final String iconSetId) {
        final URI iconFileUri = getPoiIconUri(iconSetId, false);
        if (Log.debugEnabled) {
            new StringBuilder("createFakePoiIconData for file ").append(iconFileUri);
        }
        final File iconFile = new File(iconFileUri);
        final PoiIconTask$IconImageData iconImageData;

        if (!iconFile.isFile()) {
            iconImageData = null;
        } else {
            try {
                final byte[] colorData = FileUtil.readFile(iconFile);
                iconImageData = new PoiIconTask$IconImageData(colorData, true);
            } catch (final IOException e) {
                throw new TaskException(e);
            }
        }

        return iconImageData;
    }

    static {
        // Runs once, when the class is first initialised, before any handler can be constructed.
        NativeLibraryLoader.loadSilently("com.obsatro.navui.stocknavapp", "libIcu4c.so");
    }

}
