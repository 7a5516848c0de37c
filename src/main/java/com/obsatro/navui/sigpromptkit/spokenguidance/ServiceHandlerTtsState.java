package com.obsatro.navui.sigpromptkit.spokenguidance;

import com.obsatro.navui.promptkit.AudioPolicy$AudioSourceTypes;
import com.obsatro.navui.promptkit.TextToSpeech;
import com.obsatro.navui.promptkit.TextToSpeech$TextToSpeechListener;
import com.obsatro.navui.sigpromptkit.spokenguidance.instructions.InstructionException;
import com.obsatro.navui.sigpromptkit.spokenguidance.instructions.VoiceInstruction;
import com.obsatro.navui.util.Log;

import java.util.HashMap;
import java.util.UUID;

/**
 * An internal implementation of {@link InstructionPlayingAPIAdapter} for the {@link ServiceHandler}.
 * This handles playback via Text-to-speech.
 */
class ServiceHandlerTtsState implements TextToSpeech$TextToSpeechListener, InstructionPlayingAPIAdapter {

    /**
     * Tag used for every log line written by this class.
     */
    private static String logTag = "ServiceHandlerTtsState";
    
    /**
     * The UUID of the current instruction being played.
     */
    private UUID currentInstructionUuid = null;

    /**
     * The {@link TextToSpeech} implementation.
     */
    protected TextToSpeech textToSpeech;

    /**
     * Whether or not audible prompts are ready to be used.
     */
    private volatile boolean audiblePromptReady = false;

    /**
     * A reference to the parent {@link ServiceHandler}.
     */
    protected final ServiceHandler serviceHandler;

    /**
     * Map of prompt UUIDs returned by the {@link TextToSpeech} to the client request that triggered them.
     */
    protected HashMap<UUID, ServiceHandler$ClientRequest> requestsByUuid;

    /**
     * Releases all TTS-related resources.
     */
    @Override
    public void releaseState(boolean releaseForModeChange) {
        // Cleared under the monitor so neither the TTS reference nor readiness can change in the
        // middle of a synchronized play, stop or query call.
        synchronized (this) {
            // Unregister before dropping the reference so the TTS sends no more callbacks to this
            // object.
            if (textToSpeech != null) {
                textToSpeech.unregisterTextToSpeechListener(this);
                textToSpeech = null;
            }
            audiblePromptReady = false;
        }
    }

    /**
     * Creates a new {@link ServiceHandlerTtsState}, the TTS implementation of {@link InstructionPlayingAPIAdapter}
     * for the {@link ServiceHandler}.
     * @param serviceHandler A reference to the parent {@link ServiceHandler}.
     */
    ServiceHandlerTtsState(ServiceHandler serviceHandler) {
        this.serviceHandler = serviceHandler;

        // Create our API helper to send instructions to be played.
        textToSpeech = this.serviceHandler.getPromptContext().getPromptImplementation(TextToSpeech.class);

        // Register ourselves as a listener for Utterances
        if (textToSpeech != null) {
            textToSpeech.registerTextToSpeechListener(this);
            // The request map is only created when a TTS implementation was found.
            requestsByUuid = new HashMap<UUID, ServiceHandler$ClientRequest>();
        } else {
            if (Log.errorEnabled) {
                Log.e(logTag, "Attempting to create textToSpeech instance before it has been initialized in PromptContext.");
            }
        }
    }

    @Override
    public synchronized void playInstruction(VoiceInstruction instruction, ServiceHandler$ClientRequest request, boolean playOnlyIfNotInterrupted, AudioPolicy$AudioSourceTypes audioSourceType)
            throws InstructionException {
        
        // Playback needs both the readiness flag, set by onAudiblePromptReadinessChange, and a TTS
        // instance; otherwise the client is told at once that the prompt failed.
        if (audiblePromptReady && textToSpeech != null) {
            final String instructionText = instruction.getTtsInstruction();

            // Create our Utterance, store it for later use, and track it for our listeners.
            final UUID uuid = textToSpeech.playPrompt(instructionText, audioSourceType, playOnlyIfNotInterrupted);
            // A null UUID means the TTS did not accept the prompt, so the request fails now rather
            // than waiting for a callback. The map is keyed by the TTS UUID so later callbacks can
            // find the request.
            if (uuid != null) {
                requestsByUuid.put(uuid, request);
                currentInstructionUuid = request.requestId; 
            } else {
                serviceHandler.postServiceMessage(ServiceMessages$Type.CLIENT_NOTIFY_PROMPT_FAILED, request);
            }
        } else {
            serviceHandler.postServiceMessage(ServiceMessages$Type.CLIENT_NOTIFY_PROMPT_FAILED, request);
        }
    }

