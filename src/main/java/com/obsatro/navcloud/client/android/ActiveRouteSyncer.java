/*
 * Keeps the active route in sync between the server feed and the event bus. Server changes arrive
 * through feedListener and reach onEntityFromStreamer only when the callback's session has the
 * same provider and principal identifiers as the session from getSessionFromEventBus. Local
 * changes reach onEntityFromEventBus through eventBusActiveRouteListener, which is registered only
 * after the first server callback. setEntity writes through the active session, while isStale and
 * shouldBeIgnored filter out values. close() resets the flag, so the next callback registers the
 * listener again.
 */
package com.obsatro.navcloud.client.android;

import a.a.a.c_2;

import com.google.common.base.Preconditions;
import com.obsatro.navcloud.client.ActiveRoute;
import com.obsatro.navcloud.client.AuthenticatedSession;
import com.obsatro.navcloud.client.FeedListener;
import com.obsatro.navcloud.client.NavCloudClient;
import com.obsatro.navcloud.client.NavCloudCommunicationException;

class ActiveRouteSyncer extends NavCloudEntitySyncer<ActiveRoute> {

    // DON'T start listening on the eventBus immediately; filter the first activeRoute received from
    // the server (for each session, session changes reset eventBus values)
    volatile boolean initialServerDataReceived = false;
    final Object eventBusActiveRouteListener = new Object() {
        @SuppressWarnings("unused")
        public void onEvent(final ActiveRoute activeRoute) {
            onEntityFromEventBus(activeRoute);
        }
    };

    private final FeedListener feedListener = new FeedListener.Base() {
        @Override
        public void onActiveRouteChanged(final AuthenticatedSession session, final ActiveRoute activeRoute) {
            final AuthenticatedSession activeSession = getSessionFromEventBus();
            // A null active session is checked first, so the identifier comparisons never run on
            // it.
            if (activeSession == null || !activeSession.getProviderIdentifier().equals(session.getProviderIdentifier())
                    || !activeSession.getPrincipalIdentifier().equals(session.getPrincipalIdentifier())) {
                getLogger().info("Ignoring activeRoute change because session is different or null");
            } else {
                onEntityFromStreamer(activeRoute);
            }
            // Whatever the session check decided, the first server callback hands the listener to
            // eventBus.registerSticky once. It happens after that first value was handled, as the
            // field comment requires. It is locked on eventBus together with close().
            synchronized (eventBus) {
                if (!initialServerDataReceived) {
                    eventBus.registerSticky(eventBusActiveRouteListener);
                    initialServerDataReceived = true;
                }
            }
        }
    };

    ActiveRouteSyncer(final NavCloudClient client, final c_2 eventBus,
                      final SingleThreadWithDequeExecutor executor) {
        super(client, eventBus, executor);
        // The event bus must already hold a sticky ActiveRoute when this syncer is built, or
        // checkNotNull throws a NullPointerException.
        Preconditions.checkNotNull(eventBus.getStickyEvent(ActiveRoute.class));
    }

    @Override
    public void close() {
        synchronized (eventBus) {
            // The flag is reset under the same eventBus lock as the feed callback, so a callback
            // cannot register the listener between these two steps.
            initialServerDataReceived = false;
            eventBus.unregister(eventBusActiveRouteListener);
        }
    }

    @Override
    protected ActiveRoute setEntity(final ActiveRoute activeRouteToBeSaved) {
        final AuthenticatedSession session = getSessionFromEventBus();
        ActiveRoute result = activeRouteToBeSaved;
        // With no active session, nothing is sent to the server and the input value is returned
        // unchanged.
        if (session == null) {
            getLogger().warn(
                    "SetEntity called on syncer without active session, ignoring value and returning an unmodified value");
        } else {
            result = session.setActiveRoute(activeRouteToBeSaved);
        }
        return result;
    }

    @Override
    protected FeedListener getFeedListener() {
        return feedListener;
    }

    @Override
    protected boolean isStale(final ActiveRoute newValue) {
        final ActiveRoute currentValue = eventBus.getStickyEvent(ActiveRoute.class);
        // With no sticky current value, every new value counts as fresh.
        if (currentValue != null) {
            try {
                final ActiveRoute correctedCurrentValue = currentValue.correctTimestamp(
                        getClient().retrieveServerTimestamp());
                // The current value's timestamp is first corrected using the server timestamp. The
                // check uses a strict before(), so a new value with a timestamp equal to the
                // corrected one is not stale.
                return newValue.getTimeStamp().before(correctedCurrentValue.getTimeStamp());
            } catch (NavCloudCommunicationException e) {
                // When the server timestamp cannot be fetched, control falls through to return
                // false, so the new value is kept.
                getLogger().info("Retrieving server timestamp failed.", e);
            }
        }
        return false;
    }

    @Override
    protected boolean shouldBeIgnored(final ActiveRoute activeRouteFromServer) {
        // A route from the server equal to ActiveRoute.ROOT is dropped.
        return ActiveRoute.ROOT.equals(activeRouteFromServer);
    }
}
