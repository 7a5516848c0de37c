package com.obsatro.navui.util;

import android.content.Context;

import com.obsatro.navui.library.R;
import com.obsatro.navui.taskkit.traffic.TrafficIncident.Category;
import com.obsatro.navui.viewkit.NavTimelineView.TimelineElementType;

/**
 * This class is used for traffic utilities.
 */
public class TrafficUtil {

    /**
     * Thresholds are read from the theme on the first call only and kept for the rest of the
     * process, so later theme changes are never seen. Two threads may both read the theme before
     * either caches a value.
     */
    private static volatile Integer severityCutoffThreshold;
    private static volatile Integer queuingThreshold;
    private static volatile Integer stationaryThreshold;

    public TrafficUtil() {
    }

    /**
     * Gets the traffic severity from a timeline element type
     * 
     * @param context            Application android context
     * @param type               The {@link TimelineElementType}
     * @param start              Not used for the severity
     * @param end                The value compared against the severity thresholds
     * @return The traffic severity
     */
    public static TrafficSeverity getTrafficSeverity(Context context, TimelineElementType type, long start, long end) {

        // thresholds are read from the theme once and cached
        if (severityCutoffThreshold == null) {
            severityCutoffThreshold = Integer.valueOf(Theme.getInteger(context, R.attr.trafficSeverityCutoffThreshold, 100));
        }

        if (queuingThreshold == null) {
            queuingThreshold = Integer.valueOf(Theme.getInteger(context, R.attr.trafficQueuingThreshold, 40));
        }

        if (stationaryThreshold == null) {
            stationaryThreshold = Integer.valueOf(Theme.getInteger(context, R.attr.trafficStationaryThreshold, 20));
        }

        TrafficSeverity ret = TrafficSeverity.DEFAULT;

        // Non-traffic types, road closures and any value at or above the cutoff all stay DEFAULT.
        if (TimelineElementType.trafficTypes.contains(type) && (type != TimelineElementType.TRAFFIC_ROAD_CLOSED) &&
                (end < severityCutoffThreshold.intValue())) {
            // The bands depend on stationary < queuing < cutoff. With the defaults 20/40/100: end
            // 10 gives STATIONARY, 30 gives QUEUING, 70 gives SLOW and 100 gives DEFAULT. If the
            // theme set queuing at or below stationary, QUEUING could never be returned.
            if (end < stationaryThreshold.intValue()) {
                ret = TrafficSeverity.STATIONARY;
            } else if (end < queuingThreshold.intValue()) {
                ret = TrafficSeverity.QUEUING;
            } else {
                ret = TrafficSeverity.SLOW;
            }
        }

        return ret;
    }

    /**
     * Gets the traffic severity from a traffic incident category
     * 
     * @param context            Application android context
     * @param category           The {@link Category}
     * @param start              Not used for the severity
     * @param end                The value compared against the severity thresholds
     * @return The traffic severity
     */
    public static TrafficSeverity getTrafficSeverity(Context context, Category category, long start, long end) {
        TimelineElementType type;
        // A null category throws NullPointerException at the switch. ROADCLOSURE maps to
        // TRAFFIC_ROAD_CLOSED, which always yields DEFAULT. Every category not listed falls
        // through to TRAFFIC_JAM.
        switch (category) {
            case ACCIDENT:
                type = TimelineElementType.TRAFFIC_ACCIDENT;
                break;
            case FOG:
                type = TimelineElementType.TRAFFIC_FOG;
                break;
            case DANGEROUSCONDITIONS:
                type = TimelineElementType.TRAFFIC_DANGEROUS;
                break;
            case RAIN:
                type = TimelineElementType.TRAFFIC_RAIN;
                break;
            case ICE:
                type = TimelineElementType.TRAFFIC_ICE;
                break;
            case LANECLOSED:
                type = TimelineElementType.TRAFFIC_LANE_CLOSED;
                break;
            case ROADCLOSURE:
                type = TimelineElementType.TRAFFIC_ROAD_CLOSED;
                break;
            case ROADWORK:
                type = TimelineElementType.TRAFFIC_ROADWORKS;
                break;
            case WIND:
                type = TimelineElementType.TRAFFIC_WIND;
                break;
            case SLIPROADCLOSURE:
                type = TimelineElementType.TRAFFIC_SLIP_ROAD_CLOSED;
                break;
            case INFO:
                type = TimelineElementType.TRAFFIC_INFO;
                break;
            default:
                type = TimelineElementType.TRAFFIC_JAM;
                break;
        }
        return getTrafficSeverity(context, type, start, end);
    }

    public static boolean isTrafficIncident(TimelineElementType timelineElementType) {
        return TimelineElementType.trafficTypes.contains(timelineElementType);
    }

    public static boolean isSpeedCameraTimelineElement(TimelineElementType type) {
        return TimelineElementType.safetyLocationTypes.contains(type);
    }

    /**
     * The traffic severity
     */
    public enum TrafficSeverity {
        /**
         * getTrafficSeverity returns DEFAULT when no severity band applies.
         */
        DEFAULT, SLOW, QUEUING, STATIONARY;
    };
}
