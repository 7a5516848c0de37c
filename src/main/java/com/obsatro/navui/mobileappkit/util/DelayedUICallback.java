package com.obsatro.navui.mobileappkit.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.obsatro.navui.mobileappkit.R;

/**
 * Runs UI work on the main thread after a delay. When the delay has passed, the listener is asked
 * for the work to run, identified by the id the callback was created with.
 */
public class DelayedUICallback {

    /**
     * Supplies the work of a delayed callback.
     */
    public interface DelayedUICallbackListener {
        /**
         * @param id the id the callback was created with
         * @return the work to run on the main thread, or null for none
         */
        Runnable onDelayedUICallback(int id);
    }

    private final Context context;
    private final int id;
    private final DelayedUICallbackListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable task = new Runnable() {
        @Override
        public void run() {
            final Runnable work = listener.onDelayedUICallback(id);
            if (work != null) {
                work.run();
            }
        }
    };

    public DelayedUICallback(final Context context, final int id, final DelayedUICallbackListener listener) {
        this.context = context;
        this.id = id;
        this.listener = listener;
    }

    public DelayedUICallback(final Context context, final DelayedUICallbackListener listener) {
        this(context, 0, listener);
    }

    /**
     * The delay, in milliseconds, that UI changes are held back by default.
     */
    public static int getDefaultDelayInMillis(final Context context) {
        return context.getResources().getInteger(R.integer.delayed_ui_callback_default_delay);
    }

    /**
     * Starts the default delay now, replacing a pending one.
     */
    public void scheduleAtOnce() {
        executeAfter(getDefaultDelayInMillis(context));
    }

    /**
     * Runs the callback after the given delay, replacing a pending one.
     */
    public void executeAfter(final long delayMillis) {
        handler.removeCallbacks(task);
        handler.postDelayed(task, delayMillis);
    }

    /**
     * Drops a pending callback.
     */
    public void clear() {
        handler.removeCallbacks(task);
    }
}
