/*
 * Wraps an authenticated NavCloud account and carries out each server operation through one
 * RestClient. The RestClient is built from the client's server URL, configuration and
 * authentication handler, and typed replies are parsed with a shared ResponseParser. Favorite and
 * track edits go through resolver objects that hold this session and the client. Streaming work
 * (the change feed and batched track points) goes through StreamCallback handlers that receive
 * JSON objects and heartbeats. Those calls return ListenableFutures whose completion listeners run
 * on the direct executor. SessionState keeps the credentials, link identifier, streaming URL,
 * session id, device info and keys that every call reads.
 */
package com.obsatro.navcloud.client;

import static com.obsatro.navcloud.client.NavCloudCommunicationException.withCause;
import static com.obsatro.navcloud.client.RestClient$HttpMethod.GET;
import static com.obsatro.navcloud.client.RestClient$HttpMethod.POST;
import static com.obsatro.navcloud.client.RestClient$HttpMethod.PUT;
import static java.net.HttpURLConnection.HTTP_UNAUTHORIZED;

import com.google.common.base.Charsets;
import com.google.common.base.Preconditions;
import com.google.common.collect.Maps;
import com.google.common.io.Closer;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.SettableFuture;
import com.google.gson.stream.JsonWriter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.obsatro.navcloud.client.StreamResponseHandler.StreamCallback;
import com.obsatro.navcloud.client.domain.Coordinates;
import com.obsatro.navcloud.client.domain.Favorite;
import com.obsatro.navcloud.client.domain.OAuth;
import com.obsatro.navcloud.client.domain.POIFile;
import com.obsatro.navcloud.client.domain.PointsChunk;
import com.obsatro.navcloud.client.domain.PointsChunkMeta;
import com.obsatro.navcloud.client.domain.Track;
import com.obsatro.navcloud.client.domain.TrackPoint;
import com.obsatro.navcloud.client.domain.TrackState;
import com.obsatro.navcloud.client.security.AuthenticationHandler;
import com.obsatro.navcloud.client.security.SecretKeyTypeAdapter;
import com.google.gson.annotations.JsonAdapter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.SecretKey;

import org.apache.commons.lang3.tuple.Pair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * NavCloud authenticated session - instances of this class provide access to the server's resources, defined by
 * {@link AuthenticatedSession}.
 */
public class NavCloudSession implements AuthenticatedSession {
    /** This "device" id is used for when the device id isn't known yet, but we are accessing the current device. */
    private static final String currentDeviceId = "_current";

    /**
     * Divisor applied to the inactivity timeout to get the heartbeat interval requested from the
     * streaming endpoint. For example, a 60000 ms timeout gives (long) (60000 / 2.1) = 28571 ms,
     * so about two heartbeats should arrive within one timeout window.
     */
    private static final float DEFAULT_STREAMING_HEARTBEAT_FACTOR = 2.1f;

    static final Logger LOGGER = LoggerFactory.getLogger(NavCloudSession.class);

    /**
     * Number of heartbeat delimiters the batch track points stream must deliver before the
     * download counts as finished. It is read only through getMaxReceivedDelimiterToFinish, so a
     * subclass can change the threshold.
     */
    private static final int MAX_RECEIVED_DELIMITER_TO_FINISH = 2;

    /**
     * One parser instance serves every typed call and uses the client's Gson configuration.
     */
    private final ResponseParser responseParser = new ResponseParser(NavCloudClient.getGson());

    private final NavCloudClient client;
    private final SessionState sessionState;
    private final boolean secure;

    /**
     * Protected so that subclasses can issue their own calls through the same authenticated REST
     * layer.
     */
    protected final RestClient restClient;

    private final FavoritesUpdateResolver favoritesUpdateResolver;
    private final TracksUpdateResolver tracksUpdateResolver;

    /** Non-instantiable from the outside world. */
    NavCloudSession(NavCloudClient client, SessionState state, final AuthenticationHandler authHandler) {
        // Client and state are null-checked up front; authHandler is used directly below, so a
        // null handler fails with a NullPointerException during construction.
        this.client = Preconditions.checkNotNull(client);
        sessionState = Preconditions.checkNotNull(state);
        restClient = new RestClient(client.getContext(), client.getServerUrl(), client.getConfig().getUseApacheClient(),
                authHandler);
        secure = authHandler.isSecure();
        // Both resolvers receive this session and the client, so the favorite and track edits they
        // perform go back through this session's calls.
        favoritesUpdateResolver = new FavoritesUpdateResolver(this, client);
        tracksUpdateResolver = new TracksUpdateResolver(this, client);
    }

