/*
 * MapInfoManager turns map-availability updates from the task context into UI shown or dismissed
 * through actions made from action URIs. It manages three kinds of UI: a no-maps dialog, a
 * loading-maps-list indicator and a loading-map dialog. Each shown UI's reference is kept in a
 * field, so a non-null field means that UI is up, and a matching dismiss helper hands the
 * reference back and clears it. activate registers this listener plus one settings listener for
 * eight vehicle-profile keys, and deactivate undoes both, cancels pending handler tasks and
 * dismisses all three UIs. Each map list update picks the ACTIVE map and refreshes route-planning
 * visibility for it, as does each change to a watched setting.
 */
package com.obsatro.navui.sigappkit;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.SystemClock;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.MapListScreen;
import com.obsatro.navui.appkit.RoutePlanningUtils;
import com.obsatro.navui.appkit.action.DismissLoadingMapUiAction;
import com.obsatro.navui.appkit.action.DismissLoadingMapsListUiAction;
import com.obsatro.navui.appkit.action.DismissNoMapsUiAction;
import com.obsatro.navui.appkit.action.ShowLoadingMapUiAction;
import com.obsatro.navui.appkit.action.ShowLoadingMapsListUiAction;
import com.obsatro.navui.appkit.action.ShowNoMapsUiAction;
import com.obsatro.navui.systemport.SystemContext;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.systemport.SystemSettings.OnSettingChangeListener;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.taskkit.TaskContext.MapInfoListener;
import com.obsatro.navui.taskkit.TaskContext.MapInfoListener.MapCondition;
import com.obsatro.navui.taskkit.TaskContext.MapInfoListener.MapInfo;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.Log;

import java.util.List;

/**
 * Handles information about maps available for use by the application by
 * showing associated UI.
 */
public class MapInfoManager implements MapInfoListener {

    /**
     * Each URI is turned into an action by appContext.newAction and the result is cast to the
     * matching action class, so a URI and its cast must stay in step; show and dismiss URIs come
     * in pairs.
     */
    private static final Uri showNoMapsUri            = Uri.parse("action://ShowNoMapsUi");
    private static final Uri dismissNoMapsUri         = Uri.parse("action://DismissNoMapsUi");
    private static final Uri showLoadingMapsListUri   = Uri.parse("action://ShowLoadingMapsListUi");
    private static final Uri dismissLoadingMapsListUri = Uri.parse("action://DismissLoadingMapsListUi");
    private static final Uri showLoadingMapUri        = Uri.parse("action://ShowLoadingMapUi");
    private static final Uri dismissLoadingMapUri     = Uri.parse("action://DismissLoadingMapUi");

    /**
     * Shortest time, in milliseconds of SystemClock.elapsedRealtime, that the loading-maps-list UI
     * stays visible once shown.
     */
    private static final int MIN_DURATION_SHOW_MAP_UPDATING_UI = 1500;

    private final AppContext appContext;
    private final TaskContext taskContext;
    final SystemContext systemContext;

    /**
     * A Handler built with no Looper argument binds to the constructing thread's Looper, so the
     * manager must be created on a thread with a Looper, and posted tasks run on that thread.
     */
    private final Handler handler = new Handler();

    /**
     * References returned by the show actions; null means the UI is not shown, which the dismiss
     * helpers and the show guards rely on to avoid doubles.
     */
    private Object noMapsDialogRef;
    private Object loadingMapsListRef;
    private Object loadingMapRef;
    /**
     * Recorded only when the loading-maps-list UI is shown, and read by onMapInfoUpdateComplete to
     * work out how long it has been visible.
     */
    private long updateStartTime;

    /**
     * True from construction until the end of the first onMapInfoChanged, so the initial update
     * never shows the loading-maps-list UI.
     */
    private boolean awaitingFirstUpdate;

    /**
     * The map whose condition was ACTIVE in the latest update, or null when none was.
     */
    MapInfo activeMapInfo;

