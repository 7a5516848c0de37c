package com.obsatro.navui.taskkit.route;

import com.obsatro.navui.taskkit.Task;
import com.obsatro.navui.util.BoundingBox;

import java.io.Serializable;
import java.util.List;

/**
 * This Task is responsible for starting the recording of a Track while driving a route.
 * @see LocationCreationTask
 * @see com.obsatro.navui.util.DateTime
 */
public interface TrackTask extends Task {
    /**
     * The TrackSource defines where the Track originates from.
     *
     */
    enum TrackSource {
        /**
         * Track is recorded while driving and saved to disk
         */
        RECORDED,
        /**
         * Track is imported from external source, so probably 3rd party
         */
        IMPORTED,
        /**
         * Track is created by combining recorded tracks and imported tracks
         */
        MIXED,
        /**
         * Track is generated from a route
         */
        ROUTE;
    }

    /**
     * Provides information about a Track.
     *
     */
    interface TrackDetails extends DisplayElement, Serializable {
        /**
         * The default name is composed of the date and time of recordingStart combined with the TrackSource:
         * "RECORDED YYYY.MM.DD HH:MM:SS" or
         * "IMPORTED YYYY.MM.DD HH:MM:SS"
         *
         * @return a default (non-unique) name for the Track.
         */
        String getDefaultName();

        /**
         * The user given name is not equal to the defaultName nor null.
         *
         * @return the user given Track's name, it is null if the defaultName is used
         *
         */
        String getName();

        /**
         * The source defines where the Track Originates from, e.g. RECORDED when driving a route.
         *
         * @return the source of the Track.
         */
        TrackSource getTrackSource();

        /**
         * The length of the Track expressed in meters.
         *
         * @return the length of the Track in meters.
         */
        int getLength();

         /**
          * The startTime stamp in milliseconds since 1 January 1970.
          * Check {@link com.obsatro.navui.util.DateTime} for conversions to actual time.
          *
          * @return start time of Track in milliseconds since 1 January 1970
          */
        long getStartTime();

        /**
         * The endTime stamp in milliseconds since 1 January 1970.
         * @return end time of Track in milliseconds since 1 January 1970
         */
        long getEndTime();

        /**
         * Retrieves the name of the departure of the track, based on the
         * default naming engine. In case the track is, or was recorded
         * during this navsession only, this will return 'Track Start'.
         *
         * @return the name of the departure based on the defaul naming engine.
         */
        String getDepartureName();

        /**
         * Retrieves the departure of the track.
         *
         * @return WGS84 coordinates of departure of the track.
         */
        Wgs84Coordinate getDeparture();

        /**
         * Retrieves the name of the destination of the track, based on the
         * default naming engine. In case the track is, or was recorded
         * during this navsession only, this will return 'Track End'.
         *
         * @return the name of the destination based on the defaul naming engine.
         */
        String getDestinationName();

        /**
         * Retrieves the destination of the track.
         *
         * @return WGS84 coordinates of destination of the track.
         */
        Wgs84Coordinate getDestination();

        /**
         * Get the bounding box of this track.
         * @return the bounding box that limits the route
         */
        BoundingBox getBoundingBox();

        /**
         * True if this track is active on the map.
         * @return true if track is within active map, false if not.
         */
        boolean isTrackWithinActiveMapBounds();

        /**
         * @return time in milliseconds when the Track is imported in the Track Database.
         * It is used to determine newest track of sets.
         */
        long getImportTime();

        /**
         * @return the time in milliseconds between two points in the track, or negative
         * if this is a mixed track or imported track.
         */
        int getSamplingInterval();

        /**
         * @return true if this track is only transiently saved in memory.
         * In the eviction of other tracks, the application should retrieve 
         * such track immediately, or a track with this id is lost.
         */
        boolean isTransient();
    }

    /**
     * Listener for Track recording events. These events also flag the start the recording which
     * is emitted once it has actually started recording data. Typically this also signifies a
     * differences state of your application (you could enable a 'stop recording' button at this moment.
     *
     */
    interface TrackRecordingListener {
        /**
         * Called when recording of Track has started.
         *
         * @param trackId the id of the track that is recorded.
         */
        void onTrackRecording(int trackId);
    }

    /**
     * Listener for Track record stop events
     *
     */
    interface TrackRecordedListener {
        /**
         * Called when recording of Track has stopped.
         *
         * @param trackDetails detailed information about track just "finished".
         * @param trackId the id of the track that was recorded.
         */
        void onTrackRecorded(TrackDetails trackDetails, int trackId);

    }


    /**
     * Listener for responses to Track removal requests
     *
     */
    interface TrackRemovalListener {
        /**
         * Responds to a {@link TrackTask#removeTrackByDetails(TrackTask.TrackDetails, TrackTask.TrackRemovalListener)} method call.
         *
         * @param trackDetails the TrackDetails connected to the removed Track. The track is also available
         * in the internal Track database under this details.
         * @param trackId used to refer to the remove request.
         */
        void onTrackRemoval(TrackDetails trackDetails, int trackId);
    }


