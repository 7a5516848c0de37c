/*
 * One-shot receiver for a getAllCommunityPoiCategories request. The POI info manager answers it
 * with the current categories. The fetcher wraps them in a CommunityPoiCategoriesNotification and
 * posts that through the task, so the client callback runs later rather than inside the manager's
 * call.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.sigtaskkit.internals.PoiCategoryInternals$CommunityPoiInfo;
import com.obsatro.navui.sigtaskkit.internals.PoiCategoryInternals$CommunityPoiInfoCallback;
import com.obsatro.navui.taskkit.location.FtsIndexingTask$CommunityPoiRecordCallback;
import com.obsatro.navui.util.Log;

import java.util.List;

final class SigFtsIndexingTask$CommunityPoiCategoryFetcher implements PoiCategoryInternals$CommunityPoiInfoCallback {

    final SigFtsIndexingTask task;

    private final FtsIndexingTask$CommunityPoiRecordCallback callback;

    public SigFtsIndexingTask$CommunityPoiCategoryFetcher(
            SigFtsIndexingTask task,
            FtsIndexingTask$CommunityPoiRecordCallback callback) {
        this.task=task;
        this.callback=callback;
    }

    @Override
    public final void onCommunityPois(List<PoiCategoryInternals$CommunityPoiInfo> oldSetUpdates) {
        if(Log.debugEnabled) {
            for (PoiCategoryInternals$CommunityPoiInfo update : oldSetUpdates) {
                StringBuilder info = new StringBuilder();
                info.append("info: ").append(update.description).append(" uri ").append(update.name);
            }
        }

        // Conversion to public records happens in the notification's constructor, on the thread
        // that delivered this answer.
        SigFtsIndexingTask$CommunityPoiCategoriesNotification notification = new SigFtsIndexingTask$CommunityPoiCategoriesNotification(
                task,
                oldSetUpdates,
                callback);
        // Posting through the task means the cancelled check in the notification decides whether
        // the client still hears about the answer.
        task.postRunnable(notification,this);
    }

    @Override
    public final void onCommunityPoisError(int errorcode) {
    }
}
