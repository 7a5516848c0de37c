/*
 * Turns route-guidance callbacks and the distance-unit setting into the strings, enums and flags
 * that a NavHomeView model shows: speed, speed limits, road shields, street name, heading and
 * panel visual states. After init registers this object with a RouteGuidanceTask and with the
 * settings service, every update arrives as a callback. Each callback writes into the shared model
 * and also caches what it received: the latest motion, speed-limit value, validity flag, country,
 * units and position status. Later callbacks read that cache, so display units, sensor mode and
 * speed validity from earlier events affect what later events show. reset removes the
 * registrations so that init can be called again.
 */
package com.obsatro.navui.sigappkit.controllers;

import android.content.Context;
import android.text.TextUtils;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.sigappkit.SigAppContext;
import com.obsatro.navui.sigappkit.util.DrivingDirectionUtil;
import com.obsatro.navui.sigappkit.util.RoadShieldConversion;
import com.obsatro.navui.sigappkit.util.UnitsConversion;
import com.obsatro.navui.sigappkit.util.UnitsConversion.Units;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.systemport.SystemSettingsConstants.DistanceSpeedUnits;
import com.obsatro.navui.taskkit.route.Country;
import com.obsatro.navui.taskkit.route.CurrentMotion;
import com.obsatro.navui.taskkit.route.Road;
import com.obsatro.navui.taskkit.route.Road.RoadShield;
import com.obsatro.navui.taskkit.route.Route;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask.ActiveRouteListener;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$AlternativeSpeedLimitListener;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$CurrentCountryListener;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$CurrentMotionListener;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$CurrentRoadListener;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$CurrentSpeedLimitListener;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$PositionStatusChangedListener;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$PositionStatusChangedListener$PositionStatus;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$SpeedLimit;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$SpeedShieldLuminance;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask.SpeedShieldShape;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.CountryUtils;
import com.obsatro.navui.util.ISO3166Map.CountryId;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.SettingsUtils;
import com.obsatro.navui.util.StateCode.StateId;
import com.obsatro.navui.viewkit.NavHomeView;
import com.obsatro.navui.viewkit.NavSpeedBubbleView$SpeedingState;
import com.obsatro.navui.viewkit.NavSpeedLimitView$ShieldLuminance;
import com.obsatro.navui.viewkit.NavSpeedLimitView$ShieldShape;
import com.obsatro.navui.viewkit.VisualState;

import java.util.List;

/**
 * This class is responsible for collecting all information about current country, current road and its road shields,
 * current speed and speed limit. Based on collected information {@link HomeScreenDataController} maps raw values about Current
 * Road, shields, speed and speed limit to the appropriate values, formats and types exposed by {@link NavHomeView}.
 */
