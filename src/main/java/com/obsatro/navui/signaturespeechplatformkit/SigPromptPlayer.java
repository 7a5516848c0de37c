/*
 * Plays text prompts through the prompt kit's text-to-speech engine and, for prompts that ask to
 * wait for completion, holds the calling thread until playback ends. The constructor attaches a
 * prompt-context listener. Once the context is ready, that listener fetches the TextToSpeech
 * instance and registers ttsListener on it. ttsListener updates audiblePromptReady and sends every
 * rejected, interrupted or completed callback to onPromptEnded. play records each accepted prompt
 * in promptsById under the engine's UUID. onPromptEnded removes that entry, opens promptBlocker
 * when the prompt is the blocking one, and broadcasts a finished intent.
 */
package com.obsatro.navui.signaturespeechplatformkit;

import android.content.Intent;
import android.os.ConditionVariable;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.promptkit.AudioPolicy$AudioSourceTypes;
import com.obsatro.navui.promptkit.PromptContext;
import com.obsatro.navui.promptkit.PromptContext$PromptContextStateListener;
import com.obsatro.navui.promptkit.TextToSpeech;
import com.obsatro.navui.promptkit.TextToSpeech$TextToSpeechListener;
import com.obsatro.navui.speechkit.speechplatformkit.AudioPrompt;
import com.obsatro.navui.speechkit.speechplatformkit.PromptPlayer;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.Prof;
import com.obsatro.navui.util.StreamlineAnnotator;

import java.util.HashMap;
import java.util.UUID;

/**
 * Prompt player implementation.
 */
public class SigPromptPlayer implements PromptPlayer {
    /**
     * Holds prompts requested by play that have not yet ended, keyed by the UUID the engine
     * returned; it is also the lock that guards blockingPromptId between play and the engine
     * callbacks.
     */
    final HashMap<UUID, AudioPrompt> promptsById;
    final AppContext appContext;

    // Blocks thread for blocking prompts until the completion callback is received
    private final ConditionVariable promptBlocker;

    // When a prompt played by this player is currently blocking a thread, this field will
    // contain its UUID, so we can verify callbacks come from it and act only then.
    private UUID blockingPromptId = null;
    /**
     * Only the engine's readiness callback sets this; while it is false, play skips the request
     * entirely, so even a blocking prompt returns at once without sound.
     */
    boolean audiblePromptReady = false;

    /**
     * Create a new instance of SigPromptPlayer.
     *
     * @param appContext The app context.
     */
    public SigPromptPlayer(AppContext appContext) {
        this.appContext = appContext;

        PromptContext promptContext = appContext.getPromptKit();
        if (promptContext.isReady()) {
            // Field initializers have already run, so the listener exists here; a ready context
            // gets it called synchronously on this thread, otherwise the prompt context calls it
            // later.
            promptContextListener.onPromptContextReady();
        } else {
            promptContext.addPromptContextListener(promptContextListener);
        }

        this.promptsById = new HashMap<UUID, AudioPrompt>();
        promptBlocker = new ConditionVariable();
    }

