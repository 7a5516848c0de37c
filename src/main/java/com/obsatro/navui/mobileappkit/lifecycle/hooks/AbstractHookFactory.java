/*
 * Gives hook factories a shared application context, and gives hooks a base whose state starts at
 * BLOCK and can change once, to CONTINUE or TERMINATE. Each accepted change is reported to the
 * callback passed to start(). A subclass overrides run(), does its work (possibly on the main
 * thread through post()) and ends by calling setState(). cancel() drops any pending posted work
 * and moves the hook to TERMINATE; if that happens before start(), start() reports TERMINATE
 * instead of calling run().
 */
package com.obsatro.navui.mobileappkit.lifecycle.hooks;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.lifecycle.library.Hook;
import com.obsatro.navui.lifecycle.library.HookCallback;
import com.obsatro.navui.lifecycle.library.HookFactory;
import com.obsatro.navui.lifecycle.library.HookState;
import com.obsatro.navui.util.Log;

/**
 * Base helper class for hook factories.
 */
public abstract class AbstractHookFactory implements HookFactory {

    private AppContext context;

    protected AbstractHookFactory(AppContext context) {
        this.context = context;
    }

    protected final AppContext getAppContext() {
        return context;
    }

    public static abstract class AbstractHook implements Handler.Callback, Hook {
        private HookState state = HookState.BLOCK;
        /**
         * Bound to the main looper, so posted runnables and messages sent through getMessenger()
         * run on the main thread and reach handleMessage().
         */
        private Handler handler = new Handler(Looper.getMainLooper(), this);
        private HookCallback callback;

        @Override
        public final void start(HookCallback callback) {
            this.callback = callback;
            // cancel() ran while the callback was still null, so setState() could not notify
            // anyone; the terminal state is reported here and run() is skipped.
            if (state == HookState.TERMINATE) {
                // Somebody called cancel() before start() was called
                this.callback.onStateChanged(HookState.TERMINATE);
            } else {
                run(callback);
            }
        }

        public void run(HookCallback callback) {
            // Do nothing.
        }

        @Override
        public final HookState getHookState() {
            return state;
        }

        @Override
        public void cancel() {
            // A null token removes every pending runnable and message, so work posted by the
            // subclass never runs after cancellation.
            handler.removeCallbacksAndMessages(null);
            setState(HookState.TERMINATE);
        }

        protected final void post(final Runnable runnable) {
            handler.post(runnable);
        }

        protected final void setState(HookState newState) {
            // Rejects the change when the hook has already left BLOCK or the new state equals the
            // current one. For example, BLOCK to CONTINUE is applied, but a later CONTINUE to
            // TERMINATE is ignored.
            if (state != null && (state != HookState.BLOCK || newState == state)) {
                if (Log.errorEnabled) {
                    new StringBuilder("hook ").append(this.getClass().getSimpleName())
                            .append("is trying to move from final state ").append(state).append(" into ").append(newState);
                }
            } else {
                state = newState;
                if (callback != null) {
                    callback.onStateChanged(state);
                }
            }
        }

        @Override
        public boolean handleMessage(final Message msg) {
            return false;
        }

        public Messenger getMessenger() {
            return new Messenger(handler);
        }

        public Handler getHandler() {
            return handler;
        }
    }

}
