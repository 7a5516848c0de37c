/*
 * Bridges track synchronization to NavKit through a NavKitTrackManager, blocking on each
 * asynchronous call with a timeout in seconds. Until setNavKitTrackManager supplies a manager,
 * pushTracks stores tracks in tracksCache, while id retrieval, hash lookup and deletion throw.
 * Setting a manager replays the cache through pushTracks. A push either refreshes a known track's
 * metadata or imports the track and records the hash of its last imported chunk, which
 * getLastAvailablePointsChunk reads back. Every method that reads the manager or the cache is
 * synchronized on the instance.
 */
package com.obsatro.navcloud.connector;

import com.google.common.base.Objects;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.obsatro.navcloud.client.android.tracks.TrackSynchronizationHandler;
import com.obsatro.navcloud.client.android.tracks.TrackSynchronizationHandler$TrackIds;
import com.obsatro.navcloud.client.android.tracks.TrackSynchronizationHandler$TrackSynchronizationHandlerException;
import com.obsatro.navcloud.client.domain.PointsChunk;
import com.obsatro.navcloud.client.domain.PointsChunkMeta;
import com.obsatro.navcloud.client.domain.TrackState;
import com.obsatro.navcloud.reflection.NavKitTrackManager;
import com.obsatro.reflectioncontext.interaction.datacontainers.ReflectionTrack;
import com.obsatro.reflectioncontext.interaction.datacontainers.ReflectionTrackMetaData;
import com.obsatro.reflectioncontext.utils.ReflectionTrackException;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NavKitTrackSynchronizationHandler implements TrackSynchronizationHandler {

    private static final Logger LOGGER = LoggerFactory.getLogger(NavKitTrackSynchronizationHandler.class);

    /** Time-out for operations regarding removing tracks. */
    private static final int NAVKIT_TRACKS_DELETE_TIMEOUT = 10;

    /** Time-out for operations regarding importing tracks. */
    private static final int NAVKIT_TRACK_IMPORT_TIMEOUT = 10;

    /** Time-out for operations regarding retrieval of track ids. */
    private static final int NAVKIT_TRACKS_RETRIEVAL_TIMEOUT = 20;

    /**
     * Seconds to wait for one track-id lookup.
     */
    private static final int NAVKIT_TRACK_GET_ID_TIMEOUT = 10;
    /**
     * Seconds to wait for one metadata write, and also for each metadata removal.
     */
    private static final int NAVKIT_TRACK_SET_METADATA_TIMEOUT = 10;
    /**
     * Seconds to wait for one metadata read.
     */
    private static final int NAVKIT_TRACK_GET_METADATA_TIMEOUT = 10;

    /** Id used to store the last navkitImport hash of a track. */
    static final String LAST_HASH_META_KEY = "39352a9e-8c62-4389-bdab-41d62b7c4655";

    /**
     * Holds tracks pushed while no manager is set, in arrival order. Because putAll is used, a
     * later push for an equal TrackState key replaces the earlier chunk list.
     */
    private final Map<TrackState, List<PointsChunk>> tracksCache = new LinkedHashMap<>();

    /**
     * Each operation checks this field first and, while it is null, either caches, does nothing,
     * or throws.
     */
    private NavKitTrackManager navKitTrackManager = null;

    public NavKitTrackSynchronizationHandler() {
    }

    /**
     * Waits for the persisted UUID set and then the deleted one. Unlike the other operations, it
     * catches InterruptedException together with everything else: it restores the interrupt flag
     * and throws a failure built with true that keeps the original throwable as its cause.
     */
    @Override
    public synchronized TrackSynchronizationHandler$TrackIds getAllTrackIds() throws TrackSynchronizationHandler$TrackSynchronizationHandlerException {
        if (navKitTrackManager != null) {
            try {
                Set<UUID> trackIds = navKitTrackManager.getAllPersistedUUIDs().get(NAVKIT_TRACKS_RETRIEVAL_TIMEOUT, TimeUnit.SECONDS);
                Set<UUID> deletedIds = navKitTrackManager.getAllDeletedUUIDs().get(NAVKIT_TRACKS_RETRIEVAL_TIMEOUT, TimeUnit.SECONDS);
                return new TrackSynchronizationHandler$TrackIds(trackIds, deletedIds);
            } catch (final Throwable e) {
                LOGGER.debug("Retrieving the track ids from NavKit failed due to: ", e);
                if (e instanceof InterruptedException) {
                    Thread.currentThread().interrupt();
                }
                throw new TrackSynchronizationHandler$TrackSynchronizationHandlerException("Failed to retrieve track ids from NavKit", true).withCause(e);
            }
        } else {
            LOGGER.debug("NavKitManager is still null so tracks retrieval from NavKit failed.");
            throw new TrackSynchronizationHandler$TrackSynchronizationHandlerException("NavKit manager has not been initialized timely.");
        }
    }

    /**
     * Entries are handled in the map's iteration order and processing stops at the first failure.
     * InterruptedException is rethrown unchanged; any other throwable, including a timeout, is
     * converted by createTrackSynchronizationHandlerException.
     */
    @Override
    public synchronized void pushTracks(final Map<TrackState, List<PointsChunk>> tracks) throws TrackSynchronizationHandler$TrackSynchronizationHandlerException, InterruptedException {
        if (navKitTrackManager != null) {

            try {

                for (Map.Entry<TrackState, List<PointsChunk>> entry : tracks.entrySet()) {
                    TrackState trackState = entry.getKey();
                    List<PointsChunk> pointsChunks = entry.getValue();
                    // When this id is null, the track goes to the import branch even if it has no
                    // chunks, because the metadata-only path needs an existing id.
                    Integer internalTrackId = navKitTrackManager.getTrackId(trackState.getId()).get(
                            NAVKIT_TRACK_GET_ID_TIMEOUT, TimeUnit.SECONDS);
                    LOGGER.debug("Track Flow: track {} has id in navkit with value {}", trackState.getValue().getName(), internalTrackId);
                    if (internalTrackId != null && pointsChunks.isEmpty()) {
                        // The track is already in NavKit and no more chunks are present,
                        // so only the metadata of the track is updated
                        LOGGER.debug("Track Flow: track {} exists in NavKit and all chunks are present", trackState.getValue().getName());
                        setMetaData(internalTrackId, trackState);
                    } else {
                        // (Re-)import the track with its chunks
                        ReflectionTrack reflectionTrack = NavKitTrackManager.toReflectionTrackFromChunks(trackState, pointsChunks);
                        // The looked-up id, which may be null, is passed to the import. The id
                        // that NavKit returns is the one used afterwards for the chunk metadata.
                        int retrievedInternalTrackId = navKitTrackManager.importTrack(reflectionTrack, internalTrackId).get(
                                NAVKIT_TRACK_IMPORT_TIMEOUT, TimeUnit.SECONDS);
                        LOGGER.debug("Track Flow: track {} imported to NavKit and returned id {}", reflectionTrack.getName(), retrievedInternalTrackId);
                        if (!pointsChunks.isEmpty()) {
                            // Store the hash of the last imported chunk in NavKit
                            PointsChunk lastPointsChunk = pointsChunks.get(pointsChunks.size() - 1);
                            List<PointsChunkMeta> chunks = trackState.getValue().getChunks();
                            // If the track state lists no chunks, no hash is stored.
                            if (!chunks.isEmpty()) {
                                PointsChunkMeta lastKnownChunk = chunks.get(chunks.size() - 1);
                                String knownHash = lastKnownChunk.getHash();
                                // Example: the known chunk hashes are a, b, c. A push ending in b
                                // gives false, so the marker stays; a push ending in c gives true,
                                // so the marker is removed.
                                boolean isTrackComplete = knownHash.equals(lastPointsChunk.getHash());
                                setChunkMetadata(retrievedInternalTrackId, lastPointsChunk.getHash(), isTrackComplete);
                            }
                        }
                    }
                }

            } catch (final InterruptedException e) {
                LOGGER.debug("Pushing tracks has been interrupted: ", e);
                throw e;
            } catch (final Throwable e) {
                throw createTrackSynchronizationHandlerException(e, "pushing tracks to navkit");
            }

        } else {
            // No exception is thrown here; setNavKitTrackManager pushes these tracks later.
            tracksCache.putAll(tracks);
        }
    }

    /**
     * Returns the hash that setChunkMetadata stored under LAST_HASH_META_KEY. The result is null
     * if NavKit has no id for the track or no hash is stored. Failures are handled as in
     * pushTracks.
     */
    @Override
    public synchronized String getLastAvailablePointsChunk(final UUID trackId) throws TrackSynchronizationHandler$TrackSynchronizationHandlerException, InterruptedException {
        if (navKitTrackManager != null) {
            try {
                Integer internalTrackId = navKitTrackManager.getTrackId(trackId).get(NAVKIT_TRACK_GET_ID_TIMEOUT, TimeUnit.SECONDS);
                LOGGER.debug("Track Flow: Internal track is of {} is {}", trackId, internalTrackId);
                if (internalTrackId == null) { // otherwise NPE
                    return null;
                } else {
                    ReflectionTrackMetaData reflectionTrackMetaData = navKitTrackManager.getMetaData(internalTrackId,
                            Lists.newArrayList(new String[]{LAST_HASH_META_KEY})).get(NAVKIT_TRACK_GET_METADATA_TIMEOUT, TimeUnit.SECONDS);
                    Map<String, String> metaDataMap = reflectionTrackMetaData.getMetaData();
                    return metaDataMap.get(LAST_HASH_META_KEY);
                }
            } catch (final InterruptedException e) {
                LOGGER.debug("Retrieving last chunk hash has been interrupted: ", e);
                throw e;
            } catch (final Throwable e) {
                throw createTrackSynchronizationHandlerException(e, "retrieving last chunk hash from NavKit");
            }
        } else {
            LOGGER.debug("NavKitManager is still null so getting last available chunk from NavKit failed.");
            throw new TrackSynchronizationHandler$TrackSynchronizationHandlerException("NavKit manager has not been initialized timely.");
        }
    }

    /**
     * Duplicate ids collapse into one. Only ids that appear among the persisted UUIDs are sent, so
     * unknown ids are ignored. If none match, for example when no ids are given, no delete call is
     * made. Unlike pushTracks, this throws when no manager is set.
     */
    @Override
    public synchronized void delete(final UUID... trackIds) throws TrackSynchronizationHandler$TrackSynchronizationHandlerException, InterruptedException {
        Set<UUID> uuids = Sets.newHashSet(trackIds);
        if (navKitTrackManager != null) {
            try {
                Set<UUID> uuidsInNavKit = navKitTrackManager.getAllPersistedUUIDs().get(NAVKIT_TRACKS_RETRIEVAL_TIMEOUT, TimeUnit.SECONDS);
                // Only the UUIDs that NavKit knows are removed.
                Set<UUID> removeList = new HashSet<>();
                for (UUID uuid : uuids) {
                    if (uuidsInNavKit.contains(uuid)) {
                        removeList.add(uuid);
                    }
                }
                if (!removeList.isEmpty()) {
                    navKitTrackManager.deleteTracks(Iterables.toArray(removeList, UUID.class)).get(NAVKIT_TRACKS_DELETE_TIMEOUT, TimeUnit.SECONDS);
                }
            } catch (final InterruptedException e) {
                LOGGER.debug("Deleting track has been interrupted: ", e);
                throw e;
            } catch (final Throwable e) {
                throw createTrackSynchronizationHandlerException(e, "deleting track from NavKit");
            }
        } else {
            LOGGER.debug("NavKitManager is still null so tracks removal from NavKit failed.");
            throw new TrackSynchronizationHandler$TrackSynchronizationHandlerException("NavKit manager has not been initialized timely.");
        }
    }

    /**
     * Passing null puts the handler back into caching mode. The cache is copied and cleared before
     * the replay, so a later call does not push the same tracks again. The nested call to
     * pushTracks re-enters the same lock. A replay failure is only logged, and an interruption
     * sets the interrupt flag again, because this method declares no checked exceptions.
     */
    public synchronized void setNavKitTrackManager(final NavKitTrackManager navKitTrackManager) {
        this.navKitTrackManager = navKitTrackManager;
        if (this.navKitTrackManager != null) {
            final Map<TrackState, List<PointsChunk>> cachedTracks = new LinkedHashMap<>(tracksCache);
            tracksCache.clear();
            try {
                pushTracks(cachedTracks);
            } catch (final InterruptedException e) {
                LOGGER.info("Setting NavKit has been interrupted: ", e);
                Thread.currentThread().interrupt();
            } catch (final TrackSynchronizationHandler$TrackSynchronizationHandlerException e) {
                LOGGER.warn("Pushing cached tracks upon setting NavKit manager failed due to: ", e);
            }
        }
    }

    /**
     * The original throwable is logged but not attached as the cause. The flag is true unless the
     * cause is a ReflectionTrackException, in which case the flag takes that exception's getFatal
     * value. For an ExecutionException, the cause is the exception thrown by the NavKit task.
     */
    private TrackSynchronizationHandler$TrackSynchronizationHandlerException createTrackSynchronizationHandlerException(final Throwable e, final String context) {
        LOGGER.debug("Error while " + context + " due to: ", e);
        Throwable cause = e.getCause();
        boolean network = true; // if there is uncertainty, go for the default.
        if (cause instanceof ReflectionTrackException) {
            ReflectionTrackException reflectionTrackException = (ReflectionTrackException) cause;
            network = reflectionTrackException.getFatal();
        }
        return new TrackSynchronizationHandler$TrackSynchronizationHandlerException(context + " failed", network);
    }

    /** Sets a hash of the last points chunk that was successfully imported for a track. */
    private synchronized void setChunkMetadata(final int internalTrackId, final String hash, final boolean isTrackComplete)
            throws InterruptedException, ExecutionException, TimeoutException {
        if (navKitTrackManager != null) {
            // The hash and the incomplete-marker key are written in one call, and the marker is
            // removed afterwards only for a complete track. As a result, a failure between the two
            // calls leaves the track marked incomplete.
            ReflectionTrackMetaData metaData = new ReflectionTrackMetaData();
            Map<String, String> hashData = Maps.newHashMap();
            hashData.put(LAST_HASH_META_KEY, hash);
            hashData.put("0b851d65-3771-4205-9852-a25e7722cdad", "Incomplete");
            metaData.setMetaData(hashData);
            navKitTrackManager.setMetaData(internalTrackId, metaData).get(NAVKIT_TRACK_SET_METADATA_TIMEOUT, TimeUnit.SECONDS);
            if (isTrackComplete) {
                // The removal call takes UUID keys, so the marker's string key is parsed here.
                UUID result = UUID.fromString("0b851d65-3771-4205-9852-a25e7722cdad");
                Set<UUID> keys = Sets.newHashSet(result);
                navKitTrackManager.removeMetaData(internalTrackId, keys).get(NAVKIT_TRACK_SET_METADATA_TIMEOUT, TimeUnit.SECONDS);
            }
        }
    }

    /**
     * Handles a known track that arrives without chunks. It reads the current metadata, writes the
     * name only when it is non-null and differs from the reported title, and removes the
     * incomplete marker if it is present. The removal happens before the write.
     */
    private synchronized void setMetaData(final int internalTrackId, final TrackState updatedTrackState) throws InterruptedException,
            ExecutionException, TimeoutException {
        if (navKitTrackManager != null) {
            ReflectionTrackMetaData currentMetaData = navKitTrackManager.getMetaData(
                    internalTrackId,
                    Lists.newArrayList(new String[]{"334b0529-29e8-5974-a474-122546b77bc9", "b758dc79-b632-5fec-83c0-d4d9af482266",
                            "0b851d65-3771-4205-9852-a25e7722cdad"})).get(NAVKIT_TRACK_GET_METADATA_TIMEOUT, TimeUnit.SECONDS);
            ReflectionTrackMetaData reflectionTrackMetaData = new ReflectionTrackMetaData();
            Map<String, String> metaDataMap = Maps.newHashMap();
            // Objects.equal treats two nulls as equal. A null name against a set title still sets
            // the flag, and then an empty map is written.
            boolean updateMetaData = !Objects.equal(updatedTrackState.getValue().getName(), currentMetaData.getTitle());
            if (updateMetaData && updatedTrackState.getValue().getName() != null) {
                metaDataMap.put("334b0529-29e8-5974-a474-122546b77bc9", updatedTrackState.getValue().getName());
            }
            if (currentMetaData.getMetaData().keySet().contains("0b851d65-3771-4205-9852-a25e7722cdad")) {
                // Remove the incomplete marker
                UUID result = UUID.fromString("0b851d65-3771-4205-9852-a25e7722cdad");
                Set<UUID> keys = Sets.newHashSet(result);
                navKitTrackManager.removeMetaData(internalTrackId, keys).get(NAVKIT_TRACK_SET_METADATA_TIMEOUT, TimeUnit.SECONDS);
            }
            reflectionTrackMetaData.setMetaData(metaDataMap);
            if (updateMetaData) {
                navKitTrackManager.setMetaData(internalTrackId, reflectionTrackMetaData).get(
                        NAVKIT_TRACK_SET_METADATA_TIMEOUT, TimeUnit.SECONDS);
            }

        }
    }
}
