/*
 * Argument-free notification registered through addPoiCategoriesChangedListener on
 * LocationSearchTask.
 */
package com.obsatro.navui.taskkit.search;

public interface LocationSearchTask$PoiCategoriesChangedListener
{
    void onPoiCategoriesChanged();
}