    /**
     * Fires for any of the vehicle-profile keys registered in activate and recomputes
     * route-planning visibility for the current active map; with no active map it does nothing.
     */
    private final OnSettingChangeListener settingChangeListener = new OnSettingChangeListener() {
        @Override
        public void onSettingChanged(final SystemSettings source, final String id) {
            if (activeMapInfo != null) {
                RoutePlanningUtils.updateVisibilityOnActiveMapChange(systemContext, activeMapInfo.getMapDetails());
            }

        }
    };

    /**
     * Posted from onMapInfoChanged when several maps exist but none is active or pending; it opens
     * the map list only if that screen is not already current, and FLAG_ACTIVITY_SINGLE_TOP is
     * added to the intent.
     */
    private final Runnable showMapListTask = new Runnable() {

        @Override
        public void run() {
            if (!(systemContext.getCurrentScreen() instanceof MapListScreen)){
                final Intent mapListIntent =
                    new Intent(MapListScreen.class.getSimpleName());
                mapListIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                systemContext.startScreen(mapListIntent);
            }
        }
    };

    /**
     * Posted with a delay by onMapInfoUpdateComplete so a short update still leaves the indicator
     * up for the minimum duration.
     */
    private final Runnable hideLoadingMapsListTask = new Runnable() {

        @Override
        public void run() {
            dismissLoadingMapsList();
        }
    };

    /**
     * Instantiates new MapInfoManager.
     * @param appContext The application context (cannot be <code>null</code>).
     * @param taskContext The task context (cannot be <code>null</code>).
     * @param systemContext The system context (cannot be <code>null</code>).
     */
    public MapInfoManager(final AppContext appContext, final TaskContext taskContext, final SystemContext systemContext) {
        if (Log.ENTRY){
            new StringBuilder("MapInfoManager(), appContext: ").append(appContext).append(", taskContext: ")
                    .append(taskContext).append(", systemContext: ").append(systemContext);
        }

        ComparisonUtil.checkNotNull(appContext, "appContext");
        ComparisonUtil.checkNotNull(taskContext, "taskContext");
        ComparisonUtil.checkNotNull(systemContext, "systemContext");

        this.appContext = appContext;
        this.taskContext = taskContext;
        this.systemContext = systemContext;

        // Cleared only at the end of onMapInfoChanged.
        awaitingFirstUpdate = true;
    }
    /**
     * Activate the MapInfoManager. This means it starts listening for map info updates and
     * vehicle profile setting changes.
     */
    public void activate() {
        // The same settingChangeListener is registered once per key, so deactivate has to
        // unregister it for every one of the same eight keys.
        taskContext.addMapInfoListener(this);

        final SystemSettings settings = systemContext.getSettings("com.obsatro.navui.settings");
        settings.registerOnSettingChangeListener(settingChangeListener,
            "com.obsatro.navui.setting.feature.enable.vehicle.profile.for.car");
        settings.registerOnSettingChangeListener(settingChangeListener,
            "com.obsatro.navui.setting.feature.enable.vehicle.profile.for.bus");
        settings.registerOnSettingChangeListener(settingChangeListener,
            "com.obsatro.navui.setting.feature.enable.vehicle.profile.for.truck");
        settings.registerOnSettingChangeListener(settingChangeListener,
            "com.obsatro.navui.setting.feature.enable.vehicle.profile.for.taxi");
        settings.registerOnSettingChangeListener(settingChangeListener,
            "com.obsatro.navui.setting.feature.enable.vehicle.profile.for.van");
        settings.registerOnSettingChangeListener(settingChangeListener,
            "com.obsatro.navui.setting.feature.enable.vehicle.profile.for.bicycle");
        settings.registerOnSettingChangeListener(settingChangeListener,
            "com.obsatro.navui.setting.feature.enable.vehicle.profile.for.pedestrian");
        settings.registerOnSettingChangeListener(settingChangeListener,
            "com.obsatro.navui.setting.feature.enable.vehicle.profile.for.motorcycle");

        // An active map may already be known from an earlier update, such as after deactivate and
        // activate again, and setting changes made while inactive were not observed, so visibility
        // is refreshed here.
        if (activeMapInfo != null) {
            RoutePlanningUtils.updateVisibilityOnActiveMapChange(systemContext, activeMapInfo.getMapDetails());
        }
    }

