/*
 * Turns pubsub values, the current country, location warnings and position updates into four
 * pubsub booleans that show or enable the speed-camera and risk-zone reporting entries. Each input
 * callback stores its input in a field and then calls updateReportingState, which recomputes and
 * republishes all four outputs from those fields. Callers register the pubsub keys with
 * registerKeys, attach tasks through the three setters, and call onMenuLoaded to pull initial
 * values; unregisterKeys removes the same pubsub registrations. The position callback writes the
 * reported-location key, which this class also listens to, so a change to it can come back through
 * onValueChanged.
 */
package com.obsatro.navui.sigappkit.menu;

import com.obsatro.navui.appkit.menu.MenuModel;
import com.obsatro.navui.systemport.SystemPubSubManager;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.taskkit.currentposition.CurrentPositionTask;
import com.obsatro.navui.taskkit.route.Country;
import com.obsatro.navui.taskkit.route.Position;
import com.obsatro.navui.taskkit.route.RouteElementsTask;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask;
import com.obsatro.navui.util.CountryUtils;
import com.obsatro.navui.util.DistanceUtils;
import com.obsatro.navui.util.SafetyLocationSettings;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$CurrentCountryListener;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$CurrentPositionListener;

/**
 * This class adjusts reporting entries in pubsub map depending on current conditions like: country, location near by camera, etc.
 */
