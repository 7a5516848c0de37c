package com.obsatro.navui.contentdownloader.library.wrappers;

import android.os.Handler;
import android.os.Looper;

import com.obsatro.navui.contentdownloader.library.DownloadItem;
import com.obsatro.navui.contentdownloader.library.DownloadRequest;
import com.obsatro.navui.contentdownloader.library.StreamWrapper;
import com.obsatro.navui.contentdownloader.library.StreamWrapper.StreamWrapperListener;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Base class for all stream wrapper classes. This holds the actual reference to the listener
 * and provides utility methods to notify the listener.
 * This class handles the creation and execution of a new thread.
 */
public abstract class AbstractStreamWrapper implements StreamWrapper {

    /**
     * A 64 KiB scratch array. Subclasses hand it to their unarchiver or read into it inside run().
     */
    protected final byte[] buffer = new byte[65536];
    private final DownloadRequest request;
    StreamWrapperListener listener;
    private final DownloadItem item;
    private final ExecutorService executor;
    private final CircularBuffer circularBuffer;
    /**
     * Bound to the main looper, so listener callbacks always run on the main thread, never on the
     * worker thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile boolean shutdownRequested;

    /**
     * Instantiates a new Abstract stream wrapper.
     * @param request       The request which is wrapped with this wrapper
     * @param item          The specific download item which must be wrapped.
     * @param streamWrapperListener The listener, which must be notified when the wrapper encounters something
     */
    public AbstractStreamWrapper(final DownloadRequest request, final DownloadItem item, final StreamWrapperListener streamWrapperListener) {
        this.listener = streamWrapperListener;
        this.item = item;
        this.request = request;
        circularBuffer = new CircularBuffer();
        // run() starts on a dedicated thread as soon as the wrapper is built; there is no separate
        // start call.
        executor = Executors.newSingleThreadExecutor();
        executor.execute(this);
        // shutdown() lets the submitted run() finish but accepts no further tasks, so the thread
        // ends when run() returns.
        executor.shutdown();
    }

    @Override
    public CircularBuffer getBuffer() {
        return circularBuffer;
    }

    @Override
    public void shutdown() {
        shutdownRequested = true;
        // shutdownNow interrupts the worker. The flag also stops loops that poll isShutdown().
        executor.shutdownNow();
    }

    @Override
    public boolean isShutdown() {
        return shutdownRequested;
    }

    @Override
    public DownloadItem getItem() {
        return item;
    }

    @Override
    public DownloadRequest getRequest() {
        return request;
    }

    /**
     * Notifies the {@link com.obsatro.navui.contentdownloader.library.wrappers.AbstractStreamWrapper#listener} instance
     * that the download item of this wrapper has completed downloading.
     */
    protected final void notifyComplete(final DownloadRequest request, final DownloadItem item) {
        // With no listener the notification is dropped. Otherwise request and item are captured
        // for the posted Runnable.
        if (listener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onWrapperComplete(request, item);
                }
            });
        }
    }

    /**
     * Notifies the {@link com.obsatro.navui.contentdownloader.library.wrappers.AbstractStreamWrapper#listener} instance
     * that the download item of this wrapper has encountered an error.
     */
    protected final void notifyError(final DownloadRequest request, final DownloadItem item) {
        if (listener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onWrapperError(request, item);
                }
            });
        }
    }
}
