/*
 * Filters the installed community POI categories against the store of notified entries. It first
 * deletes stored entries that match no installed category name. When markAsDraft is set, it then
 * leaves out categories whose name is still stored. Each remaining category goes to the next stage
 * as a new info with index status COMPLETE.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.internals.PoiCategoryInternals$CommunityPoiInfo;
import com.obsatro.navui.taskkit.location.FtsIndexing$IndexStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Uses the SettingStringListStore to leave out already notified community categories
 * and sets the index status of the others to complete.
 */
final class PoiInfoManagerImpl$CommunityPoiSettingsApplier extends PoiInfoManagerImpl$CommunityPoiCallbackChainStage {
    final PoiInfoManagerImpl manager;
    /**
     * When false, nothing is left out and every installed category is passed on, though stale
     * store entries are still pruned.
     */
    final private boolean markAsDraft;

    @Override
    protected final boolean shouldProceed(Object parameter) {
        return (Boolean) parameter;
    }

    PoiInfoManagerImpl$CommunityPoiSettingsApplier(PoiInfoManagerImpl manager, boolean markAsDraft) {
        this.manager = manager;
        this.markAsDraft = markAsDraft;
    }

    @Override
    protected final void run() {
        /* Remove entries from SettingStringListStore that have no installed POI category.
         */
        final Set<String> notifiedPois = manager.notifiedPoisStore.getStringsAsSet();

        final List<PoiCategoryInternals$CommunityPoiInfo> installedCommunityPoiCategories = getValue();

        final List<PoiCategoryInternals$CommunityPoiInfo> checkedCommunityPoiCategories =
                new ArrayList<PoiCategoryInternals$CommunityPoiInfo>(installedCommunityPoiCategories.size());

        // Pruning runs before filtering and uses the set read at the start of run.
        removeStaleEntries(notifiedPois, installedCommunityPoiCategories);

        for (PoiCategoryInternals$CommunityPoiInfo poiCategory : installedCommunityPoiCategories) {
            if (markAsDraft && notifiedPois.contains(poiCategory.name)) {
                // The user has already been notified about this category; leave it out.
                continue;
            }
            // A new info is built from each kept category with status COMPLETE, whatever status
            // the input carried.
            checkedCommunityPoiCategories.add(
                new PoiCategoryInternals$CommunityPoiInfo(poiCategory, FtsIndexing$IndexStatus.COMPLETE));
        }
        // The list may be empty, for example when every installed name is stored and markAsDraft
        // is set; it is still passed on with true.
        proceed(checkedCommunityPoiCategories, true);
    }

    @Override
    protected final void cancel() {

    }

    /**
     * Matching uses exact, case-sensitive String.equals on category names. For example, stored {A,
     * B} and installed names [B, C] remove A from the store and keep B.
     */
    private void removeStaleEntries(
            Set<String> notifiedPois,
            List<PoiCategoryInternals$CommunityPoiInfo> installedCommunityPoiCategories) {
        for (String notifiedPoi : notifiedPois) {
            boolean found = false;
            for (PoiCategoryInternals$CommunityPoiInfo poiCategory : installedCommunityPoiCategories) {
                if (poiCategory.name.equals(notifiedPoi)) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                manager.notifiedPoisStore.removeString(notifiedPoi);
            }
        }
    }
}
