package com.obsatro.navui.sigpromptkit.spokenguidance;

import com.obsatro.navui.promptkit.AudioPolicy;
import com.obsatro.navui.promptkit.Voice;
import com.obsatro.navui.promptkit.AudioPolicy$AudioSourceTypes;
import com.obsatro.navui.promptkit.Voice$VoiceVersion;
import com.obsatro.navui.promptport.AudioEngineContext;
import com.obsatro.navui.promptport.SystemAudioPlayer;
import com.obsatro.navui.promptport.SystemAudioPlayer.SystemAudioPlayerNotificationListener;
import com.obsatro.navui.promptport.SystemAudioPolicyPool;
import com.obsatro.navui.sigpromptkit.Request;
import com.obsatro.navui.sigpromptkit.Request$RequestState;
import com.obsatro.navui.sigpromptkit.SigPromptContext;
import com.obsatro.navui.sigpromptkit.spokenguidance.CannedVoiceRequest.ChunkResult;
import com.obsatro.navui.sigpromptkit.spokenguidance.ServiceHandler$ClientRequest;
import com.obsatro.navui.sigpromptkit.spokenguidance.instructions.VoiceInstruction;
import com.obsatro.navui.sigpromptkit.voices.recordedvoices.AudioClip;
import com.obsatro.navui.sigpromptkit.voices.recordedvoices.RecordedVoicesManager;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.systemport.SystemSettings.OnSettingChangeListener;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.VoiceEncoderUtil;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * This helper class keeps tracks of most of the state of the SigPrompt.
 */
class ServiceHandlerCannedVoicesState implements InstructionPlayingAPIAdapter {

    /**
     * Maps each chunk UUID reported by the audio player back to its request through the requests
     * map. Null UUIDs are ignored, and UUIDs of requests already cleaned up are only logged. The
     * methods are synchronized on the listener, so notifications are handled one at a time.
     */
    public static class SystemPlayerListener implements SystemAudioPlayerNotificationListener {

        final ServiceHandlerCannedVoicesState voicesState;

        protected SystemPlayerListener(ServiceHandlerCannedVoicesState state) {
            voicesState = state;
        }

        @Override
        synchronized public void audioPlaybackStarted(final UUID utteranceId) {
            if (Log.verboseEnabled) {
                Log.v(Log.APP_TAG, "Chunk playback started: " + utteranceId);
            }
            if (utteranceId != null) {
                final CannedVoiceRequest request = voicesState.requests.get(utteranceId);
                if (request != null) {
                    request.playbackStarted();
                } else if (Log.errorEnabled) {
                    Log.e(Log.APP_TAG, "No request corresponding to UUID: " + utteranceId);
                }
            }
        }

        @Override
        synchronized public void audioPlaybackInterrupted(final UUID utteranceId) {
            if (Log.verboseEnabled) {
                Log.v(Log.APP_TAG, "Chunk playback interrupted: " + utteranceId);
            }
            if (utteranceId != null) {
                final CannedVoiceRequest request = voicesState.requests.get(utteranceId);
                if (request != null) {
                    // Playback is marked finished before the result is handled, because the result
                    // may release focus or fail the request.
                    request.playbackFinished();
                    request.handleAudioPlayerNotification(utteranceId,
                            ChunkResult.INTERRUPTED);
                } else if (Log.errorEnabled) {
                    Log.e(Log.APP_TAG, "No request corresponding to UUID: " + utteranceId);
                }
            }
        }

        @Override
        synchronized public void audioPlaybackError(final int errorCode, final UUID utteranceId) {
            // Every error code maps to ERROR, and an ERROR chunk makes the whole request fail.
            if (utteranceId != null) {
                final CannedVoiceRequest request = voicesState.requests.get(utteranceId);
                if (request != null) {
                    request.playbackFinished();
                    request.handleAudioPlayerNotification(utteranceId,
                            ChunkResult.ERROR);
                } else if (Log.errorEnabled) {
                    Log.e(Log.APP_TAG, "No request corresponding to UUID: " + utteranceId);
                }
            }
        }

        @Override
        synchronized public void audioPlaybackCompleted(final UUID utteranceId) {
            if (Log.verboseEnabled) {
                Log.v(Log.APP_TAG, "Chunk playback completed: " + utteranceId);
            }
            if (utteranceId != null) {
                final CannedVoiceRequest request = voicesState.requests.get(utteranceId);
                if (request != null) {
                    request.playbackFinished();
                    request.handleAudioPlayerNotification(utteranceId,
                            ChunkResult.COMPLETED);
                } else if (Log.errorEnabled) {
                    Log.e(Log.APP_TAG, "No request corresponding to UUID: " + utteranceId);
                }
            }
        }

