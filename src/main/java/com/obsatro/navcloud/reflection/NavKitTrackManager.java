package com.obsatro.navcloud.reflection;

import com.google.common.base.Function;
import com.google.common.base.Preconditions;
import com.google.common.collect.Sets;
import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;
import com.obsatro.navcloud.client.domain.PointsChunk;
import com.obsatro.navcloud.client.domain.TrackPoint;
import com.obsatro.navcloud.client.domain.TrackState;
import com.obsatro.reflection2.iTrack.iTrack.TiTrackDetails;
import com.obsatro.reflection2.iTrack.iTrack.TiTrackPoint;
import com.obsatro.reflection2.iTrack.iTrack.TiTrackWGS84CoordinatePair;
import com.obsatro.reflectioncontext.interaction.datacontainers.ReflectionTrack;
import com.obsatro.reflectioncontext.interaction.datacontainers.ReflectionTrackMetaData;
import com.obsatro.reflectioncontext.interaction.datacontainers.ReflectionTrackWithCustomMeta;
import com.obsatro.reflectioncontext.interaction.tasks.Task_DeleteTracks;
import com.obsatro.reflectioncontext.interaction.tasks.Task_ExportTrack;
import com.obsatro.reflectioncontext.interaction.tasks.Task_GetAllTrackIds;
import com.obsatro.reflectioncontext.interaction.tasks.Task_GetTrackDetails;
import com.obsatro.reflectioncontext.interaction.tasks.Task_GetTrackIdFromUuid;
import com.obsatro.reflectioncontext.interaction.tasks.Task_GetTrackMetaData;
import com.obsatro.reflectioncontext.interaction.tasks.Task_ImportTrack;
import com.obsatro.reflectioncontext.interaction.tasks.Task_RemoveTrackMetaData;
import com.obsatro.reflectioncontext.interaction.tasks.Task_SetTrackMetaData;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;
import com.obsatro.reflectioncontext.utils.TimeStamp;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * Reads and writes tracks on the NavKit device through the ReflectionContext.
 */
public class NavKitTrackManager {

    /**
     * Call getTrackDetails with an array of ids.
     */
    final AsyncFunction<int[], List<TiTrackDetails>> getTrackDetails =
            new AsyncFunction<int[], List<TiTrackDetails>>() {
        // The registry field is read when apply runs, not when this field is initialised. That is
        // why this field can be declared before reflectionListenerRegistry.
        @Override
        public ListenableFuture<List<TiTrackDetails>> apply(final int[] idsInput) {

            return Task_GetTrackDetails.getTrackDetails(reflectionListenerRegistry, idsInput);
        }
    };

    /**
     * Package-visible and final. The anonymous functions in this class read it at run time.
     */
    final ReflectionListenerRegistry reflectionListenerRegistry;

    /**
     * Instantiate NavKitTrackManager.
     *
     * @param reflectionListenerRegistry is used for retrieving and sending tracks to the
     *                                   reflection context.
     */
    public NavKitTrackManager(final ReflectionListenerRegistry reflectionListenerRegistry) {
        this.reflectionListenerRegistry = reflectionListenerRegistry;
    }

    /**
     * Converts an Epoch timestamp (unix time in milliseconds) to a ReflectionContext timestamp.
     *
     * Epoch timestamps have the first second of year 1970 as zero.
     */
    public static long toReflectionTimestamp(final long epochTimestampMs) {
        // This is the exact inverse of toEpochTimestamp. For any t without overflow,
        // toEpochTimestamp(toReflectionTimestamp(t)) == t.
        return epochTimestampMs - TimeStamp.getReferenceTimeMillis();
    }

    /**
     * Converts a ReflectionContext timestamp to an Epoch timestamp (unix time in milliseconds).
     *
     * Epoch timestamps have the first second of year 1970 as zero.
     */
    public static long toEpochTimestamp(final long navKitTimestampMs) {
        // Adds the same offset that toReflectionTimestamp subtracts, so a round trip returns the
        // input unchanged.
        return TimeStamp.getReferenceTimeMillis() + navKitTimestampMs;
    }

    /**
     * Convert Points From NavCloud DTO to ReflectionContext DTO while attributing the correct
     * TimeStamp to the TiTrackPoint.
     */
    private static List<TiTrackPoint> toReflectionTrackPoints(final List<TrackPoint> points) {
        // Pre-sized to the input, which gives one output point per input point, in the same order.
        final List<TiTrackPoint> tiTrackPoints = new ArrayList<>(points.size());

        for (final TrackPoint point : points) {
            // A missing timestamp stays null. Converting it would unbox null and throw a
            // NullPointerException.
            tiTrackPoints.add(
                new TiTrackPoint(
                    new TiTrackWGS84CoordinatePair(
                            point.getCoordinates().getLatitudeE6(),
                            point.getCoordinates().getLongitudeE6()
                    ),
                    point.getAltitude(),
                    point.getTimestamp() == null ? null
                            : BigInteger.valueOf(toReflectionTimestamp(point.getTimestamp()))
                )
            );
        }

        return tiTrackPoints;
    }

