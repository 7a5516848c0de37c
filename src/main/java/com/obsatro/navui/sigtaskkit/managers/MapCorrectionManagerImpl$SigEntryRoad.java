/*
 * Represents one road entering an intersection, together with its turns, and resolves map
 * locations for their display points in a chain. When the road itself is reported populated, it
 * asks locationInfoManager for each turn's display point location. Each SigTurn then reports back
 * through onPopulateTurnComplete. Once every turn has reported, the road looks up its own display
 * point, and onLocation passes the result to the parent intersection. Any failure sets failed, and
 * the parent then receives null. Every callback checks failed first and returns without acting
 * once it is set. Modification state is derived from the turns' restrictions.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.location.SigLocation2;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.location.Wgs84CoordinateWithHeading;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.Log;

import java.util.ArrayList;
import java.util.List;
import com.obsatro.navui.taskkit.mapcorrection.MapCorrectionTask;

public final class MapCorrectionManagerImpl$SigEntryRoad implements LocationInfoManager$LocationInfoCallback,
        MapCorrectionManagerImpl$PopulateEntryRoadListener, MapCorrectionManagerImpl$PopulateTurnListener,
        MapCorrectionTask.Intersection.EntryRoad {

    /**
     * Receives this road's success or null failure report.
     */
    private final MapCorrectionManagerImpl$SigIntersection parentIntersection;

    /**
     * Sole basis of equals and hashCode, so the parent's contains check matches roads by id.
     */
    private final short id;

    private Wgs84CoordinateWithHeading displayPoint;

    private int intersectionEntryAngle;

    private final List<MapCorrectionTask.Intersection.EntryRoad.Turn> turns;

    /**
     * Copied from the first lookup result in onLocation; freed in release.
     */
    private Location2 displayPointLocation;

    /**
     * Counts turn reports; reaching turns.size() triggers this road's own display point lookup.
     */
    private int populatedTurnCount;

    /**
     * Once set, every callback returns without acting, so this road sends the parent at most one
     * failure report.
     */
    private boolean failed;

    final MapCorrectionManagerImpl manager;

    public MapCorrectionManagerImpl$SigEntryRoad(final MapCorrectionManagerImpl manager,
            final MapCorrectionManagerImpl$SigIntersection parentIntersection, final short id) {
        this.manager = manager;
        this.parentIntersection = parentIntersection;
        this.id = id;
        turns = new ArrayList<MapCorrectionTask.Intersection.EntryRoad.Turn>();
    }

    @Override
    public final void onPopulateEntryRoadComplete(final MapCorrectionManagerImpl$SigEntryRoad populatedEntryRoad) {
        if (!failed) {
            // Only a report for this very road continues; any other value, including null, is
            // treated as failure and passed up.
            if (populatedEntryRoad == this) {
                // With no turns no turn callback would ever fire, so the road's own display point
                // is looked up at once.
                if (turns.isEmpty()) {
                    manager.locationInfoManager.getLocationByCoordinate(displayPoint, this, 0);
                }

                // Each lookup uses handle 0 and answers to the turn itself, which then calls
                // onPopulateTurnComplete.
                for (final MapCorrectionTask.Intersection.EntryRoad.Turn turn : turns) {
                    manager.locationInfoManager
                            .getLocationByCoordinate(((MapCorrectionManagerImpl$SigTurn) turn).getDisplayPoint(),
                                    (MapCorrectionManagerImpl$SigTurn) turn, 0);
                }
            }
            else {
                failed = true;
                parentIntersection.onPopulateEntryRoadComplete(null);
            }
        }
    }

    @Override
    public final void onPopulateTurnComplete(final MapCorrectionManagerImpl$SigTurn populatedTurn) {
        if (!failed) {
            // A null report or one from a turn not in this road's list fails the whole road.
            if (populatedTurn != null && turns.contains(populatedTurn)) {
                populatedTurnCount++;
                // All turns are populated; resolve the entry road's own display point next
                if (populatedTurnCount == turns.size()) {
                    manager.locationInfoManager.getLocationByCoordinate(displayPoint, this, 0);
                }
            }
            else {
                if (Log.errorEnabled) { new StringBuilder("Failed to get populate EntryRoad, with id: ").append(id); }
                failed = true;
                parentIntersection.onPopulateEntryRoadComplete(null);
            }
        }
    }

    @Override
    public final void onLocation(final int handle, final List<SigLocation2> locations) {
        if (!failed) {
            // Only the first returned location is kept, copied so this road owns and later
            // releases it.
            if (!ComparisonUtil.collectionIsEmpty(locations)) {
                displayPointLocation = locations.get(0).copy();
                parentIntersection.onPopulateEntryRoadComplete(this);
            }
            else {
                if (Log.errorEnabled) { new StringBuilder("Failed to get Location for EntryRoad, with id: ").append(id); }
                failed = true;
                parentIntersection.onPopulateEntryRoadComplete(null);
            }
        }
    }

    @Override
    public final boolean equals(final Object o) {
        // Two roads with the same id are equal even if they belong to different intersections.
        return o instanceof MapCorrectionManagerImpl$SigEntryRoad && ((MapCorrectionManagerImpl$SigEntryRoad) o).id == id;
    }

    @Override
    public final int hashCode() {
        return id;
    }

    @Override
    public final short getId() {
        return id;
    }

    public final void setIntersectionEntryAngle(final int intersectionEntryAngle) {
        this.intersectionEntryAngle = intersectionEntryAngle;
    }

    @Override
    public final int getIntersectionEntryAngle() {
        return intersectionEntryAngle;
    }

    public final void setDisplayPoint(final Wgs84CoordinateWithHeading displayPoint) {
        this.displayPoint = displayPoint;
    }

    @Override
    public final Wgs84CoordinateWithHeading getDisplayPoint() {
        return displayPoint;
    }

    @Override
    public final Location2 getDisplayPointLocation() {
        return displayPointLocation;
    }

    @Override
    public final List<MapCorrectionTask.Intersection.EntryRoad.Turn> getTurns() {
        return turns;
    }

    @Override
    public final MapCorrectionTask.Intersection getParentIntersection() {
        return parentIntersection;
    }

    /**
     * The given restriction becomes the turn's original, against which isModified and reset work.
     */
    public final void addTurn(final short id, final Wgs84CoordinateWithHeading displayPoint,
            final MapCorrectionTask.Intersection.EntryRoad.Turn.TurnRestriction restriction,
            final MapCorrectionTask.Intersection.EntryRoad.Turn.TurnType turnType) {
        final MapCorrectionManagerImpl$SigTurn turn = new MapCorrectionManagerImpl$SigTurn(this, id, restriction);
        turn.setDisplayPoint(displayPoint);
        turn.setTurnType(turnType);
        turns.add(turn);
    }

    /**
     * Frees each turn's location and then this road's own, if one was resolved.
     */
    public final void release() {
        for (final MapCorrectionTask.Intersection.EntryRoad.Turn turn : turns) {
            ((MapCorrectionManagerImpl$SigTurn) turn).release();
        }
        if (displayPointLocation != null) {
            displayPointLocation.release();
        }
    }

    @Override
    public final boolean isModified() {
        // True if any turn's restriction differs from its original; a road with no turns is never
        // modified.
        for (final MapCorrectionTask.Intersection.EntryRoad.Turn turn : turns) {
            if (((MapCorrectionManagerImpl$SigTurn) turn).isModified()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void reset() {
        for (final MapCorrectionTask.Intersection.EntryRoad.Turn turn : turns) {
            ((MapCorrectionManagerImpl$SigTurn) turn).reset();
        }
    }
}
