package com.obsatro.navui.sigpromptkit.spokenguidance;

import android.os.Messenger;

import com.obsatro.navui.promptkit.AudioPolicy;
import com.obsatro.navui.promptkit.Voice;
import com.obsatro.navui.promptkit.AudioPolicy$AudioSourceTypes;
import com.obsatro.navui.promptkit.Voice$VoiceVersion;
import com.obsatro.navui.sigpromptkit.Request;
import com.obsatro.navui.sigpromptkit.Request$RequestState;
import com.obsatro.navui.sigpromptkit.spokenguidance.ServiceHandler$ClientRequest;
import com.obsatro.navui.sigpromptkit.spokenguidance.instructions.InstructionException;
import com.obsatro.navui.sigpromptkit.spokenguidance.instructions.VoiceInstruction;
import com.obsatro.navui.sigpromptkit.voices.recordedvoices.AudioClip;
import com.obsatro.navui.sigpromptkit.voices.recordedvoices.RecordedVoicesManager;
import com.obsatro.navui.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Request whose instruction is played as a series of recorded audio clips. Each clip sent to the
 * player is a chunk with its own UUID, and the overall outcome is reported to the client only
 * after every chunk has reported a result.
 */
public class CannedVoiceRequest extends Request {

    /**
     * The enumeration of results for a chunkResult.
     */
    public enum ChunkResult {
        NOT_COMPLETED,

        COMPLETED,

        INTERRUPTED,

        ERROR
    };

    private final Messenger client;

    private final VoiceInstruction instruction;

    private final Voice$VoiceVersion voiceVersion;

    private final ArrayList<UUID> chunkIds;

    private final ArrayList<ChunkResult> chunkResults;

    private final ServiceHandlerCannedVoicesState voicesState;

    private final RecordedVoicesManager recordedVoicesManager;

    private ExpireRequestRunnable expireRunnable;

    /**
     * Creates a new canned voice request with the given parameters.
     *
     * @param requestId
     *            the requestId
     * @param audioSourceType
     *            the {@link AudioSourceTypes} representing the audio source type that will be used
     *            during audio focus request
     * @param requiresFocus
     *            true if audio focus is required, false otherwise.
     * @param instruction
     *            VoiceInstruction to play
     * @param voicesState
     *            the canned voices state that keeps track of the requests.
     * @param client
     *            The instance of the client.
     * @param voiceVersion
     *            The {@link VoiceVersion} that contains the recorded voice version.
     * @param recordedVoicesManager
     *            The recorded voices manager used to build the audio clips of the instruction
     */
    public CannedVoiceRequest(final UUID requestId, final AudioPolicy$AudioSourceTypes audioSourceType,
            final boolean requiresFocus, final VoiceInstruction instruction,
            final ServiceHandlerCannedVoicesState voicesState, final Messenger client,
            final Voice$VoiceVersion voiceVersion, RecordedVoicesManager recordedVoicesManager) {
        super(requestId, audioSourceType, requiresFocus);
        this.instruction = instruction;
        this.voicesState = voicesState;
        this.chunkIds = new ArrayList<UUID>();
        this.chunkResults = new ArrayList<ChunkResult>();
        this.client = client;
        this.voiceVersion = voiceVersion;
        this.recordedVoicesManager = recordedVoicesManager;
    }

    /**
     * This method is called by the {@link Request} when focus is gained and
     * will request the instruction to be played.
     */
    @Override
    protected final void onFocusGained() {
        voicesState.playRequest(this);
    }

    /**
     * This method is called by the {@link Request} when focus is lost and
     * will stop the instruction that is currently playing.
     */
    @Override
    protected final void onFocusLost() {
        voicesState.stopCurrentInstruction();
    }

    /**
     * This method is called by the {@link Request} when focus is denied
     * and will notify the client that the instruction was not played.
     */
    @Override
    protected final void onFocusDenied() {
        voicesState.handleFailure(this);
    }

    /**
     * Expires clients request after a given period.
     */
    @Override
    protected final void onExpiring() {
        if (Log.verboseEnabled) {
            Log.v(Log.APP_TAG, "Started expiring: " + requestId);
        }
        // Cancels any expiry already pending first, so calling onExpiring twice still leaves only
        // one timer running.
        onExpiryEnded();
        // When in expiring state until predefined time expired request and free resource.
        expireRunnable = new ExpireRequestRunnable(this);
        // Runs on the service handler after the source type's expiration time in milliseconds,
        // unless onExpiryEnded removes it first.
        voicesState.handler.postDelayed(expireRunnable, audioSourceType.getExpirationTime());
    }

    /**
     * Stops expiring for clients request.
     */
    @Override
    protected final void onExpiryEnded() {
        if (expireRunnable != null) {
            voicesState.handler.removeCallbacks(expireRunnable);
            expireRunnable = null;
        }
    }

