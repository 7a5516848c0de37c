/*
 * Callback receiving POI details as string keys mapped to lists of values.
 */
package com.obsatro.navui.sigtaskkit.managers;

import java.util.List;
import java.util.Map;

public interface LocationInfoManager$LocationInfoPoiDetailedInfoCallback {
    void onPoiDetailedInformation(Map<String, List<String>> details);
}
