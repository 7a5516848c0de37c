/*
 * Turns one icon-set request into image bytes for the caller's callback. IconAssets2 first calls
 * OnIconList with the available icons. The loader picks an id for the device dpi and the requested
 * size, falling back to other dpi levels if needed. It then asks for that id's data, passing
 * itself as the data callback, so OnIconData or OnError follows. When no id matches, or the
 * request errors, the callback receives null instead of image data.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.iconassets2.IconAssets2;
import com.obsatro.iconassets2.IconDataCallback;
import com.obsatro.iconassets2.IconExtraInfo;
import com.obsatro.iconassets2.IconInfo;
import com.obsatro.iconassets2.IconListCallback;
import com.obsatro.iconassets2.IconSelection;
import com.obsatro.iconassets2.TErrorStatus;
import com.obsatro.iconassets2.TIconDpi;
import com.obsatro.navui.taskkit.TaskContext$ScreenDensity;
import com.obsatro.navui.taskkit.location.PoiIconTask$IconImageData;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.SuppressWarnings;

import java.util.List;

class IconAssetsHandler$IconAssetLoader implements IconDataCallback, IconListCallback {

    private final IconAssets2 assets;
    private final String iconSetId;
    private final TaskContext$ScreenDensity density;
    private final boolean small;
    /**
     * The callback is called with a PoiIconTask$IconImageData on success and with null whenever no
     * icon could be delivered.
     */
    private final LocationInfoManager$IconImageDataCallback callback;

    public IconAssetsHandler$IconAssetLoader(final IconAssets2 assets,
                                                    final String iconSetId,
                                                    final TaskContext$ScreenDensity density,
                                                    final boolean small,
                                                    final LocationInfoManager$IconImageDataCallback callback) {

        this.assets = assets;
        this.iconSetId = iconSetId;
        this.density = density;
        this.small = small;
        this.callback = callback;
    }

    @SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    @Override
    public void OnIconList(final List<IconInfo> list) {

        if (Log.entryEnabled) new StringBuilder("OnIconList retrieved size[").append(list.size()).append("]");
        final TIconDpi dpi = IconAssetsHandler.getDeviceDpi(density);
        if (Log.debugEnabled)
            new StringBuilder("mScreenDensity[").append(density).append("] => deviceDpi[").append(dpi).append("]");

        // The size passed to IconSelection depends only on the small flag: 32 when small is set,
        // 64 otherwise.
        int iconDimension;
        if (small) {
            iconDimension = 32;
        } else {
            iconDimension = 64;
        }

        final List<Integer> iconIds = IconSelection.selectIconIds(list, dpi, iconDimension);

        // When several ids match, only the first one returned by IconSelection is fetched.
        if (!iconIds.isEmpty()) {
            assets.GetIconData(iconSetId, iconIds.get(0), this);
        } else {
            if (Log.debugEnabled)
                new StringBuilder("IconAssets2 has no matching icon for [").append(iconSetId).append("] in dpi [").append(density).append("], attempting to find the icon in another dpi.");
            // No icon exists at the device dpi, so other dpi levels are tried in the order that
            // findIconIdsInOtherDpi defines.
            final List<Integer> dpiIconIds = findIconIdsInOtherDpi(list, dpi, iconDimension);

            // The null check is needed because findIconIdsInOtherDpi returns null, not an empty
            // list, when every dpi level fails.
            if (dpiIconIds == null || dpiIconIds.isEmpty()) {
                if (Log.errorEnabled) new StringBuilder("IconAssets2 has no matching icon for [").append(iconSetId).append("]");
                callback.onIconImageData(null);
            } else {
                assets.GetIconData(iconSetId, dpiIconIds.get(0), this);
            }
        }
    }

    /**
     * Searches upward first, starting at the device dpi's own ordinal and running to the last
     * TIconDpi value, then downward from ordinal minus one to zero. For example, with four values
     * and a device ordinal of 2, it tries 2, 3, 1 and then 0, and stops at the first non-empty
     * selection. Each loop index is turned back into a dpi with TIconDpi.constructFromValue.
     */
    private static List<Integer> findIconIdsInOtherDpi(final List<IconInfo> list, final TIconDpi dpi, final int iconDimension) {
        List<Integer> dpiIconIds;
        // Try to go up values
        for (int i = dpi.ordinal(); i < TIconDpi.values().length; i++) {
            dpiIconIds = IconSelection.selectIconIds(list, TIconDpi.constructFromValue(i), iconDimension);
            if (!dpiIconIds.isEmpty()) {
                return dpiIconIds;
            }
        }
        // Try to go down values
        for (int i = dpi.ordinal() - 1; i >= 0; i--) {
            dpiIconIds = IconSelection.selectIconIds(list, TIconDpi.constructFromValue(i), iconDimension);
            if (!dpiIconIds.isEmpty()) {
                return dpiIconIds;
            }
        }
        return null;
    }

    @SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    @Override
    public void OnIconData(final byte[] data, final IconExtraInfo extraInfo) {
        // The bytes are wrapped together with the small flag this loader was built with; extraInfo
        // is not used.
        callback.onIconImageData(new PoiIconTask$IconImageData(data, small));
    }

    @SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    @Override
    public void OnError(final TErrorStatus eCause) {
        if (Log.debugEnabled) new StringBuilder("OnError[").append(eCause).append("]");
        // Errors are reported to the caller the same way as a missing icon, as null data.
        callback.onIconImageData(null);
    }
}
