package com.obsatro.navcloud.client.android;

import a.a.a.c_2;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableSet;
import com.obsatro.navcloud.client.android.streaming.StreamingService;

import java.io.Closeable;
import java.io.IOException;

/**
 * Handles the management of all the syncers synchronizing a single NavCloud entity. When syncing is initialized, it uses the
 * configured {@link NavCloudEntitySyncerFactory NavCloudEntitySyncerFactories} to create the {@link NavCloudEntitySyncer NavCloudEntitySyncers}.
 */
class NavCloudEntitySyncerManager implements Closeable {

    private final Object intrinsicLock = new Object();

    private final c_2 eventBus;
    private final ImmutableSet<NavCloudEntitySyncerFactory> syncerFactories;

    StreamingService mNavCloudStreamingService;

    /**
     * The list of synchronizers managed by this class.
     */
    ImmutableSet<NavCloudEntitySyncer<?>> syncers = ImmutableSet.of();

    /**
     * Both onEvent handlers use mNavCloudStreamingService, which stays null until
     * initializeSyncing assigns it.
     */
    private final Object eventBusConnectionStatusListener = new Object() {

        public void onEvent(ConnectionState connectionState) {
            // Connection changes that arrive before a streaming service exists are ignored instead
            // of failing.
            if (mNavCloudStreamingService != null) {
                switch (connectionState) {
                    case CONNECTED:
                        // On reconnect, every syncer retries its pending entity first, and only
                        // then is streaming restarted.
                        for (NavCloudEntitySyncer<?> syncer : syncers) {
                            syncer.retryPendingEntity();
                        }
                        mNavCloudStreamingService.restartStreamingAsync();
                        break;
                    case DISCONNECTED:
                        mNavCloudStreamingService.stopStreaming();
                        break;
                    default:
                        // Any state besides CONNECTED and DISCONNECTED throws, so a new
                        // ConnectionState constant must get a case here.
                        throw new IllegalStateException("Unrecognized connectionState: " + connectionState);
                }
            }
        }

        public void onEvent(PingedAfterExceptionSucceeded pingedAfterExceptionSucceeded) {
            ((StreamingService) Preconditions.checkNotNull(mNavCloudStreamingService)).restartStreamingAsync();
        }
    };

    /**
     * Creates a new synchronizer manager, which handles the synchronization using the given services and implementations.
     *
     * @param eventBus
     *            The event bus to handle events on.
     * @param syncerFactories
     *            Factories for creating entity synchronizers.
     */
    NavCloudEntitySyncerManager(c_2 eventBus, NavCloudEntitySyncerFactory... syncerFactories) {
        this.syncerFactories = ImmutableSet.copyOf(Preconditions.checkNotNull(syncerFactories));

        this.eventBus = eventBus;
    }

    ImmutableSet<NavCloudEntitySyncer<?>> getSyncers() {
        return syncers;
    }

    @Override
    public void close() {
        close(true);
    }

    /**
     * Closes the streaming service and all syncers, optionally unregistering the listener from the bus.
     *
     * @param unregister
     *            false to keep the listener registered on the bus.
     */
    public void close(boolean unregister) {
        // This is the same lock that initializeSyncing holds while it swaps the syncer list, so
        // close never sees a half-replaced list.
        synchronized (intrinsicLock) {
            try {
                if (mNavCloudStreamingService != null) {
                    mNavCloudStreamingService.close();
                }

                if (unregister) {
                    eventBus.unregister(eventBusConnectionStatusListener); // Unregister the connectionStateMonitor
                }

                for (NavCloudEntitySyncer<?> syncer : syncers) {
                    syncer.close();
                }
            } catch (IOException e) {
                // IOException from closing is rethrown unchecked, because close() declares no
                // checked exception.
                throw new IllegalStateException(e);
            } finally {
                // The list is emptied even if closing a syncer throws.
                syncers = ImmutableSet.of();
            }
        }
    }

    /**
     * The service is assigned before the listener is added to the bus, so events arriving
     * afterwards see it set. Syncers are created outside the lock, and only the swap and the
     * subscriptions are done under it.
     */
    void initializeSyncing(StreamingService streamingService) {
        mNavCloudStreamingService = streamingService;
        final ImmutableSet.Builder<NavCloudEntitySyncer<?>> newSyncers = ImmutableSet.builder();

        for (NavCloudEntitySyncerFactory syncerFactory : syncerFactories) {
            newSyncers.add(syncerFactory.create());
        }
        synchronized (eventBus) {
            eventBus.registerSticky(eventBusConnectionStatusListener); // Register the connectionStateMonitor
        }
        synchronized (intrinsicLock) {
            syncers = newSyncers.build();
            for (final NavCloudEntitySyncer<?> syncer : syncers) {
                mNavCloudStreamingService.subscribe(syncer.getFeedListener());
            }
        }
    }

    /**
     * One initial value is posted for each factory, in factory order, on the bus passed in rather
     * than the manager's own.
     */
    void publishInitialEntities(c_2 eventBus) {
        for (NavCloudEntitySyncerFactory syncerFactory : syncerFactories) {
            eventBus.postSticky(syncerFactory.getInitialValue());
        }
    }

    /**
     * Checks if the streaming service has received the initial resources.
     *
     * @return true if the initial data from the NavCloud platform has been received, false otherwise.
     */
    boolean initialResourcesReceived() {
        // This is false until initializeSyncing has supplied a service.
        return mNavCloudStreamingService != null && mNavCloudStreamingService.initialResourcesReceived();
    }
}
