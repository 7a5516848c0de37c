/*
 * Gives default names to stored tracks and makes their names unique, then tells the callback when
 * every track has been handled. onTracks copies the track list into a queue and builds a lowercase
 * list of all current names, duplicates included. processRemainingTracks takes tracks from the end
 * of the queue one at a time. Tracks with a unique name are handled in the same loop. A stamp, a
 * rename or a location lookup works through a listener, and that listener calls
 * processRemainingTracks again, so at most one asynchronous step is ever pending. Once the queue
 * is empty, both tasks are released and set to null, so an instance serves only one check.
 */
package com.obsatro.navui.sigappkit;

import android.content.Context;
import android.text.TextUtils;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.library.R;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.location.LocationStorageTask;
import com.obsatro.navui.taskkit.location.LocationStorageTask$LocationListener;
import com.obsatro.navui.taskkit.route.TrackTask;
import com.obsatro.navui.taskkit.route.TrackTask.TrackDetails;
import com.obsatro.navui.taskkit.route.TrackTask$TrackDetailsUpdateListener;
import com.obsatro.navui.taskkit.route.TrackTask.TrackRetrievalListener;
import com.obsatro.navui.taskkit.route.TrackTask.TrackSource;
import com.obsatro.navui.util.AddressFormattingUtil;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.Log;

