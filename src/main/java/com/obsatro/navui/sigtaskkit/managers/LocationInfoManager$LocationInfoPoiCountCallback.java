/*
 * Callback reporting a single POI count for one category type.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.taskkit.PoiCategory;

public interface LocationInfoManager$LocationInfoPoiCountCallback {
    void onPoiCount(PoiCategory.CategoryType categoryType, int count);
}
