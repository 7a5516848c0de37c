/*
 * Drives the route bar's speed-camera state. Location warnings become Handler messages whose
 * callback fills the shared home-view model and requests or finishes the state. setUp must run
 * before any warning: it fetches both tasks, derives units and shield type from the current
 * country and registers four listeners. tearDown drops all pending messages and listeners and
 * nulls the tasks, which the warning callbacks check. Speed-limit callbacks keep the current
 * limit, upcoming limit and distance for the callback's override logic, and a click sets
 * warningSuppressed to block updates until a warning starts or ends.
 */
package com.obsatro.navui.sigappkit.controllers;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.sigappkit.util.UnitsConversion;
import com.obsatro.navui.sigappkit.util.UnitsConversion.Units;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.systemport.SystemSettingsConstants;
import com.obsatro.navui.taskkit.route.Country;
import com.obsatro.navui.taskkit.route.RouteElementsTask;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask;
import com.obsatro.navui.util.CountryUtils;
import com.obsatro.navui.util.ISO3166Map;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.SafetyLocationSettings;
import com.obsatro.navui.util.SettingsUtils;
import com.obsatro.navui.viewkit.NavHomeView;
import com.obsatro.navui.viewkit.NavRouteBarView;
import com.obsatro.navui.viewkit.NavSpeedLimitView;
import com.obsatro.navui.viewkit.Visibility;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$CurrentCountryListener;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$CurrentSpeedLimitListener;
import com.obsatro.navui.viewkit.NavRouteBarView$RouteBarState;
import com.obsatro.navui.viewkit.NavSpeedLimitView$ShieldType;