        @Override
        synchronized public void audioPlaybackAborted(final UUID utteranceId) {
            if (Log.verboseEnabled) {
                Log.v(Log.APP_TAG, "Chunk playback aborted: " + utteranceId);
            }
            if (utteranceId != null) {
                final CannedVoiceRequest request = voicesState.requests.get(utteranceId);
                if (request != null) {
                    request.playbackFinished();
                    // An abort counts as an interruption, so the request survives if it is
                    // requesting focus again or expiring.
                    request.handleAudioPlayerNotification(utteranceId,
                            ChunkResult.INTERRUPTED);
                } else if (Log.errorEnabled) {
                    Log.e(Log.APP_TAG, "No request corresponding to UUID: " + utteranceId);
                }
            }
        }
    };

    /**
     * Ignores the changed key and always rereads the primary voice setting. When the setting is
     * absent the version falls back to RECORDED_V1_0_ORIGINAL. Requests copy the version when
     * created, so a change affects only later requests.
     */
    static class VoiceChangeListener implements OnSettingChangeListener {

        final ServiceHandlerCannedVoicesState voicesState;

        /**
         * The class constructor.
         * @param state State to associate with this.
         */
        private VoiceChangeListener(ServiceHandlerCannedVoicesState state) {
            voicesState = state;
        }

        @Override
        public void onSettingChanged(SystemSettings settings, String key) {
            final String vID = voicesState.settings.getString(
                    "com.obsatro.navui.setting.PrimaryVoice", null);

            if (vID != null) {
                voicesState.voiceVersion = VoiceEncoderUtil.getRecordedVoiceVersion(vID);
            } else {
                voicesState.voiceVersion = Voice$VoiceVersion.RECORDED_V1_0_ORIGINAL;
            }

        }
    };

    protected final ServiceHandler handler;

    protected final SystemAudioPlayerNotificationListener playerListener;

    /**
     * Holds each request under its own id and again under every chunk UUID, so player callbacks
     * can find the owner. A request with 3 chunks has 4 entries. Iterating the values therefore
     * visits the same request more than once.
     */
    protected final Map<UUID, CannedVoiceRequest> requests;

    protected SystemAudioPlayer audioPlayer;

    protected SystemAudioPolicyPool audioPolicyPool;

    protected final VoiceChangeListener voiceChangeListener;

    protected final SystemSettings settings;

    /**
     * True only when both the policy pool and the audio player were found.
     */
    protected boolean ready = false;

    protected Voice$VoiceVersion voiceVersion;

    private final RecordedVoicesManager recordedVoicesManager;

    //Constructors
    ServiceHandlerCannedVoicesState(final ServiceHandler service) {
        this.handler = service;
        this.playerListener = new SystemPlayerListener(this);
        this.requests = new ConcurrentHashMap<UUID, CannedVoiceRequest>();
        final SigPromptContext context = this.handler.getPromptContext();
        recordedVoicesManager = context.getRecordedVoicesManager();

        final AudioEngineContext audioEngineContext = context.getAudioEngineContext();

        // It is possible that these objects are not available on runtime, don't become ready
        // if these references are null
        audioPolicyPool = audioEngineContext.getEngineImplementation(SystemAudioPolicyPool.class);
        if (audioPolicyPool == null) {
            if (Log.errorEnabled) {
                Log.e(Log.APP_TAG, "Something is wrong, no AudioSessionPool set at this moment");
            }
        } else {
            audioPlayer = audioEngineContext.getEngineImplementation(SystemAudioPlayer.class);
            // The audio player can be null
            if (audioPlayer == null) {
                // The pool is cleared too, so the two are either both set or both null.
                audioPolicyPool = null;
            } else {
                // Register on the given audioPlayer
                audioPlayer.registerAudioPlayerNotificationListener(playerListener);

                // If we reach this point, we are ready
                ready = true;
            }
        }

        voiceChangeListener = new VoiceChangeListener(this);
        settings = context.getSystemPort().getSettings("com.obsatro.navui.settings");
        settings.registerOnSettingChangeListener(voiceChangeListener,
                "com.obsatro.navui.setting.PrimaryVoice");
        // Loads the current voice once, so voiceVersion is set before the first request rather
        // than only after the first change.
        voiceChangeListener.onSettingChanged(settings, "com.obsatro.navui.setting.PrimaryVoice");
    }

