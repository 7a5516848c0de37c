/*
 * Wraps a navigation route element as data for one timeline entry. The static
 * getTimelineElementType translates the element's kind into a timeline type; for highway exits,
 * POIs, safety locations, traffic incidents and alternative routes, the element's own details
 * choose a finer type, and unrecognised kinds throw. setRouteElement copies the element's values
 * into fields and, when a settings store is present, reads one extra setting for destinations or
 * highway exits. The constructor calls it for a non-null element, and the getters return the
 * copies. The distance and formatter can be replaced later, and the static shouldBeShown decides
 * from system and user settings whether a timeline element is displayed.
 */
package com.obsatro.navui.sigappkit.controllers;

import android.content.Context;
import android.util.Pair;

import com.obsatro.navui.sigappkit.util.DistanceFormattingUtilStringProvider;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.systemport.SystemSettings.SettingNotFoundException;
import com.obsatro.navui.taskkit.Poi2;
import com.obsatro.navui.taskkit.PoiCategory;
import com.obsatro.navui.taskkit.highwayexit.HighwayExitInfo;
import com.obsatro.navui.taskkit.route.RouteElementsTask.RouteElement;
import com.obsatro.navui.taskkit.safety.SafetyLocation;
import com.obsatro.navui.taskkit.traffic.TrafficIncident;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.DistanceFormattingUtil;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.TrafficUtil;
import com.obsatro.navui.viewkit.NavTimelineView.TimelineElementData;
import com.obsatro.navui.viewkit.NavTimelineView.TimelineElementType;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * Adapts the {@link RouteElement} to the {@link TimelineElementData}.
 */
public class RouteElementAdapter implements TimelineElementData {

    /**
     * Maps a timeline type to a system setting key whose value must be true for that type to
     * appear. Only WAYPOINT has a key, so every other type skips this check in shouldBeShown.
     */
    private static final Map<TimelineElementType, String> settingKeysByType;
    static {
        Map<TimelineElementType, String> settingKeys = new HashMap<TimelineElementType, String>();
        settingKeys.put(TimelineElementType.WAYPOINT, "com.obsatro.navui.setting.timeline.show.stops");
        // Wrapped as unmodifiable, so mutating calls on the shared static lookup throw
        // UnsupportedOperationException.
        settingKeysByType = Collections.unmodifiableMap(settingKeys);
    }

    /**
     * Parking POI types that shouldBeShown hides for every non-traffic element, whatever the
     * settings hold.
     */
    private static final Collection<TimelineElementType> parkingTypes;
    static {
        Collection<TimelineElementType> temp = new HashSet<TimelineElementType>();
        temp.add(TimelineElementType.POI_PARKING_GARAGE);
        temp.add(TimelineElementType.POI_OPEN_PARKING);
        parkingTypes = Collections.unmodifiableCollection(temp);
    }

    /**
     * May be null; then setRouteElement never assigns parameter3 or parameter4, which stay null
     * and false.
     */
    private final SystemSettings settings;
    /**
     * Used only to obtain the string provider when distances are formatted.
     */
    private final Context context;
    private TimelineElementType timelineElementType;
    private String routeElementId;
    private int distanceTo;
    private int length;
    /**
     * parameter0 to parameter2 are copied verbatim from the element; shouldBeShown reads
     * parameter0 and parameter2 of traffic incidents.
     */
    private long parameter0;
    private long parameter1;
    private long parameter2;
    /**
     * Assigned only for highway exit types, from the element's parameter3 given the stored last
     * country code.
     */
    private String parameter3;
    /**
     * Assigned only for DESTINATION elements, from the timeline show-parking setting.
     */
    private boolean parameter4;
    /**
     * Not final, because setDistanceFormatter may replace it; the next distanceAndUnitsStrings
     * call then uses the new formatter.
     */
    private DistanceFormattingUtil.FormatterType distanceFormatterType;
    private String iconUri;

    /**
     * Creates an instance of RouteElement adapter.
     *
     * @param element      the {@link RouteElement} with information supporting the linked {@code TimelineElementData}. Used to initialise the
     *                     non-static adapter fields.
     * @param systemSes    the interface to the system settings storage
     * @param context the context for getting the resources.
     * @param formatter the formatter for the distance.
     */
    RouteElementAdapter(final RouteElement element, final SystemSettings systemSes, final Context context,
                        final DistanceFormattingUtil.FormatterType formatter) {
        // Settings and context are stored before setRouteElement runs because it reads settings.
        // With a null element every data field keeps its Java default, so getType returns null
        // until setRouteElement is called.
        this.settings = systemSes;
        this.context = context;
        this.distanceFormatterType = formatter;
        if (element != null) {
            setRouteElement(element);
        }
    }

