package com.obsatro.navui.signaturespeechplatformkit.audio;

import com.obsatro.navui.signaturespeechplatformkit.AudioFocusManager;

import java.lang.ref.WeakReference;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * {@link AudioFocusAction} implementation, which causes {@link com.obsatro.navui.signaturespeechplatformkit.AudioFocusManager#requestAudioFocus()}
 * to be called after a certain amount of time.
 */
public class DelayedRequestAudioFocusAction implements AudioFocusAction {

    private final int delayMillis;

    private ScheduledExecutorService executor;

    /**
     * Default constructor
     * using default delay amount
     */
    DelayedRequestAudioFocusAction() {
        this(-1);
    }

    /**
     * Creates the action with the given delay
     * @param delayMillis delay, negative for default delay value, 0 for no delay, any other positive value for given delay
     */
    DelayedRequestAudioFocusAction(final int delayMillis) {
        // A negative value becomes 5000 ms. 0 stays 0 and means an immediate request. A positive
        // value is used as given.
        this.delayMillis = delayMillis < 0 ? 5000 : delayMillis;
        // The executor exists only when there is a delay, so with 0 it stays null.
        if (this.delayMillis > 0) {
            ScheduledThreadPoolExecutor pool = new ScheduledThreadPoolExecutor(1);
            pool.setKeepAliveTime(this.delayMillis, TimeUnit.MILLISECONDS);
            pool.allowCoreThreadTimeOut(true);
            executor = pool;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void execute(final AudioFocusManager manager) {
        // With a delay, the request runs later on the executor's single thread. Otherwise it runs
        // at once on the caller's thread.
        if (delayMillis > 0) {
            assert executor != null;
            executor.schedule(new RequestRunnable(manager), delayMillis, TimeUnit.MILLISECONDS);
        } else {
            manager.requestAudioFocus();
        }
    }

    /**
     * Does not contain a strong reference to the manager as this may cause a memory leak
     */
    static class RequestRunnable implements Runnable {
        /**
         * Weak, so a pending task cannot keep the manager alive. If the manager is collected
         * before the delay ends, the request is skipped.
         */
        private final WeakReference<AudioFocusManager> managerRef;

        public RequestRunnable(AudioFocusManager manager) {
            this.managerRef = new WeakReference<>(manager);
        }

        @Override
        public void run() {
            AudioFocusManager manager = this.managerRef.get();
            if (manager != null) {
                manager.requestAudioFocus();
            }
        }
    }

}
