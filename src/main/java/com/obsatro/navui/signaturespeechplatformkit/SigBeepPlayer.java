/*
 * Plays the ASR_ACTIVE alert as a beep and blocks the caller until that alert completes, fails or
 * is interrupted. The AudioAlerts implementation is not available at construction: a nested
 * listener registered in the constructor fetches it when the prompt context becomes ready,
 * attaches alertListener to it and then removes itself. alertListener keeps audiblePromptReady
 * current and opens beepFinished when the awaited alert ends; playBeep plays only when prompts are
 * ready and the beep was not skipped by a preceding user interaction.
 */
package com.obsatro.navui.signaturespeechplatformkit;

import android.os.ConditionVariable;

import com.obsatro.navui.promptkit.AudioAlerts;
import com.obsatro.navui.promptkit.AudioAlerts$AlertNotificationListener;
import com.obsatro.navui.promptkit.AudioAlerts$AlertType;
import com.obsatro.navui.promptkit.PromptContext;
import com.obsatro.navui.promptkit.PromptContext$PromptContextStateListener;
import com.obsatro.navui.speechkit.speechplatformkit.BeepPlayer;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.Prof;
import com.obsatro.navui.util.StreamlineAnnotator;

import java.util.UUID;

/**
 * SigBeepPlayer represents the BeepPlayer classes and abstracts
 * some details about when and how to get current audible prompt readiness.
 */
public class SigBeepPlayer implements BeepPlayer {

    /**
     * One-shot flag set by onUserInteraction and consumed by the next playBeep, which then plays
     * nothing.
     */
    private boolean skipBeep = false;

    AudioAlerts audioAlerts;

    /**
     * Id of the alert playBeep is waiting on, or null; the end callbacks clear it when that alert
     * finishes.
     */
    UUID alertId;

    /**
     * Stays false until the alert service reports readiness, so beeps requested before then are
     * dropped without blocking.
     */
    boolean audiblePromptReady = false;

    BeepPlayerPromptContextStateListener promptContextListener = null;

    final AudioAlerts$AlertNotificationListener alertListener = new AudioAlerts$AlertNotificationListener() {

        @Override
        public void onAudiblePromptReadinessChange(boolean ready) {
            audiblePromptReady = ready;
        }

        @Override
        public void alertPlaybackStarted(final UUID id) {
            if (Log.V) {
                new StringBuilder().append("Alert playback started: ").append(id.toString()).toString();
            }
            if (Prof.timingEnabled) {
                StreamlineAnnotator.annotate_prof("SigBeepPlayer", "ASRKPI: Beep playback started");
            }
        }

        @Override
        public void alertPlaybackError(final int errorCode, final UUID id) {
            if (Log.V) {
                new StringBuilder().append("Alert playback error: code=").append(errorCode)
                        .append(", ").append(id.toString()).toString();
            }
            // Only the awaited alert releases the waiter; end events for other alert ids are
            // logged and otherwise ignored.
            if ((alertId != null) && (alertId.equals(id))) {
                alertId = null;
                beepFinished.open();
            }
        }

        @Override
        public void alertPlaybackInterrupted(final UUID id) {
            if (Log.V) {
                new StringBuilder().append("Alert playback interrupted: ").append(id.toString()).toString();
            }
            if ((alertId != null) && (alertId.equals(id))) {
                alertId = null;
                beepFinished.open();
            }
        }

        @Override
        public void alertPlaybackCompleted(final UUID id) {
            if (Log.V) {
                new StringBuilder().append("Alert playback completed: ").append(id.toString()).toString();
            }
            if ((alertId != null) && (alertId.equals(id))) {
                alertId = null;
                beepFinished.open();
            }
        }
    };

    /**
     * Closed before each beep and opened when it ends or when no alert was started, so block
     * returns at once when no beep is pending.
     */
    final ConditionVariable beepFinished = new ConditionVariable();

    public SigBeepPlayer(PromptContext promptContext) {
        promptContextListener = new BeepPlayerPromptContextStateListener(this, promptContext);
        promptContextListener.register();
    }

    /**
     * Shares the object lock with onUserInteraction, so a user interaction during a playing beep
     * waits until playBeep returns before it sets skipBeep.
     */
    @Override
    public synchronized void playBeep() {

        if (skipBeep) {
            skipBeep = false;
        } else if (audiblePromptReady) {
            //to wait till the alert playback is finished there should be alertId
            beepFinished.close();
            alertId = audioAlerts.playAlert(AudioAlerts$AlertType.ASR_ACTIVE, false);

            // A null id means nothing was started, so the condition is reopened and the method
            // returns without waiting.
            if (alertId == null) {
                //if alertId==null there isn't sound playing -> no reason to wait
                beepFinished.open();
            } else {
                // Blocks the calling thread, with this object's lock held, until alertListener
                // reports the end of this alert.
                beepFinished.block();
                if (Prof.timingEnabled) {
                    StreamlineAnnotator.annotate_prof("SigBeepPlayer", "ASR_SPEECHKIT_AUDIO_BEEP_FINISHED");
                    Prof.timestamp("SigBeepPlayer", "ASRKPI: Beep playback finished");
                }
            }
        }
    }

    @Override
    public void stop() {
        // Stops alerts only while a beep is awaited and audio prompts are ready; otherwise it does
        // nothing.
        if (audiblePromptReady && alertId != null) {
            audioAlerts.stop();
        }
    }

    /**
     * Release any resources - to be called before stopping/relinquishing the implementation.
     */
    public void destroy() {

        // The alert service is detached and released only if the context became ready; the context
        // listener is removed here only if it never fired, since it otherwise unregisters itself.
        if (audioAlerts != null) {
            audioAlerts.unregisterAlertNotificationListener(alertListener);
            audioAlerts.release();
            audioAlerts = null;
        }

        if (promptContextListener != null) {
            promptContextListener.unregister();
            promptContextListener = null;
        }
    }

    @Override
    public synchronized void onUserInteraction() {
        skipBeep = true;
    }

    /**
     * Waits once for the prompt context to become ready, then hands the AudioAlerts implementation
     * to the player.
     */
    static class BeepPlayerPromptContextStateListener implements PromptContext$PromptContextStateListener {
        private final PromptContext promptContext;

        final SigBeepPlayer player;

        private BeepPlayerPromptContextStateListener(SigBeepPlayer player, PromptContext promptContext) {
            this.player = player;
            this.promptContext = promptContext;
        }

        public void register() {
            // Registers the player's field rather than this; the player constructor assigns that
            // field before calling register, so both refer to this listener.
            promptContext.addPromptContextListener(player.promptContextListener);
        }

        public void unregister() {
            promptContext.removePromptContextListener(player.promptContextListener);
        }

        @Override
        public void onPromptContextReady() {
            player.audioAlerts = promptContext.getPromptImplementation(AudioAlerts.class);
            player.audioAlerts.registerAlertNotificationListener(player.alertListener);

            // unregister reads player.promptContextListener, so it must run before the field is
            // set to null.
            unregister();
            player.promptContextListener = null;
        }

        @Override
        public void onPromptContextLost() {
        }

    }

}
