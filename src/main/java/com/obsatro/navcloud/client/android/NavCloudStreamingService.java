/*
 * Runs one change-feed stream for the session given at construction and fans each incoming change
 * out to every subscribed FeedListener through a single internal dispatcher. startStreaming opens
 * the feed only when the executor is live, no feed is already running, and the sticky session on
 * the bus is that same session instance; the resulting future is kept under the lock. A normal end
 * of the feed queues a restart on the executor, while failures other than cancellation are posted
 * to the bus. A counter, reset on every stop, tracks whether four change events have arrived since
 * the last stop.
 */
package com.obsatro.navcloud.client.android;

import com.google.common.collect.Sets;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.MoreExecutors;
import com.obsatro.navcloud.client.ActiveRoute;
import com.obsatro.navcloud.client.AuthenticatedSession;
import com.obsatro.navcloud.client.Favorites;
import com.obsatro.navcloud.client.FeedListener;
import com.obsatro.navcloud.client.NavCloudAuthorizationException;
import com.obsatro.navcloud.client.NavCloudCommunicationException;
import com.obsatro.navcloud.client.NavCloudSession;
import com.obsatro.navcloud.client.NavCloudStreamingException;
import com.obsatro.navcloud.client.POIs;
import com.obsatro.navcloud.client.Tracks;
import com.obsatro.navcloud.client.android.streaming.StreamingService;

import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>Starts the streaming as a new task if the session on the event bus is the authenticated session of this service. The change events from the NavCloud
 * platform are dispatched to all subscribed {@link FeedListener FeedListeners}.</p>
 *
 * <p>A counter keeps track of the number of initial change events still to be received; it is reset whenever the streaming is stopped.</p>
 */
public class NavCloudStreamingService implements StreamingService {

    /**
     * Starting and reset value of the initial-event counter; each of the four change callbacks
     * counts one event.
     */
    private static final int NUMBER_OF_ENTITIES = 4;

    private final Object mIntrinsicLock = new Object();
    protected final a.a.a.c_2 mEventBus;
    private final AuthenticatedSession mAuthenticatedSession;
    /**
     * A concurrent set lets the dispatcher iterate while listeners are added or removed from other
     * threads; subscribing the same listener twice keeps one entry.
     */
    final Set<FeedListener> mSubscribers = Sets.newConcurrentHashSet();
    /**
     * Decremented on every change event, including repeats of the same kind, so it can go below
     * zero.
     */
    final AtomicInteger initialEventsToReceive = new AtomicInteger(NUMBER_OF_ENTITIES);
    final Logger mLogger = LoggerFactory.getLogger(getClass());

    /**
     * Guarded by mIntrinsicLock; null means no feed is running, which is what lets startStreaming
     * open a new one.
     */
    private Future<?> mStreamingFuture;
    private final SingleThreadWithDequeExecutor mExecutor;
    private final long mInactivityTimeoutMillis;

    /**
     * Handed to monitorChangeFeed so that one feed serves all subscribers.
     */
    private final FeedListener mFeedDispatcher = new FeedListener() {
        @Override
        public void onFeedCancelled(final AuthenticatedSession session) {
            // Cancellation is only forwarded; it does not count toward the initial events.
            for (final FeedListener listener : mSubscribers) {
                listener.onFeedCancelled(session);
            }
        }

        @Override
        public void onActiveRouteChanged(final AuthenticatedSession session, final ActiveRoute activeRoute) {
            for (final FeedListener listener : mSubscribers) {
                listener.onActiveRouteChanged(session, activeRoute);
            }
            // Decremented after all subscribers have run, so initialResourcesReceived turns true
            // only after the fourth change has reached every listener.
            initialEventsToReceive.decrementAndGet();
        }

        @Override
        public void onFavoritesChanged(final AuthenticatedSession session, final Favorites favorites) {
            for (final FeedListener listener : mSubscribers) {
                listener.onFavoritesChanged(session, favorites);
            }
            initialEventsToReceive.decrementAndGet();
        }

        @Override
        public void onTracksChanged(final AuthenticatedSession session, final Tracks tracks) {
            for (final FeedListener listener : mSubscribers) {
                listener.onTracksChanged(session, tracks);
            }
            initialEventsToReceive.decrementAndGet();
        }

        @Override
        public void onPOIsChanged(final AuthenticatedSession session, final POIs pois) {
            for (final FeedListener listener : mSubscribers) {
                listener.onPOIsChanged(session, pois);
            }
            initialEventsToReceive.decrementAndGet();
        }
    };

    public NavCloudStreamingService(a.a.a.c_2 navCloudBusEvent, final SingleThreadWithDequeExecutor executor, final long inactivityTimeoutMillis,
            AuthenticatedSession authenticatedSession) {
        mExecutor = executor;
        mInactivityTimeoutMillis = inactivityTimeoutMillis;
        mEventBus = navCloudBusEvent;
        this.mAuthenticatedSession = authenticatedSession;
    }