    /**
     * Listener for responses to requests for Tracks.
     *
     */
    interface TrackRetrievalListener {
        /**
         * Responds to a {@link TrackTask#getTracks(int, TrackTask.TrackRetrievalListener)} method call.
         * @param trackDetails a list of the TracksDetails requested. Should never be <code>null</code>,
         * but if no Tracks were found matching the request <code>trackDetails</code> will be empty.
         */
        void onTracks(List<TrackDetails> trackDetails);
    }

    /**
     * Check whether a route with a Track is currently being recorded.
     * @return true if a Track is currently being recorded.
     */
    boolean isRecording();

    /**
     * Start recording the active {@link com.obsatro.navui.taskkit.route.Route}
     * as a Track that can be followed by other devices or the system.
     * Make sure that you turn on {@link com.obsatro.navui.taskkit.SystemConfigurationTask}#TRACK_RECORDING_ROUTE
     * before trying to use the location creator
     * @param trackName name for the track to be recorded
     * @param trackRecordingListener the listener that will receive messages from the recording process
     * @return true if recording has started.
     */
    boolean startRecording(int trackName, TrackRecordingListener trackRecordingListener);


    /**
     * Ends recordTrack mode and calls #TrackRecordedListener#onTrackRecorded when Track is actually
     * saved to disk.
     * @param trackRecordedListener the listener that will receive messages from the recording process
     */
    void stopRecording(String previousSessionId, TrackRecordedListener trackRecordedListener);

    /**
     * Set the {@link TrackDetails#getName()} of a Track.
     * @param trackDetails id of the Track that needs to get a new name
     * @param name A human readable name that can be used for means of identification
     * @param listener optional listener that updates track details
     */
    void setName(TrackDetails trackDetails, String name, TrackTask$TrackDetailsUpdateListener listener);

    /**
     * Set the {@link TrackDetails#getName()} of a Track.
     * @param currentName name of the Track that needs to get a new name
     * @param name A human readable name that can be used for means of identification
     * @param listener optional listener that updates track details
     */
    void setName(String currentName, String name, TrackTask$TrackDetailsUpdateListener listener);

    /**
     * Request to get the TrackDetails stored in the internal Track database, ordered by
     * last used order (last driven first).
     *
     * @param startIndex - the index of the first TrackDetails that should be provided for the list returned,
     *                     starting at 0.
    *  @param listener the TrackRetrievalListener that listens for an answer.
     *
     */
    void getTracks(int startIndex, TrackRetrievalListener listener);

    /**
     * Request to import a series of locations, forming a Track from this list.
     *
     *
     * @param activeSectionRequested Set to true if the Track should only span the active map area. False if
     *                               entire Track needs to be imported.
     * @param awaitedTrackId the list of coordinates forming the Track to be imported
     * @param importListener will be alerted as soon as the Track is imported.
     */
    void importTrackByCoordinates(List<Wgs84Coordinate> awaitedTrackId, boolean activeSectionRequested, TrackTask$TrackImportListener importListener);

    /**
     * Request to extend an existing track with Coordinates. This will result in an extended Track that can be
     * retrieved with {@link com.obsatro.navui.taskkit.route.TrackTask.TrackDetails}
     * @param originalTrack the track to extend
     * @param awaitedTrackId the list of coordinates to append to the existing track
     * @param importListener will be alerted as soon as the Track is imported.
     */
    void extendTrackByCoordinates(TrackDetails originalTrack, List<Wgs84Coordinate> awaitedTrackId, TrackTask$TrackImportListener importListener);

    /**
     * Request to create a series of locations, forming a Track from this list based on a
     * currently active route.
     *
     *
     * @param distanceInMeter length of Track from start of active route.
     * @param activeSectionRequested Set to true if the Track should only span the active map area. False if
     *                               entire Track needs to be imported.
     *
     * @param importListener will be alerted as soon as the Track is imported.
     */
    void createTrackAlongCurrentRoute(int distanceInMeter, boolean activeSectionRequested, TrackTask$TrackImportListener importListener);



    /**
     * Request to remove a series of locations, forming a Track from this list.
     *
     * @param trackDetails the requested track details to be removed
     * @param trackRemovalListener will be alerted as soon as the Track is removed.
     */
    void removeTrackByDetails(TrackDetails trackDetails, TrackRemovalListener trackRemovalListener);
    
    /**
     * Request to add metadata to a series of locations, forming a Track from this list.<br>
     * These strings will be stored and retrieved together with the given {@link TrackDetails}.
     * New entries are appended.
     *
     * @param trackId the details of the track to add the metadata to
     * @param metaData the metadata to be added
     */
    void addMetaData(TrackDetails trackId, List<String> metaData);

    /**
     * Returns time based route of the currently planned route.
     * The route is not started, it is just returned by value.
     * @return the currently planned route, or null when no route is planned
     */
    Route getTrackRoute();

    /**
     * Sets the importTime of a set of given trackDetails. To update their original spots
     * in the db track list. It is considered important to update all or none of the tracks.
     * @param name The details of the track
      * @param importTime The importTime to set
     * @param listener optional listener providing new TrackDetails after the update.
     */
    void setImportTime(TrackDetails name, long importTime, TrackTask$TrackDetailsUpdateListener listener);
}