    /**
     * Returns the {@link TimelineElementType} based on the {@link RouteElementType} of the given route element.
     *
     * @param routeElement the {@link RouteElement} containing the {@link RouteElementType} to translate.
     * @return The appropriate {@link TimelineElementType}.
     */
    public static TimelineElementType getTimelineElementType(RouteElement routeElement) {
        // Every case either assigns a type or throws IllegalArgumentException, so a returned value
        // is never null. The switch dereferences routeElement at once, so a null argument throws
        // NullPointerException before any case runs.
        TimelineElementType type = null;
        switch(routeElement.getType()){
            case DESTINATION: {
                type = TimelineElementType.DESTINATION;
                break;
            }
            case CLIENT_EVENT: {
                type = TimelineElementType.CLIENT_EVENT;
                break;
            }
            case FERRY: {
                type = TimelineElementType.FERRY;
                break;
            }
            case HIGHWAY_EXIT_INFORMATION: {
                // The element is viewed as a HighwayExitInfo, and the exit side and active-route
                // flag together pick one of four types. For example, an exit on the right that is
                // not on the active route gives HIGHWAY_EXIT_INFORMATION_RIGHT_INACTIVE.
                final HighwayExitInfo hi = ComparisonUtil.checkAndGetInstanceOf(routeElement, HighwayExitInfo.class);
                if (hi.isExitOnRight()) {
                    type = hi.isOnActiveRoute()
                            ? TimelineElementType.HIGHWAY_EXIT_INFORMATION_RIGHT_ACTIVE
                            : TimelineElementType.HIGHWAY_EXIT_INFORMATION_RIGHT_INACTIVE;
                } else {
                    type = hi.isOnActiveRoute()
                            ? TimelineElementType.HIGHWAY_EXIT_INFORMATION_LEFT_ACTIVE
                            : TimelineElementType.HIGHWAY_EXIT_INFORMATION_LEFT_INACTIVE;
                }
                break;
            }
            case POI: {
                // A missing category or category type falls back to the generic POI type. Any
                // category without a specific timeline type also falls back to POI.
                final PoiCategory category = ComparisonUtil.checkAndGetInstanceOf(routeElement, Poi2.class).getCategory();
                if (category != null && category.getType() != null) {
                    switch (category.getType()) {
                        case FERRY_TERMINAL:
                            {
                                type = TimelineElementType.POI_FERRY_TERMINAL;
                                break;
                            }
                        case OPEN_PARKING:
                            {
                                type = TimelineElementType.POI_OPEN_PARKING;
                                break;
                            }
                        case PARKING_GARAGE:
                            {
                                type = TimelineElementType.POI_PARKING_GARAGE;
                                break;
                            }
                        case PETROL_STATION:
                            {
                                type = TimelineElementType.POI_PETROL_STATION;
                                break;
                            }
                        case REST_AREA:
                            {
                                type = TimelineElementType.POI_REST_AREA;
                                break;
                            }
                        default:
                            {
                                type = TimelineElementType.POI;
                                break;
                            }
                    }
                } else {
                    type = TimelineElementType.POI;
                }
                break;
            }
            case SAFETY_CAM: {
                final SafetyLocation safetyLocation = ComparisonUtil.checkAndGetInstanceOf(routeElement, SafetyLocation.class);
                // Each safety location type has its own timeline type except MISCELLANEOUS, which
                // shares the fixed speed camera type; an unlisted value throws with its name in
                // the message.
                switch (safetyLocation.getLocationType()) {
                    case AVERAGE_SPEED_ZONE: {
                        type = TimelineElementType.SPEED_CAMERA_AVERAGE_SPEED_ZONE;
                        break;
                    }
                    case FIXED_DANGER_ZONE: {
                        type = TimelineElementType.SPEED_CAMERA_FIXED_DANGER_ZONE;
                        break;
                    }
                    case FIXED_SPEED_CAM: {
                        type = TimelineElementType.SPEED_CAMERA_FIXED_SPEED_CAM;
                        break;
                    }
                    case LIKELY_MOBILE_ZONE: {
                        type = TimelineElementType.SPEED_CAMERA_LIKELY_MOBILE_ZONE;
                        break;
                    }
                    case MISCELLANEOUS: {
                        type = TimelineElementType.SPEED_CAMERA_FIXED_SPEED_CAM;
                        break;
                    }
                    case MOBILE_SPEED_CAM: {
                        type = TimelineElementType.SPEED_CAMERA_MOBILE_SPEED_CAM;
                        break;
                    }
                    case RED_LIGHT_AND_SPEED_CAM: {
                        type = TimelineElementType.SPEED_CAMERA_RED_LIGHT_AND_SPEED_CAM;
                        break;
                    }
                    case RED_LIGHT_CAM: {
                        type = TimelineElementType.SPEED_CAMERA_RED_LIGHT_CAM;
                        break;
                    }
                    case SPEED_ENFORCEMENT_ZONE: {
                        type = TimelineElementType.SPEED_CAMERA_SPEED_ENFORCEMENT_ZONE;
                        break;
                    }
                    case TRAFFIC_RESTRICTION_CAM: {
                        type = TimelineElementType.SPEED_CAMERA_TRAFFIC_RESTRICTION_CAM;
                        break;
                    }
                    case FIXED_CERTIFIED_ZONE: {
                        type = TimelineElementType.SPEED_CAMERA_FIXED_CERTIFIED_ZONE;
                        break;
                    }
                    case MOBILE_RISK_ZONE: {
                        type = TimelineElementType.SPEED_CAMERA_MOBILE_RISK_ZONE;
                        break;
                    }
                    case RAILWAY: {
                        type = TimelineElementType.SPEED_CAMERA_RAILWAY;
                        break;
                    }
                    case BLACKSPOT: {
                        type = TimelineElementType.SPEED_CAMERA_ACCIDENT_BLACKSPOTS;
                        break;
                    }
                    default: {
                        throw new IllegalArgumentException("Unknown SafetyLocationType "
                                + safetyLocation.getLocationType().name());
                    }
                }
                break;
            }
            case TOLL_ROAD: {
                type = TimelineElementType.TOLL_ROAD;
                break;
            }
            case TRACK_START: {
                type = TimelineElementType.TRACK_START;
                break;
            }
            case ROUTE_TRAFFIC_INCIDENT: {
                final TrafficIncident ti = ComparisonUtil.checkAndGetInstanceOf(routeElement, TrafficIncident.class);
                // UNKNOWN incidents share the TRAFFIC_INFO type with INFO; any category not listed
                // throws IllegalArgumentException with its name.
                switch (ti.getCategory()) {
                    case ACCIDENT: {
                        type = TimelineElementType.TRAFFIC_ACCIDENT;
                        break;
                    }
                    case DANGEROUSCONDITIONS: {
                        type = TimelineElementType.TRAFFIC_DANGEROUS;
                        break;
                    }
                    case FOG: {
                        type = TimelineElementType.TRAFFIC_FOG;
                        break;
                    }
                    case ICE: {
                        type = TimelineElementType.TRAFFIC_ICE;
                        break;
                    }
                    case INFO: {
                        type = TimelineElementType.TRAFFIC_INFO;
                        break;
                    }
                    case JAM: {
                        type = TimelineElementType.TRAFFIC_JAM;
                        break;
                    }
                    case LANECLOSED: {
                        type = TimelineElementType.TRAFFIC_LANE_CLOSED;
                        break;
                    }
                    case ROADCLOSURE: {
                        type = TimelineElementType.TRAFFIC_ROAD_CLOSED;
                        break;
                    }
                    case ROADWORK: {
                        type = TimelineElementType.TRAFFIC_ROADWORKS;
                        break;
                    }
                    case WIND: {
                        type = TimelineElementType.TRAFFIC_WIND;
                        break;
                    }
                    case RAIN: {
                        type = TimelineElementType.TRAFFIC_RAIN;
                        break;
                    }
                    case SLIPROADCLOSURE: {
                        type = TimelineElementType.TRAFFIC_SLIP_ROAD_CLOSED;
                        break;
                    }
                    case UNKNOWN: {
                        type = TimelineElementType.TRAFFIC_INFO;
                        break;
                    }
                    default: {
                        throw new IllegalArgumentException("Unknown TrafficIncidentCategory "
                                + ti.getCategory().name());
                    }
                }
                break;
            }
            case WAYPOINT: {
                type = TimelineElementType.WAYPOINT;
                break;
            }
            case ALTERNATIVE_ROUTE: {
                if (routeElement == null) {
                    throw new NullPointerException("Null RouteElement");
                }
                // Only the sign of parameter0 decides: -120 gives ALTERNATIVE_ROUTE_SLOWER, while
                // 0 or 45 gives ALTERNATIVE_ROUTE_FASTER.
                type = (routeElement.parameter0() < 0)
                        ? TimelineElementType.ALTERNATIVE_ROUTE_SLOWER
                        : TimelineElementType.ALTERNATIVE_ROUTE_FASTER;
                break;
            }
            default: {
                // Any route element type without a case above is rejected with its name in the
                // message.
                throw new IllegalArgumentException("Unknown RouteElementType " + routeElement.getType().name());
            }
        }
        return type;
    }

