/*
 * Plays a short audio sample when the user selects a voice: canned and celebrity voices get a
 * spoken-guidance confirmation message, and text-to-speech voices get a formatted sentence with
 * the voice's name. initialize binds both synthesizers and registers a listener on each. Each
 * listener keeps a readiness flag, and nothing is played until that flag is true. The UUID
 * returned for the prompt that was played is stored, and any rejected, failed, interrupted or
 * completed event carrying that same id clears it. release unregisters both listeners and releases
 * both synthesizers.
 */
package com.obsatro.navui.sigappkit;

import android.content.Context;

import com.obsatro.navui.library.R;
import com.obsatro.navui.promptkit.AudioPolicy$AudioSourceTypes;
import com.obsatro.navui.promptkit.PromptContext;
import com.obsatro.navui.promptkit.SpokenGuidance;
import com.obsatro.navui.promptkit.SpokenGuidance$MessageType;
import com.obsatro.navui.promptkit.SpokenGuidance$SpokenInstructionData;
import com.obsatro.navui.promptkit.SpokenGuidance$SpokenInstructionListener;
import com.obsatro.navui.promptkit.TextToSpeech;
import com.obsatro.navui.promptkit.TextToSpeech$TextToSpeechListener;
import com.obsatro.navui.promptkit.Voice;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.util.Log;

import java.util.UUID;
import com.obsatro.navui.promptkit.SpokenGuidance$SpokenInstructionData$InstructionMessageId;

/**
 * Controls the audio feedback for selecting a new voice.
 */
public class VoiceChangeNotificationController {

    private final PromptContext promptContext;
    private SpokenGuidance spokenGuidance;
    /**
     * Set only by the spoken-guidance listener, and starts false, so no canned or celebrity sample
     * plays until that synthesizer reports it is ready.
     */
    boolean spokenGuidanceReady;
    private TextToSpeech textToSpeech;
    /**
     * Set only by the text-to-speech listener, with the same rule for text-to-speech samples.
     */
    boolean ttsReady;
    /**
     * Read once from resources; playVoicePresentation passes the voice name to it as the format
     * argument.
     */
    private final String feedbackFormat;
    /**
     * Id of the most recent sample; a new sample replaces it, so end events for an older one are
     * ignored.
     */
    UUID notificationId;

    /**
     * Keeps spokenGuidanceReady up to date and clears notificationId when our sample ends in any
     * way.
     */
    private final SpokenGuidance$SpokenInstructionListener spokenInstructionListener = new SpokenGuidance$SpokenInstructionListener() {

        @Override
        public void onAudiblePromptReadinessChange(final boolean isReady) {
            if (Log.entryEnabled) {
                new StringBuilder("onAudiblePromptReadinessChange(").append(isReady).append(") [SpokenGuidance]");
            }
            // A drop from ready to not ready makes bindSpokenGuidance fetch the implementation
            // again and register this listener on it.
            if (!isReady && spokenGuidanceReady) {
                bindSpokenGuidance();
            }
            spokenGuidanceReady = isReady;
        }

        @Override
        public void onFailedToPlayAudioInstruction(final UUID instrucionId, final int errorId) {
            if (Log.entryEnabled) {
                new StringBuilder("onFailedToPlayAudioInstruction(").append(instrucionId).append(", ").append(errorId).append(")");
            }
            // Events for other instructions are ignored; only our own id is cleared.
            if (notificationId != null && instrucionId.equals(notificationId)) {
                // this audio instruction was ours to clear
                if (Log.debugEnabled) {
                    new StringBuilder("Clearing notification id(").append(instrucionId).append(")");
                }
                notificationId = null;
            }
        }

        @Override
        public void onAudioInstructionStarted(final UUID instruction) {
            if (Log.entryEnabled) {
                new StringBuilder("onAudioInstructionStarted(").append(instruction).append(")");
            }
            if (notificationId != null) {
                instruction.equals(notificationId);
            }

            // This event is logged for any started instruction whenever EventLog is enabled.
            if (EventLog.enabled) {
                EventLog.logEvent(EventType.CANNED_VOICE_INTRODUCTION_MESSAGE);
            }
        }

        @Override
        public void onAudioInstructionInterrupted(final UUID instruction) {
            if (Log.entryEnabled) {
                new StringBuilder("onAudioInstructionInterrupted(").append(instruction).append(")");
            }
            if (notificationId != null && instruction.equals(notificationId)) {
                // this audio instruction was ours to clear
                if (Log.debugEnabled) {
                    new StringBuilder("Clearing notification id(").append(instruction).append(")");
                }
                notificationId = null;
            }
        }

        @Override
        public void onAudioInstructionCompleted(final UUID instruction) {
            if (Log.entryEnabled) {
                new StringBuilder("onAudioInstructionCompleted(").append(instruction).append(")");
            }
            if (notificationId != null && instruction.equals(notificationId)) {
                // this audio instruction was ours to clear
                if (Log.debugEnabled) {
                    new StringBuilder("Clearing notification id(").append(instruction).append(")");
                }
                notificationId = null;
            }
            // The finished event is logged for every completed instruction, whether or not the id
            // matched.
            if (EventLog.enabled) {
                EventLog.logEvent(EventType.VOICE_INTRODUCTION_MESSAGE_FINISHED);
            }
        }

    };

