package com.obsatro.navcloud.reflection;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Sets;
import com.google.common.util.concurrent.ListenableFuture;
import com.obsatro.navcloud.client.domain.Favorite;
import com.obsatro.navcloud.client.domain.Favorite$StateBuilder;
import com.obsatro.navcloud.client.domain.FavoriteState;
import com.obsatro.navcloud.client.domain.Location;
import com.obsatro.reflectioncontext.interaction.datacontainers.ReflectionFavorite;
import com.obsatro.reflectioncontext.interaction.enums.Subscription;
import com.obsatro.reflectioncontext.interaction.listeners.FavoriteChangeListener;
import com.obsatro.reflectioncontext.interaction.tasks.Task_GetFavoriteList;
import com.obsatro.reflectioncontext.interaction.tasks.Task_UpdateFavorites;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;

import java.util.Set;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Synchronizes favourites between the device and NavCloud.
 * <p/>
 * This component updates favourites on the device and delegates favourites changes made on the
 * device to NavCloud. This component gets informed about favourites changes on the device through
 * a {@code FavoriteChangeListener}.
 */
public class NavKitFavoritesManager implements FavoriteChangeListener {

    /**
     * Only this logger is used, for the change, delete and failure callbacks.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(NavKitFavoritesManager.class);

    private final ReflectionListenerRegistry reflectionListenerRegistry;
    private final NavCloudUpdateFavoritesWorker updateWorker;

    /**
     * Instantiate NavKitFavoritesManager.
     *
     * @param reflectionListenerRegistry is used for retrieving and sending favorites to the
     *                                   reflection context.
     * @param updateWorker               reference is used by onFavoriteAddedOrUpdated and
     *                                   onFavoriteDeleted to notify the NavCloud background
     *                                   services. Can be null.
     */
    public NavKitFavoritesManager(final ReflectionListenerRegistry reflectionListenerRegistry,
        final NavCloudUpdateFavoritesWorker updateWorker) {

        // The registry is kept for every later task call. Nothing here checks it for null.
        this.reflectionListenerRegistry = reflectionListenerRegistry;
        // May be null. The listener callbacks then only log, and device changes are not passed on
        // to NavCloud.
        this.updateWorker = updateWorker;
    }

    /**
     * Updates a single favourite (add if not present).
     *
     * @param favorite to be added or updated.
     * @return a Listenable Future of the update.
     */
    public ListenableFuture<Void> updateFavorite(final ReflectionFavorite favorite) {
        // The single favourite is wrapped in a new mutable set. A null argument becomes a set
        // holding null, which the check in updateFavorites is written to reject.
        return updateFavorites(Sets.newHashSet(favorite));
    }

    /**
     * Update a set of favourites.
     *
     * @param favorites to be added or updated.
     * @return a Listenable Future of the update.
     */
    public ListenableFuture<Void> updateFavorites(final Set<ReflectionFavorite> favorites) {
        // Null entries are tested for before the update task is started, so a bad set never
        // reaches the reflection context.
        Preconditions.checkArgument(!favorites.contains(null),
            "The set of ReflectionFavorite should not contain null values");

        return Task_UpdateFavorites.updateFavorites(this.reflectionListenerRegistry, favorites);
    }

    /**
     * Handler for FavoriteChangeListener interface. Favorites changes made by the NavKit UI will
     * result in calls to this method and will be delegated to NavCloud.
     */
    @Override
    public Subscription onFavoriteAddedOrUpdated(final ReflectionFavorite favorite) {
        LOGGER.debug("A favorite has been added or modified: {}", favorite);

        // Pass the changed favourite on to the NavCloud update worker.
        if (this.updateWorker != null) {
            // A fresh one-element set is built on each call, so the worker never shares a set with
            // the caller.
            this.updateWorker.updateFavorites(Sets.newHashSet(favorite));
        }

        // SUBSCRIBE is returned on every call, whether or not a worker is present.
        return Subscription.SUBSCRIBE;
    }

    @Override
    public Subscription onFavoriteDeleted(final ReflectionFavorite favorite) {
        LOGGER.debug("A favorite with id {} has been deleted.", favorite);

        // Pass the deleted favourite on to the NavCloud update worker.
        if (this.updateWorker != null) {
            // Deletions go through the same updateFavorites call as additions. The favourite is
            // passed unchanged, so any removal information travels inside it.
            this.updateWorker.updateFavorites(Sets.newHashSet(favorite));
        }

        // As with additions, SUBSCRIBE is returned on every call.
        return Subscription.SUBSCRIBE;
    }