    /**
     * Deactivate the MapInfoManager. This means the listeners will be removed, and existing UI is
     * dismissed.
     */
    public void deactivate() {
        taskContext.removeMapInfoListener(this);

        final SystemSettings settings = systemContext.getSettings("com.obsatro.navui.settings");
        settings.unregisterOnSettingChangeListener(settingChangeListener, "com.obsatro.navui.setting.feature.enable.vehicle.profile.for.car");
        settings.unregisterOnSettingChangeListener(settingChangeListener, "com.obsatro.navui.setting.feature.enable.vehicle.profile.for.bus");
        settings.unregisterOnSettingChangeListener(settingChangeListener, "com.obsatro.navui.setting.feature.enable.vehicle.profile.for.truck");
        settings.unregisterOnSettingChangeListener(settingChangeListener, "com.obsatro.navui.setting.feature.enable.vehicle.profile.for.taxi");
        settings.unregisterOnSettingChangeListener(settingChangeListener, "com.obsatro.navui.setting.feature.enable.vehicle.profile.for.van");
        settings.unregisterOnSettingChangeListener(settingChangeListener, "com.obsatro.navui.setting.feature.enable.vehicle.profile.for.bicycle");
        settings.unregisterOnSettingChangeListener(settingChangeListener, "com.obsatro.navui.setting.feature.enable.vehicle.profile.for.pedestrian");
        settings.unregisterOnSettingChangeListener(settingChangeListener, "com.obsatro.navui.setting.feature.enable.vehicle.profile.for.motorcycle");

        // Pending tasks are cancelled first so a delayed hide or a queued map-list screen cannot
        // run after deactivation; each dismiss helper does nothing when its UI is not shown.
        handler.removeCallbacks(hideLoadingMapsListTask);
        handler.removeCallbacks(showMapListTask);
        dismissLoadingMapsList();
        dismissNoMapsUi();
        dismissLoadingMap();
    }

    @Override
    public void onMapInfoUpdating() {
        // Shows the indicator only after the first update has been handled and only if it is not
        // already up, so repeated updating callbacks never stack it.
        if (!awaitingFirstUpdate && loadingMapsListRef == null) {
            final ShowLoadingMapsListUiAction showMapsListAction =
                    (ShowLoadingMapsListUiAction) appContext.newAction(showLoadingMapsListUri);
            showMapsListAction.dispatchAction();

            loadingMapsListRef = showMapsListAction.getShownUiReference();

            updateStartTime = SystemClock.elapsedRealtime();
        }
    }

    @Override
    public void onMapInfoUpdateComplete() {
        // Example: shown at 10,000 ms and complete at 10,600 ms gives 600 ms, so the hide is
        // posted 900 ms later; at 2,000 ms or more it is hidden at once. If this update never
        // showed the UI, the dismiss is a no-op because the reference is null.
        final long updateDuration = SystemClock.elapsedRealtime() - updateStartTime;
        if (updateDuration < MIN_DURATION_SHOW_MAP_UPDATING_UI) {
            handler.postDelayed(hideLoadingMapsListTask, MIN_DURATION_SHOW_MAP_UPDATING_UI - updateDuration);
        } else {
            dismissLoadingMapsList();
        }
    }