    /**
     * Sets the {@link RouteElement} with information supporting the linked {@code TimelineElementData}.
     *
     * @param routeElement the route element
     */
    public void setRouteElement(RouteElement routeElement) {
        // The type is computed first because the settings branch below depends on it. If the
        // mapping throws, no field of this adapter has been changed yet.
        timelineElementType = getTimelineElementType(routeElement);
        routeElementId = routeElement.routeElementId();
        distanceTo = routeElement.distanceTo();
        length = routeElement.length();
        parameter0 = routeElement.parameter0();
        parameter1 = routeElement.parameter1();
        parameter2 = routeElement.parameter2();
        iconUri = routeElement.getIconUri();
        // Only destinations and highway exit types read a setting here, each with a different key;
        // when settings is null, both branches are skipped.
        if (settings != null) {
            if (timelineElementType == TimelineElementType.DESTINATION) {
                try {
                    parameter4 = settings.getBoolean("com.obsatro.navui.setting.timeline.show.parking");
                } catch (SettingNotFoundException e) {
                    // Ignore and keep the current value.
                }
            } else if (timelineElementType.isHighwayExitInformationType()) {
                try {
                    // The stored last country code is handed to the element, which derives the
                    // parameter3 string from it.
                    parameter3 = routeElement.parameter3(settings.getString("com.obsatro.navui.setting.last.country.code"));
                } catch (SettingNotFoundException e) {
                    // Ignore and keep the current value.
                }
            }
        }
    }

