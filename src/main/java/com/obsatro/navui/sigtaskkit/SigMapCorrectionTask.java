/*
 * Gives clients map corrections by forwarding each request to the MapCorrectionManager taken from
 * the task context. initialize starts a session with this task as the session listener, and the
 * session handed back through onMapCorrectionSession is passed into every later manager call. Each
 * request wraps the client listener in a reference object, registers it with addReference and
 * hands it to the manager. The manager answers the reference, which posts notifications that
 * remove it again and call the client. release ends the session, if one was received, after the
 * base release.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.sigtaskkit.managers.MapCorrectionManager;
import com.obsatro.navui.sigtaskkit.managers.MapCorrectionManager$MapCorrectionSession;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.mapcorrection.MapCorrectionTask;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;

public class SigMapCorrectionTask
                extends SigTask
                implements MapCorrectionTask, MapCorrectionManager.MapCorrectionSessionListener {

    /**
     * Looked up once in the constructor and never replaced; every request goes through it.
     */
    private final MapCorrectionManager manager;

    /**
     * Null until the manager calls onMapCorrectionSession, and null again after release; requests
     * made while it is null pass null to the manager as it stands.
     */
    private MapCorrectionManager$MapCorrectionSession session;

    public SigMapCorrectionTask(SigTaskContext taskContext) {
        super(taskContext);
        manager = taskContext.getManager(MapCorrectionManager.class);
    }

    @Override
    protected final String getMscTagPrefix() {
        return "TaskKit.Task.MapCorrectionTask";
    }

    @Override
    public void release() {
        // The base release runs first. The session is ended only if one was received, and clearing
        // the field keeps a second release from ending it twice.
        super.release();
        if (session != null) {
            manager.endSession(session);
            session = null;
        }
    }

    @Override
    void initialize() {
        // Passes this task as the listener, so the session comes back through
        // onMapCorrectionSession rather than as a return value.
        manager.startSession(this);
    }

    @Override
    public void determineAvailableCorrections(Location2 location, MapCorrectionTask.MapCorrectionAvailabilityListener listener) {
        SigMapCorrectionTask$MapCorrectionAvailabilityReference reference = new SigMapCorrectionTask$MapCorrectionAvailabilityReference(this, listener);
        // The reference is registered before the manager sees it; its notification's doRun later
        // passes it to removeReference.
        addReference(reference);
        manager.determineAvailableCorrections(location, session, reference);
    }

    @Override
    public void selectStreetForCorrection(Location2 location, MapCorrectionTask.MapCorrectionStreetSelectionListener listener) {
        SigMapCorrectionTask$MapCorrectionStreetSelectionReference reference = new SigMapCorrectionTask$MapCorrectionStreetSelectionReference(this, listener);
        addReference(reference);
        manager.selectStreetNameCorrection(location, session, reference);
    }

    @Override
    public void selectSpeedLimitForCorrection(Location2 location, MapCorrectionTask.MapCorrectionSpeedLimitSelectionListener listener) {
        SigMapCorrectionTask$MapCorrectionSpeedLimitSelectionReference reference = new SigMapCorrectionTask$MapCorrectionSpeedLimitSelectionReference(this, listener);
        addReference(reference);
        manager.selectSpeedLimitCorrection(location, session, reference);
    }

    @Override
    public void selectDrivingDirectionForCorrection(Location2 location, MapCorrectionTask.MapCorrectionDrivingDirectionSelectionListener listener) {
        SigMapCorrectionTask$MapCorrectionDrivingDirectionSelectionReference reference = new SigMapCorrectionTask$MapCorrectionDrivingDirectionSelectionReference(this, listener);
        addReference(reference);
        manager.selectDrivingDirectionCorrection(location, session, reference);
    }

    @Override
    public void selectForTurnRestrictionCorrection(Location2 location, MapCorrectionTask.MapCorrectionTurnRestrictionSelectionListener listener) {
        SigMapCorrectionTask$MapCorrectionTurnRestrictionSelectionReference reference = new SigMapCorrectionTask$MapCorrectionTurnRestrictionSelectionReference(this, listener);
        addReference(reference);
        manager.selectTurnRestrictionCorrection(location, session, reference);
    }

    @Override
    public void selectEntryRoadAt(Location2 location, Wgs84Coordinate coordinate, MapCorrectionTask.MapCorrectionTurnRestrictionSelectionListener listener) {
        // Reuses the turn-restriction reference, so an answer through its onEntryRoadSelected
        // posts an entry-road notification. The coordinate goes only to the manager.
        SigMapCorrectionTask$MapCorrectionTurnRestrictionSelectionReference reference = new SigMapCorrectionTask$MapCorrectionTurnRestrictionSelectionReference(this, listener);
        addReference(reference);
        manager.selectEntryRoadAt(location, session, coordinate, reference);

    }

    @Override
    public void reportStreetNameCorrection(Location2 location, String streetName, MapCorrectionTask.MapCorrectionReportListener listener) {
        // The correction type given here is the one echoed back to the listener with the success
        // or failure answer; the street name itself goes only to the manager.
        SigMapCorrectionTask$MapCorrectionResponseReference reference = new SigMapCorrectionTask$MapCorrectionResponseReference(this, location, MapCorrectionTask.CorrectionType.STREET, listener);
        addReference(reference);
        manager.applyStreetNameCorrection(location, session, streetName, reference);
    }

    @Override
    public void reportSpeedLimitCorrection(Location2 location, int speedLimit, MapCorrectionTask.MapCorrectionReportListener listener) {
        // Same pattern with SPEED_LIMIT: the speed limit value is not kept by the reference and is
        // not echoed back to the listener.
        SigMapCorrectionTask$MapCorrectionResponseReference reference = new SigMapCorrectionTask$MapCorrectionResponseReference(this, location, MapCorrectionTask.CorrectionType.SPEED_LIMIT, listener);
        addReference(reference);
        manager.applySpeedLimitCorrection(location, session, speedLimit, reference);
    }

    @Override
    public void reportDrivingDirectionCorrection(Location2 location, MapCorrectionTask.DrivingDirection direction, MapCorrectionTask.MapCorrectionReportListener listener) {
        SigMapCorrectionTask$MapCorrectionResponseReference reference = new SigMapCorrectionTask$MapCorrectionResponseReference(this, location, MapCorrectionTask.CorrectionType.DRIVING_DIRECTION, listener);
        addReference(reference);
        manager.applyDrivingDirectionCorrection(location, session, direction, reference);
    }

    @Override
    public void reportTurnRestrictionCorrection(Location2 location, MapCorrectionTask.Intersection.EntryRoad road, MapCorrectionTask.MapCorrectionReportListener listener) {
        // The chosen entry road goes only to the manager. The listener hears of the outcome only
        // when the manager calls one of the reference's answer methods.
        SigMapCorrectionTask$MapCorrectionResponseReference reference = new SigMapCorrectionTask$MapCorrectionResponseReference(this, location, MapCorrectionTask.CorrectionType.TURN_RESTRICTION, listener);
        addReference(reference);
        manager.applyTurnRestrictionCorrection(location, session, road, reference);
    }

    @Override
    public void onMapCorrectionSession(MapCorrectionManager$MapCorrectionSession session) {
        // Stores the session for later requests; a further call replaces the previous session
        // without ending it.
        this.session = session;
    }
}
