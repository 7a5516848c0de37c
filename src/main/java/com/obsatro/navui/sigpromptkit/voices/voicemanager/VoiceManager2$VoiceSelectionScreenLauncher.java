package com.obsatro.navui.sigpromptkit.voices.voicemanager;

import android.content.Context;
import android.os.Handler;

import com.obsatro.navui.appkit.action.Action;
import com.obsatro.navui.util.Log;

/**
 * Posts voice selection screen launches to the main looper. At most one runnable is pending at a
 * time.
 */
class VoiceManager2$VoiceSelectionScreenLauncher
{
    private final Handler handler;

    VoiceManager2$VoiceSelectionScreenLauncher(final Context context)
    {
        super();
        this.handler = new Handler(context.getMainLooper());
    }

    private boolean scheduled;

    private VoiceManager2$VoiceSelectionScreenLauncher$ScreenLaunchRunnable pendingRunnable;

    /**
     * Posts a runnable that dispatches the action, unless a previous one was already dispatched.
     * 
     * @param action
     *            the action to dispatch
     * @param force
     *            to stop the current scheduled action and create a new one
     */
    final synchronized void scheduleScreenLaunch(final Action action, final boolean force)
    {
        if (Log.entryEnabled)
        {
            new StringBuilder("register(").append(force).append(")");
        }
        // force a new screen launch (ex: when we have a new voice selection failure)
        if (force)
        {
            if (this.scheduled)
            {
                this.scheduled = false;
            }
        }
        if (!this.scheduled)
        {
            this.cancelPending();
            if (this.scheduled && !force)
            {
                return;
            }
            this.pendingRunnable = new VoiceManager2$VoiceSelectionScreenLauncher$ScreenLaunchRunnable(action);
            if (Log.verboseEnabled)
            {
                new StringBuilder("First run or runnable has been cancelled: scheduling (").append(this.pendingRunnable)
                        .append(").");
            }
            this.handler.post(this.pendingRunnable);
        }
    }

    /**
     * Cancels the pending action if any and remembers whether it was already dispatched.
     */
    final synchronized void cancelPending()
    {
        if (this.pendingRunnable != null)
        {
            this.scheduled = this.pendingRunnable.isStarted() && this.pendingRunnable.isDispatched();
            if (Log.verboseEnabled)
            {
                new StringBuilder("cancel: removing ").append(this.pendingRunnable).append(".");
            }
            this.handler.removeCallbacks(this.pendingRunnable);
            this.pendingRunnable = null;
        }
    }

}
