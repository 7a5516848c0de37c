/*
 * Task for looking up one PoI category name; when it executes, it unsubscribes the category-info
 * listener from the registry.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflectioncontext.interaction.listeners.CategoryKeyNameListener;

public class Task_GetCategoryName  extends BaseTask<CategoryKeyNameListener> {

    private Task_GetCategoryName$PoiCategoryInfoMale poiCategoryInfoMale;
    /**
     * Read when the listener builds its query filter, so it must hold the wanted id before
     * activation.
     */
    long                                             categoryId;

    protected Task_GetCategoryName() {
        super(null, null);
    }

    @Override
    protected final void execute() {
        registry.unsubscribe(poiCategoryInfoMale);
    }
}