import java.util.ArrayList;
import java.util.IllegalFormatException;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class TracksDefaultNameChecker implements TrackRetrievalListener {
    /**
     * Called exactly once, when the queue empties; it is not called if onTracks never arrives.
     */
    private final TracksDefaultNameChecker$NameCheckerCallback callback;
    final Context                            context;
    LocationStorageTask                      locationStorage;
    /**
     * Lowercased names of every named track, including the one being processed, kept in the UI
     * locale; renames update it, so later tracks are checked against names already assigned.
     */
    ArrayList<String>                        existingNames;
    /**
     * Queue of tracks not yet handled; it stays null until onTracks runs, and
     * processRemainingTracks does nothing while it is null.
     */
    private ArrayList<TrackDetails>          remainingTracks;
    private TrackTask                        trackTask;

    /**
     * Both tasks are created here and released only by processRemainingTracks once the queue is
     * empty.
     */
    public TracksDefaultNameChecker(final AppContext appContext, final TracksDefaultNameChecker$NameCheckerCallback callback) {
        context = appContext.getSystemPort().getApplicationContext();
        this.callback = callback;
        trackTask = appContext.getTaskKit().newTask(TrackTask.class);
        locationStorage = appContext.getTaskKit().newTask(LocationStorageTask.class);
    }

    /**
     * Only starts the check; the result arrives in onTracks, which runs the naming pass.
     */
    public void checkTracks() {
        trackTask.getTracks(Integer.MAX_VALUE, this);
    }

    @Override
    public void onTracks(final List<TrackDetails> trackDetailsList) {
        final int tracksCount = trackDetailsList.size();
        // Copies the list, so removing tracks while processing leaves the caller's list alone.
        remainingTracks = new ArrayList<TrackDetails>(tracksCount);
        existingNames = new ArrayList<String>(tracksCount);
        for (TrackDetails details : trackDetailsList) {
            remainingTracks.add(details);
            final String trackName = details.getName();
            // Blank names are left out of the list, and duplicates are kept so that isUniqueName
            // can count them: tracks "Run", "run" and "" give ["run", "run"].
            if (!isBlankName(trackName)) {
                final Locale locale = context.getResources().getConfiguration().locale;
                existingNames.add(trackName.toLowerCase(locale)); // Note stored lowercase
            }
        }

        // An empty list empties the queue at once, so the first pass releases the tasks and calls
        // the callback.
        processRemainingTracks();
    }

    /**
     * Runs synchronously while nameTrack returns true, which happens only for tracks already
     * uniquely named; any other outcome ends the loop and leaves the next call to a listener.
     */
    final void processRemainingTracks() {
        boolean continueWithNextTrack;

        do {
            if (remainingTracks == null) {
                continueWithNextTrack = false;
            } else {
                // With an empty queue, the tasks are released and set to null before the callback,
                // so a repeated call on a finished checker does not release them twice.
                if (ComparisonUtil.collectionIsEmpty(remainingTracks)) {
                    if (locationStorage != null) {
                        locationStorage.release();
                        locationStorage = null;
                    }

                    if (trackTask != null) {
                        trackTask.release();
                        trackTask = null;
                    }
                    callback.onCheckCompleted();
                    continueWithNextTrack = false;
                } else {
                    // Removing from the end keeps each removal constant-time; tracks are handled
                    // in reverse list order.
                    final TrackDetails track = remainingTracks.remove(remainingTracks.size() - 1);
                    if (Log.verboseEnabled) {
                        new StringBuilder("start processing Track: ").append(track);
                    }
                    final String trackName = track.getName();
                    // An imported track with no import time is stamped before it is named; the
                    // stamp's listener then takes over the naming.
                    if (track.getImportTime() == 0L && track.getTrackSource() == TrackSource.IMPORTED) {
                        // Imported track without import time: stamp it with the current time first, then name it
                        continueWithNextTrack = false;
                        // The stamp is whole seconds since the epoch, not milliseconds.
                        final long timeStamp = System.currentTimeMillis() / 1000L;
                        if (Log.verboseEnabled) {
                            new StringBuilder("processTrackImportTimeStamp: ").append(track);
                        }
                        trackTask.setImportTime(track, timeStamp, new TrackTask$TrackDetailsUpdateListener() {

                            @Override
                            public void onTrackDetailsUpdated(final TrackDetails trackDetails, final int flags) {
                                // A false result means nameTrack started its own asynchronous
                                // step, and that step continues the queue, so this listener must
                                // not continue it as well.
                                if (nameTrack(track, trackName)) {
                                    processRemainingTracks();
                                }
                            }
                        });
                    } else {
                        // This is true only when the name is already unique, and then the do-while
                        // moves on to the next track without any callback.
                        continueWithNextTrack = nameTrack(track, trackName);
                    }
                }
            }
        } while (continueWithNextTrack);
    }

    /**
     * Any exception from the formatter gives null, which nameTrack treats the same as a missing
     * location.
     */
    final String formatLocationName(final Location2 departureLocation) {
        String departureName = null;
        try {
            departureName = AddressFormattingUtil.formatSimpleDisplayName(context, departureLocation);
        } catch (Exception e) {
            // no display name available
        }
        return departureName;
    }

    /**
     * Get a new (unique) name of the string given the input and the current names list, assuming the input is not empty or null.
     */
    public static String getUniqueName(final String defaultName, final List<String> existingNames, final Locale locale) {
        // Tries the name itself, then "name (2)", "name (3)" and so on, lowercasing each before
        // lookup. The counter is capped at one more than the list size, so the loop always ends
        // on a free candidate. With ["home", "work"], "Home" gives "Home (2)". An empty list
        // returns the input unchanged.
        String newName;
        if (!TextUtils.isEmpty(defaultName)) {
            final int size = existingNames.size();
            int number = 2;
            newName = defaultName;
            while (existingNames.contains(newName.toLowerCase(locale)) && number <= size + 1) { // Note stored lowercase
                newName = defaultName + " (" + number + ")";
                number++;
            }
        } else {
            newName = defaultName;
        }
        return newName;
    }

    /**
     * Fails only on a second case-insensitive match, because the list also holds the tested
     * track's own name: in ["run", "run"], "Run" is not unique, but in ["run"] it is.
     */
    private static boolean isUniqueName(final String testName, final List<String> existingNames) {
        int found = 0;
        boolean result = true;
        final Iterator<String> iterator = existingNames.iterator();

        // The loop stops as soon as the second match sets result to false, without scanning the
        // rest of the list.
        while (iterator.hasNext() && result) { // loop until a second instance is found
            final String candidate = iterator.next();
            if (candidate.equalsIgnoreCase(testName)) {
                found++;
            }

            if (found > 1) {
                result = false;
            }
        }

        return result;
    }

    /**
     * A name counts as blank if it is null, empty, or made only of whitespace that trim removes,
     * such as "  ".
     */
    static boolean isBlankName(final String name) {
        return TextUtils.isEmpty(name) || TextUtils.isEmpty(name.trim());
    }

    /**
     * The list is updated only in the listener, after the store reports the change, and that
     * listener then continues the queue.
     */
    private void renameTrack(final TrackDetails track, final String newName) {
        final String oldName = track.getName();
        trackTask.setName(track, newName, new TrackTask$TrackDetailsUpdateListener() {

            @Override
            public void onTrackDetailsUpdated(final TrackDetails trackDetails, final int flags) {
                if (!isBlankName(oldName)) {
                    // track name removed from existing names
                    for (String existingName : existingNames) {
                        // Only the first case-insensitive match is removed, so a duplicate entry
                        // that another track still holds stays in the list.
                        if (existingName.equalsIgnoreCase(oldName)) {
                            existingNames.remove(existingName);
                            // Breaking right after the removal stops the for-each iterator from
                            // calling next on a changed ArrayList, which would throw
                            // ConcurrentModificationException.
                            break;
                        }
                    }
                    if (Log.debugEnabled) {
                        new StringBuilder("Renamed track: From ").append(oldName).append(" To ").append(newName);
                    }
                } else {
                    // the track had no name before
                    if (Log.debugEnabled) {
                        new StringBuilder("Named track as ").append(newName);
                    }
                }
                final Locale defaultLocale = context.getResources().getConfiguration().locale;
                // Trace: ["run", "run"] and a rename to "run (2)" give ["run", "run (2)"], so the
                // next "Run" is found unique.
                existingNames.add(newName.toLowerCase(defaultLocale)); // Note stored lowercase
                processRemainingTracks();
            }
        });
    }

    /**
     * Returns true only when the caller may go straight on to the next track. Every false path
     * ends in a listener that calls processRemainingTracks.
     */
    final boolean nameTrack(final TrackDetails track, final String trackName) {
        final boolean continueWithNextTrack;
        if (Log.verboseEnabled) {
            new StringBuilder("processTrackName: ").append(track);
        }
        if (isBlankName(trackName)) {
            if (Log.entryEnabled) {
                new StringBuilder("getDepartureLocation for ").append(track);
            }
            continueWithNextTrack = false;
            // The destination lookup starts only inside the departure callback, so both locations
            // are known when the name is built.
            locationStorage.getLocationByCoordinate(track.getDeparture(), new LocationStorageTask$LocationListener() {

                @Override
                public void onLocationsRetrieved(final List<Location2> locations) {
                    // An empty or null result counts as no location; only the first match is used.
                    final Location2 departureLocation = ComparisonUtil.collectionIsEmpty(locations) ? null : locations.get(0);
                    if (Log.entryEnabled) {
                        new StringBuilder("getDestinationLocation for ").append(track);
                    }
                    locationStorage.getLocationByCoordinate(track.getDestination(), new LocationStorageTask$LocationListener() {

                        @Override
                        public void onLocationsRetrieved(final List<Location2> locations) {
                            final Location2 destinationLocation = ComparisonUtil.collectionIsEmpty(locations) ? null : locations.get(0);

                            if (Log.entryEnabled) {
                                new StringBuilder("nameTrackAsFromAToB with departure[").append(departureLocation)
                                        .append("] and destination[").append(destinationLocation).append("]");
                            }
                            final String departureName = formatLocationName(departureLocation);
                            final String destinationName = formatLocationName(destinationLocation);
                            String newName = null;
                            // Both ends must give a display name, otherwise no name is built and
                            // the track stays unnamed.
                            if (!TextUtils.isEmpty(departureName) && !TextUtils.isEmpty(destinationName)) {
                                try {
                                    // A format failure leaves newName null, so the track is
                                    // skipped instead of being given a bad name.
                                    newName = String.format(context.getString(R.string.navui_route_start_to_destination), departureName, destinationName);
                                } catch (IllegalFormatException e) {
                                    // name stays empty
                                }
                            }

                            if (!TextUtils.isEmpty(newName)) {
                                // We have a name,
                                // check for uniqueness and update track details
                                TracksDefaultNameChecker.this.renameTrack(track, getUniqueName(newName, TracksDefaultNameChecker.this.existingNames,
                                        TracksDefaultNameChecker.this.context.getResources().getConfiguration().locale));
                            } else {
                                // Address could not be created
                                // (no location data was available)
                                processRemainingTracks();
                            }
                        }

                        @Override
                        public void onLocationAdded(final boolean status, final Location2 locationAdded) {
                            // Nothing to do
                        }
                    });
                }

                @Override
                public void onLocationAdded(final boolean status, final Location2 locationAdded) {
                    // Nothing to do
                }
            });
        } else if (isUniqueName(trackName, existingNames)) {
            // The unique case has no asynchronous step, so the loop in processRemainingTracks
            // handles the next track.
            continueWithNextTrack = true;
        } else {
            continueWithNextTrack = false;
            // A duplicate such as "run" with ["run", "run"] becomes "run (2)", because "run" is
            // taken and "run (2)" is free.
            renameTrack(track, getUniqueName(trackName, existingNames, context.getResources().getConfiguration().locale));
        }

        return continueWithNextTrack;
    }
}