    @Override
    public OAuth getCredentials() {
        return sessionState.getCredentials();
    }

    @Override
    public String getProviderIdentifier() {
        return getSessionState().getCredentials().getProviderIdentifier();
    }

    @Override
    public String getPrincipalIdentifier() {
        return getSessionState().getCredentials().getPrincipalIdentifier();
    }

    @Override
    public String getUserIdentifier() {
        return getSessionState().getCredentials().getUserIdentifier();
    }

    @Override
    public String getUsername() {
        return getSessionState().getCredentials().getUsername();
    }

    @Override
    public String getDeviceId() {
        // Stays null while the session state has no device info, which is the case until a device
        // is registered.
        return sessionState.deviceInfo != null ? sessionState.deviceInfo.getId() : null;
    }

    @Override
    public void forgetMe() {
        // Posts an empty body; only a 401 reply is turned into an exception, and any other
        // response code returns silently.
        ServerResponse response = restClient.makeRestCall(RestCall.to(RestResource.FORGET_ME).withMethod(POST).withBody(""));
        if (response.getResponseCode() == HTTP_UNAUTHORIZED) {
            throw new NavCloudAuthorizationException("Unauthorized request");
        }
    }

    @Override
    public ListenableFuture<?> monitorChangeFeed(FeedListener listener) {
        // Goes through the overload chain, ending with the default inactivity timeout and the
        // default heartbeat factor of 2.1.
        return monitorChangeFeed(listener, DEFAULT_STREAMING_INACTIVITY_TIMEOUT_MILLIS);
    }

    @Override
    public ListenableFuture<?> monitorChangeFeed(FeedListener listener, final long inactivityTimeoutMillis) {
        return monitorChangeFeed(listener, inactivityTimeoutMillis, DEFAULT_STREAMING_HEARTBEAT_FACTOR);
    }

    @Override
    public ActiveRoute getActiveRoute() {
        return restClient.makeRestCall(RestCall.to(RestResource.ACTIVE_ROUTE), responseParser, ActiveRoute.class)
                .makeNonLocal();
    }

    @Override
    public ActiveRoute setActiveRoute(final ActiveRoute route) {
        // Correct the time stamps before sending to the server.
        ActiveRoute correctedTimestamp = route.correctTimestamp(client.retrieveServerTimestamp());
        LOGGER.debug("Flow: Correction happened before sending to the server, before: {}, after: {}", route, correctedTimestamp);
        try {
            ActiveRoute received = restClient.makeRestCall(RestCall.to(RestResource.ACTIVE_ROUTE).withMethod(PUT).withBody(correctedTimestamp), responseParser, ActiveRoute.class);
            // When the server hands back route data that differs from what was sent, the received
            // route is marked non-local; when the data is equal, the reply is returned unchanged.
            return !correctedTimestamp.getRouteData().equals(received.getRouteData())
                    ? received.makeNonLocal() : received;
        } catch (NavCloudCommunicationException e) {
            // Only the waypoint-limit error code is translated here; every other communication
            // error is rethrown unchanged below.
            if (e.getErrorCode() == ServerErrorCode.WaypointsLimitExceeded.getServerCode()) {
                // Pulls the limit out of the server message, so "Waypoint limit of 50 exceeded"
                // gives maxSize 50. If the text does not match, the exception carries the raw
                // message instead. A digit run too long for an int makes parseInt throw
                // NumberFormatException.
                Matcher matcher = Pattern.compile("Waypoint limit of (\\d+) exceeded").matcher(e.getMessage());
                if (matcher.find()) {
                    String maxSizeString = matcher.group(1);
                    int maxSize = Integer.parseInt(maxSizeString);
                    throw new MaximumWaypointsExceededException(maxSize, e.getErrorCode(), e.getHttpResponseCode());
                } else {
                    LOGGER.warn("Could not parse the maximum amount of waypoints");
                    throw new MaximumWaypointsExceededException(e.getMessage(), e.getErrorCode(), e.getHttpResponseCode());
                }
            }
            throw e;
        }
    }

