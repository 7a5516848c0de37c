/*
 * Runnable that dispatches one action when run. Volatile flags record whether it started and
 * whether dispatchAction returned true, for readers on other threads. A null action leaves both
 * flags false.
 */
package com.obsatro.navui.sigpromptkit.voices.voicemanager;

import com.obsatro.navui.appkit.action.Action;

class VoiceManager2$VoiceSelectionScreenLauncher$ScreenLaunchRunnable implements Runnable
{
    private final Action action;
    private volatile boolean started;
    private volatile boolean dispatched;

    /**
     * @param action
     *            to be dispatched
     */
    VoiceManager2$VoiceSelectionScreenLauncher$ScreenLaunchRunnable(final Action action)
    {
        super();
        this.action = action;
    }

    /**
     * @return the started
     */
    final boolean isStarted()
    {
        return this.started;
    }

    /**
     * @return the dispatched
     */
    final boolean isDispatched()
    {
        return this.dispatched;
    }

    @Override
    public void run()
    {
        if (action != null)
        {
            // Set before dispatching, so a reader can see a run that has begun but not yet
            // finished.
            started = true;
            dispatched = this.action.dispatchAction();
        }
    }
}