    /**
     * Sets the formatter used by the distance.
     *
     * @param formatter the formatter.
     */
    public void setDistanceFormatter(final DistanceFormattingUtil.FormatterType formatter) {
        // Takes effect on the next distanceAndUnitsStrings call, since formatted strings are built
        // anew on every call.
        distanceFormatterType = formatter;
    }

    /**
     * Checks if the given TimelineElementData should be shown based on Navigation settings.
     *
     * @param data           The TimelineElementData to check for
     * @param systemSettings The settings holding the timeline and feature flags
     * @param userSettings   The settings holding the highway exit toggle
     * @return True if the element should be displayed, false otherwise
     */
    public static boolean shouldBeShown(TimelineElementData data, SystemSettings systemSettings, SystemSettings userSettings) {
        // Starts hidden and only the branches below set it true, so a null data element returns
        // false.
        boolean toShow = false;

        if (data != null) {

            final TimelineElementType type = data.getType();

            // Traffic incidents are filtered on their own and never reach the setting-key, parking
            // or highway exit checks; userSettings is not read for them.
            if (TrafficUtil.isTrafficIncident(type)) {
                // When this feature flag is true, every incident is shown. Otherwise the five
                // listed types always pass, and other incidents pass when parameter2 is 1, or when
                // parameter2 is 0 and parameter0 is at least 30. A jam with parameter0 45 and
                // parameter2 0 is shown; one with parameter0 20 and parameter2 0 is not.
                if (systemSettings.getBoolean("com.obsatro.navui.setting.feature.DisableFilteredTraffic", false)) {
                    toShow = true;
                } else if (type == TimelineElementType.TRAFFIC_ACCIDENT
                        || type == TimelineElementType.TRAFFIC_LANE_CLOSED
                        || type == TimelineElementType.TRAFFIC_ROAD_CLOSED
                        || type == TimelineElementType.TRAFFIC_ROADWORKS
                        || type == TimelineElementType.TRAFFIC_DANGEROUS
                        || (data.parameter0() >= 30 && data.parameter2() == 0)
                        || data.parameter2() == 1) {
                    toShow = true;
                }
            } else {

                // Highway exits need both the user toggle and the system timeline setting, each
                // defaulting to false when absent. Both values are read for every non-traffic
                // element, even when its type is not a highway exit type.
                final boolean toggle = Boolean.TRUE.equals(
                        userSettings.getBoolean("com.obsatro.navui.setting.show.highway.exit.toggle", false));
                final boolean highwayExitsShown = Boolean.TRUE.equals(
                        systemSettings.getBoolean("com.obsatro.navui.setting.timeline.show.highway_exits", false));
                final boolean isHighwayExitTurnedOn = toggle && highwayExitsShown;
                if (Log.debugEnabled) {
                    new StringBuilder("isHighwayExitEnabled (").append(toggle).append(" && ").append(highwayExitsShown)
                            .append(")");
                }
                final boolean isHighwayExitInformationType = type.isHighwayExitInformationType();

                try {
                    // The checks run in order, and the first match hides the element: a type with
                    // a setting key whose value is false, then parking types, then highway exit
                    // types without both flags. getBoolean without a default is called only for
                    // types in settingKeysByType, so only a WAYPOINT can reach the catch below.
                    if (settingKeysByType.containsKey(type) && !systemSettings.getBoolean(settingKeysByType.get(type))) {
                        // Show at stops not enabled
                    } else if (parkingTypes.contains(type)) {
                        // Parking POIs are not shown
                    } else if (isHighwayExitInformationType && !isHighwayExitTurnedOn) {
                        // Highway Exit POIs should be shown only if the highway exit setting has been enabled
                    } else {
                        // Nothing stopping us, go ahead
                        toShow = true;
                    }
                } catch (SettingNotFoundException e) {
                    if (Log.errorEnabled) {
                        new StringBuilder("Couldn't find setting using key: ").append(e);
                    }
                    // A missing setting does not hide the element
                    toShow = true;
                }
            }
        }

        return toShow;
    }