    /**
     * Handles text-to-speech events in the same way as the spoken-guidance listener, with ttsReady
     * as its flag.
     */
    private final TextToSpeech$TextToSpeechListener textToSpeechListener = new TextToSpeech$TextToSpeechListener() {
        @Override
        public void onAudiblePromptReadinessChange(final boolean isReady) {
            if (Log.entryEnabled) {
                new StringBuilder("onAudiblePromptReadinessChange(").append(isReady).append(") [TextToSpeech]");
            }
            if (!isReady && ttsReady) {
                bindSpokenGuidance();
            }
            // The flag is updated after the check above, so that check compares the new value with
            // the old one.
            ttsReady = isReady;
        }

        @Override
        public void notifyPromptStartedPlayback(final UUID instruction) {
            if (Log.entryEnabled) {
                new StringBuilder("notifyPromptStartedPlayback(").append(instruction).append(")");
            }
            if (notificationId != null) {
                instruction.equals(notificationId);
            }

            // Logged on every playback start while EventLog is enabled.
            if (EventLog.enabled) {
                EventLog.logEvent(EventType.TTS_VOICE_INTRODUCTION_MESSAGE);
            }
        }

        @Override
        public void notifyPromptRejected(final UUID instruction) {
            if (Log.entryEnabled) {
                new StringBuilder("notifyPromptRejected(").append(instruction).append(")");
            }
            // A rejected prompt never plays, so its id is cleared in the same way as a finished
            // one.
            if (notificationId != null && instruction.equals(notificationId)) {
                // this audio instruction was ours to clear
                if (Log.debugEnabled) {
                    new StringBuilder("Clearing notification id(").append(instruction).append(")");
                }
                notificationId = null;
            }
        }

        @Override
        public void notifyPromptInterrupted(final UUID instruction) {
            if (Log.entryEnabled) {
                new StringBuilder("notifyPromptInterrupted(").append(instruction).append(")");
            }
            if (notificationId != null && instruction.equals(notificationId)) {
                // this audio instruction was ours to clear
                if (Log.debugEnabled) {
                    new StringBuilder("Clearing notification id(").append(instruction).append(")");
                }
                notificationId = null;
            }
        }

        @Override
        public void notifyPromptCompleted(final UUID instruction) {
            if (Log.entryEnabled) {
                new StringBuilder("notifyPromptCompleted(").append(instruction).append(")");
            }
            // Completion is the usual way our id is cleared.
            if (notificationId != null && instruction.equals(notificationId)) {
                // this audio instruction was ours to clear
                if (Log.debugEnabled) {
                    new StringBuilder("Clearing notification id(").append(instruction).append(")");
                }
                notificationId = null;
            }
            if (EventLog.enabled) {
                EventLog.logEvent(EventType.VOICE_INTRODUCTION_MESSAGE_FINISHED);
            }
        }
    };

    /**
     * Synthesizers are not fetched here; initialize must run first or no listener ever reports
     * readiness.
     */
    public VoiceChangeNotificationController(final Context context, final PromptContext promptContext) {
        this.promptContext = promptContext;
        feedbackFormat = context.getString(R.string.navui_voices_selection_feedback_tts_voice);
    }