public class SpeedCameraStateController extends RouteBarStateBaseController implements NavOnClickListener,
        RouteElementsTask.LocationWarningListener, RouteGuidanceTask$CurrentCountryListener,
        RouteGuidanceTask$CurrentSpeedLimitListener {
    
    /**
     * Read by the callback for the speed-limit override feature flag.
     */
    final SystemSettings settings;
    private RouteElementsTask routeElementsTask = null;
    RouteGuidanceTask routeGuidanceTask = null;

    Units units = Units.KILOMETERS_METERS;
    NavSpeedLimitView$ShieldType shieldType = NavSpeedLimitView$ShieldType.NORMAL;
    /**
     * Created with the constructing thread's Looper, so all message handling and the model writes
     * it makes run on that thread.
     */
    final Handler handler = new Handler(new SpeedCameraStateController$SpeedCameraControllerCallback(this));

    private SystemSettingsConstants.DistanceSpeedUnits distanceUnitsSetting = null;
    /**
     * Set by a click so later updates cannot reopen a dismissed box; cleared when a warning starts
     * or ends.
     */
    private boolean warningSuppressed = false;

    /**
     * Integer.MIN_VALUE until a speed-limit callback reports a value; the callback's override
     * logic treats that as not known.
     */
    int currentSpeedLimit = Integer.MIN_VALUE;
    int upcomingSpeedLimit = Integer.MIN_VALUE;
    /**
     * Distance to the upcoming limit change from onCurrentSpeedLimitWillChangeSoon; it holds the
     * int default 0 until that callback runs.
     */
    int nextSpeedLimit;

    private final RouteGuidanceTask.ActiveRouteListener activeRouteListener;

    protected SpeedCameraStateController(final AppContext context) {
        super(context);
        this.settings = context.getSystemPort().getSettings("com.obsatro.navui.settings");
        activeRouteListener = new SpeedCameraStateController$ActiveRouteObserver(this);
    }

    @Override
    public NavRouteBarView$RouteBarState getState() {
        return NavRouteBarView$RouteBarState.SPEED_CAMERA;
    }

    @Override
    public void setUp(final Context context, final RouteController$RouteTaskInterface controller, final Model<NavHomeView.Attributes> newModel) {
        super.setUp(context, controller, newModel);
        // Units come from the user's distance setting combined with the current country's code,
        // and are recomputed on each country change.
        distanceUnitsSetting = SettingsUtils.getListSetting(settings, "com.obsatro.navui.setting.Distance", SystemSettingsConstants.DistanceSpeedUnits.class);
        routeElementsTask = controller.getRouteElementsTask();
        routeGuidanceTask = controller.getRouteGuidanceTask();
        ISO3166Map.CountryId countryCode = routeGuidanceTask.getCurrentCountry().getCountryCode();
        units = UnitsConversion.getUnits(distanceUnitsSetting, countryCode);
        shieldType = CountryUtils.getShieldType(countryCode);

        // Listeners are registered only after both tasks and the units are in place, because the
        // callbacks use them.
        routeElementsTask.addLocationWarningListener(this);
        routeGuidanceTask.addCurrentCountryListener(this);
        routeGuidanceTask.addActiveRouteListener(activeRouteListener);
        routeGuidanceTask.addCurrentSpeedLimitListener(this);
    }

    @Override
    public void tearDown() {
        // Every message code is removed so that no queued message writes to the model after the
        // listeners and tasks are gone.
        handler.removeMessages(SpeedCameraStateController$SpeedCameraControllerCallback.ABORT_SPEEDBOX_NOT_IN_STATE);
        handler.removeMessages(SpeedCameraStateController$SpeedCameraControllerCallback.ABORT_SPEED_CAMERA_NOT_IN_STATE);
        handler.removeMessages(SpeedCameraStateController$SpeedCameraControllerCallback.START_WARNING);
        handler.removeMessages(SpeedCameraStateController$SpeedCameraControllerCallback.CHECK_CAMERA_ON_SCREEN);
        handler.removeMessages(SpeedCameraStateController$SpeedCameraControllerCallback.START_AVERAGE_SPEED);
        handler.removeMessages(SpeedCameraStateController$SpeedCameraControllerCallback.UPDATE_WARNING);
        routeElementsTask.removeLocationWarningListener(this);
        routeGuidanceTask.removeCurrentCountryListener(this);
        routeGuidanceTask.removeActiveRouteListener(activeRouteListener);
        routeGuidanceTask.removeCurrentSpeedLimitListener(this);
        // The warning callbacks check these null tasks to ignore events that arrive after
        // teardown.
        routeElementsTask = null;
        routeGuidanceTask = null;
        super.tearDown();
    }

    @Override
    public void showView() {
        Visibility etaVisibility;

        // The ETA panel is shown only with an active route; the active-route observer makes it
        // visible later if a route appears while in this state.
        if (routeGuidanceTask != null && routeGuidanceTask.getActiveRoute() != null) {
            etaVisibility = Visibility.VISIBLE;
        } else {
            etaVisibility = Visibility.GONE;
        }

        model.putEnum(NavHomeView.Attributes.ROUTE_BAR_STATE, NavRouteBarView$RouteBarState.SPEED_CAMERA);
        model.putBoolean(NavHomeView.Attributes.ETA_PANEL_ENABLED_STATE, true);
        model.putEnum(NavHomeView.Attributes.ETA_PANEL_VISIBILITY, etaVisibility);
        model.putEnum(NavHomeView.Attributes.ROUTE_BAR_VISIBILITY, Visibility.VISIBLE);
        // Registers this as the box's click listener; finishState removes it again.
        model.addModelCallback(NavHomeView.Attributes.SPEED_CAMERA_CLICK_LISTENER, this);
    }

    @Override
    public void onLocationWarningStart(RouteElementsTask.LocationElementWarning locationElementWarning) {
        if (Log.entryEnabled) {
            new StringBuilder("onLocationWarningStart() element:").append(locationElementWarning);
        }
        if (routeElementsTask != null) { // null once torn down
            // A new warning lifts any suppression set by a click.
            warningSuppressed = false;
            startWarning(locationElementWarning);
        }
    }

    private void startWarning(RouteElementsTask.LocationElementWarning locationElementWarning) {
        // Elements the safety location settings reject are ignored entirely.
        if (SafetyLocationSettings.getInstance().shouldUseElement(locationElementWarning, routeGuidanceTask)) {
            // A pending delayed abort from the previous warning runs now, and queues ahead of the
            // messages below, so the old box is finished before this warning requests the state.
            if (handler.hasMessages(SpeedCameraStateController$SpeedCameraControllerCallback.ABORT_SPEED_CAMERA_NOT_IN_STATE)) {
                // still got something scheduled
                handler.removeMessages(SpeedCameraStateController$SpeedCameraControllerCallback.ABORT_SPEED_CAMERA_NOT_IN_STATE);
                handler.sendEmptyMessage(SpeedCameraStateController$SpeedCameraControllerCallback.ABORT_SPEED_CAMERA_NOT_IN_STATE);
            }
            // Posted in this order so the callback stores the camera type before the update reads
            // it and requests the state last.
            handler.sendMessage(handler.obtainMessage(SpeedCameraStateController$SpeedCameraControllerCallback.START_WARNING, locationElementWarning));
            handler.sendMessage(handler.obtainMessage(SpeedCameraStateController$SpeedCameraControllerCallback.UPDATE_WARNING, locationElementWarning));
            handler.sendMessage(handler.obtainMessage(SpeedCameraStateController$SpeedCameraControllerCallback.CHECK_CAMERA_ON_SCREEN, locationElementWarning));
        }
    }

    @Override
    public void onLocationWarningUpdated(RouteElementsTask.LocationElementWarning locationElementWarning) {
        if (Log.entryEnabled) {
            new StringBuilder("onLocationWarningUpdated() element:").append(locationElementWarning);
        }
        // Updates after a click are dropped until the next warning start or end.
        if (routeElementsTask != null && (!warningSuppressed)) {
            boolean routeBarVisible = false;
            if (model != null) {
                Visibility etaVisibility = model.getEnum(NavHomeView.Attributes.ROUTE_BAR_VISIBILITY);
                NavRouteBarView$RouteBarState state = model.getEnum(NavHomeView.Attributes.ROUTE_BAR_STATE);
                routeBarVisible = (etaVisibility == Visibility.VISIBLE) && (state == NavRouteBarView$RouteBarState.SPEED_CAMERA);
            }
            // If the box is shown, or a queued CHECK_CAMERA_ON_SCREEN will show it, a plain update
            // is enough. Otherwise the full start sequence runs, which brings the box back when
            // another route-bar state has replaced it.
            if (routeBarVisible || handler.hasMessages(SpeedCameraStateController$SpeedCameraControllerCallback.CHECK_CAMERA_ON_SCREEN)) {
                if (Log.debugEnabled) {
                    new StringBuilder("processing update for element: ").append(locationElementWarning);
                }
                handler.sendMessage(handler.obtainMessage(SpeedCameraStateController$SpeedCameraControllerCallback.UPDATE_WARNING,
                        locationElementWarning));
            } else {
                if (Log.debugEnabled) {
                    new StringBuilder("updating location not yet shown for element: ").append(locationElementWarning);
                }
                startWarning(locationElementWarning);
            }
        }
    }

    @Override
    public void onLocationWarningEnd(RouteElementsTask.LocationElementWarning locationElementWarning) {
        if (Log.entryEnabled) {
            new StringBuilder("onLocationWarningEnd() element:").append(locationElementWarning);
        }
        // Cleared even when torn down or out of state, so the next update for any element can show
        // again.
        warningSuppressed = false;
        if (routeElementsTask != null && isInState()) { // check if this state is still active
            // Distance text clears at once, while the box stays three seconds before the delayed
            // abort finishes the state.
            handler.sendEmptyMessage(SpeedCameraStateController$SpeedCameraControllerCallback.ABORT_SPEEDBOX_NOT_IN_STATE);
            handler.sendEmptyMessageDelayed(SpeedCameraStateController$SpeedCameraControllerCallback.ABORT_SPEED_CAMERA_NOT_IN_STATE,
                    3000L);
        }
    }

    @Override
    public void onCurrentSpeedLimitWillChangeSoon(int currentSpeedLimit, int upcomingSpeedLimit,
            int distanceToUpcomingSpeedLimitInMm) {
        // Stored only for the callback's override logic; nothing on screen is refreshed here.
        this.currentSpeedLimit = currentSpeedLimit;
        this.upcomingSpeedLimit = upcomingSpeedLimit;
        nextSpeedLimit = distanceToUpcomingSpeedLimitInMm;
    }

    @Override
    public void onCurrentSpeedLimitChanged(int speedLimitInMmPerHr) {
        // Only the current limit changes; the upcoming limit and its distance keep their last
        // reported values.
        currentSpeedLimit = speedLimitInMmPerHr;
    }

    @Override
    public void onClick(View v) {
        if (model != null) {
            // Dismisses the box at once and stops a pending spinner switch; suppression then holds
            // until a warning starts or ends.
            model.putBoolean(NavHomeView.Attributes.SPEED_CAMERA_IS_ON_SCREEN, Boolean.FALSE);
            handler.removeMessages(SpeedCameraStateController$SpeedCameraControllerCallback.START_AVERAGE_SPEED);
            warningSuppressed = true;
            finishState();
        }
    }

    @Override
    public void onCurrentCountryChanged(Country currentCountry) {
        ISO3166Map.CountryId countryCode = currentCountry.getCountryCode();
        // Same derivation as in setUp, so later warnings are formatted with the new country's
        // units and shield.
        units = UnitsConversion.getUnits(distanceUnitsSetting, countryCode);
        shieldType = CountryUtils.getShieldType(countryCode);
    }

    @Override
    protected final void finishState() {
        // Removing the click callback and clearing the limit text happen even when another state
        // is active; only the base finishState depends on isInState.
        model.removeModelCallback(NavHomeView.Attributes.SPEED_CAMERA_CLICK_LISTENER, this);
        model.putString(NavHomeView.Attributes.SPEED_CAMERA_SPEEDLIMIT_VALUE, "");
        if (isInState()) { // check if this state is still active
            super.finishState();
        }
    }
}