    @Override
    public TimelineElementType getType() {
        // Null only when the constructor received a null element and setRouteElement has not run
        // since.
        return timelineElementType;
    }

    @Override
    public String routeElementId() {
        return routeElementId;
    }

    @Override
    public int distanceTo() {
        return distanceTo;
    }

    /**
     * Set the event's distance, this data is updated while the route is recalculating.
     *
     * @param distanceTo the distance to set.
     */
    public void setDistanceTo(final int distanceTo) {
        // Only the distance changes; the type, length and parameters keep the values from the last
        // setRouteElement call.
        this.distanceTo = distanceTo;
    }

    @Override
    public Pair<String, String> distanceAndUnitsStrings(int distanceCorrection) {
        // A zero distance yields two empty strings and skips the formatter. Otherwise
        // distanceCorrection is subtracted before formatting: distanceTo 1500 with a correction of
        // 200 formats 1300, and a correction larger than the distance is passed on as a negative
        // value.
        if (distanceTo != 0) {
            return DistanceFormattingUtil.toFormattedDistanceString(
                    DistanceFormattingUtilStringProvider.getStringProvider(context),
                    distanceTo - distanceCorrection, distanceFormatterType);
        } else {
            return new Pair<String, String>("","");
        }
    }

    @Override
    public int length() {
        return length;
    }

    @Override
    public long parameter0() {
        return parameter0;
    }

    @Override
    public long parameter1() {
        return parameter1;
    }

    @Override
    public long parameter2() {
        return parameter2;
    }

    @Override
    public String parameter3() {
        // Assigned only for highway exit elements while settings hold the last country code; null
        // until then.
        return parameter3;
    }

    @Override
    public boolean parameter4() {
        // Assigned only from the show-parking setting for a destination element; false until then.
        return parameter4;
    }

    @Override
    public String getIconUri() {
        return iconUri;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("[");
        // Field names carry an m prefix in the output. The icon URI is left out when null, while a
        // null parameter3 prints as null.
        sb.append("mType=").append(timelineElementType);
        sb.append(", ").append("mRouteElementId=").append(routeElementId);
        sb.append(", ").append("mDistanceTo=").append(distanceTo);
        sb.append(", ").append("mLength=").append(length);

        sb.append(", ").append("mParameter0=").append(parameter0);
        sb.append(", ").append("mParameter1=").append(parameter1);
        sb.append(", ").append("mParameter2=").append(parameter2);
        sb.append(", ").append("mParameter3=").append(parameter3);
        sb.append(", ").append("mParameter4=").append(parameter4);
        if (iconUri != null) {
            sb.append(", ").append("mIconUri=").append(iconUri);
        }
        sb.append("]");
        return sb.toString();
    }

}