    @Override
    public void onMapInfoChanged(final List<MapInfo> mapInfoList) {
        if (Log.ENTRY) {
            new StringBuilder("onMapInfoChanged(), mapInfoList: ").append(mapInfoList);
        }
        // count includes INVALID maps, while validCount below excludes them; the branches further
        // down use both.
        final int count = mapInfoList.size();
        MapInfo pendingActivationMap = null;
        MapInfo active = null;
        int validCount = 0;

        if (count > 0) {

            // When several maps share the ACTIVE or PENDING_ACTIVATION condition, the last one in
            // the list wins.
            for (final MapInfo options : mapInfoList) {
                switch (options.getMapCondition()) {
                    case ACTIVE:
                        active = options;
                        break;
                    case PENDING_ACTIVATION:
                        pendingActivationMap = options;
                        break;
                    case INVALID:
                    default:
                        break;
                }
                // Every condition other than INVALID counts as valid, including ACTIVE and
                // PENDING_ACTIVATION.
                if (options.getMapCondition() != MapCondition.INVALID) {
                    validCount++;
                }
            }
        }

        // The loading-map dialog is shown once, carrying the pending map from that update, and
        // stays up across later updates until one arrives with no pending map; a change of pending
        // map does not refresh it.
        if (pendingActivationMap != null) {

            if (loadingMapRef == null) {
                final ShowLoadingMapUiAction action =
                        (ShowLoadingMapUiAction) appContext.newAction(showLoadingMapUri);
                action.setMapInfo(pendingActivationMap);
                action.dispatchAction();
                loadingMapRef = action.getShownUiReference();
                if (Log.D) {
                    new StringBuilder("'Loading map: ").append(pendingActivationMap.getName()).append("' dialog shown");
                }

            }
        } else if (loadingMapRef != null) {
            dismissLoadingMap();
        }

        // Example: two maps that are both INVALID give validCount 0, so the no-maps dialog is
        // shown even though count is 2; with one INVALID and one ACTIVE map, the count > 1 branch
        // runs instead.
        if (validCount == 0) {
            if (noMapsDialogRef == null) {
                final ShowNoMapsUiAction showNoMaps = (ShowNoMapsUiAction) appContext.newAction(showNoMapsUri);
                showNoMaps.dispatchAction();
                noMapsDialogRef = showNoMaps.getShownUiReference();
            }
        } else if (count == 1) {
            dismissNoMapsUi();
            if (active == null) {
                if (Log.D){

                }
            } else if (Log.D) {
                new StringBuilder("One map available, using map: ").append(active);
            }
        } else if (count > 1) {
            dismissNoMapsUi();
            // Example: two valid maps, neither ACTIVE nor PENDING_ACTIVATION, post showMapListTask
            // to the handler, so the screen starts on the handler's thread after this callback
            // returns.
            if ((active == null) && (pendingActivationMap == null)) {
                handler.post(showMapListTask);
            } else if (Log.D) {
                new StringBuilder("More than 1 map available, using map: ").append(active);
            }
        }

        // Updated only after the UI decisions; it becomes null when no map is ACTIVE, and null map
        // details are then passed on.
        activeMapInfo = active;

        RoutePlanningUtils.updateVisibilityOnActiveMapChange(systemContext,
            activeMapInfo != null ? activeMapInfo.getMapDetails() : null);

        // From now on onMapInfoUpdating may show the loading-maps-list UI.
        awaitingFirstUpdate = false;

    }

    /**
     * Each dismiss helper sends the stored reference to its dismiss action and clears the field,
     * so calling it again or with nothing shown does nothing.
     */
    private void dismissNoMapsUi() {
        if (noMapsDialogRef != null) {
            final DismissNoMapsUiAction dismissNoMaps =
                    (DismissNoMapsUiAction) appContext.newAction(dismissNoMapsUri);
            dismissNoMaps.setShownUiReference(noMapsDialogRef);
            dismissNoMaps.dispatchAction();
            noMapsDialogRef = null;
        }
    }

    /**
     * Package-private and final because hideLoadingMapsListTask and deactivate call it as well as
     * onMapInfoUpdateComplete.
     */
    final void dismissLoadingMapsList() {
        if (loadingMapsListRef != null) {
            final DismissLoadingMapsListUiAction dismissLoadingMapsList =
                    (DismissLoadingMapsListUiAction) appContext.newAction(dismissLoadingMapsListUri);
            dismissLoadingMapsList.setShownUiReference(loadingMapsListRef);
            dismissLoadingMapsList.dispatchAction();
            loadingMapsListRef = null;
        }
    }

    private void dismissLoadingMap() {
        if (loadingMapRef != null) {
            final DismissLoadingMapUiAction action =
                    (DismissLoadingMapUiAction) appContext.newAction(dismissLoadingMapUri);
            action.setShownUiReference(loadingMapRef);
            action.dispatchAction();
            loadingMapRef = null;
        }
    }
}
