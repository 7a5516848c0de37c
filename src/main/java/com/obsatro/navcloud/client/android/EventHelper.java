/*
 * Bridges the event bus and an authenticated session. Construction registers the helper with
 * registerSticky, after which profile-fetch requests and coordinate updates arriving through the
 * onEventAsync handlers are forwarded to the session. Failures are posted back on the same bus as
 * events. Call close to unregister the helper once the session ends.
 */
package com.obsatro.navcloud.client.android;

import com.google.common.base.Preconditions;
import com.obsatro.navcloud.client.AuthenticatedSession;
import com.obsatro.navcloud.client.NavCloudAuthorizationException;
import com.obsatro.navcloud.client.NavCloudCommunicationException;
import com.obsatro.navcloud.client.NavCloudDeviceNotRegisteredException;
import com.obsatro.navcloud.client.NavCloudFetchProfileException;

import java.io.Closeable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Handles profile fetch and device coordinate events posted on the event bus.
 */
public class EventHelper implements Closeable {

    private static final Logger LOGGER = LoggerFactory.getLogger(EventHelper.class);
    final AuthenticatedSession session;
    final a.a.a.c_2 eventBus;

    public EventHelper(AuthenticatedSession session, a.a.a.c_2 eventBus) {
        this.session = Preconditions.checkNotNull(session);
        this.eventBus = Preconditions.checkNotNull(eventBus);
        synchronized (eventBus) {
            eventBus.registerSticky(this);
        }
    }

    @Override
    public void close() {
        eventBus.unregister(this);
    }

    public void onEventAsync(FetchProfile event) {
        // Clears the fetch request from the sticky slot before the network call, so the request is
        // consumed whether the fetch succeeds or fails.
        eventBus.removeStickyEvent(event);
        try {
            byte[] profileArchive = session.fetchProfileArchive();
            eventBus.post(new Profile(profileArchive));
        } catch (NavCloudCommunicationException e) {
            LOGGER.info("Failure on trying to get the profileDate from the server: ", e);
            // Authorization failures are posted unchanged so that listeners can tell them apart.
            // Every other communication failure is posted with a NavCloudFetchProfileException
            // attached to the original.
            if (e instanceof NavCloudAuthorizationException) {
                eventBus.post(e);
            } else {
                eventBus.post(NavCloudCommunicationException.withCause(
                        new NavCloudFetchProfileException("Exception occurred during fetching user data"), e));
            }
        }
    }

    public void onEventAsync(CurrentDeviceCoordinates event) {
        try {
            session.setCurrentDeviceCoordinates(event.getCoordinates());
        } catch (NavCloudDeviceNotRegisteredException e) {
            LOGGER.warn("Update for device coordinates posted while there is no device registered in the current session; Ignoring");
        } catch (NavCloudCommunicationException e) {
            // Other communication failures go back on the bus for listeners to handle.
            eventBus.post(e);
        }
    }
   
}
