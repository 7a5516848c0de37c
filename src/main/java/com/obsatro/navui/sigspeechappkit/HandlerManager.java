package com.obsatro.navui.sigspeechappkit;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * Owns a worker thread with a looper and the handler that posts work to it.
 */
public class HandlerManager {

    private HandlerThread thread;
    private Handler handler;

    /**
     * Starts the thread under the given name; the handler is ready when this returns.
     */
    public synchronized void start(final String name) {
        if (thread == null) {
            thread = new HandlerThread(name);
            thread.start();
            // getLooper waits until the thread's looper is prepared.
            handler = new Handler(thread.getLooper());
        }
    }

    /**
     * Starts the thread and tells the listener, on that thread, when the handler is ready.
     */
    public void start(final HandlerManager$OnReadyListener listener) {
        start("HandlerManager");
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                listener.onHandlerReady();
            }
        });
    }

    /**
     * @return the handler of the thread, null before start or after shutdown.
     */
    public synchronized Handler getHandler() {
        return handler;
    }

    /**
     * Stops the thread.
     *
     * @param safely true to let the work already posted run first, false to drop it.
     */
    public synchronized void shutdown(final boolean safely) {
        if (thread != null) {
            if (safely) {
                thread.quitSafely();
            } else {
                thread.quit();
            }
            thread = null;
            handler = null;
        }
    }
}
