/*
 * Base lifecycle for speech interactions: starting posts work to a Handler, optionally acquires
 * audio focus first, then calls runInteraction, which a subclass ends with completeStart to report
 * whether it started. startSuccessfully blocks the caller on one ConditionVariable until that
 * report, and stop(true) blocks on another until finishInteraction. Audio focus callbacks are
 * moved onto the handler thread, except focus loss, and a delayed timeout releases the focus when
 * no answer arrives. Subclasses decide whether focus is required, whether it is used, and which
 * focus type applies.
 */
package com.obsatro.navui.sigspeechappkit.interactions;

import android.os.ConditionVariable;
import android.os.Handler;

import com.obsatro.navui.sigspeechappkit.SpeechInteraction;
import com.obsatro.navui.sigspeechappkit.SpeechInteraction$SpeechInteractionObserver;
import com.obsatro.navui.speechkit.speechplatformkit.AudioFocusCallback;
import com.obsatro.navui.speechkit.speechplatformkit.AudioFocusController;
import com.obsatro.navui.speechkit.speechplatformkit.AudioFocusType;
import com.obsatro.navui.util.Log;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * General class for Interactions
 */
public abstract class BaseSpeechInteraction implements SpeechInteraction {
    private final AudioFocusController audioFocusController;
    /**
     * Package-private so subclasses and same-package code can post to it; start, stop and most
     * focus handling run on this handler's thread.
     */
    final Handler handler;
    private SpeechInteraction$SpeechInteractionObserver observer;
    private final ConditionVariable focusReady;
    private final ConditionVariable startedSignal;
    private final ConditionVariable stoppedSignal;

    /**
     * True from focus gain until focus loss, release, denial or timeout.
     */
    private final AtomicBoolean listening;
    private final AtomicBoolean startResult;
    private final AtomicBoolean started;
    private static final long AUX_TIMEOUT = 5000;
    /**
     * 5000 + 5000 / 5 = 6000 ms, one second longer than the stop wait.
     */
    private static final long AUDIO_FOCUS_TIMOUT = AUX_TIMEOUT + AUX_TIMEOUT / 5;

    protected abstract void onInteractionStopped();


    protected abstract AudioFocusType audioFocusType();


    protected abstract boolean requiresAudioFocus();

    protected abstract boolean usesAudioFocus();

    @Override
    public boolean startSuccessfully() {
        startedSignal.close();
        dispatchStart();
        // Closing first discards an earlier completion; the caller then waits at most 3000 ms and
        // gets false when no completeStart arrives in time, even if the interaction starts later.
        return startedSignal.block(3000L) ? startResult.get() : false;
    }

    @Override
    public void start() {
        // requestAudioFocus2 overwrites this flag with the negation of usesAudioFocus() when focus
        // is required.
        started.set(true);
        dispatchStart();
    }


    @Override
    public void stop() {
        stop(false);
    }


    @Override
    public void stop(boolean block) {
        if (Log.entryEnabled) {
            new StringBuilder("stop( ").append(block).append(" )");
        }

        if (block) {
            // Closed before the stop is posted so a finishInteraction on the handler thread cannot
            // open the signal before it is reset; the wait below then lasts up to AUX_TIMEOUT,
            // 5000 ms.
            stoppedSignal.close();
        }

        handler.post(new Runnable() {

            @Override public void run() {

                onStopRequested();
            }
        });

        if (block) {
            stoppedSignal.block(AUX_TIMEOUT);
        }
    }

    /** Runs on the handler thread when a stop was requested. */
    protected final void onStopRequested() {
        onInteractionStopped();
    }


    /** Should be implemented in extending class */
    protected void runInteraction() {
        // Refusing the start by default lets startSuccessfully return false at once instead of
        // waiting out its limit.
        completeStart(false);

    }


    /**
     * Notification to the pending {@link #startSuccessfully()} call.
     * @param started passed value to {@link #startSuccessfully()}
     */
    protected final void completeStart(boolean started) {
        startResult.set(started);
        startedSignal.open();
    }


    /**
     * Need to inform the caller on the end of interaction.
     */
    protected final void finishInteraction() {
        // Opens the signal a blocking stop waits on, then notifies the observer when one was set.
        stoppedSignal.open();
        if (observer != null) {
            observer.onInteractionFinished(this);
        }
    }


    /**
     * Called on the handler thread once the audio focus is gained.
     */
    protected void onFocusGained() {
        listening.set(true);
        focusReady.open();
        startInteraction();
    }


    /**
     * Should be implemented in extending class
     */
    protected void startInteraction() {
        runInteraction();
    }


