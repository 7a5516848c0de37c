package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.managers.MapCorrectionManager$ControlPoint;
import com.obsatro.navui.sigtaskkit.managers.MapCorrectionManager$SpeedLimitSelection;
import com.obsatro.navui.taskkit.location.Wgs84CoordinateWithHeading;
import com.obsatro.navui.util.ISO3166Map;

import java.util.ArrayList;
import java.util.List;

/**
 * This class holds the info required for a speed limit selection update.
 */
final class MapCorrectionHandler$SigSpeedLimitSelection extends MapCorrectionHandler$SigSelectionDetails implements
    MapCorrectionManager$SpeedLimitSelection {

    /**
     * The country and the mid point stay null for a failed selection.
     */
    private ISO3166Map.CountryId country;

    /**
     * -1 means no known current limit; any negative input is stored as -1.
     */
    private int speedLimit;

    /**
     * Created empty and never replaced. setControlPoints appends into it, so calling it twice
     * keeps both batches.
     */
    private final List<MapCorrectionManager$ControlPoint> controlPoints;

    private Wgs84CoordinateWithHeading midPoint;

    /**
     * Creates a speed limit selection.
     * @param selectionId The unique id of this selection.
     */
    public MapCorrectionHandler$SigSpeedLimitSelection(final int selectionId) {
        super(selectionId);
        controlPoints = new ArrayList<MapCorrectionManager$ControlPoint>();
    }

    /**
     * @param controlPoints
     *            the controlPoints to set
     */
    public final void setControlPoints(final List<MapCorrectionManager$ControlPoint> controlPoints) {
        // Copies the elements, so later changes to the passed list do not show here.
        this.controlPoints.addAll(controlPoints);
    }

    /*
     * (non-Javadoc)
     * @see com.obsatro.navui.sigtaskkit.managers.MapCorrectionManager$SpeedLimitSelection#getControlPoints()
     */
    @Override
    public final List<MapCorrectionManager$ControlPoint> getControlPoints() {
        // Returns the internal list itself, so changes a caller makes to it show in this
        // selection.
        return controlPoints;
    }

    /**
     * Sets the speed limit; any negative value is stored as -1.
     * @param speedLimit
     *            the speedLimit to set
     */
    public final void setSpeedLimit(final int speedLimit) {
        if (speedLimit < 0) {
            this.speedLimit = -1;
        } else if (speedLimit == Integer.MAX_VALUE) {
            this.speedLimit = Integer.MAX_VALUE;
        } else {
            this.speedLimit = speedLimit;
        }
    }

    /**
     * @param latitude
     *            the latitude to set
     * @param longitude
     *            the longitude to set
     * @param heading
     *            the heading to set
     */
    public final void setMidPoint(final int latitude, final int longitude, final int heading) {
        this.midPoint = new Wgs84CoordinateWithHeading(latitude, longitude, heading);
    }

    /*
     * (non-Javadoc)
     * @see com.obsatro.navui.sigtaskkit.managers.MapCorrectionManager$SpeedLimitSelection#getMidPoint()
     */
    @Override
    public final Wgs84CoordinateWithHeading getMidPoint() {
        return midPoint;
    }

    /*
     * (non-Javadoc)
     * @see com.obsatro.navui.sigtaskkit.managers.MapCorrectionManager$SpeedLimitSelection#getSpeedLimit()
     */
    @Override
    public final int getSpeedLimit() {
        return speedLimit;
    }

    /**
     * @param country the country
     */
    public final void setCountry(final ISO3166Map.CountryId country) {
        this.country = country;
    }

    /*
     * (non-Javadoc)
     * @see com.obsatro.navui.sigtaskkit.managers.MapCorrectionManager$SpeedLimitSelection#getCountry()
     */
    @Override
    public final ISO3166Map.CountryId getCountry() {
        return country;
    }
}
