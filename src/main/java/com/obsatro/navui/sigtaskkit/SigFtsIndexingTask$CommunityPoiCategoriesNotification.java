/*
 * Converts a batch of internal community POI entries into public category records and hands the
 * list to a client callback when run. The records are built eagerly in the constructor. run checks
 * the owning task's cancelled flag, so a notification posted before release is dropped once the
 * task has been released.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.sigtaskkit.internals.PoiCategoryInternals$CommunityPoiInfo;
import com.obsatro.navui.taskkit.location.FtsIndexing$CommunityPoiCategoryRecord;
import com.obsatro.navui.taskkit.location.FtsIndexingTask$CommunityPoiRecordCallback;

import java.util.ArrayList;
import java.util.List;

final class SigFtsIndexingTask$CommunityPoiCategoriesNotification implements Runnable {

    final SigFtsIndexingTask task;

    private final List<FtsIndexing$CommunityPoiCategoryRecord> records;
    private final FtsIndexingTask$CommunityPoiRecordCallback callback;

    SigFtsIndexingTask$CommunityPoiCategoriesNotification(SigFtsIndexingTask task, final List<PoiCategoryInternals$CommunityPoiInfo> oldRecords, FtsIndexingTask$CommunityPoiRecordCallback callback) {
        this.task = task;
        // Sized to the incoming batch; an empty batch yields an empty list that is still
        // delivered.
        records = new ArrayList<FtsIndexing$CommunityPoiCategoryRecord>(oldRecords.size());
        for(PoiCategoryInternals$CommunityPoiInfo oldRecord : oldRecords) {
            records.add(new SigFtsIndexingTask$SigCommunityPoiCategoryRecord(oldRecord, task.locationInfoManager));
        }
        this.callback=callback;
    }

    @Override
    public final void run() {
        // The flag is set by SigFtsIndexingTask.release.
        if (!task.cancelled.get()) {
            callback.onCommunityPois(records);
        }
    }
}
