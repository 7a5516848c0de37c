/*
 * Callback returning POI handles and icon set ids as two lists.
 */
package com.obsatro.navui.sigtaskkit.managers;

import java.util.List;

public interface LocationInfoManager$LocationInfoPoiIconSetIdCallback {
    void onPoiIconSetId(List<Long> poiHandles, List<String> iconSetIds);
}
