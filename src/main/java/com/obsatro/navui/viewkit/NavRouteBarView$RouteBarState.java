package com.obsatro.navui.viewkit;

/* The states of the RouteBarView, each with a relative priority. */
public enum NavRouteBarView$RouteBarState
{
    /**
     * Priorities run from 0 to 11 in declaration order but are set explicitly, so reordering
     * constants changes ordinal() and not getPriority().
     */
    JUNCTIONS_VIEW(0),
    PREVIEW(1),    
    ALTERNATIVE_ROUTE(2),
    PROGRESS(3),
    SPEED_CAMERA(4),
    SPEED_CAMERA_CONFIRMATION(5),
    ZOOMED_IN_DECISION_POINT(6),
    ZOOMED_IN_TRAFFIC_INCIDENT(7),
    ZOOMED_IN_CLIENT_EVENT(8),
    TIME_LINE(9),
    DESTINATION_PREDICTION(10),
    PROACTIVE_ASR_SESSION(11);

    private final int priority;

    /**
     * @param priority The relative priority of this state, used to compare states with each other.
     */
    private NavRouteBarView$RouteBarState(final int priority) {

        this.priority = priority;
    }

    public final int getPriority()
    {
        return this.priority;
    }
}