public class HomeScreenDataController implements SystemSettings.OnSettingChangeListener, ActiveRouteListener,
                                                 RouteGuidanceTask$AlternativeSpeedLimitListener, RouteGuidanceTask$CurrentCountryListener, RouteGuidanceTask$CurrentMotionListener, RouteGuidanceTask$CurrentRoadListener,
                                                 RouteGuidanceTask$CurrentSpeedLimitListener, RouteGuidanceTask$PositionStatusChangedListener {

    /**
     * Display units used by every speed and limit conversion. They stay kilometres until the
     * Distance setting is read in init or a country arrives, and both onSettingChanged and
     * onCurrentCountryChanged replace them.
     */
    private Units units = Units.KILOMETERS_METERS;

    /**
     * Target of all writes. It is set only on the first init after construction or after reset.
     */
    private Model<NavHomeView.Attributes> homeModel;

    /**
     * Last non-null motion received; a null motion never overwrites it, so currentSpeed keeps
     * returning the last known speed.
     */
    private CurrentMotion currentMotion = null;

    /**
     * Validity flag from the last non-null motion update. The speed-limit and country callbacks
     * check it before showing speed or limit values.
     */
    private boolean speedValid = false;

    /**
     * Last speed limit received, kept as reported and converted to display units only when shown.
     * A value of 0 is treated as "no limit" and shown as an empty string.
     */
    private int speedLimit;

    private String streetName = null;

    private List<RoadShield> roadShields = null;

    private RouteGuidanceTask routeGuidance;

    private boolean initialized = false;

    /**
     * True only while the position status is SENSOR. When true, the speed value and unit are
     * written as empty strings and the speeding state is forced to NOT_SPEEDING.
     */
    private boolean usingSensor = false;

    /**
     * Last non-null country, used by onSettingChanged to pick units for that country.
     */
    private Country country;

    private final SystemSettings systemSettings;
    
    private final Context appContext;

    /**
     * Set from the country callback for North American countries and cleared by init and reset.
     * While true, each motion update writes a driving-direction text built from the heading.
     */
    private boolean drivingDirectionEnabled = false;

    /**
     * Stays null until onSettingChanged first runs. That first run happens in init only when a
     * settings service exists.
     */
    private DistanceSpeedUnits distanceUnitSetting;
    
    /**
     * Last status passed to onPositionStatusChanged, replayed by onActiveRoute.
     */
    private RouteGuidanceTask$PositionStatusChangedListener$PositionStatus positionStatus;

    /**
     * Both settings and application context come from the system port of the given app context.
     */
    public HomeScreenDataController(SigAppContext appContext) {
        super();
        if (appContext != null) {
            this.systemSettings = appContext.getSystemPort().getSettings("com.obsatro.navui.settings");
            this.appContext = appContext.getSystemPort().getApplicationContext();
        } else {
            this.systemSettings = null;
            this.appContext = null;
        }
    }

    /**
     * Initialize the controller with the supplied NavHomeView model.
     * @param homeModel The NavHomeView model.
     * @param routeGuidanceTask The task used to get information from the route.
     */
    public void init(Model<NavHomeView.Attributes> homeModel, RouteGuidanceTask routeGuidanceTask){
        // The builder is only created when entry logging is on; its text is never used afterwards.
        if(Log.entryEnabled) {
            new StringBuilder("init(), routeGuidanceTask: ").append(routeGuidanceTask);
        }

        // Both arguments are checked on every call, even when the controller is already
        // initialized.
        if(homeModel == null) {
            throw new IllegalArgumentException("NavHomeView Model can't be null");
        }

        if (routeGuidanceTask == null) {
            throw new IllegalArgumentException("RouteGuidanceTask can't be null");
        }

        // A second init before reset keeps the first model and task and ignores the new ones, so
        // the registrations made here happen at most once per reset.
        if(!initialized) {
            this.homeModel = homeModel;
            this.routeGuidance = routeGuidanceTask;

            // Listeners are added one by one; reset removes exactly the same seven registrations.
            routeGuidance.addActiveRouteListener(this);

            routeGuidance.addCurrentRoadListener(this);
            routeGuidance.addCurrentCountryListener(this);
            routeGuidance.addCurrentSpeedLimitListener(this);
            routeGuidance.addCurrentMotionStateListener(this);
            routeGuidance.addPositionStatusChangedListener(this);
            routeGuidance.addAlternativeSpeedLimitListener(this);

            // The Distance setting is read once here before the listener is registered, so units
            // match the stored setting before the first change notification arrives.
            if (systemSettings != null) {
                onSettingChanged(systemSettings, "com.obsatro.navui.setting.Distance");
                systemSettings.registerOnSettingChangeListener(this, "com.obsatro.navui.setting.Distance");
            }
            initialized = true;
        }

        // This runs on every init call, including repeats, so the driving-direction text stays off
        // until a country update enables it again.
        drivingDirectionEnabled = false;
    }

    /**
     * Reset the controller. This will unregister any listeners and allow the controller to be reused.
     */
    public void reset() {
        // Dereferences routeGuidance, so init must have run at least once before reset. Cached
        // speed, country, units and model values are kept and are not cleared here.
        routeGuidance.removeActiveRouteListener(this);

        routeGuidance.removeCurrentRoadListener(this);
        routeGuidance.removeCurrentCountryListener(this);
        routeGuidance.removeCurrentSpeedLimitListener(this);
        routeGuidance.removeCurrentMotionStateListener(this);
        routeGuidance.removePositionStatusChangedListener(this);
        routeGuidance.removeAlternativeSpeedLimitListener(this);
        if (systemSettings != null) {
            systemSettings.unregisterOnSettingChangeListener(this, "com.obsatro.navui.setting.Distance");
        }
        // Clearing this lets the next init replace the model and task and register again.
        initialized = false;

        drivingDirectionEnabled = false;
    }

    //[PositionStatusChangedListener]**********************************************************************

    /**
     * Notified when positioning signal status changes.
     *
     * @param positionStatus the new position status
     */
    @Override
    public void onPositionStatusChanged(RouteGuidanceTask$PositionStatusChangedListener$PositionStatus positionStatus) {
        // Whether the active route is an A-to-B route decides the ETA panel state in the SENSOR
        // and NO_POSITION cases. With no active route it counts as not A-to-B.
        final Route route = routeGuidance.getActiveRoute();
        final boolean isABroute = route != null ? route.isABRoute() : false;
        
        // Stored before the switch so onActiveRoute can replay this status when the route changes.
        this.positionStatus = positionStatus;
        
        switch (positionStatus) {
            // In sensor mode the bubble stays active but its speed text is blanked. The ETA panel
            // stays active only on an A-to-B route; otherwise it shows the signal-lost state.
            case SENSOR:
                // used only if GPS and simulation NOT ACTIVE
                usingSensor = true;
                homeModel.putEnum(NavHomeView.Attributes.SPEEDING_STATE, NavSpeedBubbleView$SpeedingState.NOT_SPEEDING);
                homeModel.putString(NavHomeView.Attributes.CURRENT_SPEED_VALUE, "");
                homeModel.putString(NavHomeView.Attributes.CURRENT_SPEED_UNIT, "");
                homeModel.putEnum(NavHomeView.Attributes.SPEED_BUBBLE_VISUAL_STATE, VisualState.ACTIVE);
                homeModel.putEnum(NavHomeView.Attributes.ROUTE_BAR_VISUAL_STATE, VisualState.ACTIVE);
                if (isABroute) {
                    homeModel.putEnum(NavHomeView.Attributes.ETA_PANEL_VISUAL_STATE, VisualState.ACTIVE);
                } else {
                    homeModel.putEnum(NavHomeView.Attributes.ETA_PANEL_VISUAL_STATE, VisualState.GPS_SIGNAL_LOST);
                }
                break;
            case GPS:
            case SIMULATED:
                // A real or simulated fix turns all three panels active and ends sensor mode.
                // Speed text is not rewritten here; it comes back with the next motion update.
                usingSensor = false;
                homeModel.putEnum(NavHomeView.Attributes.SPEED_BUBBLE_VISUAL_STATE, VisualState.ACTIVE);
                homeModel.putEnum(NavHomeView.Attributes.ETA_PANEL_VISUAL_STATE, VisualState.ACTIVE);
                homeModel.putEnum(NavHomeView.Attributes.ROUTE_BAR_VISUAL_STATE, VisualState.ACTIVE);
                break;
            case NO_POSITION:
                // With no position, the speed bubble shows the no-signal state and the route bar
                // stays active. The ETA panel follows the same A-to-B rule as the SENSOR case.
                usingSensor = false;
                
                // In all cases "no gps"
                homeModel.putEnum(NavHomeView.Attributes.SPEED_BUBBLE_VISUAL_STATE, VisualState.NO_GPS_SIGNAL);
                homeModel.putEnum(NavHomeView.Attributes.ROUTE_BAR_VISUAL_STATE, VisualState.ACTIVE); //if no gps, background still active
                // Special case for ETA
                if (isABroute) {
                    homeModel.putEnum(NavHomeView.Attributes.ETA_PANEL_VISUAL_STATE, VisualState.ACTIVE); // if ab route, background still active
                } else {
                    homeModel.putEnum(NavHomeView.Attributes.ETA_PANEL_VISUAL_STATE, VisualState.GPS_SIGNAL_LOST); //if no ab route, background not active
                }
                break;
            default:
                // Reached only for a status value with no case above.
                throw new IllegalArgumentException("not recognized gps signal state : " + positionStatus.name());
        }
    }

    //[CurrentMotionListener]*************************************************************************************

    /**
     * Notified when the current motion state (speed and/or heading) changes.
     *
     * @param newCurrentMotion the new current motion (speed and heading), may be null
     * @param valid <code>true</code>, if the new speed (in <code>newCurrentMotion</code>) is valid; <code>false</code>
     *        otherwise
     */
    @Override
    public void onCurrentMotionStateChanged(final CurrentMotion newCurrentMotion, final boolean valid) {
        if(Log.entryEnabled) {
            new StringBuilder("onCurrentMotionStateChanged: ")
                    .append(newCurrentMotion != null ? Integer.valueOf(newCurrentMotion.getCurrentSpeed()) : null);
        }

        // A null motion keeps the cached motion and validity. Only the driving-direction text is
        // cleared, even when that text is enabled.
        if (newCurrentMotion != null) {

            currentMotion = newCurrentMotion;
            speedValid = valid;
            // The heading goes to the zoom-map attribute on every update, whether or not
            // driving-direction text is enabled.
            final int currentHeadingInDegrees = currentMotion.getCurrentHeadingInDegrees();
            if(drivingDirectionEnabled) {
                homeModel.putString(NavHomeView.Attributes.DRIVING_DIRECTION_INFO, DrivingDirectionUtil
                        .getDrivingDirectionInfo(currentHeadingInDegrees, appContext));
            }
            homeModel.putInt(NavHomeView.Attributes.ZOOM_MAP_MODE_HEADING, currentHeadingInDegrees);
            
            // get raw speed, 0 if motion unknown
            final int currentSpeedValue = currentSpeed();
            
            if (valid) {
                // get speed: either km/h or mph
                final int currentSpeedValueInUnits = UnitsConversion.getSpeed(currentSpeedValue, units);

                final int speedLimitValueInUnits = UnitsConversion.getSpeedLimit(speedLimit, units);
                
                final String speedUnits = units.getSpeedUnits(appContext);
                // The speeding state is computed from the raw speed and the raw limit plus the
                // units, not from the converted values shown in the bubble.
                final NavSpeedBubbleView$SpeedingState spedingState = UnitsConversion.getSpeedingState(units, speedLimit, currentSpeedValue);
                homeModel.putEnum(NavHomeView.Attributes.SPEEDING_STATE,
                        usingSensor ? NavSpeedBubbleView$SpeedingState.NOT_SPEEDING : spedingState);
                homeModel.putString(NavHomeView.Attributes.CURRENT_SPEED_VALUE,
                        usingSensor ? "" : Integer.toString(currentSpeedValueInUnits));
                homeModel.putString(NavHomeView.Attributes.CURRENT_SPEED_UNIT, usingSensor ? "" : speedUnits);

                // A limit that converts to 0 in display units shows as empty. Comparing against
                // the model's current string first avoids rewriting SPEED_LIMIT_VALUE when the
                // text has not changed.
                final String speedLimitString = speedLimitValueInUnits == 0 ? "" : Integer.toString(speedLimitValueInUnits);
                if (!speedLimitString.equals(homeModel.getString(NavHomeView.Attributes.SPEED_LIMIT_VALUE))) {
                    homeModel.putString(NavHomeView.Attributes.SPEED_LIMIT_VALUE, speedLimitString);
                }
                
            } else {
                // An invalid speed blanks the speed value, the unit and the speed limit. Speeding
                // state and driving direction keep their last values.
                homeModel.putString(NavHomeView.Attributes.CURRENT_SPEED_VALUE, "");
                homeModel.putString(NavHomeView.Attributes.CURRENT_SPEED_UNIT, "");
                homeModel.putString(NavHomeView.Attributes.SPEED_LIMIT_VALUE, "");
            }
        } else {
            homeModel.putString(NavHomeView.Attributes.DRIVING_DIRECTION_INFO, "");
        }

    }

    /**
     * Notifies the listener that the current speed limit will change soon.
     *
     * @param currentSpeedLimit the current speed limit
     * @param newSpeedLimit the new speed limit that will become active
     * @param distanceUntilItChangesMeters the distance from the current position to the position where the speed limit
     *        will change, in meters
     */
    @Override
    public void onCurrentSpeedLimitWillChangeSoon(int currentSpeedLimit, int newSpeedLimit, int distanceUntilItChangesMeters) {
    }

    //*****************************************************************************************************************

    /**
     * Convenience method to get the current motion speed or 0 if it is null.
     * @return The current speed.
     */
    private int currentSpeed() {
        // Returns 0 before any non-null motion arrives, which is what speed conversions and
        // speeding checks then receive.
        return currentMotion == null ? 0 : currentMotion.getCurrentSpeed();
    }

    /**
     * Get the last current speed limit value received.
     * @return The current speed limit.
     */
    public int getSpeedLimit() {
        // Raw value as last received, not converted to display units; onAlternativeSpeedLimit
        // compares against it.
        return speedLimit;
    }

    /**
     * @see com.obsatro.navui.taskkit.route.RouteGuidanceTask.CurrentSpeedLimitListener#onCurrentSpeedLimitChanged(int)
     */
    @Override
    public void onCurrentSpeedLimitChanged(final int newSpeed) {
        // An unchanged limit leaves the model untouched. A first limit of 0 is also ignored,
        // because the field already starts at 0.
        if (newSpeed == speedLimit) {
            // nothing happened
            return;
        }
        speedLimit = newSpeed;

        final int currentSpeedValue = currentSpeed();
        // Without a valid speed, the limit is blanked even though the new value is stored. The
        // next valid motion update shows it.
        if (speedValid) {
            final NavSpeedBubbleView$SpeedingState spedingState = UnitsConversion.getSpeedingState(units, speedLimit,
                    currentSpeedValue);
            homeModel.putEnum(NavHomeView.Attributes.SPEEDING_STATE,
                    usingSensor ? NavSpeedBubbleView$SpeedingState.NOT_SPEEDING : spedingState);

            // convert speed limit to display units
            final int speedLimitDisplay = UnitsConversion.getSpeedLimit(speedLimit, units);

            // update UIView
            homeModel.putString(NavHomeView.Attributes.SPEED_LIMIT_VALUE, speedLimit == 0 ? "" : Integer.toString(speedLimitDisplay));
        } else {
            homeModel.putString(NavHomeView.Attributes.SPEED_LIMIT_VALUE, "");
        }
    }

    //[CurrentCountryListener]*************************************************************************************

    /**
     * Notified when the current position moves to another country.
     *
     * @param newCountry the country we're in now, may be null
     */
    @Override
    public void onCurrentCountryChanged(final Country newCountry) {
        if(Log.entryEnabled) {
            new StringBuilder("onCurrentCountryStateChanged(), country: ").append(newCountry);
        }

        // A null country is ignored completely: units, driving direction and the shield type keep
        // their previous values.
        if (newCountry != null) {
           
            final CountryId currentCountryId = newCountry.getCountryCode();
            
            // update the speed limit shield type for the new country
            homeModel.putEnum(NavHomeView.Attributes.SPEED_LIMIT_SHIELD_TYPE, CountryUtils.getShieldType(currentCountryId));

            country = newCountry;

            // Units depend on both the user's distance setting and the new country, so crossing a
            // border can switch between unit systems without any settings change.
            units = UnitsConversion.getUnits(distanceUnitSetting, currentCountryId);

            final int currentSpeedValue = currentSpeed();
            // Current speed is redrawn right away in the new units. The speed-limit text is not
            // rewritten here and changes units at the next motion or limit update.
            if (speedValid) {
                final String speedUnits = units.getSpeedUnits(appContext);
                final int currentSpeedValueInUnits = UnitsConversion.getSpeed(currentSpeedValue, units);
                final NavSpeedBubbleView$SpeedingState spedingState = UnitsConversion.getSpeedingState(units, speedLimit, currentSpeedValue);
                homeModel.putEnum(NavHomeView.Attributes.SPEEDING_STATE,
                        usingSensor ? NavSpeedBubbleView$SpeedingState.NOT_SPEEDING : spedingState);
                homeModel.putString(NavHomeView.Attributes.CURRENT_SPEED_VALUE,
                        usingSensor ? "" : Integer.toString(currentSpeedValueInUnits));
                homeModel.putString(NavHomeView.Attributes.CURRENT_SPEED_UNIT, usingSensor ? "" : speedUnits);
            } else {
                homeModel.putString(NavHomeView.Attributes.CURRENT_SPEED_VALUE, "");
                homeModel.putString(NavHomeView.Attributes.CURRENT_SPEED_UNIT, "");
            }
            
            // Computed from the country alone. When it becomes false, any leftover direction text
            // is cleared, so a stale heading is not shown after leaving that region.
            drivingDirectionEnabled = CountryUtils.isPartOfNorthAmerica(currentCountryId);
            homeModel.putBoolean(NavHomeView.Attributes.ENABLE_DRIVING_DIRECTION_INFO, drivingDirectionEnabled);
            if (!drivingDirectionEnabled) {
                homeModel.putString(NavHomeView.Attributes.DRIVING_DIRECTION_INFO, "");                
            }
        }
    }

    //****************************************************************************************************************

    /**
     * @see CurrentRoadListener#onCurrentRoad(Road)
     */
    @Override
    public void onCurrentRoad(Road newRoad) {
        if(Log.entryEnabled) {
            new StringBuilder("onCurrentRoad:").append(newRoad);
        }

        // A null road leaves every street and shield attribute showing the previous road.
        if (newRoad != null) {
            
            // When the road has shields, the familiar name from the shield info becomes the street
            // name. With shield info but an empty shield list, or with no shield info, the plain
            // street name is used.
            if (newRoad.getRoadShieldInfo() != null) {
                this.roadShields = newRoad.getRoadShieldInfo().getRoadShields(); 
                if (!ComparisonUtil.collectionIsEmpty(roadShields)) {
                    this.streetName = newRoad.getRoadShieldInfo().getFamiliarName();    
                } else {
                    this.streetName = newRoad.getStreetName();
                }
            } else {
                this.roadShields = null;
                this.streetName = newRoad.getStreetName(); 
            }
            
            // Country and state are passed to the direction formatter. A road without a country
            // passes a null country code.
            final Country country = newRoad.getCountry();
            final CountryId countryCode = country != null ? country.getCountryCode() :
                null;
            final StateId stateId = newRoad.getStateId();
            
            if (!ComparisonUtil.collectionIsEmpty(roadShields)) {

                // Only the first two shields are shown, as primary and secondary; any further
                // shields are ignored.
                RoadShield firstRoadShield = roadShields.get(0);

                try {
                    int size = roadShields.size();
                    homeModel.putEnum(NavHomeView.Attributes.CURRENT_STREET_PRIMARY_ROAD_SHIELD_TYPE,
                            RoadShieldConversion.getRoadShieldType(firstRoadShield.getType()));

                    final String tempRoadShieldText = firstRoadShield.getText();
                    // Null or empty shield text becomes a single space, so the model gets a
                    // non-empty string for a shield that exists. Missing shields instead get "".
                    final String roadShieldText = TextUtils.isEmpty(tempRoadShieldText) ? " " : tempRoadShieldText;
                    homeModel.putString(NavHomeView.Attributes.CURRENT_STREET_PRIMARY_ROAD_SHIELD_TEXT, roadShieldText);

                    final String roadShieldDirectionText = RoadShieldConversion.getRoadShieldDirection(firstRoadShield.getDirection(), countryCode, stateId, appContext);
                    
                    homeModel.putString(NavHomeView.Attributes.CURRENT_STREET_PRIMARY_ROAD_SHIELD_DIRECTION,
                            roadShieldDirectionText);

                    // With exactly one shield, the secondary shield's text and direction are
                    // blanked so the previous road's second shield disappears. Its type attribute
                    // is not reset.
                    if (size > 1) {
                        RoadShield secondRoadShield = roadShields.get(1);
                        homeModel.putEnum(NavHomeView.Attributes.CURRENT_STREET_SECONDARY_ROAD_SHIELD_TYPE,
                                RoadShieldConversion.getRoadShieldType(secondRoadShield.getType()));

                        final String tempRoadShieldText2 = secondRoadShield.getText();
                        String roadShieldText2 = TextUtils.isEmpty(tempRoadShieldText2) ? " " : tempRoadShieldText2;
                        homeModel.putString(NavHomeView.Attributes.CURRENT_STREET_SECONDARY_ROAD_SHIELD_TEXT, roadShieldText2);
                        
                        final String roadShieldDirectionText2 = RoadShieldConversion.getRoadShieldDirection(secondRoadShield.getDirection(), countryCode, stateId, appContext);
                        
                        homeModel.putString(NavHomeView.Attributes.CURRENT_STREET_SECONDARY_ROAD_SHIELD_DIRECTION,
                                roadShieldDirectionText2);
                    } else {
                        clearSecondaryRoadShield();
                    }

                } catch (IllegalArgumentException e) {
                    // if erroneous shield type came from route guidance, clear fields
                    homeModel.putString(NavHomeView.Attributes.CURRENT_STREET_PRIMARY_ROAD_SHIELD_TEXT, "");
                    // If a conversion throws part way through, text and direction are blanked, but
                    // any shield type already written remains. The street name below is still
                    // written.
                    homeModel.putString(NavHomeView.Attributes.CURRENT_STREET_PRIMARY_ROAD_SHIELD_DIRECTION, "");
                    clearSecondaryRoadShield();
                }
            } else {
                // No shields: text and direction for both shields are blanked; type attributes
                // keep their old values.
                homeModel.putString(NavHomeView.Attributes.CURRENT_STREET_PRIMARY_ROAD_SHIELD_TEXT, "");
                homeModel.putString(NavHomeView.Attributes.CURRENT_STREET_PRIMARY_ROAD_SHIELD_DIRECTION, "");
                clearSecondaryRoadShield();
            }
    
            // Written for every non-null road, including when shield conversion failed.
            homeModel.putString(NavHomeView.Attributes.CURRENT_STREET_NAME_TEXT, streetName);
        }
    }

    private void clearSecondaryRoadShield() {
           // Clears only text and direction; the secondary shield type is left as it was.
           homeModel.putString(NavHomeView.Attributes.CURRENT_STREET_SECONDARY_ROAD_SHIELD_TEXT, "");
           homeModel.putString(NavHomeView.Attributes.CURRENT_STREET_SECONDARY_ROAD_SHIELD_DIRECTION, "");
    }

    /**
     * Called by the system settings service when an option has changed.
     * 
     * @param source The settings service instance.
     * @param key The name of the setting.
     */
    @Override
    public void onSettingChanged(final SystemSettings source, final String key) {

        // get distance unit list setting based on metric or imperial measurement system
        distanceUnitSetting = SettingsUtils.getListSetting(source,
                "com.obsatro.navui.setting.Distance", DistanceSpeedUnits.class);
        // The key argument is not checked; the Distance setting is always re-read. Only units
        // change here, and the model shows the new units at the next motion, limit or country
        // update.
        if (country != null) {
            units = UnitsConversion.getUnits(distanceUnitSetting, country.getCountryCode());
        } else {
            // Before any country is known, units come from the setting alone.
            units = UnitsConversion.getUnits(distanceUnitSetting, null);
        }
    }

    /**
     * @see com.obsatro.navui.taskkit.route.RouteGuidanceTask.AlternativeSpeedLimitListener#onAlternativeSpeedLimit(com.obsatro.navui.taskkit.route.RouteGuidanceTask.SpeedLimit) 
     */
    @Override
    public void onAlternativeSpeedLimit(final RouteGuidanceTask$SpeedLimit speedLimit) {
        // A null alternative limit clears only the secondary value; shield image, luminance and
        // shape keep their last values.
        if (speedLimit == null) {
            homeModel.putString(NavHomeView.Attributes.SECONDARY_SPEED_LIMIT_VALUE, "");
        } else {
            final int nextSpeedLimitMPS = speedLimit.getValue();
            
            // get speedLimit: either km/h or mph
            final int currentSpeedLimitInMPS = getSpeedLimit();
            final int nextSpeedLimitInUnits = UnitsConversion.getSpeedLimit(nextSpeedLimitMPS, units);
            final int currentSpeedLimitInUnits = UnitsConversion.getSpeedLimit(currentSpeedLimitInMPS, units);

            final String nextSpeedLimitString = Integer.toString(nextSpeedLimitInUnits);

            // Next speed limit should be set when even there is no speed limit on the current road.
            // But when there is a speed limit, only set the next speed when it actually is a smaller value.
            if ((currentSpeedLimitInMPS == 0 && nextSpeedLimitString.length() < 4) || (nextSpeedLimitInUnits < currentSpeedLimitInUnits)) {
                // A next limit that converts to 0 shows as empty even though the shield attributes
                // below are still updated.
                homeModel.putString(NavHomeView.Attributes.SECONDARY_SPEED_LIMIT_VALUE, nextSpeedLimitInUnits == 0 ? "" : nextSpeedLimitString);
                homeModel.putObject(NavHomeView.Attributes.SECONDARY_SPEED_LIMIT_SHIELD_IMAGE, speedLimit.getShieldImageUri());

                // map the route guidance shield luminance to the view's luminance
                final RouteGuidanceTask$SpeedShieldLuminance shieldLuminance = speedLimit.getShieldLuminance();
                final NavSpeedLimitView$ShieldLuminance luminance;
                // Statuses other than HIGH and LOW fall back to HIGH.
                switch (shieldLuminance) {
                    case HIGH:
                        luminance = NavSpeedLimitView$ShieldLuminance.HIGH;
                        break;
                    case LOW:
                        luminance = NavSpeedLimitView$ShieldLuminance.LOW;
                        break;
                    default:
                        luminance = NavSpeedLimitView$ShieldLuminance.HIGH;
                        break;
                }
                homeModel.putEnum(NavHomeView.Attributes.SECONDARY_SPEED_LIMIT_SHIELD_LUMINANCE, luminance);

                // map the route guidance shield shape to the view's shape
                final SpeedShieldShape shieldShape = speedLimit.getShieldShape();
                final NavSpeedLimitView$ShieldShape shape;
                // Each known shape maps to the view shape of the same name; anything else falls
                // back to NORMAL.
                switch (shieldShape) {
                    case NORMAL:
                        shape = NavSpeedLimitView$ShieldShape.NORMAL;
                        break;
                    case USA:
                        shape = NavSpeedLimitView$ShieldShape.USA;
                        break;
                    case CANADA:
                        shape = NavSpeedLimitView$ShieldShape.CANADA;
                        break;
                    case ROUND:
                        shape = NavSpeedLimitView$ShieldShape.ROUND;
                        break;
                    case SQUARE:
                        shape = NavSpeedLimitView$ShieldShape.SQUARE;
                        break;
                    default:
                        shape = NavSpeedLimitView$ShieldShape.NORMAL;
                        break;
                }
                homeModel.putEnum(NavHomeView.Attributes.SECONDARY_SPEED_LIMIT_SHIELD_SHAPE, shape);
            } else {
                // Only the value is blanked when the next limit is not shown; the shield
                // attributes from an earlier display stay in the model.
                homeModel.putString(NavHomeView.Attributes.SECONDARY_SPEED_LIMIT_VALUE, "");
            }
        }
    }

    /**
     * @see com.obsatro.navui.taskkit.route.RouteGuidanceTask.ActiveRouteListener#onActiveRoute(com.obsatro.navui.taskkit.route.Route)
     */
    @Override
    public void onActiveRoute(Route activeRoute) {
        // Before any position status has arrived there is nothing to replay. Replaying
        // re-evaluates the A-to-B check against the new route, which sets the ETA panel state in
        // SENSOR and NO_POSITION modes.
        if (positionStatus != null) {
            // When using the sensor, we want to clean up all the fields correctly and also check the ETA on A->B route
            // So just call the positionstate handling again to handle the fields in the most optimized way
            onPositionStatusChanged(positionStatus);
        }
    }

}
