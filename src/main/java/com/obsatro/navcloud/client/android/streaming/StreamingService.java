package com.obsatro.navcloud.client.android.streaming;

import com.obsatro.navcloud.client.FeedListener;

import java.io.Closeable;

/**
 * Keeps the change feed of a session open and hands what it announces to the subscribed
 * listeners.
 */
public interface StreamingService extends Closeable {

    void subscribe(FeedListener listener);

    void unsubscribe(FeedListener listener);

    void startStreaming();

    void stopStreaming();

    /**
     * Stops and starts the feed again, on the service's executor.
     */
    void restartStreamingAsync();

    /**
     * @return true once every kind of entity has arrived since streaming started.
     */
    boolean initialResourcesReceived();
}
