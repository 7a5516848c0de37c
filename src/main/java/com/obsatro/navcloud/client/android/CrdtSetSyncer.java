package com.obsatro.navcloud.client.android;

import a.a.a.c_2;

import com.google.common.base.Preconditions;
import com.obsatro.navcloud.client.AuthenticatedSession;
import com.obsatro.navcloud.client.CrdtSet;
import com.obsatro.navcloud.client.FeedListener;
import com.obsatro.navcloud.client.NavCloudClient;
import com.obsatro.navcloud.client.domain.CrdtElementState;

import org.slf4j.Logger;

/**
 * Subclasses must assign eventBusCrdtListener and feedListener while being constructed. While they
 * are null, close() and onEntityFromStreamer skip the listener, and getFeedListener returns null.
 */
abstract class CrdtSetSyncer<Entity, EntityState extends CrdtElementState<Entity, EntityState>, Crdt extends CrdtSet<Entity, EntityState, Crdt>>
        extends NavCloudEntitySyncer<Crdt> {

    /** The type of this CRDT, used to do various event-bus-related queries using this type. */
    private final Class<Crdt> crdtType;

    // DON'T start listening on the eventBus immediately; filter the first CRDT received from
    // the server (for each session, session changes reset eventBus values)
    private volatile boolean initialServerDataReceived = false;
    @SuppressWarnings("unused")
    protected/* on subclass construction */Object eventBusCrdtListener;

    protected/* on subclass construction */FeedListener feedListener;

    CrdtSetSyncer(final NavCloudClient client, final c_2 eventBus, final SingleThreadWithDequeExecutor executor,
                  final Class<Crdt> crdtType) {
        super(client, eventBus, executor, new CrdtUpdateHelper<Crdt>());
        this.crdtType = crdtType;
    }

    @Override
    public void close() {
        synchronized (eventBus) {
            if (eventBusCrdtListener != null) {
                eventBus.unregister(eventBusCrdtListener);
            }
            initialServerDataReceived = false;
            eventBus.removeStickyEvent(crdtType);
        }
    }

    @Override
    protected FeedListener getFeedListener() {
        return feedListener;
    }

    protected void onEntityFromStreamer(final AuthenticatedSession session,
            final Crdt crdt) {
        final AuthenticatedSession activeSession = getSessionFromEventBus();
        // Same session filter as for active routes: provider and principal must match the session
        // on the event bus.
        if ((activeSession == null)
                || !activeSession.getProviderIdentifier().equals(session.getProviderIdentifier())
		|| !activeSession.getPrincipalIdentifier().equals(session.getPrincipalIdentifier())) {
            getLogger().info("Ignoring entity change because session is different or null");
        } else {
            onEntityFromStreamer(crdt);
        }
        synchronized (eventBus) {
            // The listener goes to eventBus.registerSticky once per session, and only once a
            // subclass has set it; close() resets the flag.
            if (!initialServerDataReceived && (eventBusCrdtListener != null)) {
                eventBus.registerSticky(eventBusCrdtListener);
                initialServerDataReceived = true;
            }
        }
    }

    /**
     * Posts a received CRDT update to the event bus, but only if it is not a duplicate update (i.e.
     * computing the delta changes the CRDT to be empty).
     * <p>
     * It is sufficient to only update the eventBus's CRDT if the delta is not empty. Merging
     * non-empty deltas into the current eventBus's CRDT will alter it and thereby forcing an update
     * of the eventBus. Merging multiple identical duplicate deltas will always keep the same
     * eventBus CRDT, so there is no need to merge them.
     */
    @Override
    void postUpdate(final Crdt crdt) {
        Preconditions.checkNotNull(crdt);
        // Locking updateHelper keeps the read, diff, merge and record steps together against
        // concurrent postUpdate calls.
        synchronized (updateHelper) {
            final Crdt lastUpdate = updateHelper.getLastUpdate();
            final Crdt currentEventBusCrdt = eventBus.getStickyEvent(crdtType);
            // Only what crdt adds beyond the last recorded update counts; a resent duplicate gives
            // an empty diff.
            final Crdt diffAgainstLastUpdate = crdt.diff(lastUpdate);
            final Logger logger = getLogger();
            if (diffAgainstLastUpdate.isEmpty()) {
                if (logger.isDebugEnabled()) {
                    logger.debug("Suppressing unnecessary {} notification: {}", crdt.getClass(), crdt);
                }
            } else {
                logger.info("New {}({}) received from NavCloud, updating event bus", crdt.getClass(),
                        diffAgainstLastUpdate.getElements().size());
                final Crdt lastUpdateMerged = crdt.merge(lastUpdate);
                // The merged value becomes the new baseline, so a later resend of any part of it
                // is suppressed.
                updateHelper.assumeLastUpdate(lastUpdateMerged, true);
                // Merging with the CRDT currently on the bus keeps elements there that this helper
                // has not recorded.
                eventBus.postSticky(lastUpdateMerged.merge(currentEventBusCrdt));
            }
        }
    }
}