    /**
     * Converts a NavCloud Track to a ReflectionTrack.
     * This requires Track State and its corresponding points.
     *
     * @param trackState Track to be converted to a ReflectionTrack.
     * @param points Accompanying Track Points.
     * @return ReflectionTrack.
     */
    public static ReflectionTrack toReflectionTrackFromPoints(final TrackState trackState,
            final List<TrackPoint> points) {

        // Only id, name and points are copied. Other TrackState fields are not carried over.
        return ReflectionTrack.createBuilder(
            trackState.getId(),
            trackState.getValue().getName(),
            toReflectionTrackPoints(points)
        ).build();
    }

    /**
     * Converts a NavCloud Track to a ReflectionTrack.
     * This requires Track State, and its corresponding PointsChunks.
     * This is a shortcut from chunk to a ReflectionTrack.
     *
     * @param trackState Track Information State.
     * @param pointsChunks Chunk containing list of Track points.
     * @return ReflectionTrack.
     */
    public static ReflectionTrack toReflectionTrackFromChunks(final TrackState trackState,
            final List<PointsChunk> pointsChunks) {

        // Points are concatenated in chunk order, and within each chunk in list order. An empty
        // chunk list gives a track with no points.
        final List<TrackPoint> points = new ArrayList<>();
        for (final PointsChunk chunk : pointsChunks) {
            points.addAll(chunk.getPoints());
        }

        return toReflectionTrackFromPoints(trackState, points);
    }

    /**
     * Import (store) a ReflectionTrack to NavKit.
     *
     * @param track the ReflectionTrack to be stored in NavKit database.
     * @param millisecondsToDelay delay passed on to the import task.
     * @return a {@code ListenableFuture<Integer> } with the assigned ReflectionTrack ID when
     *      imported succesfully.
     */
    public ListenableFuture<Integer> importTrack(final ReflectionTrack track,
                                                 final Integer millisecondsToDelay) {
        // A track without points is checked for before any import task is started.
        Preconditions.checkArgument(track.getPointCount() != 0, "The ReflectionTrack should contain points");

        // The delay is passed through unchanged to the import task.
        return Task_ImportTrack.importTrack(this.reflectionListenerRegistry,
            track, millisecondsToDelay);
    }

    /**
     * Retrieve the ReflectionTrack details and related Metadata from ReflectionContext.
     *
     * Therefore this call is an aggregation of mulitple ListenableFutures and returns in the end
     * only one. The track points are retrieved as well.
     *
     * @param details The TiTrackDetails to translate to a single
     * ReflectionTrackWithCustomMeta object.
     * @return a ReflectionTrackWithCustomMeta.
     */
    final ListenableFuture<ReflectionTrackWithCustomMeta> getTrackWithCustomMeta(
            final TiTrackDetails details) {

        // Define translation from the ReflectionTrackMetaData to the ReflectionTrack.
        final Function<ReflectionTrackMetaData,
                    ReflectionTrackWithCustomMeta> metaToTrack =
                    new Function<ReflectionTrackMetaData,
                            ReflectionTrackWithCustomMeta>() {

            @Override
            public ReflectionTrackWithCustomMeta apply(
                        final ReflectionTrackMetaData metaData) {

                // The track starts with an empty, mutable point list. exportPoints later appends
                // to this same object, so the list must not be made immutable.
                final ReflectionTrack track = ReflectionTrack.createBuilder(
                        details.id,
                        UUID.fromString(details.uuid),
                        metaData.getTitle(),
                        new ArrayList<TiTrackPoint>()
                ).withDescription(metaData.getArtist())
                 .build();

                // Custom metadata is attached here. Only title and artist go into the track
                // itself.
                return new ReflectionTrackWithCustomMeta(
                        track, metaData.getMetaData());
            }
        };

        // Define function to export the points and add them to the ReflectionTrack in Metadata.
        final AsyncFunction<ReflectionTrackWithCustomMeta,
                    ReflectionTrackWithCustomMeta> exportPoints =
                    new AsyncFunction<ReflectionTrackWithCustomMeta,
                            ReflectionTrackWithCustomMeta>() {

            @Override
            public ListenableFuture<ReflectionTrackWithCustomMeta> apply(
                    final ReflectionTrackWithCustomMeta trackWithCustomMeta) {

                // Points are exported by track id only after the metadata step has produced the
                // track.
                final ListenableFuture<List<TiTrackPoint>> exportTask =
                        Task_ExportTrack.exportTrackPoints(
                            reflectionListenerRegistry, details.id);

                return Futures.transform(exportTask,
                        new Function<List<TiTrackPoint>,
                                ReflectionTrackWithCustomMeta>() {

                    @Override
                    public ReflectionTrackWithCustomMeta apply(
                            final List<TiTrackPoint> tiTrackPoints) {

                        // This mutates and returns the instance created by metaToTrack, rather
                        // than a copy.
                        trackWithCustomMeta.getTrack().addPoints(tiTrackPoints);
                        return trackWithCustomMeta;
                    }
                }, MoreExecutors.directExecutor());
            }
        };

        // Combine it all into one ReflectionTrackWithCustomMeta.
        return Futures.transformAsync(Futures.transform(Task_GetTrackMetaData.getTrackMetaData(
                this.reflectionListenerRegistry, details.id), metaToTrack, MoreExecutors.directExecutor()), exportPoints, MoreExecutors.directExecutor());
    }

