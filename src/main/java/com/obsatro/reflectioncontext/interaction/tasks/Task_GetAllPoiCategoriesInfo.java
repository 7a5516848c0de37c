/*
 * Task for querying all PoI categories; when it executes, it only unsubscribes its category-info
 * listener from the registry.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflectioncontext.interaction.listeners.AllPoiCategoriesInfoListener;

public class Task_GetAllPoiCategoriesInfo extends BaseTask<AllPoiCategoriesInfoListener> {

    private Task_GetAllPoiCategoriesInfo$PoiCategoryInfoMale poiCategoryInfoMale;

    protected Task_GetAllPoiCategoriesInfo() {
        super(null, null);
    }

    @Override
    protected final void execute() {
        registry.unsubscribe(poiCategoryInfoMale);
    }
}