    /**
     * Call from either focus denial or timeout.<br/>
     * Needs to be run on the handler thread.
     */
    protected void releaseFocusIfHeld() {
        // Unlike onFocusGained this never calls completeStart, so a pending startSuccessfully
        // falls back to its own 3000 ms limit.
        listening.set(false);
        focusReady.open();
        if (usesAudioFocus()) {
            audioFocusController.releaseAudioFocus(audioFocusCallback, audioFocusType());
        }
    }


    /**
     * The focus is released by the system
     */
    protected void onFocusReleased() {
        listening.set(false);
    }


    protected void onFocusLost() {
        listening.set(false);
    }


    /**
     * Requests the audio focus. The {@link #startInteraction()} is triggered on callback.<br/>
     * Based on {@link #usesAudioFocus()} a timeout is armed that releases the focus if no answer arrives.<br/>
     * 
     * @return always true
     */
    protected final boolean requestAudioFocus2() {
        final boolean usesFocus = usesAudioFocus();
        if (Log.entryEnabled) {
            new StringBuilder("requestAudioFocus( ").append(usesFocus).append(" )");
        }

        started.set(!usesFocus);
        focusReady.close();
        if (usesFocus) {
            // The timeout is armed before the request so that a focus callback arriving during the
            // request can still cancel it with removeCallbacks.
            handler.postDelayed(timeoutTrigger, AUDIO_FOCUS_TIMOUT);
        }
        audioFocusController.requestAudioFocus(audioFocusCallback, audioFocusType());

        return true;
    }


    @Override
    public void setObserver(final SpeechInteraction$SpeechInteractionObserver observer) {
        this.observer = observer;
    }

    Runnable timeoutTrigger = new Runnable() {


        @Override
        public void run() {
            releaseFocusIfHeld();
        }
    };

    private final AudioFocusCallback audioFocusCallback = new AudioFocusCallback() {

        @Override
        public void onAudioFocusGained(AudioFocusType type) {
            // Cancelling the 6000 ms timeout first keeps it from releasing focus that was just
            // granted; the rest moves to the handler thread.
            handler.removeCallbacks(timeoutTrigger);
            handler.post(new Runnable() {
                @Override public void run() {
                    onFocusGained();
                }
            });
        }


        @Override
        public void onAudioFocusLost(AudioFocusType type) {
            // Runs on the callback's thread rather than being posted; it only clears the listening
            // flag.
            onFocusLost();
        }


        @Override
        public void onAudioFocusReleased(AudioFocusType type) {
            handler.post(new Runnable() {

                @Override public void run() {
                    onFocusReleased();
                }
            });
        }


        @Override
        public void onAudioFocusDenied(AudioFocusType type) {
            handler.removeCallbacks(timeoutTrigger);
            handler.post(new Runnable() {

                @Override public void run() {
                    releaseFocusIfHeld();
                }
            });
        }

    };


    /**
     * @param audioFocusController audioFocusController
     * @param handler handler
     */
    public BaseSpeechInteraction(AudioFocusController audioFocusController, Handler handler) {

        this.audioFocusController = audioFocusController;
        this.handler = handler;
        
        this.focusReady = new ConditionVariable();
        this.startResult = new AtomicBoolean(false);
        this.started = new AtomicBoolean(false);
        this.listening = new AtomicBoolean(false);

        this.startedSignal = new ConditionVariable();
        this.stoppedSignal = new ConditionVariable();
    }

    /**
     * @return true if Audio Focus was abandoned.
     */
    protected final boolean abandonAudioFocus() {
        boolean result = false;
        // Releases only when the controller reports this focus type as held, returning true in
        // that case; releaseFocus below releases unconditionally.
        if (audioFocusController.hasAudioFocus(audioFocusType())) {
            audioFocusController.releaseAudioFocus(audioFocusCallback, audioFocusType());
            result = true;
        }
        return result;
    }

    /**
     * @return the handler
     */
    protected final Handler getHandler() {
        return handler;
    }

    /**
     * Releases the audio focus.
     */
    protected final void releaseFocus() {
        audioFocusController.releaseAudioFocus(audioFocusCallback, audioFocusType());
    }


    private void dispatchStart() {
        handler.post(new Runnable() {

            @Override
            public void run() {
                // Without required focus the interaction starts at once on the handler thread;
                // otherwise it starts only after onAudioFocusGained posts onFocusGained.
                if (requiresAudioFocus()) {
                    requestAudioFocus2();
                } else {
                    runInteraction();
                }
            }
        });
    }


}