    /**
     * Retrieve all persisted {@link UUID}s from ReflectionContext on the NavKit device.
     *
     * @return a listenableFuture containing the set of UUIDs that are currently persisted
     *         on the NavKit device.
     */
    public ListenableFuture<Set<UUID>> getAllPersistedUUIDs() {
        // Ids are resolved to details first, and then to UUIDs. A malformed uuid string fails the
        // returned future with IllegalArgumentException.
        return Futures.transform(Futures.transformAsync(getAllStoredTrackIds(), this.getTrackDetails, MoreExecutors.directExecutor()),
                getUUIDsfromTrackDetails(), MoreExecutors.directExecutor());

    }

    /**
     * Retrieve the {@link UUID}s of tracks that are marked to be deleted on NavKit device.
     *
     * @return listenableFuture containing the set of UUIDs that are currently marked to be deleted
     *         on the NavKit device.
     */
    public ListenableFuture<Set<UUID>> getAllDeletedUUIDs() {
        // Same chain as getAllPersistedUUIDs, but starting from the ids returned by
        // getTrackIdsOfTypeZero.
        return Futures.transform(Futures.transformAsync(getAllDeletedTrackIds(), this.getTrackDetails, MoreExecutors.directExecutor()),
                getUUIDsfromTrackDetails(), MoreExecutors.directExecutor());
    }

    /**
     * Aggregate Function to convert a List of {@link TiTrackDetails} to a {@link Set} of
     * {@link UUID}s.
     */
    private Function<List<TiTrackDetails>, Set<UUID>> getUUIDsfromTrackDetails() {
        return new Function<List<TiTrackDetails>, Set<UUID>>() {
            @Override
            public Set<UUID> apply(final List<TiTrackDetails> details) {
                // A HashSet is used, so tracks that share a UUID count once.
                final Set<UUID> uuids = new HashSet<>();

                for (final TiTrackDetails detail : details) {
                    uuids.add(UUID.fromString(detail.uuid));
                }

                return uuids;
            }
        };
    }

    /**
     * Retrieve all tracks from ReflectionContext on the NavKit device.
     *
     * @return a listenableFuture containing a set of ReflectionTracks that are currently persisted
     *         on the NavKit navigation device.
     */
    public ListenableFuture<Set<ReflectionTrack>> getAllTracks() {
        // Drops the custom metadata and keeps only the tracks, which already contain their points.
        return Futures.transform(getAllTracksWithCustomMeta(),
                new Function<Set<ReflectionTrackWithCustomMeta>,
                Set<ReflectionTrack>>() {
                    @Override
                    public Set<ReflectionTrack> apply(
                            final Set<ReflectionTrackWithCustomMeta> tracksWithCustomMeta) {

                        final Set<ReflectionTrack> tracks = new HashSet<>();

                        // A null result is turned into an empty set rather than failing.
                        if (tracksWithCustomMeta != null) {
                            for (final ReflectionTrackWithCustomMeta trackWithMeta :
                                tracksWithCustomMeta) {
                                tracks.add(trackWithMeta.getTrack());
                            }
                        }

                        return tracks;
                    }
                }, MoreExecutors.directExecutor());
    }