    /**
     * This function creates canned instructions from the given {@link VoiceInstruction}.
     *
     * @return A list of {@link AudioClip} instances holding the required recorded voices.
     */
    public List<AudioClip> buildCannedInstructions() {
        List<AudioClip> audioClips = null;
        try {
            // Returns null when the instruction cannot be built, and the failure has then already
            // been reported.
            audioClips = instruction.getCannedVoiceInstruction(voiceVersion, recordedVoicesManager)
                    .getAudioClips();
        } catch (InstructionException e) {
            // The instruction could not be built, report the failure
            state = Request$RequestState.FOCUS_DENIED;
            voicesState.handleFailure(this);
        }
        return audioClips;
    }

    /**
     * Returns the list of chunk IDs that are stored at this request. These chunk IDs are
     * SystemAudioPlayer ID counterparts, and these are used to match the audioPlaybackNotifications
     * to this Request.
     *
     * @return An updated list of chunk ids that are stored at this request.
     */
    public ArrayList<UUID> getChunkIds() {
        return chunkIds;
    }

    /**
     * Handles a SystemAudioPlayer Notification on a chunk identified by the provided ID. When all
     * chunks have reported a result, a synthesized overall result is created and depending on this
     * result an according notification is sent back to the client.
     *
     * @param chunkId
     *            The ID of the chunk that produced the given result
     * @param chunkResult
     *            The {@link ChunkResult} that was received as a result of the given chunk
     */
    synchronized public void handleAudioPlayerNotification(final UUID chunkId,
            final ChunkResult chunkResult) {
        // Results are counted, not matched to chunk ids. With 3 clips played, the third result
        // decides the outcome.
        chunkResults.add(chunkResult);

        ChunkResult overallChunkResult = ChunkResult.NOT_COMPLETED;
        // With no chunk ids the sizes never match, because at least one result has just been
        // added.
        if (chunkIds.size() == chunkResults.size()) {
            // INTERRUPTED wins over ERROR, and ERROR wins over COMPLETED. For example, [COMPLETED,
            // ERROR, INTERRUPTED] gives INTERRUPTED.
            if (chunkResults.contains(ChunkResult.INTERRUPTED)) {
                overallChunkResult = ChunkResult.INTERRUPTED;
            } else if (chunkResults.contains(ChunkResult.ERROR)) {
                overallChunkResult = ChunkResult.ERROR;
            } else {
                overallChunkResult = ChunkResult.COMPLETED;
            }
        }

        if (Log.verboseEnabled) {
            Log.v(Log.APP_TAG, "Overall result: " + overallChunkResult);
        }

        ServiceHandler$ClientRequest clientRequest;
        switch (overallChunkResult) {
        case NOT_COMPLETED:
            // Do nothing, as not all chunks are yet completed. We wait until the result is complete
            break;
        case COMPLETED:
            if (requiresFocus) {
                this.releaseFocus();
            }
            // Removes the request and all its chunk ids from the map, so later notifications for
            // these chunks find no request.
            this.voicesState.cleanUp(this);

            // Send the respective message to the client
            clientRequest = new ServiceHandler$ClientRequest(this.getClient(), this.getId());
            voicesState.handler.postServiceMessage(ServiceMessages$Type.CLIENT_NOTIFY_PROMPT_COMPLETED,
                    clientRequest);
            break;
        case INTERRUPTED:
            // Clean up the chunks of this request
            chunkResults.clear();
            for (final UUID chunkUUID : chunkIds) {
                this.voicesState.removeRequest(chunkUUID);
            }
            chunkIds.clear();

            // Send a message to the client
            clientRequest = new ServiceHandler$ClientRequest(this.getClient(), this.getId());
            voicesState.handler.postServiceMessage(ServiceMessages$Type.CLIENT_NOTIFY_PROMPT_INTERRUPTED,
                    clientRequest);
            // Unless focus is being requested again or the request is expiring, the request fails
            if (state != Request$RequestState.REQUESTING_FOCUS && state != Request$RequestState.EXPIRING) {
                if (requiresFocus) {
                    this.releaseFocus();
                }
                // Set so that handleFailure accepts the request.
                state = Request$RequestState.FOCUS_DENIED;
                voicesState.handleFailure(this);
            }
            break;
        case ERROR:
            // Clean up if has focus then update state
            if (requiresFocus) {
                this.releaseFocus();
            }
            state = Request$RequestState.FOCUS_DENIED;
            voicesState.handleFailure(this);
            break;
        }
    }

    /**
     * Getter for the client.
     *
     * @return the client
     */
    public Messenger getClient() {
        return client;
    }

    /**
     * Runnable that is used to expire an instance of a canned request when
     * after the given time period expiring was not stopped.
     */
    static class ExpireRequestRunnable implements Runnable {

        private final CannedVoiceRequest request;

        /**
         * Constructor for {@link ExpireRequestRunnable}.
         *
         * @param request The {@link CannedVoiceRequest} that should be expired.
         */
        private ExpireRequestRunnable(CannedVoiceRequest request) {
            this.request = request;
        }

        /**
         * Expires the request unless it has gained focus in the meantime.
         */
        @Override
        public void run() {
            // Only a request that holds focus survives; in any other state it is expired.
            if (request != null && request.getRequestState() != Request$RequestState.FOCUS_GAINED) {
                if (Log.verboseEnabled) {
                    Log.v(Log.APP_TAG, "Request expired: " + request.getId());
                }
                request.expire();
            }
        }
    }
}