    /**
     * Requests playback and, when shouldWaitForCompletion is true, waits on promptBlocker until
     * onPromptEnded sees that prompt's UUID; synchronized(this) makes concurrent callers take
     * turns, so at most one prompt is the blocking one.
     */
    @Override
    public void play(AudioPrompt prompt) {
        if (Log.entryEnabled) {
            final StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("play: <");
            stringBuilder.append(prompt.getText());
            stringBuilder.append(">");
        }
        if (Prof.timingEnabled) {
            Prof.timestamp("SigPromptPlayer", "ASRKPI: TTS_PROMPT_REQUEST");
        }
        if (audiblePromptReady) {
            synchronized (this) {
                // Closed before each request so a following block() waits for this prompt's end;
                // only onPromptEnded for the recorded blocking id opens it again.
                promptBlocker.close();
                final UUID promptId;
                // Held across the request, so an end callback on another thread waits until the
                // id is registered and, for a blocking prompt, recorded as the one to release.
                synchronized (promptsById) {
                    promptId = textToSpeech.playPrompt(
                            prompt.getText(), AudioPolicy$AudioSourceTypes.ASR_ACTIVE, false);
                    // With a null id nothing is registered, no blocking id is recorded and the
                    // call returns without waiting.
                    if (promptId != null) {
                        promptsById.put(promptId, prompt);
                        if (prompt.shouldWaitForCompletion()) {
                            blockingPromptId = promptId;
                        }
                    }
                }
                if (promptId != null) {
                    if (Log.verboseEnabled) {
                        final StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append("Tts prompt requested: ");
                        stringBuilder.append(promptId);
                    }
                    if (prompt.shouldWaitForCompletion()) {
                        if (Log.verboseEnabled) {
                            final StringBuilder stringBuilder = new StringBuilder();
                            stringBuilder.append("Blocking until prompt completed: ");
                            stringBuilder.append(promptId);
                        }
                        // If the prompt has already ended, the blocker is open and block()
                        // returns at once.
                        promptBlocker.block();
                    }
                }
            }
        }
        if (Log.exitEnabled) {
            final StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("play: <");
            stringBuilder.append(prompt.getText());
            stringBuilder.append(">");
        }
    }

    /**
     * Asks the engine to stop its prompts; any ended callbacks it then delivers pass through
     * onPromptEnded, which is what would release a thread waiting in play.
     */
    @Override
    public void stop() {
        if (textToSpeech != null) {
            textToSpeech.stopPrompts();
        }
    }

    /**
     * Shutdown the textToSpeech.
     */
    public void shutdown() {
        // The listener is removed before release so no more callbacks reach onPromptEnded once the
        // engine is gone.
        if (textToSpeech != null) {
            textToSpeech.unregisterTextToSpeechListener(ttsListener);
            textToSpeech.release();
        }
    }

    /**
     * Called when a prompt is ended.
     * @param uuid The UUID of the prompt.
     */
    protected final void onPromptEnded(final UUID uuid) {
        // The blocker is opened before the map cleanup and broadcast below, so the waiting play
        // thread may resume while these still run; a UUID other than the recorded blocking id
        // leaves it closed.
        synchronized (promptsById) {
        if (blockingPromptId != null && blockingPromptId.equals(uuid)) {
            if (Log.verboseEnabled) {
                final StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("Unblocking prompt: ");
                stringBuilder.append(uuid);
            }
            promptBlocker.open();
            blockingPromptId = null;
        }
        }
        AudioPrompt prompt;
        synchronized (promptsById) {
            // An id never registered here, or already removed, yields null, and the timing and
            // broadcast steps below are skipped.
            prompt = promptsById.get(uuid);
            promptsById.remove(uuid);
        }
        if (Prof.timingEnabled && null != prompt) {
            final String id = prompt.getId();
            StreamlineAnnotator.annotate_prof("SigPromptPlayer", "ASR_SPEECHKIT_AUDIO_TTS_DONE");
            Prof.timestamp("SigPromptPlayer", "ASRKPI: TTS_FINISHED " + id);
        }
        if (EventLog.enabled && null != prompt) {

            if (Log.debugEnabled) {
                final StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("sendEventPrompt FINISHED for:");
                stringBuilder.append(prompt.getId());
                stringBuilder.append(" -> ");
                stringBuilder.append(prompt.getText());
            }

            // Sent to the application context only when event logging is enabled, carrying the
            // prompt's own id and text rather than the engine UUID.
            final Intent infoIntent = new Intent("com.obsatro.navui.signaturespeechkit.PROMPT_FINISHED");
            infoIntent.putExtra("com.obsatro.navui.signaturespeechkit.PROMPT_ID", prompt.getId());
            infoIntent.putExtra("com.obsatro.navui.signaturespeechkit.PROMPT_TEXT", prompt.getText());
            appContext.getSystemPort().getApplicationContext().sendBroadcast(infoIntent);
        }
    }

