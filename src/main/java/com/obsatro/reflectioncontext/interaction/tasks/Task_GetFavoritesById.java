/*
 * Fetches one or more favorites by id over the location sync interface and reports them through a
 * listener, which the static factories turn into a future. Constructing the task creates a
 * LocationSyncMale and subscribes it to the registry; on interface activation that helper sends
 * one GetLocation per id, all under one request id. Each matching Location reply either adds a
 * converted favorite to a map or bumps the owner's failedCount. Once favorites plus failures equal
 * the id count, the listener receives the set and the task finishes. A non-zero reply status or a
 * send error fails the task, and execute drops the subscription.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.google.common.collect.Sets;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;
import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iLocationSync.iLocationSync$TiLocationSyncLocationEntry;
import com.obsatro.reflection2.iLocationSync.iLocationSyncFemale;
import com.obsatro.reflectioncontext.interaction.datacontainers.ReflectionFavorite;
import com.obsatro.reflectioncontext.interaction.listeners.GetFavoriteListener;
import com.obsatro.reflectioncontext.interaction.providers.ReflectionFavoriteType;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;
import com.obsatro.reflectioncontext.utils.GetLocationException;
import com.obsatro.reflectioncontext.utils.LocationSyncConversion;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Task_GetFavoritesById extends BaseTask<GetFavoriteListener> {
    static final Logger logger =
            LoggerFactory.getLogger(Task_GetFavoritesById.class);

    private final LocationSyncMale locationSync;

    /**
     * The future succeeds only when exactly one favorite arrives. If the single entry came back
     * null or failed conversion, failedCount is 1 and the map is empty, so completion still fires
     * with an empty set and the future fails with a GetLocationException.
     */
    public static ListenableFuture<ReflectionFavorite> getFavoriteById(
            ReflectionListenerRegistry registry, final String id,
            ReflectionFavoriteType type) {
        final SettableFuture<ReflectionFavorite> future = SettableFuture.create();

        // Constructing the task is enough to start it, because the constructor subscribes its
        // helper; the instance itself is not kept here.
        new Task_GetFavoritesById(registry,
            new GetFavoriteListener() {
                @Override
                public final void onFavoritesReceived(
                        Set<ReflectionFavorite> favorites) {
                    if (favorites.size() == 1) {
                        ReflectionFavorite favorite = favorites.iterator()
                            .next();
                        future.set(favorite);
                    } else {
                        future.setException(new GetLocationException(
                            "Received a wrong number of favorites getting the favorite with id "
                                + id));
                    }

                }

                @Override
                public final void onFail(String reason) {
                    future.setException(new GetLocationException("Error while getting the favorite location with id " + id + " due to : " + reason));
                }

            }, id, type);

        return future;
    }

    /**
     * Failed entries count toward completion but are not in the set, so any failure makes the
     * sizes differ. For example, with 3 ids and 1 null entry the listener sees 2 favorites against
     * 3 ids, and the future fails.
     */
    public static ListenableFuture<Set<ReflectionFavorite>> getFavoritesByIds(
            ReflectionListenerRegistry registry, final Set<String> ids,
            ReflectionFavoriteType type) {

        final SettableFuture<Set<ReflectionFavorite>> future = SettableFuture.create();

        new Task_GetFavoritesById(registry,
            new GetFavoriteListener() {
                @Override
                public final void onFavoritesReceived(
                        Set<ReflectionFavorite> favorites) {
                    if (favorites.size() == ids.size()) {
                        future.set(favorites);
                    } else {
                        future.setException(new GetLocationException(
                            "Received a wrong number of favorites (" + favorites.size() + " / "
                                + ids.size()
                                + ") missing: "));
                    }
                }

                @Override
                public final void onFail(String reason) {
                    future.setException(new GetLocationException("Error while getting the favorites location with ids " + ids + " due to : " + reason));
                }

            }, ids, type);

        return future;
    }

    // Number of requested favorites that arrived empty or could not be converted
    AtomicInteger failedCount = new AtomicInteger(0);

    /**
     * Wraps the single id in a one-element set so both factories share the same counting logic.
     */
    private Task_GetFavoritesById(ReflectionListenerRegistry registry,
                                  GetFavoriteListener listener, String id,
                                  ReflectionFavoriteType type) {
        this(registry, listener, Sets.newHashSet(id), type);
    }

    /**
     * The request is not sent here; subscribing only registers the helper, and GetLocation calls
     * wait for onInterfaceActivated.
     */
    private Task_GetFavoritesById(ReflectionListenerRegistry registry,
                                  GetFavoriteListener listener, Set<String> ids,
                                  ReflectionFavoriteType type) {
        super(registry, listener);
        logger.debug("Creating a task for GetFavoriteById");

        locationSync = new LocationSyncMale(this, registry, listener, ids, type);
        registry.subscribe(locationSync);
    }

    @Override
    protected final void execute() {
        // Removing the subscription stops further callbacks from reaching this task's helper.
        registry.unsubscribe(this.locationSync);
    }

    /**
     * Registry listener that issues the GetLocation calls and gathers their replies into favorites
     * for its owning task.
     */
    static class LocationSyncMale extends BaseLocationSyncMale<GetFavoriteListener> {
        /**
         * Listener id taken from the registry at activation; every GetLocation for this task
         * carries it, and replies with any other id are ignored.
         */
        private int requestId;
        final Task_GetFavoritesById owner;
        /**
         * Keyed by the converted favorite's UUID, so entries sharing a UUID occupy a single slot
         * in the count.
         */
        private final ConcurrentHashMap<String, ReflectionFavorite> favorites =
                new ConcurrentHashMap<>();
        private final Set<String> ids;
        private final ReflectionFavoriteType favoriteType;

        /**
         * The id set is stored as given; its size is the target that the reply counting must
         * reach.
         */
        LocationSyncMale(Task_GetFavoritesById task_GetFavoritesById,
                         ReflectionListenerRegistry registry,
                         GetFavoriteListener listener, Set ids,
                         ReflectionFavoriteType favoriteType) {
            super(registry, listener);
            this.owner = task_GetFavoritesById;
            this.ids = ids;
            this.favoriteType = favoriteType;
        }

        @Override
        public void onInterfaceActivated(ReflectionHandler handler) {
            final iLocationSyncFemale female = (iLocationSyncFemale) handler;

            logger.debug("Task_GetFavoritesById onInterfaceActivated. Ids --> {}",
                    this.ids);
            // With no ids, no request is sent: the listener gets an empty set at once. For
            // getFavoritesByIds this means 0 == 0 and the future succeeds empty. The finally block
            // ensures the task finishes even if the listener throws.
            if (this.ids.isEmpty()) {
                try {
                    listener.onFavoritesReceived(new HashSet<ReflectionFavorite>());
                } finally {
                    owner.finish();
                }
            } else {
                // The registry's long listener id is narrowed to int to match the GetLocation
                // signature.
                this.requestId = (int) this.registry.getListenerId(this);
                // One request per id; a send failure calls owner.fail but the loop still goes on
                // to the remaining ids.
                for (final String id : this.ids) {
                    try {
                        female.GetLocation(this.requestId,
                                this.favoriteType.getCode(), id);
                    } catch (ReflectionBadParameterException e) {
                        owner.fail(
                                "LocationSyncMale ReflectionBadParameterException");
                    } catch (ReflectionMarshalFailureException e) {
                        owner.fail(
                                "LocationSyncMale ReflectionMarshalFailureException");
                    } catch (ReflectionChannelFailureException e) {
                        owner.fail(
                                "LocationSyncMale ReflectionChannelFailureException");
                    }
                }
            }
        }

        @Override
        public void onInterfaceDeactivated() {
            owner.fail("LocationSyncMale Interface deactivated");
        }

        @Override
        public void Location(int requestId, short replyStatus, iLocationSync$TiLocationSyncLocationEntry location) {
            // Replies are matched only by request id, so all ids of this task are accepted under
            // the same number.
            if (requestId != this.requestId) {
                logger.debug(
                        "Location with requestid {} received, but id {} expected: ignoring the request",
                        requestId, this.requestId);
            } else {
                switch (replyStatus) {
                    // Status 0 is the only one that contributes to the result; both a null entry
                    // and a converted one count toward completion.
                    case 0:
                        logger.debug("Task_GetFavoritesById Location callback received with {} and {}",
                                replyStatus, location);
                        // A null entry is counted as a failure so the completion total can still
                        // reach the id count.
                        if (location == null) {
                            logger.debug("Location callback received with null entry");
                            owner.failedCount.getAndIncrement();
                        } else {
                            try {
                                ReflectionFavorite favorite =
                                        LocationSyncConversion.toFavorite(location, favoriteType);
                                logger.debug("Adding the reflection favorite {}", favorite);
                                favorites.put(favorite.getUuid(), favorite);
                            } catch (final Exception exception) {
                                logger.warn("A exception while trying to convert a favorite. Details: {}",
                                        exception.getMessage());
                                owner.failedCount.getAndIncrement();
                            }
                            logger.info(
                                    "Task_GetFavoritesById received location; total: {}",
                                    favorites.size() + owner.failedCount.get());

                        }

                        // This check runs after every status-0 reply, including the null case. For
                        // example, with 3 ids, 2 converted and 1 null, 2 + 1 = 3, so the listener
                        // receives the 2 favorites.
                        if (this.ids.size() ==
                                (favorites.size() + owner.failedCount.get())) {
                            final Collection<ReflectionFavorite> favs =
                                    favorites.values();
                            logger.debug(
                                    "Calling back the listener with the favorite: {}",
                                    favs);
                            try {
                                // The map's values are copied into a new HashSet before the
                                // listener gets them; finish runs in finally even if the listener
                                // throws.
                                listener.onFavoritesReceived(Sets.newHashSet(favs));
                            } finally {
                                owner.finish();
                            }
                        }
                        break;
                    // Statuses 1, 2 and 3 each fail the task with their own reason text, though
                    // all three share the same log line.
                    case 1:
                        logger.info(
                                "Task_GetFavoriteById Location EiLocationSyncReplyStatusProcessingProblem");
                        owner.fail(
                                "LocationSyncMale EiLocationSyncReplyStatusEndOfResults");
                        break;
                    case 2:
                        logger.info(
                                "Task_GetFavoriteById Location EiLocationSyncReplyStatusProcessingProblem");
                        owner.fail(
                                "LocationSyncMale EiLocationSyncReplyStatusBadParameters");
                        break;
                    case 3:
                        logger.info(
                                "Task_GetFavoriteById Location EiLocationSyncReplyStatusProcessingProblem");
                        owner.fail(
                                "LocationSyncMale EiLocationSyncReplyStatusProcessingProblem");
                        break;
                    // Any other status code fails the task, and the code is included in the
                    // reason.
                    default:
                        logger.info(
                                "Task_GetFavoriteById Location unknown status code: {}",
                                replyStatus);
                        owner.fail(
                                "LocationSyncMale received unknown status code " +
                                        replyStatus);
                        break;
                }
            }

        }
    }
}
