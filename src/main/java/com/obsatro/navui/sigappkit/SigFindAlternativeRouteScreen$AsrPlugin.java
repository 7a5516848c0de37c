/*
 * Connects the speech interaction manager's find-alternative-route flow to the owning screen.
 * startAsrSession hands this object to the manager as both the microphone listener and the route
 * listener, and stopAsrSession ends the flow only if a start went through. Callbacks never touch
 * the screen directly; they post work to the screen's handler. Mic state becomes a SPEECH_STATUS
 * value in the view model, and a route choice or a cancel becomes a runnable stored on the screen,
 * so onDestroyView can remove it if it has not run yet. When the app context has no speech kit,
 * every method does nothing.
 */
package com.obsatro.navui.sigappkit;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.speechkit.v2.speechappkit.MicrophoneStateListener;
import com.obsatro.navui.speechkit.v2.speechappkit.OnRouteSelectedListener;
import com.obsatro.navui.speechkit.v2.speechappkit.SpeechAppContext;
import com.obsatro.navui.speechkit.v2.speechappkit.SpeechInteractionManager;
import com.obsatro.navui.viewkit.NavAsrMicStateView$Status;
import com.obsatro.navui.viewkit.NavFindAlternativeRouteView$Attributes;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Plugin class to handle ASR input in the FAS screen.
 */
class SigFindAlternativeRouteScreen$AsrPlugin implements MicrophoneStateListener, OnRouteSelectedListener
{
    final SigFindAlternativeRouteScreen screen;
    /**
     * Set by startAsrSession and cleared by stopAsrSession, so a stop with no earlier start makes
     * no call to the manager.
     */
    private final AtomicBoolean sessionActive;
    /**
     * Null when the context has no speech kit; each method that uses it checks for null first.
     */
    private final SpeechInteractionManager interactionManager;

    public SigFindAlternativeRouteScreen$AsrPlugin(
            final SigFindAlternativeRouteScreen screen,  final AppContext context)
    {
        this.screen = screen;
        sessionActive = new AtomicBoolean(false);
        final SpeechAppContext speechAppKit = context.getSpeechAppKit();
        if (speechAppKit != null)
        {
            interactionManager = speechAppKit.getSpeechInteractionManager();
        }
        else
        {
            interactionManager = null;
        }
    }

    /**
     * Start a new session of listening for asr commands.
     * @param routeCount The number of routes that can possibly be chosen.
     */
    public void startAsrSession(final Integer routeCount)
    {
        if (interactionManager != null)
        {
            sessionActive.set(true);
            // Passes this object twice: once as the microphone-state listener and once as the
            // route-selected listener.
            interactionManager.startFindAlternativeRouteFlow(routeCount, this, this);
        }
    }

    /**
     * Stop any running asr session.
     */
    public void stopAsrSession()
    {
        if (interactionManager != null && sessionActive.get())
        {
            interactionManager.stopFindAlternativeRouteSession();
            sessionActive.set(false);
        }
    }

    /**
     * Shutdown the ASR box.
     */
    public void shutdown()
    {
        // Nothing to do
    }

    @Override
    public void notifyMicOpened()
    {
        screen.handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                // The screen sets its view model to null when its view is destroyed, and this
                // posted runnable may run after that.
                if (screen.viewModel != null)
                {
                    screen.viewModel.putObject(NavFindAlternativeRouteView$Attributes.SPEECH_STATUS, NavAsrMicStateView$Status.LISTENING);
                }
            }
        });
    }

    @Override
    public void notifyMicClosed()
    {
        screen.handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (screen.viewModel != null)
                {
                    screen.viewModel.putObject(NavFindAlternativeRouteView$Attributes.SPEECH_STATUS, NavAsrMicStateView$Status.BUSY);
                }
            }
        });
    }

    @Override
    public void volumeUpdate(final int level)
    {
        // NOT being used.
    }

    @Override
    public void onRouteSelected(final int routeNumber)
    {
        // Post a new runnable to the screen's handler.
        screen.asrRouteSelectedRunnable = new SigFindAlternativeRouteScreen$AsrRouteSelectedRunnable(screen, routeNumber);
        screen.handler.post(screen.asrRouteSelectedRunnable);
    }

    @Override
    public void onCancelled()
    {
        // Post a new runnable to the screen's handler.
        screen.asrRouteCancelledRunnable = new SigFindAlternativeRouteScreen$AsrRouteCancelledRunnable(screen);
        screen.handler.post(screen.asrRouteCancelledRunnable);
    }
}
