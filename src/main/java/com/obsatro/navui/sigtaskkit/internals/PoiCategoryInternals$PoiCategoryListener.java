/*
 * Callback that receives either a resolved POI category or an integer error code.
 */
package com.obsatro.navui.sigtaskkit.internals;

import com.obsatro.navui.taskkit.PoiCategory;

public interface PoiCategoryInternals$PoiCategoryListener {

    void onPoiCategory(PoiCategory response);
    void onPoiCategoryError(int errorCode);
}