    /**
     * Get a list of all stored favorites.
     * @return a Listenable Future that will return a list of the requested favorites.
     */
    public ListenableFuture<Set<ReflectionFavorite>> getAllFavorites() {
        return Task_GetFavoriteList.getFavorites(this.reflectionListenerRegistry);
    }

    @Override
    public void onFail(final String errorMessage) {
        // The failure is only logged. No retry or state change follows.
        LOGGER.error("Failed listening for favorites updates: {}", errorMessage);
    }

    /**
     * Convert a ReflectionFavorite to a FavoriteState.
     *
     * @param favorite the ReflectionFavorite
     * @return A new FavoriteState
     */
    public static FavoriteState toFavoriteState(final ReflectionFavorite favorite) {
        // The UUID string must be in standard UUID form: UUID.fromString throws
        // IllegalArgumentException otherwise. Coordinates stay in micro-degrees on both sides,
        // with no scaling.
        Favorite$StateBuilder favoriteBuilder = Favorite.stateBuilder(
            UUID.fromString(favorite.getUuid()),
            favorite.getName(),
            favorite.getCreationDate(),
            favorite.getLastModificationDate(),
            new Location(favorite.getLatitudeMicroDegrees(), favorite.getLongitudeMicroDegrees(),
                favorite.getAddress())
        )
            .setRemoved(favorite.isRemoved())
            .setStarred(favorite.isStarred())
            .setRank(favorite.getRank())
            .setIcon(favorite.getIcon())
            .setColor(favorite.getColor())
            .setLabels(favorite.getLabels());

        // Home is checked first, so a favourite flagged as both home and work comes out as home
        // only.
        if (favorite.isHome()) {
            favoriteBuilder.setHome();
        } else if (favorite.isWork()) {
            favoriteBuilder.setWork();
        }

        return favoriteBuilder.build();
    }

    /**
     * Convert a FavoriteState to a ReflectionFavorite.
     *
     * @param favoriteState the favoriteState
     * @return A new ReflectionFavorite
     */
    static ReflectionFavorite toReflectionFavorite(final FavoriteState favoriteState) {
        // Identity and location come from the wrapped Favorite, but the removed flag comes from
        // the state itself.
        Favorite favorite = favoriteState.getValue();
        return ReflectionFavorite
            .createBuilder(favorite.getId().toString(),
                favorite.getName(),
                favorite.getLocation().getLatitudeE6(),
                favorite.getLocation().getLongitudeE6(),
                favorite.getCreation(),
                favorite.getLastModified(),
                0L,
                favoriteState.isRemoved())
            .withStarred(favorite.isStarred())
            .withRank(favorite.getRank())
            .withIcon(favorite.getIcon())
            .withColor(favorite.getColor())
            .withAddress(favorite.getLocation().getAddress())
            .withLabels(favorite.getLabels())
            .withHome(favorite.isHome())
            .withWork(favorite.isWork())
            .build();
    }

    /**
     * Convert a Set of {@link ReflectionFavorite} into a Set of {@link FavoriteState}s.
     *
     * @param favorites a Set of {@link ReflectionFavorite} objects
     * @return a Set of {@link FavoriteState} objects
     */
    public static Set<FavoriteState> convertToFavoriteStates(final Set<ReflectionFavorite>
        favorites) {

        // ImmutableSet keeps insertion order and drops entries that are equal after conversion. An
        // empty input gives an empty set.
        final ImmutableSet.Builder<FavoriteState> favoriteStates = ImmutableSet.builder();
        for (final ReflectionFavorite favorite : favorites) {
            // One malformed UUID makes the whole conversion throw. No partial set is returned.
            favoriteStates.add(toFavoriteState(favorite));
        }

        return favoriteStates.build();
    }

    /**
     * Convert a Set of {@link FavoriteState} into a Set of {@link ReflectionFavorite}s.
     *
     * @param favoriteStates a Set of {@link FavoriteState} objects
     * @return a Set of {@link ReflectionFavorite} objects
     */
    public static Set<ReflectionFavorite> convertToReflectionFavorites(
        final Set<FavoriteState> favoriteStates) {

        // Same rules as convertToFavoriteStates: duplicates collapse, and an empty input yields an
        // empty set.
        final ImmutableSet.Builder<ReflectionFavorite> favorites = ImmutableSet.builder();
        for (final FavoriteState favoriteState : favoriteStates) {
            favorites.add(toReflectionFavorite(favoriteState));
        }

        return favorites.build();
    }
}
