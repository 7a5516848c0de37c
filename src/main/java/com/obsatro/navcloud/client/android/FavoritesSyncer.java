/*
 * Keeps the favorites set in sync between the event bus, the server feed and the session, building
 * on CrdtSetSyncer. Favorites posted on the bus are diffed against the last known update on the
 * navCloud executor, and only the difference is sent; feed changes go to onEntityFromStreamer.
 * correctEntity rewrites device-relative timestamps into server time, fetching the server clock at
 * most once per call, and reposts the corrected set as a sticky event. Closing resets the sticky
 * favorites to the empty root.
 */
package com.obsatro.navcloud.client.android;

import a.a.a.c_2;

import com.google.common.base.Function;
import com.google.common.base.Preconditions;
import com.google.common.collect.Collections2;
import com.google.common.collect.ImmutableSet;
import com.obsatro.navcloud.client.AuthenticatedSession;
import com.obsatro.navcloud.client.Favorites;
import com.obsatro.navcloud.client.FeedListener;
import com.obsatro.navcloud.client.NavCloudClient;
import com.obsatro.navcloud.client.android.util.MutableReference;
import com.obsatro.navcloud.client.domain.Favorite;
import com.obsatro.navcloud.client.domain.FavoriteState;

public class FavoritesSyncer extends CrdtSetSyncer<Favorite, FavoriteState, Favorites> {

    FavoritesSyncer(NavCloudClient client, c_2 eventBus, SingleThreadWithDequeExecutor navCloudExecutor) {
        super(client, eventBus, navCloudExecutor, Favorites.class);
        // Requires a sticky Favorites to be on the bus already when the syncer is constructed;
        // otherwise this throws NullPointerException.
        Preconditions.checkNotNull(eventBus.getStickyEvent(Favorites.class));

        eventBusCrdtListener = new Object() {
            public void onEvent(Favorites favorites) {
                onEntityFromEventBus(favorites);
            }
        };
        feedListener = new FeedListener.Base() {
            @Override
            public void onFavoritesChanged(AuthenticatedSession authenticatedSession, Favorites favorites) {
                onEntityFromStreamer(authenticatedSession, favorites);
            }
        };
    }

    protected long getDeviceTimestamp() {
        // Returns whole seconds since the epoch, truncated. Subclasses can override it to supply a
        // different clock.
        return System.currentTimeMillis() / 1000L;
    }

    @Override
    protected Favorites setEntity(Favorites favorites) {
        Favorites result = favorites;
        final AuthenticatedSession session = getSessionFromEventBus();

        // With no session the value is returned unchanged; otherwise the value the session returns
        // replaces it.
        if (session == null) {
            getLogger().warn("SetEntity called on syncer without active session, "
                            + "ignoring value and returning an unmodified value");
        } else {
            result = session.setFavorites(favorites);
        }
        return result;
    }


    @Override
    protected NavCloudEntitySyncer<Favorites>.CorrectionResult correctEntity(Favorites favorites) {
        final MutableReference<Boolean> needsCommit = new MutableReference<>(false);
        // ImmutableSet.copyOf walks the lazy transformed view once, so every apply call, and any
        // needsCommit update, has happened before needsCommit is read below.
        ImmutableSet<FavoriteState> favoriteStates =
                ImmutableSet.copyOf(Collections2.transform(favorites.getElements(), new Function<FavoriteState, FavoriteState>() {
                    long deviceTimeDeviation;
                    long serverTimestamp = -1L;

                    @Override
                    public FavoriteState apply(FavoriteState input) {
                        FavoriteState correctedInput = Preconditions.checkNotNull(input);
                        if (correctedInput.isTimeCorrectionNeeded()) {
                            // The server clock is fetched only for the first element that needs
                            // correction, and later elements reuse the same deviation. A set with
                            // no such element makes no server call.
                            if (serverTimestamp == -1) {
                                serverTimestamp = getClient().retrieveServerTimestamp();

                                //Invert the value of device time so that Server timestamp = device time + deviation.
                                deviceTimeDeviation = serverTimestamp - getDeviceTimestamp();

                                //Flag true when the time has been modified
                                needsCommit.setReference(true);
                            }

                            // Capture the needed values to generate the correctedInput
                            long currentCreation = correctedInput.getValue().getCreation();
                            // Example: a server time of 1000 and a device time of 990 give a
                            // deviation of 10, so a timestamp of 500 becomes a lastModified of
                            // 510.
                            long updatedLastModified = correctedInput.getTimestamp() + deviceTimeDeviation;
                            // Creation is clamped to lastModified when it is unset or later. With
                            // lastModified 510, a creation of 0 or 600 becomes 510, while 400
                            // stays 400.
                            long updatedCreation = currentCreation == 0L || currentCreation > updatedLastModified ?
                                    updatedLastModified : currentCreation;

                            correctedInput = correctedInput.copy().setLastModified(updatedLastModified).setCreation(updatedCreation).setTimeCorrectionNeeded(false).build();
                        }
                        return correctedInput;
                    }
                }));

        boolean hasCorrectionCommitTime = needsCommit.getReference() != null && needsCommit.getReference();
        if (hasCorrectionCommitTime) {
            // The returned set holds only the corrected states, while the posted sticky value also
            // merges in the last known update.
            Favorites favoritesFromStates = Favorites.ROOT.merge(favoriteStates);
            // post the corrected favorites merged with the last known update
            eventBus.postSticky(favoritesFromStates.merge(updateHelper.getLastUpdate()));
            return new CorrectionResult(true, favoritesFromStates);
        } else {
            return new CorrectionResult(false, favorites);
        }
    }


    @Override
    protected void onEntityFromEventBus(final Favorites favorites) {
        Preconditions.checkNotNull(favorites);
        // Diffing and sending run on the navCloud executor rather than on the posting thread.
        getNavCloudExecutor().submit(new Runnable() {
            @Override
            public void run() {
                final Favorites optimizedUpdate =
                        favorites.diff(updateHelper.getLastUpdate());
                if (!optimizedUpdate.isEmpty()) {
                    final Favorites result = sendEntity(optimizedUpdate);
                    // A null result from sendEntity is not posted.
                    if (result != null) {
                        postUpdate(result);
                    }
                } else {
                    // repost the last update if it holds changes missing from this entity
                    if (updateHelper.getLastUpdate() != null && !updateHelper.getLastUpdate().diff(favorites).isEmpty()) {
                        eventBus.postSticky(updateHelper.getLastUpdate());
                    }
                    getLogger().debug("Suppressing unnecessary entity update because the difference is none");
                }
            }
        });
    }

    @Override
    public void close() {
        super.close();
        // reset the posted favorites to the empty root
        eventBus.postSticky(Favorites.ROOT);
    }
}