    /**
     * Retrieve all tracks that are stored in ReflectionContext on the NavKit device.
     *
     * The track points are retrieved as well.
     *
     * @return a listenableFuture containing a set of ReflectionTrackWithCustomMeta which contain
     *         both the ReflectionTrack and related Metadata.
     */
    public ListenableFuture<Set<ReflectionTrackWithCustomMeta>> getAllTracksWithCustomMeta() {
        final AsyncFunction<List<TiTrackDetails>,
                List<ReflectionTrackWithCustomMeta>> trackDetailsToMeta =
                new AsyncFunction<List<TiTrackDetails>,
                        List<ReflectionTrackWithCustomMeta>>() {

            @Override
            public ListenableFuture<List<ReflectionTrackWithCustomMeta>> apply(
                    final List<TiTrackDetails> input) {

                // One metadata and export chain is started per track detail. All of them are
                // started before any result is awaited.
                final List<ListenableFuture<ReflectionTrackWithCustomMeta>> trackFutures =
                        new ArrayList<>();

                for (final TiTrackDetails details : input) {
                    trackFutures.add(getTrackWithCustomMeta(details));
                }

                return Futures.allAsList(trackFutures);
            }
        };

        final Function<List<ReflectionTrackWithCustomMeta>,
                Set<ReflectionTrackWithCustomMeta>> list2Set =
                new Function<List<ReflectionTrackWithCustomMeta>,
                        Set<ReflectionTrackWithCustomMeta>>() {

            @Override
            public Set<ReflectionTrackWithCustomMeta> apply(
                    final List<ReflectionTrackWithCustomMeta> input) {

                // The ordered list becomes a set, so equal tracks are merged.
                return Sets.newHashSet(input);
            }
        };


        // Order of steps: stored ids, then track details, then per-track metadata and points, then
        // the set conversion.
        return Futures.transform(Futures.transformAsync(Futures.transformAsync(getAllStoredTrackIds(),
                        this.getTrackDetails, MoreExecutors.directExecutor()), trackDetailsToMeta, MoreExecutors.directExecutor()), list2Set, MoreExecutors.directExecutor());
    }

    /**
     * Returns the TrackId of the track with the UUID.
     *
     * @param uuid id of the track.
     * @return the TrackId of the track with the given uuid.
     */
    public ListenableFuture<Integer> getTrackId(final UUID uuid) {
        return Task_GetTrackIdFromUuid.getTrackId(this.reflectionListenerRegistry, uuid);

    }

    /**
     * Return all stored TrackIds on ReflectionContext.
     * @return Ints representing the ReflectionTrackIds.
     */
    private ListenableFuture<int[]> getAllStoredTrackIds() {
        return Task_GetAllTrackIds.getAllTrackIds(this.reflectionListenerRegistry);
    }

    /**
     * Return all marked to be deleted TrackIds on ReflectionContext.
     * @return Ints representing the ReflectionTrackIds.
     */
    private ListenableFuture<int[]> getAllDeletedTrackIds() {
        // This is the id source used for getAllDeletedUUIDs.
        return Task_GetAllTrackIds.getTrackIdsOfTypeZero(this.reflectionListenerRegistry);
    }

    /**
     * Set metadata for a given track.
     *
     * @param trackToSearchFor Track Identifier to search for.
     * @param trackWithCustomMetaData Metadata to set.
     * @return ListenableFuture with the set ReflectionTrackMetaData.
     */
    public ListenableFuture<ReflectionTrackMetaData> setMetaData(final int trackToSearchFor,
                final ReflectionTrackMetaData trackWithCustomMetaData) {

        return Task_SetTrackMetaData.setMetaData(this.reflectionListenerRegistry,
                trackToSearchFor, trackWithCustomMetaData);
    }

    /**
     * Removes Metadata for a given track.
     *
     * @param trackToSearchFor Track Identifier to search for.
     * @param metaDataKeys Metadata keys to remove.
     * @return ListenableFuture with a set of metadata keys.
     */
    public ListenableFuture<Set<UUID>> removeMetaData(final int trackToSearchFor,
                final Set<UUID> metaDataKeys) {
        return Task_RemoveTrackMetaData.removeMetaData(this.reflectionListenerRegistry,
        trackToSearchFor, metaDataKeys);
    }

    /**
     * Get metadata for a given track.
     *
     * @param trackToSearchFor Track Identifier to search for.
     * @param dataKeys keys to search for.
     * @return ListenableFuture with the ReflectionTrackMetaData of the track.
     */
    public ListenableFuture<ReflectionTrackMetaData> getMetaData(final int trackToSearchFor,
                final List<String> dataKeys) {
                    // Unlike getTrackWithCustomMeta, this asks only for the listed keys.
                    return Task_GetTrackMetaData.getTrackMetaData(this.reflectionListenerRegistry,
        trackToSearchFor, dataKeys);
    }

    /**
     * Delete tracks from the navkit.
     *
     * @param uuidsToDelete the uuids of the tracks that should be deleted.
     *
     * @return a list of uuids returned by the delete task.
     */
    public ListenableFuture<List<UUID>> deleteTracks(final UUID... uuidsToDelete) {
        // The varargs are passed as an array. Zero UUIDs gives an empty array, not null.
        return Task_DeleteTracks.deleteTracksByUuid(this.reflectionListenerRegistry, uuidsToDelete);
    }
}