    /**
     * Initialize the voice notification synthesizers.
     * This will also register callbacks for the notification synthesizers.
     */
    public void initialize() {
        // Spoken guidance is bound before text-to-speech; each unregisters from any earlier
        // instance so a second initialize does not leave a stale listener behind.
        bindSpokenGuidance();
        if (textToSpeech != null) {
            textToSpeech.unregisterTextToSpeechListener(textToSpeechListener);
        }
        textToSpeech = promptContext.getPromptImplementation(TextToSpeech.class);
        // A missing text-to-speech implementation is allowed; ttsReady then stays false and
        // text-to-speech samples are skipped.
        if (textToSpeech != null) {
            textToSpeech.registerTextToSpeechListener(textToSpeechListener);
        }
    }

    /**
     * Release the notification synthesizers.
     * This will also unregister the callbacks for the notifications synthesizers.
     */
    public void release() {
        // Each listener is unregistered before release, so no callbacks arrive for a released
        // synthesizer.
        if (spokenGuidance != null) {
            spokenGuidance.unregisterSpokenGuidanceListener(spokenInstructionListener);
            spokenGuidance.release();
        }
        if (textToSpeech != null) {
            textToSpeech.unregisterTextToSpeechListener(textToSpeechListener);
            textToSpeech.release();
        }
    }

    /**
     * Play a voice presentation given the voice object.
     * 
     * @param voice
     *            to be presented.
     */
    public void playVoicePresentation(final Voice voice) {
        // Voice types other than canned, celebrity and text-to-speech play nothing.
        switch (voice.getType()) {
            case CannedVoice:
            case Celebrity:
                // If the synthesizer is not ready, the request is dropped, not queued, and
                // notificationId keeps its old value.
                if (spokenGuidanceReady) {
                    final SpokenGuidance$SpokenInstructionData instructionData = spokenGuidance.createSpokenInstructionData();
                    instructionData.setConfirmationMessage(SpokenGuidance$SpokenInstructionData$InstructionMessageId.ARRIVE);
                    // The returned id is kept so that the listener can tell our sample's events
                    // from others.
                    notificationId = spokenGuidance.playInstruction(instructionData, SpokenGuidance$MessageType.CONFIRMATION_MESSAGE, true, AudioPolicy$AudioSourceTypes.VOICE_SELECTION_AUDIO_FEEDBACK);
                    if (Log.debugEnabled) {
                        new StringBuilder("... of id: ").append(notificationId);
                    }
                }
                break;
            case TTS:
                if (ttsReady) {
                    String instructionString;
                    String voiceName = voice.getName();
                    // For this one voice name, a fixed escape-delimited string replaces the plain
                    // name before formatting.
                    if (voiceName.equals("Alexandros")) {
                        voiceName = "\033/+'a.le.k&san.Dro\033/+";
                    }
                    instructionString = String.format(feedbackFormat, voiceName);
                    // The prompt uses the same audio source type as the canned path, so both kinds
                    // of sample go through the voice-selection feedback channel.
                    notificationId = textToSpeech.playPrompt(instructionString, AudioPolicy$AudioSourceTypes.VOICE_SELECTION_AUDIO_FEEDBACK);
                    if (Log.debugEnabled) {
                        new StringBuilder("... of id: ").append(notificationId);
                    }
                } else {
                    if (Log.errorEnabled) {
                        // TTS is not ready, nothing is played
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Also called from the readiness listeners, so it must stay safe to call again on an
     * already-bound instance.
     */
    final void bindSpokenGuidance() {
        if (spokenGuidance != null) {
            // Unregistering first keeps an old instance from calling back into this controller
            // after it has been replaced.
            spokenGuidance.unregisterSpokenGuidanceListener(spokenInstructionListener);
        }
        spokenGuidance = promptContext.getPromptImplementation(SpokenGuidance.class);
        // Unlike the text-to-speech path in initialize, there is no null check here, so a prompt
        // context without spoken guidance fails at this call.
        spokenGuidance.registerSpokenGuidanceListener(spokenInstructionListener);
    }
}