    @Override
    public Favorites getFavorites() {
        return restClient.makeRestCall(RestCall.to(RestResource.FAVORITES), responseParser, Favorites.class)
                .makeNonLocal();
    }

    @Override
    public Favorites setFavorites(final Favorites favorites) {
        // Sends the full favorites set and marks the reply non-local. The value returned is the
        // sent object merged with the reply, not the raw reply.
        final Favorites received = restClient.makeRestCall(RestCall.to(RestResource.FAVORITES).withMethod(POST).withBody(favorites),
                responseParser, Favorites.class).makeNonLocal();
        return favorites.merge(received);
    }

    @Override
    public Favorites addFavorite(final Favorite favorite) {
        // Adding and updating share one resolver method, so both take the same path.
        return favoritesUpdateResolver.updateFavorite(favorite);
    }

    @Override
    public Favorites updateFavorite(final Favorite favorite) {
        return favoritesUpdateResolver.updateFavorite(favorite);
    }

    @Override
    public Favorites deleteFavorite(final Favorite favorite) {
        return favoritesUpdateResolver.deleteFavorite(favorite);
    }

    @Override
    public Favorites updateHome(Favorite favorite) {
        return favoritesUpdateResolver.updateHome(favorite);
    }

    @Override
    public Favorites deleteHome() {
        return favoritesUpdateResolver.deleteHome();
    }

    @Override
    public Favorites updateWork(Favorite favorite) {
        return favoritesUpdateResolver.updateWork(favorite);
    }

    @Override
    public Favorites deleteWork() {
        return favoritesUpdateResolver.deleteWork();
    }

    @Override
    public POIFile uploadPOIFile(final POIFile poiFile, final InputStream contentStream) {
        // POI files are uploaded with PUT as "application/ov2"; GPX files below use POST as
        // "application/gpx" and return the resulting tracks.
        return uploadFile(poiFile.getName(), "ov2", poiFile.getSize(), contentStream, RestResource.POI, PUT, POIFile.class);
    }

    @Override
    public Tracks uploadGPXFile(String name, long size, InputStream content) {
        return uploadFile(name, "gpx", size, content, RestResource.GPX_UPLOAD, POST, Tracks.class);
    }

    @Override
    public POIs getPOIs() {
        return restClient.makeRestCall(RestCall.to(RestResource.POI), responseParser, POIs.class);
    }

    @Override
    public List<POIRemovalResult> deletePOIFiles(final String... poiFileIds) {
        // The anonymous TypeToken subclass keeps the generic element type, so Gson parses each
        // element as a POIRemovalResult.
        Type type = new com.google.gson.reflect.TypeToken<List<POIRemovalResult>>() {
        }.getType();
        return restClient.makeRestCall(RestCall.to(RestResource.POI_REMOVE).withMethod(POST).withBody(poiFileIds),
                responseParser, type);
    }

    @Override
    public Map<String, URL> getPOIDownloadUrls(final Set<POIFile> poiFiles) {
        // Ids are collected into a set, so POI files sharing an id are sent only once. The reply
        // maps each id string to its download URL.
        Set<String> poiFileIds = new HashSet<String>();
        for (POIFile poiFile : poiFiles) {
            poiFileIds.add(poiFile.getId());
        }
        Type type = new com.google.gson.reflect.TypeToken<Map<String, URL>>() {
        }.getType();
        return restClient.makeRestCall(RestCall.to(RestResource.POI_DOWNLOAD_URLS).withMethod(POST).withBody(poiFileIds),
                responseParser, type);
    }

    @Override
    public Tracks getTracks() {
        return restClient.makeRestCall(RestCall.to(RestResource.TRACKS), responseParser, Tracks.class);
    }

    /**
     * Same post-and-merge pattern as setFavorites: the sent tracks are merged with the non-local
     * reply.
     */
    Tracks setTracks(final Tracks tracks) {
        final Tracks received = restClient.makeRestCall(RestCall.to(RestResource.TRACKS).withMethod(POST).withBody(tracks),
                responseParser, Tracks.class).makeNonLocal();
        return tracks.merge(received);
    }

