/*
 * Loads a track, given as latitude and longitude arrays, into the track manager in batches and
 * then plans it. startImportAndPlan converts the arrays, removes any earlier temporary track and
 * imports the first two points. Each successful onTrackImport extends the track by up to 4000 more
 * points. Once the points run out, the track is planned and the navigation app is launched.
 */
package com.obsatro.navui.sigapikit.impl;

import com.obsatro.navapp.Trip$PlanListener;
import com.obsatro.navui.sigapikit.ApiManager;
import com.obsatro.navui.taskkit.location.Wgs84CoordinateImpl;
import com.obsatro.navui.taskkit.route.RoutePlanningTask;
import com.obsatro.navui.taskkit.route.TrackTask;
import com.obsatro.navui.taskkit.route.TrackTask$TrackImportListener;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

final class TripPlanner$TrackImporter implements TrackTask$TrackImportListener
{
    /**
     * Converted points, handed out as sub-list views by takeCoordinates.
     */
    List<Wgs84Coordinate> coordinates;

    int pointOffset;

    int pointCount;

    Trip$PlanListener planListener;

    RoutePlanningTask.TrackPlanningState planningState;

    final TripPlanner planner;

    TripPlanner$TrackImporter(final TripPlanner tripPlanner)
    {
        this.planner = tripPlanner;
    }

    public final void startImportAndPlan(Trip$PlanListener listener, JSONArray latArray, JSONArray lonArray, RoutePlanningTask.TrackPlanningState planState)
    {
        // Listener and state are stored before validation, so a rejected call still replaces those
        // of an earlier import.
        planListener = listener;
        planningState = planState;
        // Missing, empty or unequal-length arrays end the call without any report to the listener.
        if (latArray == null
                || lonArray == null
                || latArray.length() == 0
                || latArray.length() != lonArray.length()) {
            return;
        }

        pointOffset = 0;
        pointCount = latArray.length();
        // A non-numeric entry (JSONException) or a coordinate the constructor rejects
        // (IllegalArgumentException) abandons the whole import, again without a report.
        try {
            coordinates = new ArrayList<Wgs84Coordinate>(pointCount);
            for (int i = 0; i < pointCount; i++) {
                final Wgs84CoordinateImpl coord = new Wgs84CoordinateImpl(
                        latArray.getInt(i), lonArray.getInt(i));
                coordinates.add(coord);
            }

        } catch (final JSONException je) {
            return;
        } catch (final IllegalArgumentException iae) {
            return;
        }

        final List<Wgs84Coordinate> firstBatch = takeCoordinates(2);

        if (firstBatch == null) {
            return;
        }

        // cleanup an old temp track if needed
        if (planner.trackDetails != null) {
            planner.trackManager.removeTrackByDetails(planner.trackDetails, TripPlanner.trackRemovalListener);
            planner.trackDetails = null;
        }

        // Initial track creation with first batch
        planner.trackManager.importTrackByCoordinates(firstBatch, true, this);
    }

    @Override
    public final void onTrackImport(final int status, final TrackTask.TrackDetails trackDetails)
    {
        // A non-zero status stops the import, and nothing is planned or reported.
        if (status == 0) {
            // With 9000 points the batches are 2, 4000, 4000 and 998; the next call gets null and
            // the track is planned.
            final List<Wgs84Coordinate> nextBatch = takeCoordinates(4000);
            if (nextBatch == null) {
                // The plan listener is installed only at this point, after the whole track has
                // been imported.
                planner.sigApiContext.setPlanListener(planner.trip, planListener);
                planner.trackDetails = trackDetails;
                planner.planningTask.planTrack(trackDetails, planningState);
                ApiManager.launchNavApp(planner.appContext);

            } else {
                planner.trackManager.extendTrackByCoordinates(trackDetails, nextBatch, this);
            }
        }
    }

    private List<Wgs84Coordinate> takeCoordinates(final int size)
    {
        final List<Wgs84Coordinate> result;
        // Returns null only when every point has been handed out.
        if (pointOffset >= pointCount) {
            result = null; // done
        } else {
            final int end = Math.min(pointCount, pointOffset + size);
            result = coordinates.subList(pointOffset, end);
            pointOffset = end;
        }
        return result;
    }

}
