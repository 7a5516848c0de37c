package com.obsatro.navui.mobilesearchkit.contacts.controller;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.obsatro.navui.mobilesearchkit.MobileSearchItemImpl;
import com.obsatro.navui.searchkit.SearchItemResolver;
import com.obsatro.navui.taskkit.TaskNotReadyException;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.ThreadRequirementsVerificationUtil;

/**
 * This abstract class defines a worker thread which shall be used by the Contacts
 * search provider. A provider can be requested by Mobile Search Kit to stop
 * processing gracefully. Any process doing work should support immediate cancellation
 * by checking checking if the thread has been interrupted. In order to run and allow
 * the contacts provider worker thread to be tracked it should register itself with the controller, and
 * should unregister itself when it has finished.
 *
 */
abstract class ContactsThread {

    final ContactsProviderController controller;
    ThreadCompletionListener completionListener;
    private Thread workerThread;

    protected ContactsThread(final ContactsProviderController controller) {
        this.controller = controller;
    }

    /**
     * Public methods.
     */
    /**
     * Starts the thread. After it has finished the completion listener will be called.
     * Called on main thread.
     *
     * @param completionListener The completion listener.
     */
    public void start(final ThreadCompletionListener completionListener) {
        // start and stop must run on the main thread. The completion callback below is also posted
        // to the main looper, so the listener field and controller registration are only touched
        // on that thread.
        ThreadRequirementsVerificationUtil.verifyRunningOnMainThread();
        // Each instance can be started only once. workerThread is never cleared, so a second start
        // throws even after the first run has finished.
        if (this.workerThread != null) {
            throw new IllegalStateException("Thread already running");
        }
        this.completionListener = completionListener;
        this.workerThread = new Thread(new ContactsRunnable(), getClass().getSimpleName());
        // The thread is registered before it starts, so the controller tracks it for its whole
        // run. The matching unregister is posted from the worker's finally block.
        controller.registerThread(this);
        this.workerThread.start();
    }

    /**
     * Interrupts the thread. The thread should stop its work gracefully. Called on main thread.
     */
    public void stop() {
        ThreadRequirementsVerificationUtil.verifyRunningOnMainThread();
        // Calling stop before start does nothing. Calling it again while the interrupt flag is
        // still set also does nothing.
        if (this.workerThread != null && !this.workerThread.isInterrupted()) {
            this.workerThread.interrupt();
        }
    }

    /**
     * Generates images for the search item's images.
     *
     * @param searchItem Search item with images.
     */
    protected final void generateImages(final MobileSearchItemImpl searchItem) {
        controller.getProviderImageGeneratorManager().generateImages(searchItem, controller.getBitmapLoader());
    }

    /**
     * Purges all images of the search item.
     *
     * @param searchItem Search item whose images will be purged.
     */
    protected final void purgeImages(final MobileSearchItemImpl searchItem) {
        controller.getProviderImageGeneratorManager().purgeImages(searchItem);
    }

    protected final ContactsProviderController getController() {
        return this.controller;
    }

    /**
     * Subclasses do their work here, on the worker thread, with a non-null resolver. They should
     * check for interruption and throw InterruptedException to end early.
     */
    protected abstract void run(final SearchItemResolver resolver) throws InterruptedException;

    class ContactsRunnable implements Runnable {

        private ContactsRunnable() {
        }

        @Override
        public void run() {
            // The start time is only taken when debug logging is on; otherwise it stays 0.
            long startTime = 0;
            if (Log.debugEnabled) {
                startTime = SystemClock.elapsedRealtime();
            }
            try {
                final SearchItemResolver resolver = controller.getProviderSearchContext().newSearchItemResolver();
                // With no resolver the subclass work is skipped, but the completion callback still
                // fires.
                if (resolver == null) {
                    if (Log.warningEnabled) {
                        new StringBuilder("Running ").append(Thread.currentThread().getName())
                                .append(" failed because TaskKit became unavailable");
                    }
                } else {
                    ContactsThread.this.run(resolver);
                }
            } catch (InterruptedException | TaskNotReadyException e) {
                // Catching InterruptedException clears the interrupt flag, so it is set again
                // here. TaskNotReadyException is handled the same way, as a cancellation.
                Thread.currentThread().interrupt();
            } finally {
                // Unregister and notify the listener on the main thread
                Handler handler = new Handler(Looper.getMainLooper());
                // This posts on every exit path: normal end, interruption or any other exception.
                // The listener is called at most once and then dropped.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        controller.unregisterThread(ContactsThread.this);
                        if (ContactsThread.this.completionListener != null) {
                            ContactsThread.this.completionListener.onThreadCompleted();
                            ContactsThread.this.completionListener = null;
                        }
                    }
                });
            }
            if (Log.debugEnabled) {
                new StringBuilder("Finished ").append(Thread.currentThread().getName()).append(" in ")
                        .append(SystemClock.elapsedRealtime() - startTime).append(" milliseconds");
            }
        }
    }

    /**
     * Interface which will be called when thread has completes.
     */
    public interface ThreadCompletionListener {
        public void onThreadCompleted();
    }
}