    @Override
    public Tracks renameTrack(final UUID trackUuid, final String newName) {
        // A single rename is wrapped in a one-entry map so that single and bulk renames take the
        // same resolver path.
        final Map<UUID, String> trackNameMap = Maps.newHashMap();
        trackNameMap.put(trackUuid, newName);
        return tracksUpdateResolver.renameTracks(trackNameMap);
    }

    @Override
    public Tracks renameTracks(final Map<UUID, String> trackUuidNewNameMap) {
        return tracksUpdateResolver.renameTracks(trackUuidNewNameMap);
    }

    @Override
    public Tracks deleteTrack(Track deletedTrack) {
        return tracksUpdateResolver.deleteTrack(deletedTrack);
    }

    @Override
    public byte[] fetchProfileArchive() {
        return fetchProfileBytes(true);
    }

    @Override
    public String fetchProfile() {
        try {
            // Decodes the non-archived bytes as UTF-8, matching the encoding fetchProfileBytes
            // writes with.
            return new String(fetchProfileBytes(false), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // This should be impossible, since UTF-8 must be supported on every Java platform. Hence, this is an assertion
            // as opposed to being a runtime error condition.
            LOGGER.warn("UTF-8 encoding not supported on this platform.", e);
            throw new RuntimeException(e);
        }
    }

    @Override
    public void save(final PersistenceHandler persistenceHandler, final String localeName) {
        // Saving is handed to the client together with this session. Deletion below identifies the
        // session only by its user identifier.
        client.saveSession(this, persistenceHandler, localeName);
    }

    @Override
    public void delete(final PersistenceHandler persistenceHandler, final String localeName) {
        client.deleteSession(getUserIdentifier(), persistenceHandler, localeName);
    }

    @Override
    public PointsChunk getTrackPointsChunk(UUID trackId, String hash) {
        // The resource URL is built from the server URL, the track id and the chunk hash.
        RestCall call = RestCall.to(RestResource.TRACK_POINTS.getResourceUrl(client.getServerUrl(), trackId.toString(), hash))
                .withMethod(GET);
        return restClient.makeRestCall(call, responseParser, PointsChunk.class);
    }

    /**
     * Builds the request body for the batch endpoint, mapping each track id string to the next
     * chunk hash after the given one. Removed tracks are skipped, and so are tracks whose
     * getNextHash returns null. For example, one removed and one live track give at most one
     * entry. Two states for the same track id overwrite each other in the map.
     */
    Map<String, String> getTrackPointsBatchParams(Map<TrackState, String> trackStateAndHash) {
        Map<String, String> params = Maps.newHashMap();

        for (Map.Entry<TrackState, String> trackAndHash : trackStateAndHash.entrySet()) {
            Track track = trackAndHash.getKey().getValue();
            String hash = trackAndHash.getValue();

            if (!trackAndHash.getKey().isRemoved()) {
                String nextHash = track.getNextHash(hash);

                if (nextHash != null) {
                    params.put(track.getId().toString(), nextHash);
                }
            }
        }

        return params;
    }

    @Override
    public ListenableFuture<?> getAllPointsForTrack(TrackState trackState, String hash, TrackPointsChunkListener listener) {
        // The hash may be null; it is passed on unchanged as the single map entry.
        Preconditions.checkNotNull(trackState);
        Preconditions.checkNotNull(listener);
        Map<TrackState, String> trackStateAndHash = Maps.newHashMap();
        trackStateAndHash.put(trackState, hash);
        return getAllPointsForTracks(trackStateAndHash, listener);
    }

    @Override
    public ListenableFuture<?> getAllPointsForTrack(TrackState trackState, TrackPointsChunkListener listener) {
        // A null hash is handed to getNextHash, so the track's own logic decides where fetching
        // starts.
        return getAllPointsForTrack(trackState, null, listener);
    }

    @Override
    public ListenableFuture<?> getAllPointsForTracks(Map<TrackState, String> trackStateAndHash, final TrackPointsChunkListener listener) {
        Preconditions.checkNotNull(trackStateAndHash);
        Preconditions.checkNotNull(listener);

        Map<String, String> params = getTrackPointsBatchParams(trackStateAndHash);
        final SettableFuture resultFuture = SettableFuture.create();
        // When no track needs points, no request is made: the listener is told the download
        // finished and the future completes with null at once.
        if (params.isEmpty()) {
            listener.onFinished(this);
            resultFuture.set(null);
        } else {
            final Gson gson = restClient.getGson();
            // The counter is shared between the stream callback, which increments it, and the
            // completion listener, which checks it after the feed ends.
            final AtomicInteger delimiterReceived = new AtomicInteger(0);
            final StreamCallback streamCallback = new StreamCallback() {
                @Override
                public void onJsonObject(JsonObject json) {
                    LOGGER.debug("Chunk received: {}", json);
                    // Each streamed JSON object is one chunk tagged with its track id, and it is
                    // forwarded to the listener as soon as it arrives.
                    SingleTrackPointsChunk chunk = gson.fromJson(json, SingleTrackPointsChunk.class);
                    listener.onNewChunk(chunk.getTrackId(), chunk.getPoints());
                }

                /**
                 * In the batch endpoint the heartbeats act as delimiters. Once the expected number of them has been
                 * received there is no more data, so the listener is told right away that the download is finished.
                 * If fewer are received before the feed ends, the points are incomplete.
                 */
                @Override
                public void onHeartBeat(Future<?> feedFuture) {
                    // The equality test makes onFinished fire only once, when the count reaches
                    // exactly the threshold; later heartbeats do nothing.
                    if (delimiterReceived.incrementAndGet() == getMaxReceivedDelimiterToFinish()) {
                        LOGGER.debug("Track points batch heartbeat received. This means there is no more data and we can close the connection.");
                        listener.onFinished(NavCloudSession.this);
                    }
                }
            };

            // The POST body is the id-to-hash map, and the default inactivity timeout is used as
            // the read timeout.
            final ListenableFuture<?> feedFuture = restClient.makeRestCall(RestCall.to(RestResource.TRACKS_POINTS_BATCH).withMethod(POST).withBody(params).withReadTimeout(DEFAULT_STREAMING_INACTIVITY_TIMEOUT_MILLIS), streamCallback);
            // Runs on whichever thread completes feedFuture, because the direct executor is used.
            feedFuture.addListener(new Runnable() {
                @Override
                public void run() {
                    try {
                        // get rethrows a failure as ExecutionException or a cancellation as
                        // CancellationException, which the catch blocks below sort out.
                        feedFuture.get();
                        // A feed that ends normally but delivered fewer than two delimiters is
                        // treated like a cancellation. The result then fails as an incomplete
                        // download, and the listener is told the feed was cancelled.
                        if (delimiterReceived.get() < getMaxReceivedDelimiterToFinish()) {
                            throw new CancellationException();
                        }
                        resultFuture.set(null);
                    } catch (CancellationException e) {
                        resultFuture.setException(new NavCloudIncompleteTrackPointsDownloadedException("Points are not received completely!"));
                        listener.onFeedCancelled(NavCloudSession.this);
                    } catch (ExecutionException e) {
                        // ExecutionException is thrown by feedFuture and wraps another cause.
                        resultFuture.setException(e.getCause());
                    } catch (Exception e) {
                        resultFuture.setException(e);
                    }
                }
            }, MoreExecutors.directExecutor());
        }
        return resultFuture;
    }

    @Override
    public ListenableFuture<?> getAllPointsForTracks(Set<TrackState> trackStates, TrackPointsChunkListener listener) {
        Preconditions.checkNotNull(trackStates);
        Preconditions.checkNotNull(listener);
        // Every track is mapped to a null hash, so each one starts from the beginning of its
        // points.
        Map<TrackState, String> noHashes = Maps.newHashMap();
        for (TrackState trackState : trackStates) {
            noHashes.put(trackState, null);
        }
        return getAllPointsForTracks(noHashes, listener);
    }

    @Override
    public Pair<TrackPoint, TrackPoint> getStartAndEndPointForTrack(Track track) {
        // Fetches only the first chunk and, when there is more than one chunk, also the last. It
        // pairs the first point of the first chunk with the last point of the last chunk. A single
        // chunk costs one request; no chunks gives a pair of nulls with no request.
        List<PointsChunkMeta> chunks = track.getChunks();
        Pair pair;
        if (!chunks.isEmpty()) {
            PointsChunk firstChunk = getTrackPointsChunk(track.getId(), chunks.get(0).getHash());
            PointsChunk lastChunk = firstChunk;
            if (chunks.size() != 1) {
                lastChunk = getTrackPointsChunk(track.getId(), chunks.get(chunks.size() - 1).getHash());
            }
            pair = Pair.of(firstChunk.getPoints().get(0),
                    lastChunk.getPoints().get(lastChunk.getPoints().size() - 1));
        } else {
            pair = Pair.of(null, null);
        }
        return pair;
    }

    /* getters */

    public String getLinkIdentifier() {
        return getSessionState().getLinkIdentifier();
    }

    public boolean isSecure() {
        return secure;
    }

    SessionState getSessionState() {
        return sessionState;
    }

    /**
     * Returns the number of heartbeats that should be received before we assume that the batch process has been
     * finished and we can close the connection.
     */
    int getMaxReceivedDelimiterToFinish() {
        // Returns the constant 2; overriding this changes how many heartbeats end a batch
        // download.
        return MAX_RECEIVED_DELIMITER_TO_FINISH;
    }

    /**
     * Variant of
     * {@link #monitorChangeFeed(FeedListener)} where heart beat can be set during the call.
     */
    ListenableFuture<?> monitorChangeFeed(FeedListener listener, final long inactivityTimeoutMillis, float streamingHeartbeatFactor) {
        // The heartbeat interval is derived from the timeout and the factor and is sent to the
        // server as a query parameter.
        final URL feedURL = getMonitorFeedURL(inactivityTimeoutMillis, streamingHeartbeatFactor);
        final Gson gson = restClient.getGson();
        final StreamCallback streamCallback = new StreamCallback() {

            @Override
            public void onHeartBeat(Future<?> feedFuture) {
                LOGGER.debug("Monitoring heartbeat received.");
            }

            @Override
            public void onJsonObject(JsonObject json) {
                LOGGER.debug("Monitored update received: {}", json);
                // The "_type" field picks the target class. If the field is absent, Gson's get
                // returns null, and getAsString then throws a NullPointerException.
                String type = json.get("_type").getAsString();
                if (type.equals("active_route")) {
                    final ActiveRoute activeRoute = gson.fromJson(json, ActiveRoute.class).makeNonLocal();
                    // Logs the PII-safe rendering rather than the full object.
                    LOGGER.info("Active route update: {}", activeRoute.toPiiSafeStringBuilder());
                    listener.onActiveRouteChanged(NavCloudSession.this, activeRoute);
                } else if (type.equals("favorites")) {
                    final Favorites favorites = gson.fromJson(json, Favorites.class).makeNonLocal();
                    LOGGER.info("Favorites update: {}", favorites.toPiiSafeStringBuilder());
                    listener.onFavoritesChanged(NavCloudSession.this, favorites);
                } else if (type.equals("tracks")) {
                    final Tracks tracks = gson.fromJson(json, Tracks.class).makeNonLocal();
                    LOGGER.info("Tracks update: {}", tracks.toPiiSafeStringBuilder());
                    listener.onTracksChanged(NavCloudSession.this, tracks);
                } else if (type.equals("pois")) {
                    // Unlike the other update types, the POI update is passed to the listener
                    // without makeNonLocal.
                    final POIs poiFileAdditions = gson.fromJson(json, POIs.class);
                    LOGGER.info("POIs update: {}", poiFileAdditions.toPiiSafeStringBuilder());
                    listener.onPOIsChanged(NavCloudSession.this, poiFileAdditions);
                } else {
                    LOGGER.debug("Ignoring unknown update: {}", json);
                }
            }
        };

        // The inactivity timeout becomes the read timeout, so a stream that goes quiet for longer
        // than it ends the read.
        final ListenableFuture<?> feedFuture = restClient.makeRestCall(RestCall.to(feedURL).withReadTimeout(inactivityTimeoutMillis), streamCallback);
        feedFuture.addListener(new Runnable() {
            @Override
            public void run() {
                // Only cancellation is reported to the listener; normal completion and failures
                // reach the caller only through the returned future.
                if (feedFuture.isCancelled()) {
                    listener.onFeedCancelled(NavCloudSession.this);
                }
            }
        }, MoreExecutors.directExecutor());
        return feedFuture;
    }

    private URL getMonitorFeedURL(long inactivityTimeoutMillis, float streamingHeartbeatFactor) {
        // Division is truncated to whole milliseconds, so 10000 / 2.1 = 4761.9 becomes 4761.
        final long streamingHeartbeatIntervalMillis = (long) (inactivityTimeoutMillis / streamingHeartbeatFactor);
        // Zero passes this check; only a negative result, for example from a negative timeout,
        // throws IllegalArgumentException.
        Preconditions.checkArgument(0 <= streamingHeartbeatIntervalMillis, "Heartbeat interval must be positive.");
        // The base comes from the streaming URL stored in the session state, not from the client's
        // server URL.
        final URL feedURL = RestResource.STREAMING.getResourceUrl(sessionState.getStreamingURL());
        try {
            return new URL(
                feedURL.toExternalForm() + "?heartbeat=" + streamingHeartbeatIntervalMillis);
        } catch (MalformedURLException e) {
            String message = String.format("Unable to build streaming URL with heartbeat interval %d",
                streamingHeartbeatIntervalMillis);
            throw new IllegalStateException(message, e);
        }
    }

    /**
     * Fetch the profile data as bytes, optionally packaged in a ZIP archive.
     *
     * @param archived
     *            whether to archive the result.
     * @return the profile data, optionally archived.
     */
    private byte[] fetchProfileBytes(final boolean archived) {
        // Only a 401 reply is turned into an authorization exception before the JSON body is
        // written out.
        final ServerResponse jsonResponse = restClient.makeRestCall(RestCall.to(RestResource.USER_PROFILE_DATA));
        if (jsonResponse.getResponseCode() == HTTP_UNAUTHORIZED) {
            throw new NavCloudAuthorizationException("Unauthorized request");
        }

        try {
            // Closer closes registered streams in reverse order: JsonWriter, writer, ZIP stream,
            // then byte stream. Each layer therefore flushes into the next before the ZIP stream
            // writes its trailing data.
            Closer closer = Closer.create();
            final ByteArrayOutputStream byteArrayOutputStream;
            try {
                byteArrayOutputStream = closer.register(new ByteArrayOutputStream());
                OutputStream outputStream = byteArrayOutputStream;
                if (archived) {
                    final ZipOutputStream zipOutputStream = closer.register(new ZipOutputStream(byteArrayOutputStream));
                    outputStream = zipOutputStream;
                    // The archive holds a single entry named profile.json.
                    zipOutputStream.putNextEntry(new ZipEntry("profile.json"));
                }
                final OutputStreamWriter outputStreamWriter = closer.register(new OutputStreamWriter(outputStream, Charsets.UTF_8));
                final JsonWriter jsonWriter = closer.register(new JsonWriter(outputStreamWriter));
                restClient.getGson().toJson(jsonResponse.getJsonResponse(), jsonWriter);
            } catch (IOException e) {
                // rethrow records the primary exception, so exceptions raised while closing are
                // suppressed rather than replacing it.
                throw closer.rethrow(e);
            } finally {
                closer.close();
            }
            // The bytes are read only after all streams are closed, so the archive is complete.
            return byteArrayOutputStream.toByteArray();
        } catch (final IOException e) {
            // Any I/O failure while writing or closing is wrapped as a communication exception
            // with the original cause attached.
            throw withCause(new NavCloudCommunicationException("Unable to produce archive."), e);
        }
    }

    private <T> T uploadFile(String fileName, String fileExtension, long fileSize, InputStream content, RestResource restResource, RestClient$HttpMethod httpMethod, Class<T> returnType) {
        // The body is streamed, so the declared size travels separately in the X-Content-Length
        // header.
        RestCall restCall = RestCall.to(restResource).withMethod(httpMethod)
                .withInputStream(content)
                .withHeader("Content-Type", "application/" + fileExtension)
                .withHeader("X-Content-Length", String.valueOf(fileSize));

        String contentDisposition;
        try {
            // URLEncoder applies form encoding, so spaces become plus signs: "my file.gpx" is sent
            // as "my+file.gpx".
            String encodedFileName = URLEncoder.encode(fileName, "UTF-8");
            contentDisposition = "inline; filename*=\"" + encodedFileName + "\"";
        } catch (UnsupportedEncodingException e) {
            LOGGER.error("Couldn't encode the file name. Falling back to plain name");
            // The fallback quotes the raw name as is.
            contentDisposition = "inline; filename=\"" + fileName + "\"";
        }
        restCall = restCall.withHeader("Content-Disposition", contentDisposition);

        return restClient.makeRestCall(restCall, responseParser, returnType);
    }

    /**
     * Sets the given device coordinates.
     *
     * @param deviceId    The device id for which the coordinates should be set, "_current" for this device
     * @param coordinates The device coordinates to set
     */
    void setDeviceCoordinates(String deviceId, Coordinates coordinates) {
        // Only the "_current" alias requires a registered device; an explicit device id is sent
        // without this check.
        if (deviceId.equals(currentDeviceId) && sessionState.deviceInfo == null) {
            throw new NavCloudDeviceNotRegisteredException(
                    "Current device is not registered, cannot set the device coordinates");
        }
        final RestCall restCall = RestCall.to(RestResource.DEVICES_COORDINATES.getResourceUrl(client.getServerUrl(), deviceId))
                .withMethod(PUT).withBody(coordinates);

        // The reply is parsed as plain text and discarded; failures surface as exceptions from the
        // REST call.
        restClient.makeRestCall(restCall, responseParser, NavCloudClient.TextPlainResponse.class);
    }

    @Override
    public void setCurrentDeviceCoordinates(Coordinates coordinates) {
        setDeviceCoordinates(currentDeviceId, coordinates);
    }

    @Override
    public Set<DeviceCoordinates> getDevicesCoordinates() {
        // The TypeToken keeps the Set element type so Gson builds DeviceCoordinates objects.
        Type type = new com.google.gson.reflect.TypeToken<Set<DeviceCoordinates>>() {
        }.getType();
        return restClient.makeRestCall(RestCall.to(RestResource.DEVICES_JOIN_COORDINATES), responseParser, type);
    }

    /** Internal helper class that wraps the server response copying the TrackID's so it is not needed to repeat it below. */
    static class SingleTrackPointsChunk {
        /**
         * Fields are filled by Gson from each streamed chunk object, not through the private
         * constructor.
         */
        private UUID trackId;
        private PointsChunk points;

        private SingleTrackPointsChunk(UUID trackId, PointsChunk points) {
            this.trackId = trackId;
            this.points = points;
        }

        public UUID getTrackId() {
            return trackId;
        }

        public PointsChunk getPoints() {
            return points;
        }
    }

    /** Internal class for sharing information as properties of the session, essentially. */
    static class SessionState {
        /**
         * Credentials, link identifier and session id are required, while the streaming URL,
         * device info and both keys may be null. Both keys are serialized through
         * SecretKeyTypeAdapter.
         */
        private final OAuth credentials;
        private final String linkIdentifier;
        private final URL streamingURL;
        private final String sessionId;
        private final Date sessionCreationTime;
        @JsonAdapter(SecretKeyTypeAdapter.class)
        private final SecretKey encryptionKey;
        @JsonAdapter(SecretKeyTypeAdapter.class)
        private final SecretKey macKey;
        /**
         * Package-visible, so the session reads it directly to decide whether a device is
         * registered.
         */
        final DeviceInfo deviceInfo;

        SessionState(final OAuth credentials,
                     final String linkIdentifier,
                     final URL streamingURL,
                     final String sessionId,
                     final DeviceInfo deviceInfo,
                     final SecretKey macKey,
                     final SecretKey encryptionKey) {
            this.streamingURL = streamingURL;
            this.credentials = Preconditions.checkNotNull(credentials);
            this.linkIdentifier = Preconditions.checkNotNull(linkIdentifier);
            this.sessionId = Preconditions.checkNotNull(sessionId);
            this.deviceInfo = deviceInfo;
            this.macKey = macKey;
            this.encryptionKey = encryptionKey;
            // Stamped with the time of construction, not taken from any argument.
            sessionCreationTime = new Date();
        }

        public OAuth getCredentials() {
            return credentials;
        }

        public String getLinkIdentifier() {
            return linkIdentifier;
        }

        public URL getStreamingURL() {
            return streamingURL;
        }

        public String getSessionId() {
            return sessionId;
        }

        public Date getSessionCreationTime() {
            return sessionCreationTime;
        }

        public SecretKey getMacKey() {
            return macKey;
        }

        public SecretKey getEncryptionKey() {
            return encryptionKey;
        }
    }
}
