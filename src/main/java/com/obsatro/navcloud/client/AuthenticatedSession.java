package com.obsatro.navcloud.client;

import com.google.common.util.concurrent.ListenableFuture;
import com.obsatro.navcloud.client.domain.Coordinates;
import com.obsatro.navcloud.client.domain.Favorite;
import com.obsatro.navcloud.client.domain.OAuth;
import com.obsatro.navcloud.client.domain.POIFile;
import com.obsatro.navcloud.client.domain.PointsChunk;
import com.obsatro.navcloud.client.domain.Track;
import com.obsatro.navcloud.client.domain.TrackPoint;
import com.obsatro.navcloud.client.domain.TrackState;

import org.apache.commons.lang3.tuple.Pair;

import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * A session of a signed-in user with the NavCloud server: access to the user's active route,
 * favorites, tracks, POI files and devices.
 */
public interface AuthenticatedSession {

    /** How long the change feed may stay silent before it counts as broken, in milliseconds. */
    long DEFAULT_STREAMING_INACTIVITY_TIMEOUT_MILLIS = 60000L;

    OAuth getCredentials();

    String getProviderIdentifier();

    String getPrincipalIdentifier();

    String getUserIdentifier();

    String getUsername();

    /**
     * @return the id of this device, or null while it is not registered.
     */
    String getDeviceId();

    /**
     * Asks the server to forget all the user's data.
     */
    void forgetMe();

    /**
     * Listens to the changes the server announces, until the returned future is cancelled.
     */
    ListenableFuture<?> monitorChangeFeed(FeedListener listener);

    ListenableFuture<?> monitorChangeFeed(FeedListener listener, long inactivityTimeoutMillis);

    ActiveRoute getActiveRoute();

    /**
     * @return the active route as the server now holds it.
     */
    ActiveRoute setActiveRoute(ActiveRoute route);

    Favorites getFavorites();

    /**
     * Merges the given favorites into those of the server.
     *
     * @return the merged favorites.
     */
    Favorites setFavorites(Favorites favorites);

    Favorites addFavorite(Favorite favorite);

    Favorites updateFavorite(Favorite favorite);

    Favorites deleteFavorite(Favorite favorite);

    Favorites updateHome(Favorite favorite);

    Favorites deleteHome();

    Favorites updateWork(Favorite favorite);

    Favorites deleteWork();

    POIFile uploadPOIFile(POIFile poiFile, InputStream contentStream);

    Tracks uploadGPXFile(String name, long size, InputStream content);

    POIs getPOIs();

    List<POIRemovalResult> deletePOIFiles(String... poiFileIds);

    Map<String, URL> getPOIDownloadUrls(Set<POIFile> poiFiles);

    Tracks getTracks();

    Tracks renameTrack(UUID trackUuid, String newName);

    Tracks renameTracks(Map<UUID, String> trackUuidNewNameMap);

    Tracks deleteTrack(Track deletedTrack);

    /**
     * @return the user's profile data as a ZIP archive.
     */
    byte[] fetchProfileArchive();

    /**
     * @return the user's profile data as JSON text.
     */
    String fetchProfile();

    /**
     * Stores this session so that it can be loaded again later.
     */
    void save(PersistenceHandler persistenceHandler, String localeName);

    /**
     * Removes the stored session.
     */
    void delete(PersistenceHandler persistenceHandler, String localeName);

    PointsChunk getTrackPointsChunk(UUID trackId, String hash);

    ListenableFuture<?> getAllPointsForTrack(TrackState trackState, String hash, TrackPointsChunkListener listener);

    ListenableFuture<?> getAllPointsForTrack(TrackState trackState, TrackPointsChunkListener listener);

    ListenableFuture<?> getAllPointsForTracks(Map<TrackState, String> trackStateAndHash, TrackPointsChunkListener listener);

    ListenableFuture<?> getAllPointsForTracks(Set<TrackState> trackStates, TrackPointsChunkListener listener);

    /**
     * @return the first and the last point of the track; two nulls for a track without points.
     */
    Pair<TrackPoint, TrackPoint> getStartAndEndPointForTrack(Track track);

    void setCurrentDeviceCoordinates(Coordinates coordinates);

    Set<DeviceCoordinates> getDevicesCoordinates();
}