    @Override
    public void subscribe(FeedListener listener) {
        mSubscribers.add(listener);
    }

    @Override
    public void startStreaming() {
        try {
            synchronized (mIntrinsicLock) {
                // A running feed or a shut-down executor makes the call a no-op, so repeated start
                // requests never open a second feed.
                if (!mExecutor.isShutdown() && mStreamingFuture == null) {
                    AuthenticatedSession session = getSessionFromEventBus();
                    if (session != null) {
                        // Reference comparison: a renewed session is a different instance and is
                        // ignored even if it holds the same data.
                        if (session == mAuthenticatedSession) {
                            final ListenableFuture feedStoppedFuture = session.monitorChangeFeed(mFeedDispatcher, mInactivityTimeoutMillis);

                            // directExecutor runs these callbacks on whichever thread completes
                            // the future; any restart is therefore only queued there, not run
                            // inline.
                            Futures.addCallback(feedStoppedFuture, new FutureCallback<Object>() {
                                @Override
                                public void onSuccess(final Object ignored) {
                                    // A feed that ends without error is reopened through the
                                    // executor.
                                    restartStreamingAsync();
                                }

                                @Override
                                public void onFailure(final Throwable throwable) {
                                    // cancel(true) in stopStreaming lands here, so an intentional
                                    // stop does not trigger a restart or an error event.
                                    if (throwable instanceof CancellationException) {
                                        // This happens because we stopped the Future intentionally. We can ignore it.
                                        mLogger.info("CancellationException occurred, ignoring it because it means we cancelled the future");
                                    } else {
                                        final NavCloudCommunicationException exception;
                                        try {
                                            // Rethrowing sorts the cause: a
                                            // NavCloudCommunicationException is passed on
                                            // unchanged, and anything else is wrapped with it as
                                            // the cause.
                                            throw throwable;
                                        } catch (final NavCloudCommunicationException e) {
                                            exception = e;
                                        } catch (final Throwable t) {
                                            exception = NavCloudCommunicationException.withCause(new NavCloudCommunicationException("Unexpected exception terminated server stream."), t);
                                        }
                                        mEventBus.post(new NavCloudStreamingException(exception));
                                    }
                                }
                            }, MoreExecutors.directExecutor());
                            // Stored only after the callback is attached; until this line
                            // stopStreaming has nothing to cancel.
                            mStreamingFuture = feedStoppedFuture;
                        } else {
                            mLogger.debug("Ignoring start streaming request since the session has been renewed");
                        }
                    } else {
                        mLogger.debug("Ignoring start streaming request since there is no session anymore");
                    }
                }
            }
        } catch (NavCloudCommunicationException e) {
            // An authorization failure is posted as itself so bus listeners can tell it apart;
            // other communication errors are wrapped as streaming errors.
            if (e instanceof NavCloudAuthorizationException) {
                mEventBus.post(e);
            } else {
                mEventBus.post(new NavCloudStreamingException(e));
            }
        }
    }

    @Override
    public void stopStreaming() {
        synchronized (mIntrinsicLock) {
            if (mStreamingFuture != null) {
                // Cancelling with interruption makes the future report a CancellationException,
                // which the callback only logs.
                mStreamingFuture.cancel(true);
                mStreamingFuture = null;
            }
        }
        // Reset after the lock is released, so each restart requires four fresh change events
        // before initialResourcesReceived is true again.
        initialEventsToReceive.set(NUMBER_OF_ENTITIES);
    }

    @Override
    public void restartStreamingAsync() {
        // Stop and start run as one task on the executor, so restarts triggered by feed completion
        // and by bus events are serialized rather than interleaved.
        mExecutor.submit(new Runnable() {
            @Override
            public void run() {
                stopStreaming();
                startStreaming();
            }
        });
    }

    @Override
    public void unsubscribe(FeedListener listener) {
        mSubscribers.remove(listener);
    }

    @Override
    public void close() {
        mLogger.debug("Stopping streaming...");
        // Subscribers are cleared before the stop, so events still arriving during shutdown reach
        // no listener.
        mSubscribers.clear();
        stopStreaming();
        mLogger.debug("Streaming is stopped.");
    }

    @Override
    public boolean initialResourcesReceived() {
        // Compared with less-than-or-equal because extra change events push the counter below
        // zero.
        return initialEventsToReceive.get() <= 0;
    }

    AuthenticatedSession getSessionFromEventBus() {
        return mEventBus.getStickyEvent(NavCloudSession.class);
    }

    Future<?> getStreamingFuture() {
        return mStreamingFuture;
    }

    FeedListener getFeedDispatcher() {
        return mFeedDispatcher;
    }
}