    /**
     * Releases all requests and unregisters the listeners of the state holder.
     */
    @Override
    synchronized public void releaseState(final boolean stopCurrentInstruction) {
        // The values can repeat a request through its chunk entries, so releaseFocus may run
        // several times for the same request.
        for (final Request entry : requests.values()) {
            entry.releaseFocus();
        }
        if (stopCurrentInstruction) {
            // Must come before clear(), because stopCurrentInstruction does nothing once the map
            // is empty.
            stopCurrentInstruction();
        }
        requests.clear();

        if (audioPlayer != null) {
            audioPlayer.unregisterAudioPlayerNotificationListener(playerListener);
        }
        // Unregister voice change listener.
        if (voiceChangeListener != null) {
            settings.unregisterOnSettingChangeListener(voiceChangeListener,
                    "com.obsatro.navui.setting.PrimaryVoice");
        }
        // After this, playRequest plays nothing.
        ready = false;
    }

    /**
     * Method to play an instruction, with regards to focus etc. Will create new
     * {@link CannedVoiceRequest} and will put it in requests waiting for the audiofocus to be given
     * back.
     *
     * @param instruction
     *            the instruction to be played
     * @param client
     *            the {@link ClientRequest} containing request specific data
     * @param requiresFocus
     *            indicates if this request requires the audio focus
     * @param audioStream
     *            defines which {@link AudioPolicy.AudioSourceTypes} will be used for this request.
     */
    @Override
    public void playInstruction(final VoiceInstruction instruction, final ServiceHandler$ClientRequest client,
            final boolean requiresFocus, final AudioPolicy$AudioSourceTypes audioStream) {

        if (Log.entryEnabled) {
            Log.v(Log.APP_TAG, "Requesting instruction to be played: " + client.requestId);
        }

        final CannedVoiceRequest request = new CannedVoiceRequest(client.requestId, audioStream,
                requiresFocus, instruction, this, client.messenger, voiceVersion,
                recordedVoicesManager);

        // New requests are always requesting the Focus
        requests.put(request.getId(), request);
        request.requestAudioFocus(audioPolicyPool);
    }

    /**
     * This method is called whenever a request has gained focus so that the request is then being
     * played.
     *
     * @param request
     *            The request that should be played.
     */
    protected final void playRequest(final CannedVoiceRequest request) {

        boolean playbackFailed = true;
        if (isReady()) {
            // The lock order is the request first and this object second; keep that order wherever
            // both are taken.
            synchronized (request) {
                if (request.getRequestState() == Request$RequestState.FOCUS_GAINED) {
                    SystemAudioPlayer audioPlayerCopy = null;

                    // Copy the audio player reference under the lock
                    synchronized (this) {
                        audioPlayerCopy = audioPlayer;
                    }

                    if (audioPlayerCopy == null) {
                        if (Log.errorEnabled) {
                            Log.e(Log.APP_TAG, "audioPlayerWrapper is null and should not be");
                        }
                    } else {
                        // A null result means building failed; an empty list is treated as a
                        // failure as well.
                        final List<AudioClip> audioClips = request.buildCannedInstructions();
                        if (audioClips != null && audioClips.size() > 0) {
                            if (Log.verboseEnabled) {
                                Log.v(Log.APP_TAG, "Playing instruction through SPP: " + request
                                        .getId().toString());
                            }
                            // only one instruction can be played at a time
                            stopCurrentInstruction();

                            // Send the audio clips to the Audio Player
                            for (final AudioClip audioClip : audioClips) {
                                // Null clips are skipped and get no chunk id.
                                if (audioClip != null) {
                                    final UUID uuid = audioPlayerCopy.play(audioClip.getFilepath(),
                                            audioClip.getOffset(),
                                            audioClip.getLength(),
                                            request.getAudioSourceType()
                                                    .convertToSystemAudioSourceType());
                                    if (Log.verboseEnabled) {
                                        Log.v(Log.APP_TAG,
                                                "Requested to play audioclip - UUID: " + uuid);
                                    }
                                    // The map entry lets the listener find the request. The chunk
                                    // id makes the result count in handleAudioPlayerNotification
                                    // add up.
                                    requests.put(uuid, request);
                                    request.getChunkIds().add(uuid);
                                }
                            }

                            final ServiceHandler$ClientRequest clientRequest = new ServiceHandler$ClientRequest(
                                    request.getClient(), request.getId());
                            handler.postServiceMessage(ServiceMessages$Type.CLIENT_NOTIFY_PROMPT_STARTED,
                                    clientRequest);

                            // Cleared only after all clips have been queued and the client has
                            // been told playback started.
                            playbackFailed = false;
                        } // No audio clips could be built
                        else if (Log.errorEnabled) {
                            Log.e(Log.APP_TAG,
                                    "Constructing instruction  failed: " + request.getId()
                                            .toString());
                        }
                    }

                    if (playbackFailed) {
                        final ServiceHandler$ClientRequest clientRequest = new ServiceHandler$ClientRequest(request.getClient(),
                                request.getId());
                        handler.postServiceMessage(ServiceMessages$Type.CLIENT_NOTIFY_PROMPT_FAILED,
                                clientRequest);
                        // Focus is released and every map entry for the request is removed after
                        // the failure message is posted.
                        request.releaseFocus();
                        cleanUp(request);
                    }

                } else if (Log.errorEnabled) {
                    Log.e(Log.APP_TAG, "playInstruction was called, but request in state: "
                            + request.getRequestState());
                }
            }
        }
    }

