/*
 * Read-only accessors for one location: its coordinate, road form and class, street, road and exit
 * names and numbers, signpost text, turn angle, path offset, probability and active-route flag.
 */
package com.obsatro.navui.sigtaskkit.managers.currentposition;

import com.obsatro.navui.sigtaskkit.route.SigRoad$RoadForm;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;

public interface AdasStubLocation {
    Wgs84Coordinate getCoordinate();

    String getExitNames();

    String getExitNumbers();

    SigRoad$RoadForm getFormOfWay();

    long getFunctionalClass();

    long getOffsetOnPath();

    long getProbability();

    String getRoadNumbers();

    String getSignpostText();

    String getStreetName();

    long getTurnAngle();

    boolean isOnActiveRoute();
}
