/*
 * Receives a list of SigPoiCategory objects, or an int error code in a separate callback.
 */
package com.obsatro.navui.sigtaskkit.internals;

import com.obsatro.navui.sigtaskkit.location.SigPoiCategory;
import java.util.List;

public interface PoiCategoryInternals$PoiCategoriesListener {

    void onPoiCategories(List<SigPoiCategory> response);
    void onPoiCategoriesError(int errorCode);
}
