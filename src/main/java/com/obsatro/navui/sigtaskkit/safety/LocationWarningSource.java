/*
 * Turns each batch of looked-ahead safety locations into start, update and end events for a single
 * current warning. start registers this object for lookahead batches and connects the settings
 * visibility configurator to settings changes and to country and position status changes; stop
 * removes these registrations. On each batch, setSafetyLocations sorts by alert code and picks at
 * most one location allowed by the per-type alert settings and the active route. It then compares
 * that pick with the remembered currentLocation to choose which listener callbacks to fire.
 */
package com.obsatro.navui.sigtaskkit.safety;

import com.obsatro.navui.sigtaskkit.SigTaskContext;
import com.obsatro.navui.sigtaskkit.internals.DrivingContextInfoInternals;
import com.obsatro.navui.sigtaskkit.internals.DrivingContextInfoInternals$DrivingContextWarningLookaheadListener;
import com.obsatro.navui.sigtaskkit.managers.CurrentPositionManager;
import com.obsatro.navui.sigtaskkit.managers.RouteManager;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.systemport.SystemSettingsConstants;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.SafetyLocationSettings;

import java.util.Collections;
import java.util.List;
import com.obsatro.navui.taskkit.route.RouteElementsTask;

public final class LocationWarningSource implements DrivingContextInfoInternals$DrivingContextWarningLookaheadListener {
    private final DrivingContextInfoInternals drivingContextInfo;

    private final SystemSettings settings;

    private final CurrentPositionManager positionManager;

    private final RouteManager routeManager;

    private final SettingsVisibilityConfigurator settingsConfigurator;

    /**
     * Receives the warning callbacks; while it is null, no events fire and no new current location
     * is recorded.
     */
    private RouteElementsTask.LocationWarningListener listener;

    /**
     * The warning last reported through onLocationWarningStart or onLocationWarningUpdated, or
     * null once it has been ended.
     */
    private SigSafetyLocation currentLocation;

    /**
     * Guards the settings-change registration so repeated start calls register the configurator
     * once, and stop unregisters it only if it was registered.
     */
    private boolean settingsRegistered;

    private static final LocationWarningSource$SafetyLocationPriorityComparator priorityComparator = new LocationWarningSource$SafetyLocationPriorityComparator((byte) 0);

    public LocationWarningSource(final SigTaskContext context, final CurrentPositionManager positionManager, final RouteManager routeManager,
            final DrivingContextInfoInternals drivingContextInfo) {
        this.drivingContextInfo = drivingContextInfo;
        this.positionManager = positionManager;
        this.routeManager = routeManager;
        this.settingsConfigurator = new SettingsVisibilityConfigurator(context);
        this.settings = context.getSystemAdaptation().getSettings("com.obsatro.navui.settings");
        this.settingsRegistered = false;
    }

    public void setListener(final RouteElementsTask.LocationWarningListener listener) {
        this.listener = listener;
    }

    public void start() {
        drivingContextInfo.addWarningLookaheadListener(this);
        if (!settingsRegistered) {
            SafetyLocationSettings.getInstance(settings).registerOnSettingsChangeListener(settingsConfigurator);
            // Calls the configurator once with a key it reacts to, so the current visibility flags
            // are written to the settings right away rather than at the first real change.
            settingsConfigurator.onSettingChanged(settings, "com.obsatro.navui.setting.SpeedCameraWarnings");
            settingsRegistered = true;
        }
        // Country and position listeners are added on every start, unlike the settings listener,
        // and are removed on every stop.
        positionManager.addCurrentCountryListener(settingsConfigurator);
        positionManager.addPositionStatusChangedListener(settingsConfigurator);
    }

    public void stop() {
        drivingContextInfo.removeWarningLookaheadListener(this);
        positionManager.removeCurrentCountryListener(settingsConfigurator);
        positionManager.removePositionStatusChangedListener(settingsConfigurator);
        if (settingsRegistered) {
            SafetyLocationSettings settings = SafetyLocationSettings.getInstance();
            if (settings != null) {
                // An IllegalStateException from unregistering is swallowed so stop completes; the
                // flag is cleared only when a settings instance exists, so with none it stays set
                // and the next start will not register again.
                try {
                    settings.unregisterOnSettingsChangeListener(settingsConfigurator);
                } catch (IllegalStateException e) {
                    // ignored
                }
                settingsRegistered = false;
            }
        }
    }

    @Override
    public void setSafetyLocations(final List<SigSafetyLocation> locations) {
        boolean update = false;
        SigSafetyLocation location = null;
        // Sorts the caller's list in place, lowest alert code first.
        Collections.sort(locations, priorityComparator);
        boolean activeRoute = routeManager.getActiveRoute() != null;
        SafetyLocationSettings settings = SafetyLocationSettings.getInstance();
        // With no settings instance nothing is picked, so any current warning is ended below.
        if (settings != null) {
            // Pick the highest priority location whose type is not switched off
            for (SigSafetyLocation loc : locations) {
                SystemSettingsConstants.AlertNotificationType alertSetting = settings.getSettingForLocationType(loc.getLocationType());
                if (alertSetting != SystemSettingsConstants.AlertNotificationType.NEVER) {
                    if (loc.isOnActiveRoute() || !activeRoute) {
                        location = loc;
                    } else if (Log.debugEnabled) {
                        new StringBuilder("Not returning location [").append(loc).append("]");
                    }
                    // The loop stops at the first location whose type is not NEVER, even when that
                    // one is rejected for being off the active route, and lower-priority locations
                    // are then not considered. For example, with an active route and sorted [A set
                    // to NEVER, B off route, C on route], A is skipped, B stops the loop, and
                    // nothing is picked.
                    break;
                }
            }
        }
        if (location != null) {
            // Same warning means the same type, speed limit, start and end coordinates, so a
            // camera whose distance changed counts as an update, not a new start.
            update = currentLocation != null && currentLocation.locationIsSameWarning(location);
        }
        if (Log.verboseEnabled && !ComparisonUtil.collectionIsEmpty(locations)) {
            new StringBuilder("setSafetyLocations - location=").append(location).append(" alreadySeen=").append(update)
                    .append(" currentLocation=").append(currentLocation).append(" locations=").append(locations);
        }
        // Any change of warning, including no pick at all, ends the current one first, so
        // listeners see an end before the next start.
        if (!update) {
            if (currentLocation != null) {
                if (Log.verboseEnabled) {
                    new StringBuilder("finishing location:").append(currentLocation);
                }
                if (listener != null) {
                    listener.onLocationWarningEnd(currentLocation);
                }
                currentLocation = null;
            }
        }
        if (location != null && listener != null) {
            if (update) {
                listener.onLocationWarningUpdated(location);
            } else {
                listener.onLocationWarningStart(location);
            }
            // Remembers the reported location, so the next batch is compared against its latest
            // values.
            currentLocation = location;
        }
    }
}
