/*
 * Gives clients access to community POI categories. getAllCommunityPoiCategories is a one-shot
 * request that hands a fetcher to the POI info manager. A subscription instead gives each listener
 * its own notification handler, registered with both the task's listener set and the manager. The
 * handlers map ties each client listener to its handler, so removing or re-adding a listener
 * unregisters the right one. release sets the cancelled flag and unregisters every handler.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.sigtaskkit.managers.LocationInfoManager;
import com.obsatro.navui.sigtaskkit.managers.PoiInfoManager;
import com.obsatro.navui.taskkit.location.FtsIndexing$CommunityPoiCategoryRecord;
import com.obsatro.navui.taskkit.location.FtsIndexingTask;
import com.obsatro.navui.taskkit.location.FtsIndexingTask$CommunityPoiRecordCallback;
import com.obsatro.navui.taskkit.location.FtsIndexingTask$CommunityPoisAvailableListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class SigFtsIndexingTask extends SigTask
        implements FtsIndexingTask {

    /**
     * Package-visible because handlers read and modify it directly.
     */
    final ListenerSet<FtsIndexingTask$CommunityPoisAvailableListener> listeners;
    /**
     * Keyed by client listener, so each listener has at most one live handler.
     */
    private final Map<FtsIndexingTask$CommunityPoisAvailableListener, SigFtsIndexingTask$PoiCategoryNotificationHandler> handlers;
    /**
     * Read by CommunityPoiCategoriesNotification.run before it calls back.
     */
    final AtomicBoolean cancelled = new AtomicBoolean(false);

    final PoiInfoManager poiInfoManager;
    final LocationInfoManager locationInfoManager;

    public SigFtsIndexingTask(SigTaskContext context) {
        super(context);
        handlers = new HashMap<FtsIndexingTask$CommunityPoisAvailableListener, SigFtsIndexingTask$PoiCategoryNotificationHandler>();
        listeners = new ListenerSet<FtsIndexingTask$CommunityPoisAvailableListener>();
        poiInfoManager = context.getManager(PoiInfoManager.class);
        locationInfoManager = context.getManager(LocationInfoManager.class);
    }

    @Override
    void initialize() {
        // nothing
    }

    @Override
    public void release() {
        super.release();
        // Set before the handlers are unregistered, so one-shot notifications that are still
        // queued are suppressed.
        cancelled.set(true);
        listeners.clear();
        for(SigFtsIndexingTask$PoiCategoryNotificationHandler handler : handlers.values()) {
            handler.unregister();
        }
    }

    @Override
    protected final String getMscTagPrefix() {
        return "TaskKit.Task.FtsIndexingTask";
    }

    @Override
    public void addCommunityPoiCategoriesListener(FtsIndexingTask$CommunityPoisAvailableListener listener) {
        SigFtsIndexingTask$PoiCategoryNotificationHandler handler = new SigFtsIndexingTask$PoiCategoryNotificationHandler(this, listeners, listener);
        // Adding the same listener twice replaces its entry. The earlier handler is unregistered
        // before the new one is added.
        SigFtsIndexingTask$PoiCategoryNotificationHandler previous = handlers.put(listener, handler);
        if(previous!=null) {
            previous.unregister();
        }
        // handler.task is this task, and getListener returns the listener passed in, so this adds
        // the client listener to this task's set.
        handler.task.listeners.addListener(handler.getListener());
        handler.task.poiInfoManager.addCommunityPoiCategoriesListener(handler);
    }

    @Override
    public void removeCommunityPoiCategoriesListener(FtsIndexingTask$CommunityPoisAvailableListener listener) {
        // Removing a listener that was never added finds no handler and does nothing.
        SigFtsIndexingTask$PoiCategoryNotificationHandler handler = handlers.remove(listener);
        if(handler!=null) {
            handler.unregister();
        }
    }

    @Override
    public void getAllCommunityPoiCategories(FtsIndexingTask$CommunityPoiRecordCallback listener) {
        SigFtsIndexingTask$CommunityPoiCategoryFetcher requester = new SigFtsIndexingTask$CommunityPoiCategoryFetcher(this, listener);
        // The fetcher is not kept here; the manager receives it as the answer target.
        requester.task.poiInfoManager.getCommunityPoiCategories(requester);
    }

    @Override
    public void haveNotifiedUserAboutCommunityPoiCategories(List<FtsIndexing$CommunityPoiCategoryRecord> records) {
        poiInfoManager.haveNotifiedUserAboutCommunityPoiCategories(records);
    }
}
