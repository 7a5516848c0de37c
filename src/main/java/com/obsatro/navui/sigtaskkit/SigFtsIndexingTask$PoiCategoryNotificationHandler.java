/*
 * Links one client's CommunityPoisAvailableListener to the POI info manager. The handler is
 * registered with the manager, stores each batch of new categories it receives, and posts itself
 * as a callback of the task's listener set. When that callback runs, the stored batch is converted
 * into public records for the wrapped client listener. unregister detaches it from both the
 * listener set and the manager.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.sigtaskkit.internals.PoiCategoryInternals$CommunityPoiInfo;
import com.obsatro.navui.sigtaskkit.managers.PoiInfoManager$CommunityPoiCategoriesAvailableListener;
import com.obsatro.navui.taskkit.location.FtsIndexing$CommunityPoiCategoryRecord;
import com.obsatro.navui.taskkit.location.FtsIndexingTask$CommunityPoisAvailableListener;

import java.util.ArrayList;
import java.util.List;

final class SigFtsIndexingTask$PoiCategoryNotificationHandler extends ListenerSet$Callback<FtsIndexingTask$CommunityPoisAvailableListener>
        implements PoiInfoManager$CommunityPoiCategoriesAvailableListener {

    final SigFtsIndexingTask task;
    /**
     * Only the latest batch is kept. If a second batch arrives before the posted callback runs,
     * doRun converts the newer one.
     */
    private List<PoiCategoryInternals$CommunityPoiInfo> pendingPois;

    public SigFtsIndexingTask$PoiCategoryNotificationHandler(SigFtsIndexingTask task, ListenerSet<FtsIndexingTask$CommunityPoisAvailableListener> listeners,
            FtsIndexingTask$CommunityPoisAvailableListener listener) {
        super(listeners, listener);
        this.task = task;
    }

    @Override
    public final void onNewCommunityPoiCategoriesAvailable(List<PoiCategoryInternals$CommunityPoiInfo> newSetUpdates) {
        // Stored before posting so that doRun reads this batch.
        this.pendingPois=newSetUpdates;
        task.postCallback( this,task.listeners );
    }

    @Override
    public final void doRun() {
        // Records are built at delivery time, so each run produces a fresh list for the client.
        List<FtsIndexing$CommunityPoiCategoryRecord> pois = new ArrayList<FtsIndexing$CommunityPoiCategoryRecord>(pendingPois.size());
        for(PoiCategoryInternals$CommunityPoiInfo oldRecord : pendingPois) {
            pois.add(new SigFtsIndexingTask$SigCommunityPoiCategoryRecord(oldRecord, task.locationInfoManager));
        }

        FtsIndexingTask$CommunityPoisAvailableListener listener = getListener();
        listener.onNewCommunityPoiCategoriesAvailable(pois);
    }

    /**
     * Called by the task on removal, on re-adding the same listener, and on release.
     */
    final void unregister() {
        task.listeners.removeListener(this.getListener());
        task.poiInfoManager.removeCommunityPoiCategoriesListener(this);
    }

}
