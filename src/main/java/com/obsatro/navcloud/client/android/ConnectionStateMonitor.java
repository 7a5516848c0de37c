package com.obsatro.navcloud.client.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.common.base.Preconditions;
import com.obsatro.navcloud.client.NavCloudClient;
import com.obsatro.navcloud.client.NavCloudConnectionException;
import com.obsatro.navcloud.client.NavCloudFetchProfileException;
import com.obsatro.navcloud.client.NavCloudServerException;
import com.obsatro.navcloud.client.NavCloudStreamingException;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Listens to changes in the network connection state. If there is a connection, a
 * {@link NavCloudClient} is used to ping the server and check if there is a server connection. The
 * outcome of the network listening and the NavCloud ping are broadcasted on the event bus.
 *
 */
/* package */class ConnectionStateMonitor {

    /* Duration of the interval query */
    private static final int PING_INTERVAL = 30;

    /** The time unit for the ping interval and the ping timeout. */
    private static final TimeUnit TIME_UNIT = TimeUnit.SECONDS;

    /**
     * Each ping waits at most 10 seconds, inside the 30-second interval between pings.
     */
    private static final int PING_TIMEOUT = 10;

    static final Logger LOGGER = LoggerFactory.getLogger(ConnectionStateMonitor.class);

    private final a.a.a.c_2 eventBus;
    private final NavCloudClient navCloudClient;
    private final Context context;
    /**
     * Starts false, so no pinging happens until a connectivity broadcast reports a connected
     * network.
     */
    private final AtomicBoolean isNetworkAvailable = new AtomicBoolean(false);
    private final Object intrinsicLock = new Object();
    private final ScheduledExecutorService executorService;
    private ScheduledFuture<?> pinger;
    /**
     * Set by exception listener callbacks and read and cleared by ping() on the executor thread.
     */
    volatile boolean exceptionOccurred;

    @SuppressWarnings("ThisEscapedInObjectConstruction")
    private final BroadcastReceiver networkStateIntentReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            ConnectionStateMonitor.this.broadcastReceived(intent);
        }
    };

    @SuppressWarnings("ThisEscapedInObjectConstruction")
    private final Object exceptionListener = new Object() {

        @SuppressWarnings("unused")
        public void onEvent(final NavCloudServerException event) {
            LOGGER.debug("ServerException caught, start pinging");
            handleException();
        }

        @SuppressWarnings("unused")
        public void onEvent(final NavCloudConnectionException event) {
            LOGGER.debug("ConnectionException caught, start pinging");
            handleException();
        }

        @SuppressWarnings("unused")
        public void onEvent(final NavCloudStreamingException event) {
            LOGGER.debug("StreamingException caught, start pinging");
            handleException();
        }

        @SuppressWarnings("unused")
        public void onEvent(final NavCloudFetchProfileException event) {
            final Throwable cause = event.getCause();
            LOGGER.debug("fetchProfileException caught checking the cause: {}, and start ping if necessary", cause);
            // Only server and connection causes start pinging; other fetch-profile failures are
            // just logged.
            if ((cause instanceof NavCloudServerException) || (cause instanceof NavCloudConnectionException)) {
                handleException();
            }
        }

        private void handleException() {
            // Set before pinging so the next successful ping knows an exception came before it.
            exceptionOccurred = true;
            startPinging();
        }
    };

    ConnectionStateMonitor(final Context context, final a.a.a.c_2 eventBus,
            final NavCloudClient navCloudClient) {
        this.context = Preconditions.checkNotNull(context);
        this.eventBus = Preconditions.checkNotNull(eventBus);
        this.navCloudClient = Preconditions.checkNotNull(navCloudClient);
        this.executorService = Executors.unconfigurableScheduledExecutorService(
                Executors.newSingleThreadScheduledExecutor());

        final IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // The receiver stays registered until close() unregisters it.
        context.registerReceiver(networkStateIntentReceiver, filter);
    }

    void broadcastReceived(final Intent intent) {
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            final ConnectivityManager mgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            final NetworkInfo networkInfo = mgr.getActiveNetworkInfo();

            // No active network, or any state other than CONNECTED, counts as lost connection.
            if ((networkInfo != null) && (networkInfo.getState() == NetworkInfo.State.CONNECTED)) {
                isNetworkAvailable.getAndSet(true);
                startPinging();
            } else {
                isNetworkAvailable.getAndSet(false);
                // always fire when we lost connection for sure
                handleConnectionStateEvent(ConnectionState.DISCONNECTED);
                stopPinging();
            }
        }
    }


    void close() {
        synchronized (intrinsicLock) {
            eventBus.unregister(exceptionListener);
            context.unregisterReceiver(networkStateIntentReceiver);
            // Once shut down, startPinging never schedules again.
            executorService.shutdown();
            stopPinging();
        }
    }

    /**
     * A failed ping posts DISCONNECTED and the fixed-rate schedule keeps pinging. A successful one
     * stops the schedule.
     */
    void ping() {
        try {
            final boolean pingServer = navCloudClient.pingServer(PING_TIMEOUT, TIME_UNIT);
            LOGGER.debug("Ping finished; result: {}", pingServer);
            if (pingServer) {
                stopPinging();
                // check if there was a DISCONNECT event fired before in order to check if the
                // server-exception was fired before or after. If it was fired before the ping and
                // after the DISCONNECT event then a Pong has to be fired as well, if the
                // server-exception was fired after the preceding ping was finished then this will
                // suppressed
                final boolean statusChanged = handleConnectionStateEvent(ConnectionState.CONNECTED);
                // If the state was already CONNECTED but an exception came in, this event is the
                // only signal that the server answered again.
                if ((exceptionOccurred) && !statusChanged) {
                    eventBus.post(PingedAfterExceptionSucceeded.INSTANCE);
                } // else do nothing
            } else {
                handleConnectionStateEvent(ConnectionState.DISCONNECTED);
            }
            // Cleared after either outcome, but not when the ping was interrupted.
            exceptionOccurred = false;
        } catch (final InterruptedException ie) {
            // ignore, do not set connection state to unknown
        }
    }

    void startPinging() {
        synchronized (intrinsicLock) {
            // At most one schedule at a time. Nothing is scheduled without a network or after
            // close().
            if (!executorService.isShutdown() && (pinger == null) && isNetworkAvailable.get()) {
                pinger = executorService.scheduleAtFixedRate(new Runnable() {

                    @Override
                    public void run() {
                        ping();
                    }
                }, 0, PING_INTERVAL, TIME_UNIT);
            }
        }
    }

    /**
     * @return True in case the connectionState passed in differs from the previous one.
     */
    boolean handleConnectionStateEvent(final ConnectionState connectionState) {
        synchronized (intrinsicLock) {
            final ConnectionState previousConnectionState = eventBus.getStickyEvent(ConnectionState.class);
            // With no previous state, any state counts as a change, so the first state is always
            // posted.
            final boolean hasChanged = (previousConnectionState != null) ? previousConnectionState != connectionState
                    : true;
            if (hasChanged) {
                // exceptionListener goes to eventBus.register on becoming CONNECTED, and to
                // eventBus.unregister only when leaving a known state. A first DISCONNECTED with no
                // previous state skips eventBus.unregister.
                if (connectionState == ConnectionState.CONNECTED) {
                    synchronized (eventBus) {
                        eventBus.register(exceptionListener);
                    }
                } else if (previousConnectionState != null) {
                    synchronized (eventBus) {
                        eventBus.unregister(exceptionListener);
                    }
                }
                eventBus.postSticky(connectionState);
            }
            return hasChanged;
        }
    }

    void stopPinging() {
        synchronized (intrinsicLock) {
            if (pinger != null) {
                // May interrupt a ping in progress; ping() catches the InterruptedException
                // without posting a state.
                pinger.cancel(true);
                pinger = null;
            }
        }
    }
}
