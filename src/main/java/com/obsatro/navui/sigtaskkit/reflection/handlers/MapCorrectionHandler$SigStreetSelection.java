package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.managers.MapCorrectionManager$ControlPoint;
import com.obsatro.navui.sigtaskkit.managers.MapCorrectionManager$StreetSelection;

import java.util.ArrayList;
import java.util.List;

/**
 * This class holds the street name and control points of a street selection.
 */
final class MapCorrectionHandler$SigStreetSelection extends MapCorrectionHandler$SigSelectionDetails implements
    MapCorrectionManager$StreetSelection {

    /**
     * Created empty. setControlPoints appends rather than replacing, so repeated calls accumulate
     * points, and the getter hands out this same list.
     */
    private final List<MapCorrectionManager$ControlPoint> controlPoints;
    /**
     * Null when no street name in the reply matched the current locale, and for a failed
     * selection.
     */
    private String streetName;

    /**
     * Creates a street selection.
     * @param selectionId The unique id of this selection.
     */
    public MapCorrectionHandler$SigStreetSelection(final int selectionId) {
        super(selectionId);
        controlPoints = new ArrayList<MapCorrectionManager$ControlPoint>();
    }

    /**
     * @param controlPoints
     *            the controlPoints to set
     */
    public final void setControlPoints(final List<MapCorrectionManager$ControlPoint> controlPoints) {
        this.controlPoints.addAll(controlPoints);
    }

    /*
     * (non-Javadoc)
     * @see
     * com.obsatro.navui.sigtaskkit.managers.MapCorrectionManager$StreetSelection#getControlPoints()
     */
    @Override
    public final List<MapCorrectionManager$ControlPoint> getControlPoints() {
        return controlPoints;
    }

    /**
     * @param streetName
     *            the streetName to set
     */
    public final void setStreetName(final String streetName) {
        this.streetName = streetName;
    }

    /*
     * (non-Javadoc)
     * @see com.obsatro.navui.sigtaskkit.managers.MapCorrectionManager$StreetSelection#getStreetName()
     */
    @Override
    public final String getStreetName() {
        return streetName;
    }
}
