package com.obsatro.navui.viewkit;

import java.util.Set;
import java.util.EnumSet;
import java.util.Collections;
import android.util.Pair;
import com.obsatro.navui.core.Model$Attributes;
import com.obsatro.navui.core.Model;

import java.util.Collection;

/** The timeline of the route with its elements (traffic, speed cameras, stops...). */
public interface NavTimelineView extends NavView<NavTimelineView.Attributes> {

    /** The kinds of elements on the timeline. */
    public enum TimelineElementType {
        ALTERNATIVE_ROUTE,
        ALTERNATIVE_ROUTE_FASTER,
        ALTERNATIVE_ROUTE_SLOWER,
        CLIENT_EVENT,
        DESTINATION,
        FERRY,
        HIGHWAY_EXIT_INFORMATION_LEFT_ACTIVE,
        HIGHWAY_EXIT_INFORMATION_LEFT_INACTIVE,
        HIGHWAY_EXIT_INFORMATION_RIGHT_ACTIVE,
        HIGHWAY_EXIT_INFORMATION_RIGHT_INACTIVE,
        POI,
        POI_FERRY_TERMINAL,
        POI_OPEN_PARKING,
        POI_PARKING_GARAGE,
        POI_PETROL_STATION,
        POI_REST_AREA,
        SPEED_CAMERA_ACCIDENT_BLACKSPOTS,
        SPEED_CAMERA_AVERAGE_SPEED_ZONE,
        SPEED_CAMERA_FIXED_CERTIFIED_ZONE,
        SPEED_CAMERA_FIXED_DANGER_ZONE,
        SPEED_CAMERA_FIXED_SPEED_CAM,
        SPEED_CAMERA_LIKELY_MOBILE_ZONE,
        SPEED_CAMERA_MISCELLANEOUS,
        SPEED_CAMERA_MOBILE_RISK_ZONE,
        SPEED_CAMERA_MOBILE_SPEED_CAM,
        SPEED_CAMERA_RAILWAY,
        SPEED_CAMERA_RED_LIGHT_AND_SPEED_CAM,
        SPEED_CAMERA_RED_LIGHT_CAM,
        SPEED_CAMERA_SPEED_ENFORCEMENT_ZONE,
        SPEED_CAMERA_TRAFFIC_RESTRICTION_CAM,
        TOLL_ROAD,
        TRACK_START,
        TRAFFIC_ACCIDENT,
        TRAFFIC_DANGEROUS,
        TRAFFIC_FOG,
        TRAFFIC_ICE,
        TRAFFIC_INFO,
        TRAFFIC_JAM,
        TRAFFIC_LANE_CLOSED,
        TRAFFIC_RAIN,
        TRAFFIC_ROADWORKS,
        TRAFFIC_ROAD_CLOSED,
        TRAFFIC_SLIP_ROAD_CLOSED,
        TRAFFIC_WIND,
        WAYPOINT;