    /**
     * This method is called whenever an instruction has failed to play and sends a failure message
     * back to the client.
     *
     * @param request
     *            The request for which the instruction failed to play.
     */
    protected final void handleFailure(final CannedVoiceRequest request) {
        synchronized (request) {
            // Only FOCUS_DENIED and EXPIRED lead to a failure message. Any other state is just
            // logged, so callers must set the state first.
            if (request.getRequestState() == Request$RequestState.FOCUS_DENIED
                    || request.getRequestState() == Request$RequestState.EXPIRED) {

                // Since we don't have an instruction, we have to send a failure
                // message to the client.
                final ServiceHandler$ClientRequest clientRequest = new ServiceHandler$ClientRequest(request.getClient(),
                        request.getId());
                handler.postServiceMessage(ServiceMessages$Type.CLIENT_NOTIFY_PROMPT_FAILED, clientRequest);
                request.releaseFocus();
                cleanUp(request);
            } else {
                if (Log.errorEnabled) {
                    Log.e(Log.APP_TAG, "playInstruction was called, but request in state: "
                            + request.getRequestState());
                }
            }
        }
    }

    /**
     * Method called by the service to stop the current instruction that is being played.
     */
    @Override
    synchronized public void stopCurrentInstruction() {
        // With an empty request map nothing is stopped, even if the player is still playing.
        if (audioPlayer != null && !requests.isEmpty()) {
            audioPlayer.stop();
        }

    }

    /**
     * Helper method, cleans up the request by removing it from the list.
     *
     * @param request
     *            to cleanup
     */
    public void cleanUp(final CannedVoiceRequest request) {
        // Removes the request id and every chunk id. The request's own chunk list is left
        // unchanged.
        requests.remove(request.getId());
        // Remove all the acting chunks from the request list
        for (final UUID chunkId : request.getChunkIds()) {
            requests.remove(chunkId);
        }
    }

    /**
     * Check whether there is currently an instruction being played.
     *
     * @return true when an instruction is currently played, false otherwise.
     */
    @Override
    synchronized public boolean isInstructionPlaying() {
        return (audioPlayer != null && audioPlayer.isPlaying());
    }

    /**
     * Checks whether we can act on a request.
     *
     * @return boolean indicating whether we can is ready to process requests
     */
    @Override
    synchronized public boolean isReady() {
        return ready;
    }

    /**
     * Cancels the request with the given id.
     */
    @SuppressWarnings("PMD.CompareObjectsWithEquals")
    @Override
    public void stopInstruction(final UUID requestId) {
            // Either a request id or a chunk UUID finds the request, because both are keys in the
            // map.
            final Request instruction = requests.get(requestId);
            if (instruction != null) {
                instruction.cancel();
            }
    }

    /**
     * Method to cancel all requests.
     */
    @SuppressWarnings("PMD.CompareObjectsWithEquals")
    @Override
    public void cancelAllRequests() {

        // A request with chunks appears several times among the values, so cancel may be called
        // more than once for it.
        for (final Request entry : requests.values()) {
            entry.cancel();
        }
    }

    /**
     * Helper method to remove an entry from this state's map of active requests.
     *
     * @param requestId
     *            The ID under which the entry should be removed.
     */
    protected final void removeRequest(final UUID requestId) {
        requests.remove(requestId);
    }
}
