/*
 * Represents one turn from an entry road and its editable restriction. onLocation stores the
 * resolved display point location and reports success or null to the parent road, which counts
 * these reports. setRestriction changes the current restriction while the original is kept.
 * isModified compares the two, and reset restores the original.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.location.SigLocation2;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.location.Wgs84CoordinateWithHeading;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.Log;

import java.util.List;
import com.obsatro.navui.taskkit.mapcorrection.MapCorrectionTask;

public final class MapCorrectionManagerImpl$SigTurn implements LocationInfoManager$LocationInfoCallback,
        MapCorrectionTask.Intersection.EntryRoad.Turn {

    private final short id;

    private final MapCorrectionManagerImpl$SigEntryRoad parentEntryRoad;

    private MapCorrectionTask.Intersection.EntryRoad.Turn.TurnType turnType;

    private Wgs84CoordinateWithHeading displayPoint;

    /**
     * Fixed at construction; the reference point for isModified and reset.
     */
    private final MapCorrectionTask.Intersection.EntryRoad.Turn.TurnRestriction originalRestriction;

    private MapCorrectionTask.Intersection.EntryRoad.Turn.TurnRestriction restriction;

    private Location2 displayPointLocation;

    /**
     * Once set, later location callbacks are ignored, so the parent gets at most one failure from
     * this turn.
     */
    private boolean failed;

    public MapCorrectionManagerImpl$SigTurn(final MapCorrectionManagerImpl$SigEntryRoad parentEntryRoad, final short id,
            final MapCorrectionTask.Intersection.EntryRoad.Turn.TurnRestriction restriction) {
        this.parentEntryRoad = parentEntryRoad;
        this.id = id;
        this.originalRestriction = restriction;
        this.restriction = originalRestriction;
    }

    @Override
    public final void onLocation(final int handle, final List<SigLocation2> locations) {
        if (!failed) {
            // Only the first returned location is kept, copied so this turn owns it until release.
            if (!ComparisonUtil.collectionIsEmpty(locations)) {
                displayPointLocation = locations.get(0).copy();
                parentEntryRoad.onPopulateTurnComplete(this);
            }
            else {
                if (Log.errorEnabled) { new StringBuilder("Failed to get Location for Turn, with id: ").append(id); }
                failed = true;
                parentEntryRoad.onPopulateTurnComplete(null);
            }
        }
    }

    @Override
    public final short getId() {
        return id;
    }

    public final void setTurnType(final MapCorrectionTask.Intersection.EntryRoad.Turn.TurnType turnType) {
        this.turnType = turnType;
    }

    @Override
    public final MapCorrectionTask.Intersection.EntryRoad.Turn.TurnType getTurnType() {
        return turnType;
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
    public final void setRestriction(final MapCorrectionTask.Intersection.EntryRoad.Turn.TurnRestriction restriction) {
        // Rejected so the restriction always holds a value the parent's isModified check can
        // compare.
        if (restriction == null) {
            throw new IllegalArgumentException("null TurnRestriction");
        }
        this.restriction = restriction;
    }

    @Override
    public final MapCorrectionTask.Intersection.EntryRoad.Turn.TurnRestriction getRestriction() {
        return restriction;
    }

    @Override
    public final MapCorrectionTask.Intersection.EntryRoad getParentEntryRoad() {
        return parentEntryRoad;
    }

    @Override
    public final boolean isModified() {
        // Compared by reference, so setting the original object back clears the modified flag.
        return restriction != originalRestriction;
    }

    @Override
    public final void reset() {
        restriction = originalRestriction;
    }

    public final void release() {
        // Nothing to free if the location lookup never succeeded.
        if (displayPointLocation != null) {
            displayPointLocation.release();
        }
    }
}
