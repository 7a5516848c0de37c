package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.managers.MapCorrectionManager$ControlPoint;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;

/**
 * Corresponds to {@link MapCorrectionManager$ControlPoint}.
 */
final class MapCorrectionHandler$SigControlPoint implements MapCorrectionManager$ControlPoint {

    /**
     * Immutable pair of id and coordinate, built by the handler from the control points in street
     * name and speed limit selection replies.
     */
    private final int id;

    private final Wgs84Coordinate coordinate;

    /**
     * @param id the ID of the control point.
     * @param coordinate the coordinate of the control point.
     */
    public MapCorrectionHandler$SigControlPoint(final int id, final Wgs84Coordinate coordinate) {
        this.id = id;
        this.coordinate = coordinate;
    }

    @Override
    public final int getId() {
        return id;
    }

    @Override
    public final Wgs84Coordinate getCoordinate() {
        return coordinate;
    }

}