    @Override
    public synchronized void stopCurrentInstruction() {
        if (Log.verboseEnabled) {
            Log.v(logTag, "stopCurrentInstruction (" + this.currentInstructionUuid + ")");
        }
        // stopPrompts takes no id, so it is only called while an instruction is tracked as
        // current.
        if (audiblePromptReady && textToSpeech != null && currentInstructionUuid != null) {
            textToSpeech.stopPrompts();
        }
    }

    @Override
    public synchronized boolean isInstructionPlaying() {
        // Playing means a current instruction is tracked and the TTS reports speaking; always
        // false when not ready or without a TTS.
        return audiblePromptReady ? (textToSpeech != null ? currentInstructionUuid != null && textToSpeech.isSpeaking() : false) : false;
    }

    /**
     * Stops playback of a specific instruction.
     * If it is not the current instruction, its pending request is dropped.
     *
     * @param uuid The UUID of the instruction.
     */
    @Override
    public synchronized void stopInstruction(UUID uuid) {
        // Only the current instruction is stopped in the TTS. Any other UUID just loses its map
        // entry, so its later callbacks are ignored and never reach the client.
        if (uuid.equals(currentInstructionUuid)) {
            stopCurrentInstruction();
        } else if (requestsByUuid != null && requestsByUuid.remove(uuid) != null && Log.verboseEnabled) {
            Log.v(logTag, "Removed instruction before playback began: " + uuid);
        }
    }

    @Override
    public synchronized void notifyPromptRejected(UUID utteranceId) {
        // Callbacks for UUIDs not in the map are ignored, including ones already removed by
        // stopInstruction.
        final ServiceHandler$ClientRequest clientRequest = requestsByUuid.get(utteranceId);

        if (clientRequest != null) {
            if (Log.verboseEnabled) {
                Log.v(logTag, "TTS instruction rejected: " + utteranceId);
            }
            // A rejected prompt is finished: drop its entry and clear the current marker before
            // the client is notified.
            requestsByUuid.remove(utteranceId);
            currentInstructionUuid = null;
            serviceHandler.postServiceMessage(ServiceMessages$Type.CLIENT_NOTIFY_PROMPT_FAILED, clientRequest);
        }
    }

    @Override
    public synchronized void notifyPromptStartedPlayback(UUID utteranceId) {
        final ServiceHandler$ClientRequest clientRequest = requestsByUuid.get(utteranceId);

        if (clientRequest != null) {
            if (Log.verboseEnabled) {
                Log.v(logTag, "Started playing TTS instruction: " + utteranceId);
            }
            serviceHandler.postServiceMessage(ServiceMessages$Type.CLIENT_NOTIFY_PROMPT_STARTED, clientRequest);
        }
    }

    @Override
    public synchronized void notifyPromptInterrupted(UUID utteranceId) {
        final ServiceHandler$ClientRequest clientRequest = requestsByUuid.get(utteranceId);

        if (clientRequest != null) {
            if (Log.verboseEnabled) {
                Log.v(logTag, "TTS instruction interrupted: " + utteranceId);
            }
            // Unlike completion and rejection, the map entry is kept here, so later callbacks for
            // this UUID still reach the client.
            currentInstructionUuid = null;
            serviceHandler.postServiceMessage(ServiceMessages$Type.CLIENT_NOTIFY_PROMPT_INTERRUPTED, clientRequest);
        }
    }

    @Override
    public synchronized void notifyPromptCompleted(UUID utteranceId) {
        final ServiceHandler$ClientRequest clientRequest = requestsByUuid.get(utteranceId);

        if (clientRequest != null) {
            if (Log.verboseEnabled) {
                Log.v(logTag, "Prompt completed: " + utteranceId);
            }
            // Completion ends tracking: the entry is removed and no instruction is current until
            // the next play.
            requestsByUuid.remove(utteranceId);
            currentInstructionUuid = null;
            serviceHandler.postServiceMessage(ServiceMessages$Type.CLIENT_NOTIFY_PROMPT_COMPLETED, clientRequest);
        }
    }

    /**
     * Responds to availability changes in the {@link TextToSpeech}.
     *
     * @param available Whether or not playPrompt() can be called successfully.
     */
    @Override
    public synchronized void onAudiblePromptReadinessChange(boolean available) {
        // Driven by the TTS; playInstruction checks this flag before each prompt.
        this.audiblePromptReady = available;
    }

    /**
     * Checks whether audible prompts are ready to be played.
     * @return True if audible prompts are ready, false otherwise.
     */
    @Override
    public synchronized boolean isReady() {
        return audiblePromptReady;
    }

    @Override
    public synchronized void cancelAllRequests() {
        // Acts only on the current instruction, through stopInstruction; other map entries are
        // left as they are.
        if (currentInstructionUuid != null) {
            stopInstruction(currentInstructionUuid);
        }
    }
}
