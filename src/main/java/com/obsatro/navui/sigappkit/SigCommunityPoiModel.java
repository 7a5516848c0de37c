/*
 * Listens to the full-text-search indexing task for newly installed community POI categories and
 * reports them with a system notification. If the task cannot be created, ftsTask stays null and
 * the other methods skip all task calls. Callbacks start only after registerListener is called,
 * and release removes the listener and releases the task. Each non-empty batch is reported back to
 * the task as notified, even when the notification was throttled.
 */
package com.obsatro.navui.sigappkit;

import android.os.SystemClock;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.AppNavModel;
import com.obsatro.navui.library.R;
import com.obsatro.navui.systemport.SystemNotificationManager.SystemNotification;
import com.obsatro.navui.taskkit.TaskNotReadyException;
import com.obsatro.navui.taskkit.location.FtsIndexing$CommunityPoiCategoryRecord;
import com.obsatro.navui.taskkit.location.FtsIndexingTask;
import com.obsatro.navui.taskkit.location.FtsIndexingTask$CommunityPoisAvailableListener;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.util.Log;

import java.util.List;

/**
 * Model object that listens for newly installed community POI categories. When new categories
 * are installed, a textual notification is displayed, at most once every 20 seconds.
 */
public class SigCommunityPoiModel implements AppNavModel, FtsIndexingTask$CommunityPoisAvailableListener {
    private FtsIndexingTask ftsTask;
    private SystemNotification notification;
    private final AppContext appContext;
    /**
     * Time of the last shown notification, taken from SystemClock.elapsedRealtime in milliseconds.
     * A value of 0 means no notification has been shown yet.
     */
    private long lastNotifyTime;

    SigCommunityPoiModel(AppContext appContext) {
        super();
        this.appContext = appContext;
        try {
            ftsTask = appContext.getTaskKit().newTask(FtsIndexingTask.class);
        } catch (TaskNotReadyException e) {
            // without the task no listener is registered
            ftsTask = null;
        }
    }

    /**
     * The constructor does not register the listener, so this must be called separately before any
     * callback can arrive.
     */
    final void registerListener() {
        if (null != ftsTask) {
            ftsTask.addCommunityPoiCategoriesListener(this);
        }
    }

    @Override
    public AppContext getContext() {
        return appContext;
    }

    @Override
    public void release() {
        if (null != ftsTask) {
            ftsTask.removeCommunityPoiCategoriesListener(this);
            ftsTask.release();
        }
    }

    @Override
    public void onNewCommunityPoiCategoriesAvailable(List<FtsIndexing$CommunityPoiCategoryRecord> records) {

        if (Log.debugEnabled) {
            for (final FtsIndexing$CommunityPoiCategoryRecord record : records) {
                new StringBuilder("New Community POI category: ").append(record.getCategoryName());
            }
        }

        if (EventLog.enabled) {
            EventLog.logEvent(EventType.NEW_COMMUNITY_POI_AVAILABLE);
        }

        // An empty batch causes no notification and no acknowledgement to the task.
        if (!records.isEmpty()) {

            final long now = SystemClock.elapsedRealtime();
            // Example: after a notification at 10000 ms, a batch at 25000 ms is 15000 ms later and
            // is not shown. A batch at 31000 ms is shown. Exactly 20000 ms later is still not
            // shown, because the test is strictly greater.
            final boolean show = lastNotifyTime == 0 || (now - lastNotifyTime > 20000L);

            if (show) {
                lastNotifyTime = now;
            }

            if (show) {
                // The notification is created on first use and then shown again for each later
                // batch.
                if (notification == null) {
                    notification = getContext().getSystemPort().getNotificationMgr().makeText(R.string.navui_community_pois_installed_message);
                }
                notification.show();
            }

            // This runs whether or not the notification was shown, so throttled batches are also
            // marked as notified.
            if (null != ftsTask) {
                ftsTask.haveNotifiedUserAboutCommunityPoiCategories(records);
            }
        }
    }

}
