package com.obsatro.navui.sigappkit.controllers;

import android.content.Context;
import android.util.DisplayMetrics;

import com.obsatro.navui.library.R;
import com.obsatro.navui.rendererkit.MapCameraControl;
import com.obsatro.navui.rendererkit.MapCameraControl.CameraMode;
import com.obsatro.navui.rendererkit.MapCameraControl.CameraModeListener;
import com.obsatro.navui.rendererkit.MapCameraControl.CameraScaleListener;
import com.obsatro.navui.sigappkit.SigAppContext;
import com.obsatro.navui.sigappkit.controllers.utils.MapScale;
import com.obsatro.navui.sigappkit.maprenderer.CameraFocusPolicy;
import com.obsatro.navui.sigappkit.util.UnitsConversion;
import com.obsatro.navui.sigappkit.util.UnitsConversion.Units;
import com.obsatro.navui.systemport.SystemPubSubManager;
import com.obsatro.navui.systemport.SystemPubSubManager.OnValueChangeListener;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.systemport.SystemSettings.OnSettingChangeListener;
import com.obsatro.navui.systemport.SystemSettingsConstants.DistanceSpeedUnits;
import com.obsatro.navui.systemport.SystemSettingsConstants.MapScaleViewMode;
import com.obsatro.navui.taskkit.route.Country;
import com.obsatro.navui.taskkit.route.Route;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask.ActiveRouteListener;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$CurrentCountryListener;
import com.obsatro.navui.util.SettingsUtils;
import com.obsatro.navui.util.Theme;
import com.obsatro.navui.viewkit.Visibility;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Turns camera scale changes into a scale value, a unit label and a bar length, and shows the bar
 * only when it is enabled, the camera is in overview mode and the scale state is valid. setContext
 * must run before the step tables and length limits exist.
 */
