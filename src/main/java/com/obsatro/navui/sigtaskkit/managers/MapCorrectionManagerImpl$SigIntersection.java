/*
 * Models an intersection offered for turn restriction correction and drives the population of its
 * entry roads. After internals populate the intersection, onPopulateIntersectionComplete asks
 * internals to populate the entry roads. Each SigEntryRoad then reports through
 * onPopulateEntryRoadComplete, and when every road has succeeded the intersection hands itself to
 * turnRestrictionClient. A failure at either stage releases all roads and sends null to the
 * client. Both completion callbacks check failed first and return without acting once it is set.
 * As a turns-by-coordinate listener, it also maps an entry road id reported by internals back to
 * its road.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.internals.MapCorrectionInternals$TurnsByCoordinateListener;
import com.obsatro.navui.taskkit.location.Wgs84CoordinateWithHeading;
import com.obsatro.navui.util.BoundingBox;
import com.obsatro.navui.util.Log;

import java.util.ArrayList;
import java.util.List;
import com.obsatro.navui.taskkit.mapcorrection.MapCorrectionTask;

public final class MapCorrectionManagerImpl$SigIntersection implements MapCorrectionInternals$TurnsByCoordinateListener,
        MapCorrectionManagerImpl$PopulateEntryRoadListener, MapCorrectionTask.Intersection {

    private int id;

    private BoundingBox boundingBox;

    private final List<MapCorrectionTask.Intersection.EntryRoad> entryRoads;

    /**
     * In the manager this is the CorrectionLocation, which caches the intersection it receives and
     * forwards it.
     */
    private final MapCorrectionManager$TurnRestrictionSelectionListener turnRestrictionClient;

    /**
     * Counts successful road reports; it must equal entryRoads.size() before the client is told.
     */
    private int populatedEntryRoadCount;

    private boolean failed;

    final MapCorrectionManagerImpl manager;

    public MapCorrectionManagerImpl$SigIntersection(final MapCorrectionManagerImpl manager,
            final MapCorrectionManager$TurnRestrictionSelectionListener turnRestrictionClient) {
        this.manager = manager;
        this.turnRestrictionClient = turnRestrictionClient;
        entryRoads = new ArrayList<MapCorrectionTask.Intersection.EntryRoad>();
    }

    /**
     * Stage one of population: success for this intersection starts entry road population, and
     * anything else fails it.
     */
    public final void onPopulateIntersectionComplete(final MapCorrectionManagerImpl$SigIntersection intersection) {
        if (!failed) {
            if (intersection == this) {
                manager.internals.populateEntryRoadsForIntersection(this);
            }
            else {
                failed = true;
                release();
                // Locations are released before the client hears null, so no partially populated
                // road is left holding them.
                turnRestrictionClient.onTurnRestrictionSelection(null);
            }
        }
    }

    @Override
    public final void onPopulateEntryRoadComplete(final MapCorrectionManagerImpl$SigEntryRoad populatedEntryRoad) {
        if (!failed) {
            if (populatedEntryRoad != null && entryRoads.contains(populatedEntryRoad)) {
                populatedEntryRoadCount++;
                // With 4 entry roads, the fourth successful report delivers this intersection to
                // the client.
                if (populatedEntryRoadCount == entryRoads.size()) {
                    turnRestrictionClient.onTurnRestrictionSelection(this);
                }
            }
            else {
                if (Log.errorEnabled) { new StringBuilder("Failed to populate Intersection, with id: ").append(id); }
                // Setting failed here also discards later reports from the remaining roads.
                failed = true;
                release();
                turnRestrictionClient.onTurnRestrictionSelection(null);
            }
        }
    }

    public final void setId(final int id) {
        this.id = id;
    }

    @Override
    public final int getId() {
        return id;
    }

    public final void setBoundingBox(final BoundingBox boundingBox) {
        this.boundingBox = boundingBox;
    }

    @Override
    public final BoundingBox getBoundingBox() {
        return boundingBox;
    }

    @Override
    public final List<MapCorrectionTask.Intersection.EntryRoad> getEntryRoads() {
        return entryRoads;
    }

    /**
     * Each road is created bound to this intersection and the manager, so its reports come back
     * here.
     */
    public final void addEntryRoad(final short id, final Wgs84CoordinateWithHeading coordinate,
            final int intersectionEntryAngle) {
        final MapCorrectionManagerImpl$SigEntryRoad entryRoad = new MapCorrectionManagerImpl$SigEntryRoad(manager, this, id);
        entryRoad.setDisplayPoint(coordinate);
        entryRoad.setIntersectionEntryAngle(intersectionEntryAngle);
        entryRoads.add(entryRoad);
    }

    @Override
    public final void release() {
        // Delegates to each road, which frees its turns' and its own resolved locations.
        for (final MapCorrectionTask.Intersection.EntryRoad entryRoad : entryRoads) {
            ((MapCorrectionManagerImpl$SigEntryRoad) entryRoad).release();
        }
    }

    @Override
    public final boolean isModified() {
        // True as soon as any road reports a changed turn restriction.
        for (final MapCorrectionTask.Intersection.EntryRoad entryRoad : entryRoads) {
            if (((MapCorrectionManagerImpl$SigEntryRoad) entryRoad).isModified()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void reset() {
        for (final MapCorrectionTask.Intersection.EntryRoad entryRoad : entryRoads) {
            ((MapCorrectionManagerImpl$SigEntryRoad) entryRoad).reset();
        }
    }

    @Override
    public final void onEntryRoadSelected(final short entryRoadId) {
        // Linear search by id; the first match is forwarded and an unknown id does nothing.
        for (final MapCorrectionTask.Intersection.EntryRoad entryRoad : entryRoads) {
            if (entryRoadId == ((MapCorrectionManagerImpl$SigEntryRoad) entryRoad).getId()) {
                turnRestrictionClient.onEntryRoadSelected(entryRoad);
                break;
            }
        }
    }
}
