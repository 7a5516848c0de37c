/*
 * Runs each call of the synchronous manager it extends on a single background thread. Every
 * operation is wrapped in a SynchronizedRunnable, which locks the manager, checks the running
 * flag, records the worker thread and then calls the superclass method, so no two tasks or a task
 * and release ever overlap. init must come before other calls, because submit drops tasks until
 * running is set. After release clears the flag, queued tasks that still start do nothing.
 */
package com.obsatro.navui.mobilesearchkit.imagegenerator.manager;

import android.content.Context;

import com.obsatro.navui.mobilesearchkit.ImageResolver;
import com.obsatro.navui.mobilesearchkit.MobileSearchItemImpl;
import com.obsatro.navui.mobilesearchkit.SearchItemBitmapLoader;
import com.obsatro.navui.searchkit.MobileSearchItem.ImageType;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Generates the search kit images in the background.
 */
public class AsynchronousImageGeneratorManager extends SynchronousImageGeneratorManager {

    /**
     * The Future returned by executor.submit is discarded; the annotation silences the check for
     * that ignored return value.
     */
    @com.obsatro.navui.util.SuppressWarnings("RV_RETURN_VALUE_IGNORED_BAD_PRACTICE")
    private synchronized void submit(final SynchronizedRunnable r) {
        if (running) {
            // A call made from inside a running task executes at once, rather than being queued
            // behind the task that is still holding the lock.
            if (Thread.currentThread() == workerThread) {
                // already on the worker thread, run directly.
                r.run();
            } else {
                executor.submit(r);
            }
        }
    }

    private ExecutorService executor;

    /* package */ boolean running = false;

    /* package */Thread workerThread;

    private static class ExecutorServiceThreadFactory implements ThreadFactory {

        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "ImageGeneratorManager");
            // The worker runs at one below normal priority, 4.
            t.setPriority(Thread.NORM_PRIORITY - 1);
            return t;
        }

    }

    /**
     * Runs its work while holding the manager's lock, and only while the manager is running.
     */
    private abstract static class SynchronizedRunnable implements Runnable {

        private final AsynchronousImageGeneratorManager manager;

        SynchronizedRunnable(AsynchronousImageGeneratorManager manager) {
            this.manager = manager;
        }

        @Override
        public void run() {
            // Holding the manager lock keeps each task exclusive with init, release and other
            // tasks.
            synchronized (manager) {
                if (manager.running) {
                    manager.workerThread = Thread.currentThread();
                    synchronizedRun();
                    manager.workerThread = null;
                }
            }
        }

        protected abstract void synchronizedRun();
    }

    public AsynchronousImageGeneratorManager(Context applicationContext, ImageResolver resolver) {
        super(applicationContext, resolver);
    }

    @Override
    public synchronized void init() {

        // A single-thread executor runs the tasks one at a time, in the order they were submitted.
        executor = Executors.newSingleThreadExecutor(new ExecutorServiceThreadFactory());

        // This task cannot start until the synchronized init returns and frees the lock. By then
        // running is true, so the base init does run on the worker thread.
        executor.execute(new SynchronizedRunnable(this) {
            @Override
            public void synchronizedRun() {
                AsynchronousImageGeneratorManager.super.init();
            }
        });
        running = true;
    }

    @Override
    public synchronized void release() {
        // The flag is cleared before shutdown so that any task still queued skips its work.
        running = false;
        executor.shutdownNow();
        executor = null;
        super.release();
    }

    @Override
    public void generateImages(final MobileSearchItemImpl item, final SearchItemBitmapLoader loader) {
        submit(new SynchronizedRunnable(this) {
            @Override
            public void synchronizedRun() {
                AsynchronousImageGeneratorManager.super.generateImages(item, loader);

            }
        });

    }

    @Override
    public void generateImage(final int index, final ImageType type, final String existingHash) {
        submit(new SynchronizedRunnable(this) {
            @Override
            public void synchronizedRun() {
                AsynchronousImageGeneratorManager.super.generateImage(index, type, existingHash);
            }
        });

    }

    @Override
    public void generateDefaultImage(final ImageType type, final String existingHash) {
        submit(new SynchronizedRunnable(this) {
            @Override
            public void synchronizedRun() {
                AsynchronousImageGeneratorManager.super.generateDefaultImage(type, existingHash);
            }
        });

    }

    @Override
    public void purgeImages(final MobileSearchItemImpl item) {
        submit(new SynchronizedRunnable(this) {
            @Override
            public void synchronizedRun() {
                AsynchronousImageGeneratorManager.super.purgeImages(item);
            }
        });

    }

}
