/*
 * Receives getPoiDetailedInformation output as a map from each key to its values.
 */
package com.obsatro.navui.taskkit.search;

import java.util.List;
import java.util.Map;

public interface LocationSearchTask$LocationSearchPoiDetailedInfoCallback
{
    void onPoiDetailedInformation(Map<String, List<String>> info);
}
