/*
 * Map correction operations, with calls to start and end a session. The populate calls fill
 * intersection objects in place rather than returning them, and an entry road from such an
 * intersection feeds the turn restriction correction. Street name, driving direction and speed
 * limit corrections each pair a select call, whose listener reports a selection, with an apply
 * call that takes that selection and the new value. Every method returns void, so all results
 * arrive through the listener arguments.
 */
package com.obsatro.navui.sigtaskkit.internals;

import com.obsatro.navui.sigtaskkit.location.SigLocation2;
import com.obsatro.navui.sigtaskkit.managers.MapCorrectionManager$CorrectionResponseListener;
import com.obsatro.navui.sigtaskkit.managers.MapCorrectionManager$DrivingDirectionSelection;
import com.obsatro.navui.sigtaskkit.managers.MapCorrectionManager$DrivingDirectionSelectionListener;
import com.obsatro.navui.sigtaskkit.managers.MapCorrectionManager$SpeedLimitSelection;
import com.obsatro.navui.sigtaskkit.managers.MapCorrectionManager$SpeedLimitSelectionListener;
import com.obsatro.navui.sigtaskkit.managers.MapCorrectionManager$StreetNameSelectionListener;
import com.obsatro.navui.sigtaskkit.managers.MapCorrectionManager$StreetSelection;
import com.obsatro.navui.sigtaskkit.managers.MapCorrectionManager$TurnRestrictionAvailabilityListener;
import com.obsatro.navui.sigtaskkit.managers.MapCorrectionManagerImpl$SigEntryRoad;
import com.obsatro.navui.sigtaskkit.managers.MapCorrectionManagerImpl$SigIntersection;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.taskkit.mapcorrection.MapCorrectionTask;

public interface MapCorrectionInternals extends Internal {
    void startSession();

    void endSession();

    /**
     * Fills the entry roads of an intersection that the caller passes in.
     */
    void populateEntryRoadsForIntersection(MapCorrectionManagerImpl$SigIntersection intersection);

    /**
     * Fills the given intersection for a location instead of creating a new one.
     */
    void populateIntersection(SigLocation2 location, MapCorrectionManagerImpl$SigIntersection intersection);

    /**
     * Takes an entry road type from the same implementation package as the intersection.
     */
    void applyTurnRestrictionCorrection(MapCorrectionManagerImpl$SigEntryRoad entryRoad,
                                        MapCorrectionManager$CorrectionResponseListener correctionResponseListener);

    void selectStreetNameCorrection(SigLocation2 location, MapCorrectionManager$StreetNameSelectionListener listener);

    void selectDrivingDirectionCorrection(SigLocation2 location, MapCorrectionManager$DrivingDirectionSelectionListener listener);

    void selectStreetSpeedLimitCorrection(SigLocation2 location, MapCorrectionManager$SpeedLimitSelectionListener listener);

    void checkTurnRestrictionAvailability(SigLocation2 location,
                                          MapCorrectionManager$TurnRestrictionAvailabilityListener availabilityListener);

    /**
     * The new direction comes from the public map correction task type, not from the internal
     * selection.
     */
    void applyDrivingDirectionCorrection(MapCorrectionManager$DrivingDirectionSelection selection, MapCorrectionTask.DrivingDirection newDrivingDirection,
                                         MapCorrectionManager$CorrectionResponseListener responseListener);

    void applyStreetCorrection(MapCorrectionManager$StreetSelection streetSelection, String newName,
                               MapCorrectionManager$CorrectionResponseListener responseListener);

    /**
     * The new speed limit is passed as a plain int.
     */
    void applySpeedLimitCorrection(MapCorrectionManager$SpeedLimitSelection selection, int newSpeedLimitInKmph,
                                   MapCorrectionManager$CorrectionResponseListener responseListener);

    /**
     * Answers through the listener, which receives the id of an entry road.
     */
    void getTurnsOnIntersectionByCoordinates(MapCorrectionManagerImpl$SigIntersection sigIntersection, Wgs84Coordinate point,
                                             MapCorrectionInternals$TurnsByCoordinateListener turnsByCoordinateListener);
}
