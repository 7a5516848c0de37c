package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.managers.route.SigRoute;
import com.obsatro.navui.taskkit.route.TrackTask$TrackDetailsUpdateListener;
import com.obsatro.navui.taskkit.route.TrackTask$TrackImportListener;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;

import java.util.List;
import com.obsatro.navui.taskkit.route.TrackTask;

/**
 * 
 * Implementing this interface enables a component to provide access to the track manager provided
 * by the SIG task kit.
 * 
 */
public interface TrackManager extends TaskKitManager {

    /**
     * This method can be used to remove a track based on {@link TrackTask$TrackDetails}.
     * 
     * @param trackDetails
     *            Represents the recorded track to be deleted.
     * @param trackRemoval
     *            The listener that will be notified once the track has been removed.
     */
    void removeTrackByDetails(final TrackTask.TrackDetails trackDetails, final TrackTask.TrackRemovalListener trackRemoval);

    /**
     * This method can be used to start a track recording session.
     * 
     * @param trackRecordingType
     *            The track recording type.
     * @param trackRecording
     *            The listener that will be notified as soon as the track recording has been
     *            started.
     */
    void startTrackRecording(final int trackRecordingType, final TrackTask.TrackRecordingListener trackRecording);

    /**
     * This method can be used to stop an active track recording session.
     * 
     * @param trackName
     *            The name of the recorded track to be stored.
     * @param trackRecorded
     *            The listener that will be notified as soon as the track recording has been
     *            stopped.
     */
    void stopTrackRecording(final String trackName, final TrackTask.TrackRecordedListener trackRecorded);

    /**
     * This method can be used to mark a track as transient.
     * 
     * @param trackDetails
     *    The details of the recorded track that is to be set as transient.
     * @param returnListener
     *    The listener to be invoked to return details of the track.
     */
    void setTrackTransient(final TrackTask.TrackDetails trackDetails, final TrackTask$TrackDetailsUpdateListener returnListener);

    /**
     * This method can be used to set the type of a track to learned.
     * 
     * @param trackDetails
     *    The details of the recorded track that is to be set as learned.
     * @param returnListener
     *    The listener to be invoked to return details of the track.
     */
    void setTrackTypeLearned(final TrackTask.TrackDetails trackDetails, final TrackTask$TrackDetailsUpdateListener returnListener);

    /**
     * This method can be used to retrieve the track identifier, if any, of the track currently
     * being recorded.
     * 
     * @return The track identifier for a track being recorded.
     */
    int getRecordingTrackId();

    /**
     * This method can be used to retrieve the detail about a recorded track by specifying its unique identifier.
     * 
     * @param trackId The track identifier.
     * 
     * @return The details of the recorded track.
     */
    TrackTask.TrackDetails getTrackDetailsByTrackId(final int trackId);
    
    /**
     * This method can be used to refresh the cached list of tracks.
     */ 
 
    void refreshCachedTracksList();
    
    /**
     * This method can be used to retrieve a list of tracks.
     */
    void getTracks(final int numberOfTracks, final TrackTask.TrackRetrievalListener listener);

    /**
     * This method can be used to retrieve a track.
     */
    void getTrack(final int trackId, final TrackTask.TrackRetrievalListener listener);
   
    /**
     * This method can be used to retrieve track details.
     */
    void getTrackDetails(final int trackId, final TrackTask$TrackDetailsUpdateListener listener);

    /**
     * This method can be used to add meta data values to a track.
     */
    void addMetaData(TrackTask.TrackDetails trackDetails, final List<String> metaDataValues);
    
    /**
     * This method can be used to import a track from a list of coordinates.
     */
    void importTrackByCoordinates(final List<Wgs84Coordinate> wgs84Coordinates, final boolean importTempTrack, final TrackTask$TrackImportListener importedListener);
    
    /**
     * This method can be used to extend a track using coordinate list
     */
    void extendTrackByCoordinates(final TrackTask.TrackDetails trackDetailsPrev, final List<Wgs84Coordinate> wgs84Coordinates, final TrackTask$TrackImportListener importedListener);
    
    /**
     * This method can be used to set the imported time of the track.
     */
    void setImportTime(final TrackTask.TrackDetails trackDetails, final long trackImportTime, final TrackTask$TrackDetailsUpdateListener listener);

    /**
     * This method can be used to create a customized track along current route
     */
    void createTrackAlongCurrentRoute(SigRoute sigRoute, int coordinateDensity,
            boolean addRouteToGeoJson, TrackTask$TrackImportListener listener);

    /**
     * This method can be used to set the name of a track.
     */
    void setName(TrackTask.TrackDetails trackDetails, String name, TrackTask$TrackDetailsUpdateListener listener);

    /**
     * This method is used to check whether a track is being recorded or not
     * @return true if a track is being recorded
     */
    boolean isRecording();

}
