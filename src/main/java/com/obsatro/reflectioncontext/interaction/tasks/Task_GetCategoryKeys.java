/*
 * Task for collecting all PoI category ids; when it executes, it only unsubscribes its
 * category-info listener from the registry.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflectioncontext.interaction.listeners.CategoryKeyListener;

public class Task_GetCategoryKeys  extends BaseTask<CategoryKeyListener> {

    private Task_GetCategoryKeys$PoiCategoryInfoMale poiCategoryInfoMale;

    protected Task_GetCategoryKeys() {
        super(null, null);
    }

    @Override
    protected final void execute() {
        registry.unsubscribe(poiCategoryInfoMale);
    }
}
