package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$ModelCallback;

/**
 * Callback interface for the action menu.
 */
public interface NavOnActionMenuListener extends Model$ModelCallback {

    /**
     * Called when the user has clicked on one of the items in the action menu.
     * 
     * @param moduleId the id of the module
     */
    void onItemClicked(String moduleId);

    /**
     * Called when one of the items in the action menu has been selected for reorder.
     * 
     * @param moduleId the id of the module
     */
    void onItemSelectedForReorder(String moduleId);

    /**
     * Called when one of the items in the action menu has been removed.
     * 
     * @param moduleId the id of the module
     */
    void onItemRemoved(String moduleId);

    /**
     * Called when one of the items in the action menu has been added.
     * 
     * @param moduleId the id of the module
     */
    void onItemAdded(String moduleId);

    /**
     * Called when the reorder animation begins.
     */
    void onItemReorderAnimationStart();

    /**
     * Called when the reorder animation ends.
     */
    void onItemReorderAnimationEnd();
}
