/*
 * Carries the result of a driving-direction selection. The base class keeps the selection id and
 * bounding box, and this subclass adds the from and to points and the decoded driving direction.
 * The handler fills it through the setters after a successful peer answer, then passes it to the
 * listener, which reads it through the getters.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.managers.MapCorrectionManager$DrivingDirectionSelection;
import com.obsatro.navui.taskkit.location.Wgs84CoordinateWithHeading;
import com.obsatro.navui.taskkit.mapcorrection.MapCorrectionTask;

/**
 * Corresponds to {@link MapCorrectionManager$DrivingDirectionSelection}.
 */
final class MapCorrectionHandler$SigDrivingDirectionSelection extends MapCorrectionHandler$SigSelectionDetails implements
    MapCorrectionManager$DrivingDirectionSelection {

    /**
     * All three fields stay null until their setters are called. The handler sets all three on
     * success but none of them on the failure object it builds with id -1.
     */
    private Wgs84CoordinateWithHeading fromPoint;
    private Wgs84CoordinateWithHeading toPoint;
    private MapCorrectionTask.DrivingDirection drivingDirection;

    public MapCorrectionHandler$SigDrivingDirectionSelection(final int selectionId) {
        super(selectionId);
    }

    /**
     * @param fromPoint
     *            the fromPoint to set
     */
    public final void setFromPoint(final Wgs84CoordinateWithHeading fromPoint) {
        this.fromPoint = fromPoint;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.obsatro.navui.sigtaskkit.managers.MapCorrectionManager$DrivingDirectionSelection#getFromPoint
     * ()
     */
    @Override
    public final Wgs84CoordinateWithHeading getFromPoint() {
        return fromPoint;
    }

    /**
     * @param toPoint
     *            the toPoint to set.
     */
    public final void setToPoint(final Wgs84CoordinateWithHeading toPoint) {
        this.toPoint = toPoint;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.obsatro.navui.sigtaskkit.managers.MapCorrectionManager$DrivingDirectionSelection#getToPoint
     * ()
     */
    @Override
    public final Wgs84CoordinateWithHeading getToPoint() {
        return toPoint;
    }

    /**
     * @param direction
     *            the direction to set
     */
    public final void setDirection(final short direction) {
        // Decodes the peer's direction code as the inverse of the encoding in the handler's
        // applyDrivingDirectionCorrection: 2 becomes ONE_WAY_TO and 3 becomes ONE_WAY_BACK, so a
        // code read here and sent back unchanged keeps its value. Any code other than 0, 2 or 3
        // falls through to TWO_WAY, so an unknown value such as 7 is never rejected.
        switch (direction) {
            case 0:
                drivingDirection = MapCorrectionTask.DrivingDirection.BLOCKED;
                break;

            case 3:
                drivingDirection = MapCorrectionTask.DrivingDirection.ONE_WAY_BACK;
                break;

            case 2:
                drivingDirection = MapCorrectionTask.DrivingDirection.ONE_WAY_TO;
                break;

            case 1:
            default:
                drivingDirection = MapCorrectionTask.DrivingDirection.TWO_WAY;
                break;
        }
    }

    /*
     * (non-Javadoc)
     * @see
     * com.obsatro.navui.sigtaskkit.managers.MapCorrectionManager$DrivingDirectionSelection#getDrivingDirection
     * ()
     */
    @Override
    public final MapCorrectionTask.DrivingDirection getDrivingDirection() {
        return drivingDirection;
    }
}
