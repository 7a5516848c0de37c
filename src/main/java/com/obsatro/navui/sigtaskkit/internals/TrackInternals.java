/*
 * Declares the track operations an internal must offer: listing tracks and fetching their details,
 * reading and writing metadata, and changing a track's name, transient flag, import time and
 * learned type. It also covers creating tracks from coordinates or from a span of a route,
 * recording, and removal. Every method returns void, so results reach callers only through the
 * listener passed in or through the listeners installed by the set…Listener methods. Recording
 * starts by track id but stops by a transaction id, which is a different key.
 */
package com.obsatro.navui.sigtaskkit.internals;

import com.obsatro.navui.sigtaskkit.managers.route.SigRoute;
import com.obsatro.navui.sigtaskkit.managers.track.SigTrackDetails;
import com.obsatro.navui.taskkit.route.TrackTask$TrackDetailsUpdateListener;
import com.obsatro.navui.taskkit.route.TrackTask$TrackImportListener;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;

import java.util.List;

/**
 * 
 * Defines Track abstraction to access different importing/recording/storage mechanizms. 
 * 
 */
public interface TrackInternals extends Internal {

    void getTracks(TrackInternals$TrackDetailListener listener);

    void getTrackDetails(int trackId, TrackInternals$TrackDetailListener listener);

    void getTrackMetaData(SigTrackDetails trackDetails, TrackInternals$TrackMetaDataListener listener);
    
    /**
     * Unlike the other setters this takes no listener, so no status comes back for this write.
     */
    void setMetaData(SigTrackDetails trackDetails, List<String> metaData);

    void setTrackName(SigTrackDetails trackDetails, String newName, TrackTask$TrackDetailsUpdateListener listener);

    void setTrackTransient(SigTrackDetails trackDetails, TrackTask$TrackDetailsUpdateListener listener);

    void setTrackImportTime(SigTrackDetails trackDetails, long importTime, TrackTask$TrackDetailsUpdateListener listener);

    void importTrackByCoordinates(List<Wgs84Coordinate> trackCoordinates, TrackTask$TrackImportListener listener);
    
    void extendTrackByCoordinates(SigTrackDetails trackDetails, List<Wgs84Coordinate> coordinates, TrackTask$TrackImportListener listener);
    
    /**
     * startIndex and endIndex bound the part of the route to follow, and isTransientTrack chooses
     * whether the new track is transient, the property that setTrackTransient applies to an
     * existing track.
     */
    void createTrackAlongRoute(SigRoute sigRoute, int startIndex, int endIndex, boolean isTransientTrack, TrackTask$TrackImportListener listener);
    
    void startTrackRecording(int trackId, TrackInternals$TrackRecordListener listener);

    /**
     * Takes a transaction id, not the track id that was given to startTrackRecording.
     */
    void stopTrackRecording(int transactionId, TrackInternals$TrackRecordListener listener);
    
    void removeTrackByTrackId(int trackId, TrackInternals$TrackDeleteListener listener);
    
    void setTrackRecordListener(TrackInternals$TrackRecordListener listener);

    void setMetaDataChangedListener(TrackInternals$TrackMetaDataChangedListener listener);

    void setTrackDeletedListener(TrackInternals$TrackDeleteListener listener);
    
    void setTrackImportedListener(TrackInternals$TrackImportedListener listener);
    
    void setTrackTypeLearned(SigTrackDetails trackDetails, TrackTask$TrackDetailsUpdateListener listener); 
}
