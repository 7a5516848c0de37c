/*
 * Listener told, with no arguments, that POI categories have changed.
 */
package com.obsatro.navui.sigtaskkit.managers;

public interface LocationInfoManager$PoiCategoryChangedListener {
    void onPoiCategoriesChanged();
}
