/*
 * Receives the PoiCategory requested through getPoiCategory on LocationSearchTask.
 */
package com.obsatro.navui.taskkit.search;

import com.obsatro.navui.taskkit.PoiCategory;

public interface LocationSearchTask$PoiCategoryCallback
{
    void onPoiCategory(PoiCategory poiCategory);
}