        /** The traffic incidents. */
        public static final Set<TimelineElementType> trafficTypes = Collections.unmodifiableSet(EnumSet.of(TRAFFIC_ACCIDENT, TRAFFIC_DANGEROUS, TRAFFIC_FOG, TRAFFIC_ICE, TRAFFIC_INFO, TRAFFIC_JAM, TRAFFIC_LANE_CLOSED, TRAFFIC_RAIN, TRAFFIC_ROADWORKS, TRAFFIC_ROAD_CLOSED, TRAFFIC_SLIP_ROAD_CLOSED, TRAFFIC_WIND));
        /** The speed cameras and other safety locations. */
        public static final Set<TimelineElementType> safetyLocationTypes = Collections.unmodifiableSet(EnumSet.of(SPEED_CAMERA_ACCIDENT_BLACKSPOTS, SPEED_CAMERA_AVERAGE_SPEED_ZONE, SPEED_CAMERA_FIXED_CERTIFIED_ZONE, SPEED_CAMERA_FIXED_DANGER_ZONE, SPEED_CAMERA_FIXED_SPEED_CAM, SPEED_CAMERA_LIKELY_MOBILE_ZONE, SPEED_CAMERA_MISCELLANEOUS, SPEED_CAMERA_MOBILE_RISK_ZONE, SPEED_CAMERA_MOBILE_SPEED_CAM, SPEED_CAMERA_RAILWAY, SPEED_CAMERA_RED_LIGHT_AND_SPEED_CAM, SPEED_CAMERA_RED_LIGHT_CAM, SPEED_CAMERA_SPEED_ENFORCEMENT_ZONE, SPEED_CAMERA_TRAFFIC_RESTRICTION_CAM));
        /** The places of interest. */
        public static final Set<TimelineElementType> poiTypes = Collections.unmodifiableSet(EnumSet.of(POI, POI_FERRY_TERMINAL, POI_OPEN_PARKING, POI_PARKING_GARAGE, POI_PETROL_STATION, POI_REST_AREA));
        /** The alternative routes. */
        public static final Set<TimelineElementType> alternativeRouteTypes = Collections.unmodifiableSet(EnumSet.of(ALTERNATIVE_ROUTE, ALTERNATIVE_ROUTE_FASTER, ALTERNATIVE_ROUTE_SLOWER));
        /** The information of highway exits. */
        public static final Set<TimelineElementType> highwayExitInformationTypes = Collections.unmodifiableSet(EnumSet.of(HIGHWAY_EXIT_INFORMATION_LEFT_ACTIVE, HIGHWAY_EXIT_INFORMATION_LEFT_INACTIVE, HIGHWAY_EXIT_INFORMATION_RIGHT_ACTIVE, HIGHWAY_EXIT_INFORMATION_RIGHT_INACTIVE));

        /** @return whether this is a traffic incident */
        public boolean isTrafficType() {
            return trafficTypes.contains(this);
        }

        /** @return whether this is a speed camera or another safety location */
        public boolean isSafetyLocationType() {
            return safetyLocationTypes.contains(this);
        }

        /** @return whether this is a place of interest */
        public boolean isPoiType() {
            return poiTypes.contains(this);
        }

        /** @return whether this is an alternative route */
        public boolean isAlternativeRouteType() {
            return alternativeRouteTypes.contains(this);
        }

        /** @return whether this is the information of a highway exit */
        public boolean isHighwayExitInformationType() {
            return highwayExitInformationTypes.contains(this);
        }

        /** @return whether this is the start of a track */
        public boolean isTrackStartType() {
            return this == TRACK_START;
        }
    }

    /** An element of the timeline, placed by its distance from the current position. */
    public interface TimelineElementData {

        /** @return the kind of the element */
        TimelineElementType getType();

        /** @return the id of the element in the route */
        String routeElementId();

        /** @return the distance from the current position to the element, in meters */
        int distanceTo();

        /**
         * @param distanceCorrection meters to add to the distance
         * @return the formatted distance to the element and its unit
         */
        Pair<String, String> distanceAndUnitsStrings(int distanceCorrection);

        /** @return the length of the element along the route, in meters */
        int length();

        /** @return the first value that depends on the kind of the element */
        long parameter0();

        /** @return the second value that depends on the kind of the element */
        long parameter1();

        /** @return the third value that depends on the kind of the element */
        long parameter2();

        /** @return the text that depends on the kind of the element */
        String parameter3();

        /** @return the flag that depends on the kind of the element */
        boolean parameter4();

        /** @return the uri of the icon of the element, or null */
        String getIconUri();
    }

    /** The keys of the model of a NavTimelineView, each with the class of its value. */
    public enum Attributes implements Model$Attributes {
        ELEMENT_CLICK_LISTENER(NavOnElementClickListener.class),
        WIDE_ROUTE_BAR(Boolean.class),
        ROUTE_TYPE(NavRouteType.class),
        ROUTE_OFFSET(Integer.class),
        VISUAL_STATE(VisualState.class),
        IS_ON_SCREEN(Boolean.class),
        SCROLL_LISTENER(NavOnTimelineScrollListener.class),
        ELEMENTS(Collection.class),
        NEXT_ELEMENT_DISTANCE_VALUE(String.class),
        NEXT_ELEMENT_DISTANCE_UNIT(String.class),
        MINUTES_TEXT(String.class);

        private final Class<?> type;

        private Attributes(final Class<?> type) {
            this.type = type;
        }

        @Override
        public final Class<?> getType() {
            return type;
        }
    }
}
