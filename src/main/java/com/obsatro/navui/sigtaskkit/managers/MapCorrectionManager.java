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

/**
 * Map correction manager. A session from startSession is passed to every select, apply and
 * endSession call, and each call answers through the listener it is given rather than a return
 * value.
 */
public interface MapCorrectionManager extends TaskKitManager {

	public static interface ControlPoint {
	    public Wgs84Coordinate getCoordinate();
	    public int getId();
	}
	
    public static interface SelectionDetails {
        public boolean isValid();
        public int selectionId();
        public BoundingBox getBoundingBox();
    }
	
    /**
     * Carries the current speed limit, a midpoint with heading and the control points of the
     * selected stretch.
     */
    public static interface SpeedLimitSelection extends SelectionDetails {
        public int getSpeedLimit();
        public Wgs84CoordinateWithHeading getMidPoint();
        public List<ControlPoint> getControlPoints ();
        public CountryId getCountry();
    }

    public static interface MapCorrectionSession {}

    public static interface MapCorrectionSessionListener {
        public void onMapCorrectionSession(MapCorrectionSession session);
    }
    
	/**
	 * Both end points carry a heading, which fixes the direction along the selected road.
	 */
	public static interface DrivingDirectionSelection extends SelectionDetails 
	{
        public DrivingDirection getDrivingDirection();
        public Wgs84CoordinateWithHeading getFromPoint();
        public Wgs84CoordinateWithHeading getToPoint();    
    }
	
	public static interface StreetSelection extends SelectionDetails {
		public String getStreetName();
		public List<ControlPoint> getControlPoints();
	}
	
	/**
	 * Receives a bounding box and a point as separate arguments, besides the box the selection
	 * itself carries.
	 */
	public static interface SpeedLimitSelectionListener {
		public void onSpeedLimitSelection(SpeedLimitSelection speedLimit, BoundingBox box, Wgs84Coordinate point);
	}
	
	public static interface DrivingDirectionSelectionListener {
		public void onDrivingDirectionSelection(DrivingDirectionSelection direction);
	}
	
	public static interface TurnRestrictionAvailabilityListener {
	    public void onTurnRestrictionCorrectionAvailable(boolean turnRestrictionCorrectionAvailable);
	}
	
	public static interface StreetNameSelectionListener {
		public void onStreetSelection(StreetSelection street);
	}
    
	/**
	 * The new session arrives through the listener. Keep it for the later select, apply and
	 * endSession calls.
	 */
	public void startSession(MapCorrectionSessionListener listener);
	/**
	 * Reports which corrections are possible for the area through
	 * MapCorrectionAvailabilityListener.
	 */
	public void determineAvailableCorrections(Location2 areaselection, MapCorrectionSession session, MapCorrectionAvailabilityListener listener);
	public void selectSpeedLimitCorrection(Location2 areaselection, MapCorrectionSession session, SpeedLimitSelectionListener listener);
	public void selectDrivingDirectionCorrection(Location2 areaselection, MapCorrectionSession session, DrivingDirectionSelectionListener listener);
	public void selectStreetNameCorrection(Location2 areaselection, com.obsatro.navui.sigtaskkit.managers.MapCorrectionManager.MapCorrectionSession session, StreetNameSelectionListener listener);

    public void selectTurnRestrictionCorrection(Location2 areaselection, com.obsatro.navui.sigtaskkit.managers.MapCorrectionManager.MapCorrectionSession session, TurnRestrictionSelectionListener listener);
    /**
     * Reports through the same listener type as selectTurnRestrictionCorrection, for an entry road
     * picked at the given point.
     */
    public void selectEntryRoadAt(Location2 areaselection, com.obsatro.navui.sigtaskkit.managers.MapCorrectionManager.MapCorrectionSession mSessionId2, Wgs84Coordinate point, TurnRestrictionSelectionListener listener);

    /**
     * Each apply call reports only success or failure through CorrectionResponseListener.
     */
    public void applySpeedLimitCorrection(Location2 arealocation, MapCorrectionSession session, int speedLimit, CorrectionResponseListener listener) ;
    public void applyDrivingDirectionCorrection(Location2 arealocation, MapCorrectionSession session, DrivingDirection drivingDirection, CorrectionResponseListener listener);
    public void applyStreetNameCorrection(Location2 arealocation, MapCorrectionSession session, String streetName, CorrectionResponseListener listener);
    /**
     * Takes the EntryRoad type that TurnRestrictionSelectionListener delivers.
     */
    public void applyTurnRestrictionCorrection(Location2 arealocation, MapCorrectionSession session, EntryRoad road, CorrectionResponseListener listener);
    
    public void endSession(MapCorrectionSession session);
    
    public interface TurnRestrictionSelectionListener {
        public void onTurnRestrictionSelection(Intersection intersection);
        public void onEntryRoadSelected(EntryRoad entryRoad);
    }
    
    /**
     * Neither callback carries a reason or detail.
     */
    public interface CorrectionResponseListener {
        public void onCorrectionSuccess();
        public void onCorrectionFailed();        
    }

}