@com.obsatro.navui.util.SuppressWarnings("SIC_INNER_SHOULD_BE_STATIC_ANON")
public class SafetyCamMenuStateHelper implements SystemPubSubManager.OnValueChangeListener,
        SystemSettings.OnSettingChangeListener,
        RouteElementsTask.LocationWarningListener,
        RouteGuidanceTask$CurrentCountryListener, RouteGuidanceTask$CurrentPositionListener {

    /**
     * Task references are kept so each setter can remove this listener from the previous task
     * before attaching to a new one.
     */
    private RouteGuidanceTask routeGuidanceTask = null;
    private RouteElementsTask routeElementsTask = null;
    private CurrentPositionTask currentPositionTask = null;
    private final SystemPubSubManager pubSubManager;
    /**
     * Until a country is reported, speed-camera reporting counts as allowed and risk-zone
     * reporting does not, so updateReportingState uses its speed-camera branch by default.
     */
    private boolean speedCameraAllowed = true;
    private boolean riskZoneAllowed = false;
    private boolean locationWarningActive = false;
    private boolean speedCameraStarted = false;
    private boolean speedCameraLocationReported = false;
    private boolean networkFunctionsHidden = false;
    private boolean deviceConnectivityActive = false;
    private boolean speedCameraReportVisible = false;
    /**
     * Stays true until onMenuLoaded or onSettingChanged reads the value from
     * SafetyLocationSettings.
     */
    private boolean speedCameraEnabled = true;
    /**
     * Set when reporting starts, then compared with later positions in onCurrentPositionResult.
     */
    private Position lastReportedPosition;

    public SafetyCamMenuStateHelper(final SystemPubSubManager pubSubManager, final MenuModel menuModel) {
        this.pubSubManager = pubSubManager;
    }

    /**
     * Registers the keys that onValueChanged handles; unregisterKeys must remove the same keys.
     * Both methods do nothing if the manager is null.
     */
    public void registerKeys() {
        if (pubSubManager != null) {
            pubSubManager.registerOnValueChangeListener(this, "com.obsatro.navui.pubsub.device_connectivity_active");
            pubSubManager.registerOnValueChangeListener(this, "com.obsatro.navui.pubsub.service.speedcam.report_visible");
            pubSubManager.registerOnValueChangeListener(this, "com.obsatro.navui.pubsub.asr_currently_available");
            pubSubManager.registerOnValueChangeListener(this, "com.obsatro.navui.pubsub.reporting_speed_camera_started");
            pubSubManager.registerOnValueChangeListener(this, "com.obsatro.navui.pubsub.speed_camera_reported_location");
            pubSubManager.registerOnValueChangeListener(this,
                    "com.obsatro.navui.pubsub.hide_network_related_function_by_legal_policy");
        }
    }

    public void unregisterKeys() {
        if (pubSubManager != null) {
            pubSubManager.unregisterOnValueChangeListener(this, "com.obsatro.navui.pubsub.device_connectivity_active");
            pubSubManager.unregisterOnValueChangeListener(this, "com.obsatro.navui.pubsub.service.speedcam.report_visible");
            pubSubManager.unregisterOnValueChangeListener(this, "com.obsatro.navui.pubsub.asr_currently_available");
            pubSubManager.unregisterOnValueChangeListener(this, "com.obsatro.navui.pubsub.reporting_speed_camera_started");
            pubSubManager.unregisterOnValueChangeListener(this, "com.obsatro.navui.pubsub.speed_camera_reported_location");
            pubSubManager.unregisterOnValueChangeListener(this,
                    "com.obsatro.navui.pubsub.hide_network_related_function_by_legal_policy");
        }
    }

    /**
     * Synchronize initial values from pubsub ensure initial values have been set in PUBSUB prior to reading them
     */
    public void onMenuLoaded() {
        // If no SafetyLocationSettings instance exists, the default of true is kept.
        if (SafetyLocationSettings.getInstance() != null) {
            speedCameraEnabled = SafetyLocationSettings.getInstance().isSpeedCameraEnabled();
        }

        // Calls onValueChanged directly for these two keys only. Their branches act only when the
        // stored value differs from the field, which starts false. If connectivity is stored as
        // true, the field flips and the state is republished; if it is stored as false, nothing is
        // published.
        onValueChanged(pubSubManager, "com.obsatro.navui.pubsub.device_connectivity_active");
        onValueChanged(pubSubManager, "com.obsatro.navui.pubsub.service.speedcam.report_visible");
    }

    @Override
    public void onValueChanged(final SystemPubSubManager pubsub, final String key) {
        // The value is read from the pubSubManager field, not from the pubsub argument. The first
        // two keys recompute only when their value changes; the other three recompute on every
        // notification.
        if ("com.obsatro.navui.pubsub.device_connectivity_active".equals(key)) {
            final boolean value = pubSubManager.getBoolean(key, false);
            if  (deviceConnectivityActive != value) {
                deviceConnectivityActive = value;
                updateReportingState();
            }
        } else if ("com.obsatro.navui.pubsub.service.speedcam.report_visible".equals(key)) {
            final boolean value = pubSubManager.getBoolean(key, false);
            if (speedCameraReportVisible != value) {
                speedCameraReportVisible = value;
                updateReportingState();
            }
        } else if (key.equals("com.obsatro.navui.pubsub.reporting_speed_camera_started")) {
            speedCameraStarted = pubSubManager.getBoolean(key, false);
            updateReportingState();
        } else if (key.equals("com.obsatro.navui.pubsub.speed_camera_reported_location")) {
            speedCameraLocationReported = pubSubManager.getBoolean(key, false);
            updateReportingState();
        } else if (key.equals("com.obsatro.navui.pubsub.hide_network_related_function_by_legal_policy")) {
            networkFunctionsHidden = pubSubManager.getBoolean(key, false);
            updateReportingState();
        }
    }

    /**
     * Passing null only detaches the old task. Passing the same task again removes the listener
     * and then adds it back.
     */
    public void setRouteGuidanceTask(RouteGuidanceTask routeGuidanceTask) {
        if (this.routeGuidanceTask != null) {
            this.routeGuidanceTask.removeCurrentCountryListener(this);
            this.routeGuidanceTask = null;
        }

        this.routeGuidanceTask = routeGuidanceTask;
        if (this.routeGuidanceTask != null) {
            this.routeGuidanceTask.addCurrentCountryListener(this);
        }
    }

    public void setCurrentPositionTask(CurrentPositionTask currentPositionTask) {
        if (this.currentPositionTask != null) {
            this.currentPositionTask.removeCurrentPositionListener(this);
            this.currentPositionTask = null;
        }

        this.currentPositionTask = currentPositionTask;
        if (this.currentPositionTask != null) {
            this.currentPositionTask.addCurrentPositionListener(this);
        }
    }

    public void setRouteElementsTask(RouteElementsTask routeElementsTask) {
        if (this.routeElementsTask != null) {
            this.routeElementsTask.removeLocationWarningListener(this);
            this.routeElementsTask = null;
        }

        this.routeElementsTask = routeElementsTask;
        if (this.routeElementsTask != null) {
            this.routeElementsTask.addLocationWarningListener(this);
        }
    }

    /**
     * Method is saving camera location as a last reported position, and updates fields responsible for current reporting state.
     * It takes into consideration:
     * - is device connectivity active
     * - report is visible
     * - speed camera are enabled in country where device is located
     * - risk zone are enabled in country where device is located
     * - warning is active
     * - reporting started
     * - location was reported
     *
     * Based on this states it's using camera/risk zone pubsub entries that are shown/hidden in "Report a speed camera" menu.
     */
    private void updateReportingState() {
        // All four outputs start as false and are published on every call, so any entry not set in
        // a branch is published as false.
        boolean reportingSpeedCameraEntryEnabled = false;
        boolean reportingSpeedCameraEntryVisible = false;
        boolean riskZoneEntryEnabled = false;
        boolean riskZoneEntryVisible = false;

        // The speed-camera branch takes precedence, and risk zones are considered only when speed
        // cameras are not allowed. When network functions are hidden, neither branch runs and all
        // four outputs are false.
        if (speedCameraAllowed && !networkFunctionsHidden) {
            // Visibility needs the report to be visible, connectivity and the setting to be
            // enabled. The entry is disabled while a warning is active, reporting has started or
            // the location was already reported. Example: all three visibility inputs are true and
            // a warning is active, so the entry is visible but disabled.
            reportingSpeedCameraEntryVisible = (speedCameraReportVisible && deviceConnectivityActive && speedCameraEnabled);
            reportingSpeedCameraEntryEnabled = !(locationWarningActive || speedCameraStarted || speedCameraLocationReported);

            // Remembers where reporting started, so onCurrentPositionResult can later tell when
            // the device has moved away.
            if (speedCameraStarted && currentPositionTask != null) {
                final Position currentPosition = currentPositionTask.getCurrentPosition();
                lastReportedPosition = currentPosition;
                reportingSpeedCameraEntryEnabled = false;
            }
        } else if (riskZoneAllowed && !networkFunctionsHidden) {
            riskZoneEntryVisible = (speedCameraReportVisible && deviceConnectivityActive && speedCameraEnabled);
            riskZoneEntryEnabled = !(locationWarningActive || speedCameraStarted || speedCameraLocationReported);

            // Records the position here as well, as in the speed-camera branch, and forces both
            // speed-camera outputs to false.
            if (speedCameraStarted && currentPositionTask != null) {
                final Position currentPosition = currentPositionTask.getCurrentPosition();
                lastReportedPosition = currentPosition;
                reportingSpeedCameraEntryEnabled = false;
                reportingSpeedCameraEntryVisible = false;
            }
        }

        // Publishes all four outputs on every call, whether or not they changed.
        pubSubManager.putBoolean("com.obsatro.navui.pubsub.reporting_speed_camera_enabled", reportingSpeedCameraEntryEnabled);
        pubSubManager.putBoolean("com.obsatro.navui.pubsub.reporting_speed_camera_visible", reportingSpeedCameraEntryVisible);
        pubSubManager.putBoolean("com.obsatro.navui.pubsub.reporting_risk_zone_enabled", riskZoneEntryEnabled);
        pubSubManager.putBoolean("com.obsatro.navui.pubsub.reporting_risk_zone_visible", riskZoneEntryVisible);
    }

    @Override
    public void onCurrentCountryChanged(Country newCountry) {
        // The country code decides which branch of updateReportingState applies.
        speedCameraAllowed = CountryUtils.countryAllowsSpeedCameraReporting(newCountry.getCountryCode());
        riskZoneAllowed = CountryUtils.countryAllowsRiskZoneReporting(newCountry.getCountryCode());
        updateReportingState();
    }

    @Override
    public void onLocationWarningStart(RouteElementsTask.LocationElementWarning warning) {
        locationWarningActive = true;
        updateReportingState();
    }

    /**
     * Only the start and end of a warning change locationWarningActive.
     */
    @Override
    public void onLocationWarningUpdated(RouteElementsTask.LocationElementWarning warning) {
        //Intentionally left empty
    }

    @Override
    public void onLocationWarningEnd(RouteElementsTask.LocationElementWarning warning) {
        locationWarningActive = false;
        updateReportingState();
    }

    @Override
    public void onCurrentPositionResult(Position pos) {
        // Compares by reference, so only the same Position instance marks the location as
        // reported.
        if (lastReportedPosition != null && lastReportedPosition == pos) {
            pubSubManager.putBoolean("com.obsatro.navui.pubsub.speed_camera_reported_location", true);
        } else if ((lastReportedPosition != null && pos != null) && (DistanceUtils.computeDistance(pos, lastReportedPosition) > 50.0F)) {
            pubSubManager.putBoolean("com.obsatro.navui.pubsub.speed_camera_reported_location", false);
        }
    }

    @Override
    public void onSettingChanged(final SystemSettings properties, final String key) {
        // Only the SpeedCameraWarnings setting is handled; the value is read again from
        // SafetyLocationSettings.
        if ("com.obsatro.navui.setting.SpeedCameraWarnings".equals(key)) {
            speedCameraEnabled = SafetyLocationSettings.getInstance().isSpeedCameraEnabled();
            updateReportingState();
        }
    }
}