    /**
     * Null until the prompt context is ready and supplies a TextToSpeech implementation; stop and
     * shutdown check that, while play relies on audiblePromptReady, which can only become true
     * after this is set and ttsListener is registered.
     */
    TextToSpeech textToSpeech;

    /**
     * Rejected, interrupted and completed all end a prompt the same way through onPromptEnded;
     * started playback only reads the map.
     */
    TextToSpeech$TextToSpeechListener ttsListener = new TextToSpeech$TextToSpeechListener() {

        @Override
        public void onAudiblePromptReadinessChange(final boolean isReady) {
            audiblePromptReady = isReady;
        }

        @Override
        public void notifyPromptRejected(final UUID id) {
            if (Log.entryEnabled) {
                final StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("Prompt rejected: ");
                stringBuilder.append(id.toString());
            }
            onPromptEnded(id);
        }

        @Override
        public void notifyPromptInterrupted(final UUID id) {
            if (Log.entryEnabled) {
                final StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("Prompt playback interrupted: ");
                stringBuilder.append(id.toString());
            }
            onPromptEnded(id);
        }

        @Override
        public void notifyPromptCompleted(final UUID id) {
            if (Log.entryEnabled) {
                final StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("Prompt playback completed: ");
                stringBuilder.append(id.toString());
            }
            onPromptEnded(id);
        }

        @Override
        public void notifyPromptStartedPlayback(final UUID id) {
            if (Log.entryEnabled) {
                final StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("Prompt playback started: ");
                stringBuilder.append(id.toString());
            }

            AudioPrompt prompt;
            synchronized (promptsById) {
                // Read without removing, because the entry is still needed when the end callback
                // arrives.
                prompt = promptsById.get(id);
            }

            if (Prof.timingEnabled && null != prompt) {
                final String promptId = prompt.getId();
                StreamlineAnnotator.annotate_prof("SigPromptPlayer", "ASR_SPEECHKIT_AUDIO_TTS_STARTED");
                Prof.timestamp("SigPromptPlayer", "ASRKPI: TTS_STARTED " + promptId);
            }

            if (EventLog.enabled && null != prompt) {

                if (Log.debugEnabled) {
                    final StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("sendEventPrompt STARTED for:");
                    stringBuilder.append(prompt.getId());
                    stringBuilder.append(" -> ");
                    stringBuilder.append(prompt.getText());
                }

                // Mirrors the finished broadcast in onPromptEnded with the STARTED action and the
                // same extras.
                final Intent infoIntent = new Intent("com.obsatro.navui.signaturespeechkit.PROMPT_STARTED");
                infoIntent.putExtra("com.obsatro.navui.signaturespeechkit.PROMPT_ID", prompt.getId());
                infoIntent.putExtra("com.obsatro.navui.signaturespeechkit.PROMPT_TEXT", prompt.getText());
                appContext.getSystemPort().getApplicationContext().sendBroadcast(infoIntent);
            }

        }
    };

    /**
     * onPromptContextReady removes this listener before fetching the engine, so it acts once; a
     * lost context leaves textToSpeech and audiblePromptReady unchanged.
     */
    PromptContext$PromptContextStateListener promptContextListener = new PromptContext$PromptContextStateListener() {
        @Override
        public void onPromptContextReady() {

            // Get the prompt kit
            PromptContext promptContext = appContext.getPromptKit();
            promptContext.removePromptContextListener(promptContextListener);

            // Set the textToSpeech
            textToSpeech = promptContext
                    .getPromptImplementation(TextToSpeech.class);
            // Without a TextToSpeech implementation no listener is registered, audiblePromptReady
            // stays false and play never requests playback.
            if (textToSpeech != null) {
                textToSpeech.registerTextToSpeechListener(ttsListener);
            }
        }

        @Override
        public void onPromptContextLost() {
        }
    };
}
