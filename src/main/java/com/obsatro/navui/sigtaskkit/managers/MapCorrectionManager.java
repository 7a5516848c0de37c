/*
 * Declares a session-based contract for proposing map corrections in a chosen area: speed limit,
 * driving direction, street name and turn restriction. startSession returns nothing and hands the
 * session to a MapCorrectionSessionListener. That session object is then passed to each
 * availability, select, apply and endSession call. Results come back through listener arguments
 * rather than return values.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.mapcorrection.MapCorrectionTask.DrivingDirection;
import com.obsatro.navui.taskkit.mapcorrection.MapCorrectionTask.Intersection;
import com.obsatro.navui.taskkit.mapcorrection.MapCorrectionTask.Intersection.EntryRoad;
import com.obsatro.navui.taskkit.mapcorrection.MapCorrectionTask.MapCorrectionAvailabilityListener;
import com.obsatro.navui.taskkit.location.Wgs84CoordinateWithHeading;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.util.BoundingBox;
import com.obsatro.navui.util.ISO3166Map.CountryId;

import java.util.List;

public interface MapCorrectionManager extends TaskKitManager {

	
    /**
     * Exposes a validity flag, an integer selection id and the bounding box of the selection.
     */
    public static interface SelectionDetails {
        public boolean isValid();
        public int selectionId();
        public BoundingBox getBoundingBox();
    }
	


    public static interface MapCorrectionSessionListener {
        public void onMapCorrectionSession(MapCorrectionManager$MapCorrectionSession session);
    }
    
	
	
	
	
	
    
	public void startSession(MapCorrectionSessionListener listener);
	/**
	 * Reports which correction kinds exist for the area through the availability listener.
	 */
	public void determineAvailableCorrections(Location2 areaselection, MapCorrectionManager$MapCorrectionSession session, MapCorrectionAvailabilityListener listener);
	public void selectSpeedLimitCorrection(Location2 areaselection, MapCorrectionManager$MapCorrectionSession session, MapCorrectionManager$SpeedLimitSelectionListener listener);
	public void selectDrivingDirectionCorrection(Location2 areaselection, MapCorrectionManager$MapCorrectionSession session, MapCorrectionManager$DrivingDirectionSelectionListener listener);
	public void selectStreetNameCorrection(Location2 areaselection, com.obsatro.navui.sigtaskkit.managers.MapCorrectionManager$MapCorrectionSession session, MapCorrectionManager$StreetNameSelectionListener listener);

    public void selectTurnRestrictionCorrection(Location2 areaselection, com.obsatro.navui.sigtaskkit.managers.MapCorrectionManager$MapCorrectionSession session, MapCorrectionManager$TurnRestrictionSelectionListener listener);
    /**
     * Also takes a WGS84 point, and reports to the same listener type as
     * selectTurnRestrictionCorrection.
     */
    public void selectEntryRoadAt(Location2 areaselection, com.obsatro.navui.sigtaskkit.managers.MapCorrectionManager$MapCorrectionSession mSessionId2, Wgs84Coordinate point, MapCorrectionManager$TurnRestrictionSelectionListener listener);

    /**
     * Each apply method matches a select method by kind and carries the new value (an int speed
     * limit, a DrivingDirection, a street name or an EntryRoad); the outcome goes to a
     * CorrectionResponseListener.
     */
    public void applySpeedLimitCorrection(Location2 arealocation, MapCorrectionManager$MapCorrectionSession session, int speedLimit, MapCorrectionManager$CorrectionResponseListener listener) ;
    public void applyDrivingDirectionCorrection(Location2 arealocation, MapCorrectionManager$MapCorrectionSession session, DrivingDirection drivingDirection, MapCorrectionManager$CorrectionResponseListener listener);
    public void applyStreetNameCorrection(Location2 arealocation, MapCorrectionManager$MapCorrectionSession session, String streetName, MapCorrectionManager$CorrectionResponseListener listener);
    public void applyTurnRestrictionCorrection(Location2 arealocation, MapCorrectionManager$MapCorrectionSession session, EntryRoad road, MapCorrectionManager$CorrectionResponseListener listener);
    
    /**
     * No listener is taken, so the caller gets no signal when the session has ended.
     */
    public void endSession(MapCorrectionManager$MapCorrectionSession session);
    
    

}
