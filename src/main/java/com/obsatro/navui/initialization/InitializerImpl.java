/*
 * Runs queued Initializable components one at a time on its own thread. Each one goes either to
 * the main looper through a Handler or to a new background thread, as its policy says. This thread
 * holds a shared lock and waits on its condition after each dispatch. The dispatched
 * InitializeRunnable takes the same lock, calls init(), records the wrapper and signals. cancel()
 * changes the shared state under that lock and shuts down what was already initialized. The final
 * state is then posted to the main thread for the callback.
 */
package com.obsatro.navui.initialization;

import android.os.Handler;
import android.os.Looper;

import com.obsatro.navui.util.SuppressWarnings;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class InitializerImpl extends Thread implements Initializer {

    /**
     * Volatile because it is written by the callers of startInitialization() and cancel(), and
     * read by this thread, the dispatched runnables and isRunning().
     */
    volatile Initializer.State state = Initializer.State.NEW;

    /** Container for all components which has to be initialized. */
    private final List<InitializableWrapper> pendingWrappers;

    /** User callback object, which will be informed of the final
     * initializer state. */
    private InitializerCallback callback;
    /**
     * Wrappers whose init() finished, in that order; changed only while holding lock, so cancel()
     * and an InitializeRunnable never interleave on it.
     */
    final List<InitializableWrapper> initializedWrappers;
    final Lock lock;
    final Condition condition;

    /** Handler used to append callback to the main thread.*/
    private final Handler mainHandler;

    public InitializerImpl() {
        setName(InitializerImpl.class.getSimpleName() + "Thread");
        lock = new ReentrantLock();
        condition = lock.newCondition();
        pendingWrappers = new LinkedList<InitializableWrapper>();
        initializedWrappers = new LinkedList<InitializableWrapper>();
        mainHandler = new Handler(Looper.getMainLooper());
    }


    @Override
    public void startInitialization(final InitializerCallback callback) {
        // State and callback are set before start() so the new thread sees them; a second call
        // makes Thread.start() throw IllegalThreadStateException.
        state = Initializer.State.RUNNING;
        this.callback = callback;
        start();
    }

    @Override
    @SuppressWarnings("UL_UNRELEASED_LOCK_EXCEPTION_PATH")
    public void run() {
        lock.lock();
        try {
            for (InitializableWrapper pendingWrapper : pendingWrappers) {
                switch (pendingWrapper.getThreadPolicy()) {
                    case MAIN_THREAD:
                        InitializeRunnable initializeMain = new InitializeRunnable(this, pendingWrapper);
                        mainHandler.post(initializeMain);
                        break;
                    case BACKGROUND_THREAD:
                        InitializeRunnable initializeBackground = new InitializeRunnable(this, pendingWrapper);
                        new Thread(initializeBackground).start();
                        break;
                }
                // await() releases the lock, and the dispatched runnable can lock and signal only
                // after that, so its signal is not lost. cancel() does not signal, so a cancel is
                // seen only after the current entry's runnable signals.
                condition.await();
                if (state == Initializer.State.CANCELED) {
                    // Leaves the loop by throwing InterruptedException; catching it keeps state
                    // CANCELED for the posted update.
                    interrupt();
                    throw new InterruptedException();
                }
            }
            state = Initializer.State.COMPLETE;
        } catch (InterruptedException e) {
            /* Nothing to do. */
        } finally {
            pendingWrappers.clear();
            lock.unlock();
        }
        // Posted after unlocking, carrying the state as it stood at exit, e.g. COMPLETE once every
        // entry ran.
        MainThreadUpdaterRunnable updaterRunnable = new MainThreadUpdaterRunnable(this, state);
        mainHandler.post(updaterRunnable);
    }

    @Override
    public void addInitializable(final Initializable initializable, final InitializableThreadPolicy policy) {
        InitializableWrapper wrapper = new InitializableWrapper(initializable, policy);
        pendingWrappers.add(wrapper);
    }

    @Override
    public boolean isRunning() {
        // True for RUNNING, COMPLETE and CANCELED alike, so it stays true after the work ends.
        return state != Initializer.State.NEW;
    }

    @Override
    public void cancel() {
        lock.lock();
        try {
            state = Initializer.State.CANCELED;
            for (InitializableWrapper initializedWrapper : initializedWrappers) {
                initializedWrapper.getInitializable().shutdown();
            }
            initializedWrappers.clear();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Runnable that synchronously initialize single {@link Initializable}
     */
    final static class InitializeRunnable implements Runnable {

        final InitializerImpl owner;
        private final InitializableWrapper wrapper;

        public InitializeRunnable(final InitializerImpl owner, final InitializableWrapper wrapper) {
            this.owner = owner;
            this.wrapper = wrapper;
        }

        @Override
        public final void run() {
            owner.lock.lock();
            try {
                // After cancel() the init is skipped, but the runnable still signals, so the
                // waiting initializer thread wakes and sees CANCELED.
                if (owner.state != Initializer.State.CANCELED) {
                    wrapper.getInitializable().init();
                    owner.initializedWrappers.add(wrapper);
                }
                owner.condition.signalAll();
            } finally {
                owner.lock.unlock();
            }
        }
    }

    /**
     * Runnable that delivers the final initializer state
     * to the callback on the main thread.
     */
    final static class MainThreadUpdaterRunnable implements Runnable {

        final InitializerImpl owner;
        private final Initializer.State state;

        public MainThreadUpdaterRunnable(final InitializerImpl owner, final Initializer.State state) {
            this.owner = owner;
            this.state = state;
        }

        @Override
        public final void run() {
            if (owner.callback != null) {
                owner.callback.onInitializerStateChange(state);
            }
        }
    }
}
