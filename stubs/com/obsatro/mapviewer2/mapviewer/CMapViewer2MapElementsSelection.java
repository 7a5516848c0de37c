package com.obsatro.mapviewer2.mapviewer;

/*
 * Stand-in for the native map renderer's selection of map elements (see CMapViewer2): the roads,
 * intersections, entry roads and turn restrictions it draws accentuated. The stand-in draws no map,
 * so there is nothing to accentuate.
 */
public class CMapViewer2MapElementsSelection {

    public void ShowSelection(final int roadId) {
    }

    public void ShowDirectedSelection(final int roadId, final TiMapViewer2SelectionDirectionType direction) {
    }

    public void HideSelection(final int roadId) {
    }

    public void ShowIntersection(final int intersectionId) {
    }

    public void HideIntersection(final int intersectionId) {
    }

    public void ShowEntryRoads(final int intersectionId) {
    }

    public void HideEntryRoads(final int intersectionId) {
    }

    public void ShowTurnRestriction(final int intersectionId, final short entryRoadId, final short turnId,
            final TiMapViewer2TurnRestrictionType restriction) {
    }

    public void HideTurnRestriction(final int intersectionId, final short entryRoadId, final short turnId) {
    }
}
