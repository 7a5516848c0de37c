package com.obsatro.navui.sigpromptkit.spokenguidance;

import com.obsatro.navui.promptkit.AudioPolicy;
import com.obsatro.navui.promptkit.AudioPolicy$AudioSourceTypes;
import com.obsatro.navui.sigpromptkit.spokenguidance.instructions.InstructionException;
import com.obsatro.navui.sigpromptkit.spokenguidance.instructions.VoiceInstruction;

import java.util.UUID;

/**
 * Operations the service uses to play, stop and cancel voice instructions. Requests are identified
 * by UUID. Outcomes are not returned from these calls; the implementation sends them to the client
 * as messages.
 */
public interface InstructionPlayingAPIAdapter {

    /**
     * Playing the given instruction.
     *
     * @param instruction
     *            {@link VoiceInstruction} to play
     * @param client
     *            the {@link ServiceHandler.ClientRequest} containing request specific data
     * @param requiresFocus
     *            indicates if this request requires the audio focus
     * @param audioStream
     *            defines which {@link AudioPolicy.AudioSourceTypes} will be used for this request.
     * @throws InstructionException
     *             thrown when trouble when building the instruction has occured.
     */
    void playInstruction(final VoiceInstruction instruction, final ServiceHandler$ClientRequest client,
            final boolean requiresFocus, final AudioPolicy$AudioSourceTypes audioStream)
                    throws InstructionException;

    /**
     * Cancel an instruction with the specific id.
     *
     * @param requestId
     *            id to cancel the request with
     */
    void stopInstruction(final UUID requestId);

    /**
     * Method called by the service to stop the current instruction that is being played.
     */
    void stopCurrentInstruction();

    /**
     * Method called to cancel all requests. These can be denied or instructions that are actually
     * being played.
     */
    void cancelAllRequests();

    /**
     * Cancels all internally stored requests, optionally stopping the current
     * instruction early.
     * @param stopCurrentInstruction When true stops the instruction being played
     * early.
     */
    void releaseState(boolean stopCurrentInstruction);

    /**
     * Check whether there is currently an instruction being played.
     *
     * @return true when an instruction is currently played, false otherwise.
     */
    boolean isInstructionPlaying();

    /**
     * Checks whether we can act on a request.
     *
     * @return boolean indicating whether we can is ready to process requests
     */
    boolean isReady();
}