public class MapScaleViewController implements CameraScaleListener, OnSettingChangeListener,
ActiveRouteListener, RouteGuidanceTask$CurrentCountryListener {
    /**
     * Used to notify listeners on scale data changes.
     */
    public interface MapScaleViewDataChangeListener {

        /**
         * Called on MapScaleView data update.
         * @param scaleValue The distance value.
         * @param scaleDistanceUnit The units associated with the returned distance value.
         * @param scaleIndicatorLen The length for drawing map scale.
         */
        public void onMapScaleViewDataChange(String scaleValue, String scaleDistanceUnit,
                int scaleIndicatorLen);

        /**
         * Notify listeners on MapScaleView visibility change.
         * @param visibility The visibility state.
         */
        public void onMapScaleViewVisibilityChange(Visibility visibility);

    }

    //Reference DPI for pixel scaling, Android default is 160
    private int referenceDpi;
    /**
     * Pixel limits for the bar length, scaled to the reference DPI in setContext. The loop in
     * onCameraScaleChanged accepts a step only when its length falls within them.
     */
    private float maxScaleLength;
    private float minScaleLength;
    /**
     * This array should contain metric/imperial values (distance step values in selected units).
     */
    private int[] scaleStepValues;

    /**
     * One entry per scale step, in the same order as scaleStepValues.
     */
    private double[] scaleLengths;

    /**
     * Contains Map display properties
     */
    private Context context = null;

    private Country currentCountry = null;

    /**
     * This object contains current distance units.
     */
    private MapScaleDistanceUnits distanceUnits = null;

    /**
     * task used for other notifications
     */
    private RouteGuidanceTask routeGuidanceTask = null;

    /**
     * Works with metrics (KM) and imperial (GY/US/other).
     */
    private Units units = UnitsConversion.Units.KILOMETERS_METERS;

    /**
     * Holds the system settings for distance unit and for map scale view feature enable/disable.
     */
    private SystemSettings settings = null;

    private SystemPubSubManager pubSubManager = null;

    /**
     * Holds the distance unit.
     */
    private DistanceSpeedUnits distanceSpeedUnits = null;

    /**
     * holds flag for map scale view settings
     */
    private MapScaleViewMode mapScaleViewMode = null;

    /**
     * Indicates whether scale is enabled or not.
     */
    private boolean scaleEnabled = false;

    /**
     * Used to indicate whether a route is active or not.
     */
    private boolean routeActive = false;

    /**
     * Indicates if the overview mode is active.
     */
    boolean overviewMode = false;

    /**
     * Result of the legal policy pubsub value, false when unset. An ENABLED or DISABLED view mode
     * overrides it in refreshEnabledState.
     */
    boolean legalPolicyAccepted = false;

    // Flags for checking whether we have registered listeners or not.
    private boolean settingListenersRegistered = false;

    private boolean routeListenersRegistered = false;

    private boolean pubSubListenerRegistered = false;

    /**
     * Determines whether absolute scale is shown on the map view.
     */
    private boolean showAbsoluteScale = false;

    /**
     * Holds the map scaler model for pending data.
     */
    private final MapScale mapScale = new MapScale();

    /**
     * Listeners registered to get scale data changes.
     */
    private final List<MapScaleViewDataChangeListener> dataChangeListeners = new CopyOnWriteArrayList<MapScaleViewDataChangeListener>();

    /**
     * Listener to notify when camera mode changes.
     */
    private final CameraModeListener cameraModeListener = new CameraModeListener() {

        @Override
        public void onCameraModeChanged(CameraMode cameraMode) {
            // Only the stored flag changes here. Whether the scale shows is decided in
            // applyVisibility.
            overviewMode = CameraFocusPolicy.isOverviewMode(cameraMode);
            applyVisibility(Visibility.VISIBLE);
        }
    };

    /**
     * Listener to be notified for changes related to Map Scale legal policy acceptance.
     */
    private final OnValueChangeListener valueChangeListener = new OnValueChangeListener() {
        @Override
        public void onValueChanged(final SystemPubSubManager systemPubSubManager, final String key) {
            // Other keys are ignored. A missing value reads as not accepted.
            if ("com.obsatro.navui.pubsub.show_map_scale_legal_policy".equals(key)) { //$NON-NLS-1$
                legalPolicyAccepted = systemPubSubManager.getBoolean(key, false);
                refreshEnabledState();
            }
        }
    };

    @Override
    public void onActiveRoute(final Route route) {
        // A null route counts as no active route.
        routeActive = route != null && route.isActive();
        refreshEnabledState();
    }

    /**
     * Setter for application context.
     * @param context The {@link Context} we are currently running in.
     */
    public void setContext(final Context context) {
        // Fails early because the step tables and pixel limits are read from this Context.
        if (context == null) {
            throw new IllegalArgumentException("null Context"); //$NON-NLS-1$
        }
        this.context = context;
        // Must be set before dpToPx and the scale length table use it. A zero here would divide by
        // zero in dpToPx.
        this.referenceDpi = 160;
        this.maxScaleLength = dpToPx(Theme.getDimensionPixelSize(this.context, R.attr.navui_mapScaleMaxLength, 0));
        this.minScaleLength = dpToPx(Theme.getDimensionPixelSize(this.context, R.attr.navui_mapScaleMinLength, 0));
        // Fills the step and length tables. Before a Context is set, only the units are resolved.
        this.refreshDistanceUnits();
    }

    /**
     * Scales a pixel value of the current display to the reference DPI.
     *
     * @param dp Value to scale.
     * @return Scaled value.
     */
    private float dpToPx(final float dp) {
        final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        final int currentDpi = metrics.densityDpi;
        // Divides by densityDpi / 160. For example, 100 becomes 50 at 320 dpi and stays 100 at 160
        // dpi.
        final float scale = (float) currentDpi / referenceDpi;
        return dp / scale;
    }

    /**
     * Method the caller has to call to launch the MapScaleViewController.
     * @param context The {@link SigAppContext} we are currently running in.
     * @param listener The listener which will be notified.
     * @param cameraControl The MapCameraControl in charge of triggering map camera changes.
     */
    public void setUp(final SigAppContext context,
            final MapScaleViewDataChangeListener listener, final MapCameraControl cameraControl) {
        // Registers the settings, route and pubsub listeners before the camera ones, so the first
        // camera callbacks see current settings.
        this.setSigAppContext(context);
        this.addMapScaleViewDataChangeListener(listener);
        cameraControl.addCameraModeListener(cameraModeListener);
        cameraControl.addCameraScaleListener(this);

        // Pushes the initial visibility to the new listener. It stays GONE until every gate in
        // applyVisibility passes.
        applyVisibility(Visibility.VISIBLE);
    }

    /**
     * Configures the controller with app context.
     * @param context The {@link SigAppContext} we are currently running in.
     */
    public void setSigAppContext(final SigAppContext context) {
        if (context == null) {
            throw new IllegalArgumentException("null SigAppContext"); //$NON-NLS-1$
        }

        /* Unregisters any pending listeners, both from settings and route navigation callbacks. */
        if (settingListenersRegistered && settings != null) {
            settings.unregisterOnSettingChangeListener(this, "com.obsatro.navui.setting.Distance"); //$NON-NLS-1$
            settings.unregisterOnSettingChangeListener(this, "com.obsatro.navui.setting.DebugShowAbsoluteScale"); //$NON-NLS-1$
            settings.unregisterOnSettingChangeListener(this, "com.obsatro.navui.setting.feature.MapScaleView"); //$NON-NLS-1$
        }
        if (routeListenersRegistered && routeGuidanceTask != null) {
            routeGuidanceTask.removeCurrentCountryListener(this);
            routeGuidanceTask.removeActiveRouteListener(this);
            routeGuidanceTask.release();
        }
        if (pubSubListenerRegistered && pubSubManager != null) {
            pubSubManager.unregisterOnValueChangeListener(valueChangeListener, "com.obsatro.navui.pubsub.show_map_scale_legal_policy"); //$NON-NLS-1$
        }

        // Initialize stuff
        settings = context.getSystemPort().getSettings("com.obsatro.navui.settings"); //$NON-NLS-1$
        routeGuidanceTask = context.getTaskKit().newTask(RouteGuidanceTask.class);
        pubSubManager = context.getSystemPort().getPubSubManager();
        distanceSpeedUnits = SettingsUtils.getListSetting(settings, "com.obsatro.navui.setting.Distance", //$NON-NLS-1$
                DistanceSpeedUnits.class);
        currentCountry = routeGuidanceTask.getCurrentCountry();
        mapScaleViewMode = SettingsUtils.getListSetting(settings, "com.obsatro.navui.setting.feature.MapScaleView", //$NON-NLS-1$
                MapScaleViewMode.class);
        showAbsoluteScale = settings.getBoolean("com.obsatro.navui.setting.DebugShowAbsoluteScale", false); //$NON-NLS-1$
        legalPolicyAccepted = pubSubManager.getBoolean("com.obsatro.navui.pubsub.show_map_scale_legal_policy", false); //$NON-NLS-1$

        // Updates model and notify views of the initial state
        mapScale.setShowAbsoluteScale(showAbsoluteScale);
        // Takes the enabled state from the values just read, before any listener can fire.
        refreshEnabledState();
        refreshDistanceUnits();

        // Register listeners
        settings.registerOnSettingChangeListener(this, "com.obsatro.navui.setting.Distance"); //$NON-NLS-1$
        settings.registerOnSettingChangeListener(this, "com.obsatro.navui.setting.DebugShowAbsoluteScale"); //$NON-NLS-1$
        settings.registerOnSettingChangeListener(this, "com.obsatro.navui.setting.feature.MapScaleView"); //$NON-NLS-1$
        routeGuidanceTask.addCurrentCountryListener(this);
        routeGuidanceTask.addActiveRouteListener(this);
        pubSubManager.registerOnValueChangeListener(valueChangeListener, "com.obsatro.navui.pubsub.show_map_scale_legal_policy"); //$NON-NLS-1$
        // Take note of our registrations
        settingListenersRegistered = true;
        routeListenersRegistered = true;
        pubSubListenerRegistered = true;
    }

    /**
     * Clear the map scale visibility state.
     */
    public void clearMapScaleVisibility() {
        // Resetting the model first means the GONE below goes out with no pending data.
        mapScale.reset();
        applyVisibility(Visibility.GONE);
    }

    /**
     * Resets SigAppContext - should be called when the Controller is discarded.
     * @param cameraControl The MapCameraControl in charge of triggering map camera changes.
     */
    public void reset(final MapCameraControl cameraControl) {
        cameraControl.removeCameraModeListener(cameraModeListener);
        cameraControl.removeCameraScaleListener(this);
        // Clearing the listeners first makes any later applyVisibility or onCameraScaleChanged
        // call a no-op.
        dataChangeListeners.clear();
        overviewMode = false;
        if (settingListenersRegistered) {
            settings.unregisterOnSettingChangeListener(this, "com.obsatro.navui.setting.Distance"); //$NON-NLS-1$
            settings.unregisterOnSettingChangeListener(this,
                    "com.obsatro.navui.setting.DebugShowAbsoluteScale"); //$NON-NLS-1$
            settings.unregisterOnSettingChangeListener(this,
                    "com.obsatro.navui.setting.feature.MapScaleView"); //$NON-NLS-1$
        }
        if (routeGuidanceTask != null) {
            if (routeListenersRegistered) {
                routeGuidanceTask.removeCurrentCountryListener(this);
                routeGuidanceTask.removeActiveRouteListener(this);
            }
            // Released task references are dropped, so a reset before any setup is allowed.
            routeGuidanceTask.release();
            routeGuidanceTask = null;
        }
        if (pubSubManager != null) {
            if (pubSubListenerRegistered) {
                pubSubManager.unregisterOnValueChangeListener(valueChangeListener,
                        "com.obsatro.navui.pubsub.show_map_scale_legal_policy"); //$NON-NLS-1$
            }
            pubSubManager = null;
        }
        // Cleared so that a second reset does not unregister again.
        settingListenersRegistered = false;
        routeListenersRegistered = false;
        pubSubListenerRegistered = false;
        mapScale.reset();
    }

    @Override
    public void onCameraScaleChanged(final long cameraRange) { // CHECKSTYLE:OFF
        // With no listeners, the pending scale data is not updated at all.
        if (!dataChangeListeners.isEmpty()) {
            // Without a positive range, step tables or units, the scale is hidden rather than
            // drawn from stale data.
            if (cameraRange > 0 && scaleStepValues != null && scaleLengths != null && distanceUnits != null) {
                // With the absolute scale the camera range itself is displayed.
                long displayedValue = cameraRange;
                int scaleLength = 0;
                String unitStr = ""; //$NON-NLS-1$

                if (!showAbsoluteScale) {
                    // Falls back to the first step when no step fits the allowed length range.
                    int stepIndex = 0;

                    for (int ix = 0; ix < scaleLengths.length; ++ix) {
                        // For example, a 629921.6 length at cameraRange 5000 gives a factor of
                        // about 125.98. If that lies within [minScaleLength, maxScaleLength], the
                        // step is taken and the bar length is truncated to 125. The first fitting
                        // step wins, so the order of the step array matters.
                        final double factor = scaleLengths[ix] / cameraRange;
                        if (factor >= minScaleLength && factor <= maxScaleLength) {
                            stepIndex = ix;
                            scaleLength = (int) factor;
                            break;
                        }
                    }

                    // If no step fitted, this is step 0 with scaleLength still 0.
                    final int referenceDistance = scaleStepValues[stepIndex];
                    if (referenceDistance >= distanceUnits.getUnitIncrementInterval()) {
                        unitStr = distanceUnits.getIncrementedDistanceUnit();
                        // The int cast truncates: with an interval of 1000, a step of 1500 shows
                        // as 1.
                        displayedValue = (int) (referenceDistance / distanceUnits.getUnitIncrementInterval());
                    } else {
                        unitStr = distanceUnits.getBaseDistanceUnit();
                        displayedValue = referenceDistance;
                    }
                }

                // Stores the data as pending. It reaches listeners only through applyVisibility.
                mapScale.setPendingDataAndUpdateState(displayedValue, scaleLength, unitStr);
                applyVisibility(Visibility.VISIBLE);
            } else {
                applyVisibility(Visibility.GONE);
            }
        }
    } // CHECKSTYLE:ON

    /**
     * Adds a map scale view data change listener.
     * @param listener The listener which will be notified.
     */
    public void addMapScaleViewDataChangeListener(final MapScaleViewDataChangeListener listener) {
        dataChangeListeners.add(listener);
    }

    /**
     * Removes a map scale view data change listener.
     * @param listener The listener which will be notified.
     */
    public void removeMapScaleViewDataChangeListener(final MapScaleViewDataChangeListener listener) {
        dataChangeListeners.remove(listener);
    }

    @Override
    public void onSettingChanged(final SystemSettings systemSettings, final String key) {
        if ("com.obsatro.navui.setting.Distance".equals(key)) { //$NON-NLS-1$
            distanceSpeedUnits = SettingsUtils.getListSetting(systemSettings, "com.obsatro.navui.setting.Distance", //$NON-NLS-1$
                    DistanceSpeedUnits.class);
            refreshDistanceUnits();
        } else if ("com.obsatro.navui.setting.feature.MapScaleView".equals(key)) { //$NON-NLS-1$
            mapScaleViewMode = SettingsUtils.getListSetting(systemSettings, "com.obsatro.navui.setting.feature.MapScaleView", //$NON-NLS-1$
                    MapScaleViewMode.class);
            refreshEnabledState();
        } else if ("com.obsatro.navui.setting.DebugShowAbsoluteScale".equals(key)) { //$NON-NLS-1$
            showAbsoluteScale = settings.getBoolean("com.obsatro.navui.setting.DebugShowAbsoluteScale", false); //$NON-NLS-1$
            mapScale.setShowAbsoluteScale(showAbsoluteScale);
            refreshEnabledState();
        }
    }

    @Override
    public void onCurrentCountryChanged(final Country info) {
        currentCountry = info;
        // Recomputes the units with the new country code before the unit tables are rebuilt below.
        units = UnitsConversion.getUnits(distanceSpeedUnits, info.getCountryCode());
        refreshEnabledState();
        refreshDistanceUnits();
    }

    /**
     * Encompasses both the Route activity and the MapScaleViewMode features settings.
     */
    final void refreshEnabledState() {
        // if scale legal policy is not accepted scale cannot be shown.
        scaleEnabled = legalPolicyAccepted;

        // if settings says show or don't show map scale
        if (mapScaleViewMode != null) {
            // Any mode other than ENABLED or DISABLED leaves the legal policy result in force.
            switch (mapScaleViewMode) {
                case ENABLED:
                    scaleEnabled = true;
                    break;
                case DISABLED:
                    scaleEnabled = false;
                    break;
                default:
                    break;
            }
        }

        // Ignore the route active and scale settings if the absolute scale feature is enabled.
        scaleEnabled = !showAbsoluteScale && (!scaleEnabled || routeActive) ? false : true;

        applyVisibility(Visibility.VISIBLE);
    }

    private void refreshDistanceUnits() {
        // distanceUnits is replaced only when both labels and a non-zero interval were found.
        // Otherwise the previous value, possibly null, is kept.
        float unitIncrementInterval = 0;

        String incrementedDistanceUnit = null;
        String baseDistanceUnit = null;
        int scaleArrayResId;
        int incrementedUnitResId;
        int baseUnitResId;

        // Without a distance setting, the units fall back to metric. Without a country, a null
        // code is passed.
        if (distanceSpeedUnits != null) {
            if (currentCountry != null) {
                units = UnitsConversion.getUnits(distanceSpeedUnits,
                        currentCountry.getCountryCode());
            } else {
                units = UnitsConversion.getUnits(distanceSpeedUnits, null);
            }
        } else {
            units = Units.KILOMETERS_METERS;
        }

        float factorDpMeters = 1.0F;
        if (context != null) {
            switch (units) {
                case MILES_FEET:
                    scaleArrayResId = R.attr.navui_mapScaleMilesFeetSteps;
                    incrementedUnitResId = R.string.navui_distance_unit_miles;
                    baseUnitResId = R.string.navui_distance_unit_feet;
                    unitIncrementInterval = Units.MILES_FEET.getUnitsInterval();
                    factorDpMeters = 12.0F;
                    break;
                case MILES_YARDS:
                    scaleArrayResId = R.attr.navui_mapScaleMilesYardsSteps;
                    incrementedUnitResId = R.string.navui_distance_unit_miles;
                    baseUnitResId = R.string.navui_distance_unit_yards;
                    unitIncrementInterval = Units.MILES_YARDS.getUnitsInterval();
                    factorDpMeters = 36.0F;
                    break;
                case KILOMETERS_METERS:
                default:
                    scaleArrayResId = R.attr.navui_mapScaleMetricSteps;
                    incrementedUnitResId = R.string.navui_distance_unit_kilometer;
                    baseUnitResId = R.string.navui_distance_unit_meter;
                    unitIncrementInterval = Units.KILOMETERS_METERS.getUnitsInterval();
                    factorDpMeters = 39.3701F;
                    break;
            }
            scaleStepValues = context.getResources().getIntArray(Theme.getResourceId(context, scaleArrayResId));
            incrementedDistanceUnit = context.getString(incrementedUnitResId);
            baseDistanceUnit = context.getString(baseUnitResId);
            // A null step array also nulls the lengths, which keeps onCameraScaleChanged from
            // drawing.
            if (scaleStepValues != null) {
                scaleLengths = new double[scaleStepValues.length];
                for (int ix = 0; ix < scaleLengths.length; ++ix) {
                    // Reference DPI times inches per unit (39.3701 per meter, 12 per foot, 36 per
                    // yard) times the step. For example, 160 * 39.3701 * 100 is about 629921.6 for
                    // a 100 m step.
                    scaleLengths[ix] = referenceDpi * factorDpMeters * scaleStepValues[ix];
                }
            } else {
                scaleLengths = null;
            }
        }

        if (baseDistanceUnit != null && incrementedDistanceUnit != null
                && unitIncrementInterval != 0.0F) {
            distanceUnits = new MapScaleDistanceUnits(unitIncrementInterval, baseDistanceUnit,
                    incrementedDistanceUnit);
        }
    }

    private void applyVisibility(final Visibility visibility) {
        // With no listeners, the model state is left untouched.
        if (!dataChangeListeners.isEmpty()) {
            final MapScale.State scaleState = mapScale.getState();
            // Any gate failing sends GONE, whatever visibility was asked for, and drops the
            // pending state.
            if (scaleEnabled && overviewMode && MapScale.State.INVALID != scaleState) {
                // Data is pushed only for a pending change that is being shown, so a GONE request
                // never delivers stale values.
                boolean allowAccumulatedChanges =
                        MapScale.State.PENDING == scaleState && Visibility.VISIBLE == visibility;

                for (MapScaleViewDataChangeListener l : dataChangeListeners) {
                    // visibility update cycle
                    l.onMapScaleViewVisibilityChange(visibility);

                    // pending update cycle
                    if (allowAccumulatedChanges) {
                        l.onMapScaleViewDataChange(String.valueOf(mapScale.getScaleValue()),
                                mapScale.getScaleUnit(), mapScale.getScaleIndicatorLen());
                    }
                }

                // mark latest state
                if (visibility == Visibility.VISIBLE) {
                    // Marks the pending data as delivered, so the next VISIBLE call sends only
                    // visibility.
                    mapScale.notifyMapScaleShowed();
                } else {
                    mapScale.clearState();
                }
            } else {
                for (MapScaleViewDataChangeListener l : dataChangeListeners) {
                    // visibility update cycle
                    l.onMapScaleViewVisibilityChange(Visibility.GONE);
                }

                // Remove unnecessary/inconsequent state
                mapScale.clearState();
            }
        }
    }

    /**
     * An entity to hold the distance units.
     */
    public static final class MapScaleDistanceUnits {

        /**
         * Interval between the incremented API unit and the base API unit
         */
        private final float unitIncrementInterval;

        /**
         * String identifier for the base unit type.
         * The base unit is Meter for ex.
         */
        private final String baseDistanceUnit;

        /**
         * String identifier for the incremented unit type.
         * The incremented unit is Kilometer for ex.
         */
        private final String incrementedDistanceUnit;

        /**
         * Contructor.
         *
         * @param unitInterval The unitIncrementInterval.
         * @param baseDistanceUnit The baseDistanceUnit.
         * @param incrementedDistanceUnit The incrementedDistanceUnit.
         */
        public MapScaleDistanceUnits(float unitInterval, String baseDistanceUnit, String incrementedDistanceUnit) {
            this.unitIncrementInterval = unitInterval;
            this.baseDistanceUnit = baseDistanceUnit;
            this.incrementedDistanceUnit = incrementedDistanceUnit;
        }

        /**
         * @return The unitIncrementInterval.
         */
        public final float getUnitIncrementInterval() {
            return unitIncrementInterval;
        }

        /**
         * @return The baseDistanceUnit.
         */
        public final String getBaseDistanceUnit() {
            return baseDistanceUnit;
        }

        /**
         * @return The incrementedDistanceUnit.
         */
        public final String getIncrementedDistanceUnit() {
            return incrementedDistanceUnit;
        }
    }
}
