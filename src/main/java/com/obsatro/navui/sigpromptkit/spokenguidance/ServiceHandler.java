/*
 * Runs the spoken-guidance service's message loop: handleMessage decodes each message by ordinal,
 * and playback requests are checked, built into a VoiceInstruction and handed to either a TTS or a
 * canned-voice adapter. Nothing plays until the first REGISTER_CLIENT carrying a SigPromptContext
 * installs that context, loads the mute setting, initialises the preferences and picks an adapter;
 * ready then stays true until onDestroy. Playback progress comes back as CLIENT_NOTIFY_* messages
 * carrying a ServiceHandler$ClientRequest, sent through postServiceMessage. The same loop turns
 * those messages into replies to the requesting client's Messenger. handleMessage and the mute
 * listener's runnable both run on the handler's thread, so the flags they share are touched from
 * one thread.
 */
package com.obsatro.navui.sigpromptkit.spokenguidance;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.ParcelUuid;
import android.os.RemoteException;

import com.obsatro.navui.promptkit.AudioPolicy$AudioSourceTypes;
import com.obsatro.navui.promptkit.SpokenGuidance$MessageType;
import com.obsatro.navui.promptkit.SpokenGuidance$SpokenInstructionData;
import com.obsatro.navui.promptkit.SpokenGuidance$SpokenInstructionData$InstructionMessageId;
import com.obsatro.navui.promptkit.SpokenGuidance$SpokenInstructionData$Type;
import com.obsatro.navui.promptkit.Voice$VoiceType;
import com.obsatro.navui.promptport.SystemAudioPolicy;
import com.obsatro.navui.sigpromptkit.SigPromptContext;
import com.obsatro.navui.sigpromptkit.spokenguidance.instructions.InstructionException;
import com.obsatro.navui.sigpromptkit.spokenguidance.instructions.VoiceInstruction;
import com.obsatro.navui.sigpromptkit.spokenguidance.instructions.VoiceInstructionBuilder;
import com.obsatro.navui.sigpromptkit.spokenguidance.instructions.VoiceInstructionPreferences;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.VoiceEncoderUtil;

import java.util.ArrayList;
import java.util.UUID;

/**
 * The ServiceHandler is the class in which all incoming messages are processed and where an
 * InstructionPlayingAPIAdapter is provided to play the required instruction if needed.
 */
public class ServiceHandler extends Handler {
    /**
     * Written by the mute listener's runnable. While true, any request whose source maps to a
     * voice-instruction system source type is answered with INSTRUCTIONS_MUTED.
     */
    protected boolean muted;
    protected Context context;
    protected SpokenGuidanceContext guidanceContext;
    /**
     * Reply Messengers of registered clients, which receive readiness broadcasts. Adding does not
     * check for duplicates, and removing drops only the first matching entry.
     */
    protected ArrayList<Messenger> clients;
    /**
     * The last MAIN_MESSAGE instruction handed to an adapter. It is passed to the builder only
     * while audio is playing and is cleared when any other message type is dispatched.
     */
    protected VoiceInstruction mainInstruction;
    /**
     * Becomes true only on a registration that installs a non-null context and is set false only
     * in onDestroy. It gates playing, interrupting and isAnyInstructionPlaying.
     */
    private boolean ready;
    protected ServiceHandler$VoiceInstructionsMuteListener muteListener;
    protected VoiceInstructionPreferences preferences;
    protected VoiceInstructionBuilder instructionBuilder;
    protected SigPromptContext promptContext;
    /**
     * At most one of the two adapters is non-null at a time, because configureVoiceState releases
     * the other kind before it creates one.
     */
    protected InstructionPlayingAPIAdapter ttsAdapter;
    protected InstructionPlayingAPIAdapter cannedAdapter;

    /**
     * Creates a new instance
     * @param service the service holding the guidance context.
     */
    ServiceHandler(SpokenGuidanceService service) {
        // The no-argument Handler constructor binds to the calling thread's Looper, so the handler
        // must be created on a thread that has one.
        super();

        // The service serves as both the Android Context and the SpokenGuidanceContext that
        // supplies the builder and preferences.
        context = service;
        guidanceContext = service;
        instructionBuilder = guidanceContext.getVoiceInstructionBuilder();
        // The prompt context and adapters stay unset until a client registers with a
        // SigPromptContext.
        promptContext = null;
        clients = new ArrayList<Messenger>();
        muteListener = new ServiceHandler$VoiceInstructionsMuteListener(this);
        preferences = guidanceContext.getVoiceInstructionPreferences();
        mainInstruction = null;
        ready = false;
    }

    /**
     * Stops everything and cleans up resources.
     */
    public void onDestroy() {
        // Clearing ready first makes isAnyInstructionPlaying report false and makes later play or
        // interrupt requests no-ops during teardown.
        ready = false;
        // A null token removes every pending message and runnable, including queued mute updates
        // and client notifications, before the loop quits.
        removeCallbacksAndMessages(null);
        getLooper().quit();
        releaseTtsState();
        releaseCannedState();

        SystemSettings settings;
        if (promptContext != null) {
            settings = promptContext.getSystemPort().getSettings("com.obsatro.navui.settings");
            if (settings != null) {
                // Unregisters with the same listener and key used at registration, so mute changes
                // stop reaching a destroyed handler.
                settings.unregisterOnSettingChangeListener(muteListener, "com.obsatro.navui.setting.VoiceInstructionMute");
            }
            promptContext = null;
        }
        if (preferences != null) {
            preferences.release();
        }
    }

    /**
     * Handles a message which was sent through the message pump, either from clients or internal.
     * @param msg the message to handle
     */
    @Override
    public void handleMessage(Message msg) {
        // Senders must put the ordinal of ServiceMessages$Type into msg.what, because the type is
        // recovered from that index.
        ServiceMessages$Type msgType = ServiceMessages$Type.fromOrdinal(msg.what);
        if (Log.verboseEnabled) {
            new StringBuilder("ServiceHandler: message received: ").append(msgType);
        }

        messageSwitch:
        switch (msgType) {
            case REGISTER_CLIENT:
                SigPromptContext promptContext = (SigPromptContext) msg.obj;
                // Only the first registration that brings a non-null context configures the
                // handler; later registrations reuse it, and any context they carry is ignored.
                if (this.promptContext == null) {
                    if (promptContext != null) {
                        this.promptContext = promptContext;
                        // Register voice instruction mute setting
                        SystemSettings settings = this.promptContext.getSystemPort().getSettings("com.obsatro.navui.settings");
                        // Calls the listener directly to load the current mute value. Its runnable
                        // goes to the front of the queue, so muted is set right after this message
                        // and before any already queued play request.
                        muteListener.onSettingChanged(settings, "com.obsatro.navui.setting.VoiceInstructionMute");
                        settings.registerOnSettingChangeListener(muteListener, "com.obsatro.navui.setting.VoiceInstructionMute");
                        preferences.init(this.promptContext);
                        Voice$VoiceType voiceType = readVoiceType(this.promptContext.getSystemPort().getSettings("com.obsatro.navui.settings"));
                        // Any voice type other than TTS, including a null one, selects the
                        // canned-voice adapter.
                        configureVoiceState(voiceType != null && voiceType == Voice$VoiceType.TTS);
                        ready = true;
                    }
                }
                // Readiness is queued as a message rather than broadcast here. Because the client
                // is added below before that message runs, a new client receives
                // SERVICE_READINESS_CHANGE twice: once directly and once in the broadcast.
                if (ready) {
                    sendMessage(obtainMessage(ServiceMessages$Type.CLIENT_NOTIFY_STATE_READY.ordinal()));
                } else {
                    sendMessage(obtainMessage(ServiceMessages$Type.CLIENT_NOTIFY_STATE_NOT_READY.ordinal()));
                }
                Messenger clientMth = msg.replyTo;
                clients.add(clientMth);
                Bundle clientDta = new Bundle();
                clientDta.putBoolean("IS_READY", ready);
                sendToClient(ClientMessages.Type.SERVICE_READINESS_CHANGE, clientDta, clientMth);
                break;
            case UNREGISTER_CLIENT:
                Messenger mth = msg.replyTo;
                clients.remove(mth);
                break;
            case PLAY_INSTRUCTION:
                Bundle data = msg.getData();
                Messenger cMth = msg.replyTo;
                // When not ready, the request is dropped and the client gets no failure reply.
                if (ready) {
                    SpokenGuidance$SpokenInstructionData instructionData = data.getParcelable("INSTRUCTION_DATA");
                    int msgTypeId = data.getInt("MESSAGE_TYPE");
                    // REQUEST_ID is required; it identifies this request in every later reply to
                    // the client.
                    UUID requestId = data.<ParcelUuid>getParcelable("REQUEST_ID").getUuid();
                    ServiceHandler$ClientRequest request = new ServiceHandler$ClientRequest(cMth, requestId);
                    SpokenGuidance$MessageType msgType2 = SpokenGuidance$MessageType.values()[msgTypeId];
                    AudioPolicy$AudioSourceTypes sourceType;
                    // An explicit SOURCETYPE overrides the source derived from the message type.
                    // For example, an EARLY_WARNING without SOURCETYPE maps to
                    // VOICE_INSTRUCTIONS_EARLY_WARNING, and MAIN_MESSAGE or any unlisted type maps
                    // to the detailed-instruction source.
                    if (data.containsKey("SOURCETYPE")) {
                        int sourceTypeId = data.getInt("SOURCETYPE");
                        sourceType = AudioPolicy$AudioSourceTypes.values()[sourceTypeId];
                    } else { // Need to be assigned here. Otherwise sourceType is definitely not assigned.
                        switch (msgType2) {
                            case EARLY_WARNING:
                                sourceType = AudioPolicy$AudioSourceTypes.VOICE_INSTRUCTIONS_EARLY_WARNING;
                                break;
                            case CONFIRMATION_MESSAGE:
                                sourceType = AudioPolicy$AudioSourceTypes.VOICE_INSTRUCTIONS_CONFIRMATION;
                                break;
                            case MAIN_MESSAGE:
                                // Fall through intentionally.
                            default:
                                sourceType = AudioPolicy$AudioSourceTypes.VOICE_INSTRUCTIONS_DETAILED_INSTRUCTION;
                                break;
                        }
                    }
                    // Muting is judged on the converted system source type. A request whose source
                    // type converts to something outside the three voice-instruction cases still
                    // plays while muted.
                    if (muted) {
                        SystemAudioPolicy.SystemAudioSourceTypes sat = sourceType.convertToSystemAudioSourceType();
                        switch (sat) {
                            case VOICE_INSTRUCTIONS:
                                // Fall through intentionally.
                            case VOICE_INSTRUCTION_CONFIRMATION:
                                // Fall through intentionally.
                            case VOICE_INSTRUCTION_EARLY_WARNINGS:
                                onFailedToPlayAudioInstruction(request, ErrorCodes.Type.INSTRUCTIONS_MUTED);
                                break messageSwitch;
                            default:
                                // Do nothing
                                break;
                        }
                    }
                    // This check runs after the mute check, so a muted early warning reports
                    // INSTRUCTIONS_MUTED rather than EARLY_WARNINGS_DISABLED.
                    if (msgType2 == SpokenGuidance$MessageType.EARLY_WARNING && !preferences.speakEarlyWarnings()) {
                        onFailedToPlayAudioInstruction(request, ErrorCodes.Type.EARLY_WARNINGS_DISABLED);
                        break;
                    }
                    VoiceInstruction instruction = null;

                    try {
                        // Waypoint approach messages are rejected for arrival waypoint instructions
                        if (instructionData.getInstructionType() == SpokenGuidance$SpokenInstructionData$Type.ARRIVAL_WAYPOINT) {
                            SpokenGuidance$SpokenInstructionData$InstructionMessageId msgId;
                            // The message id is taken from the field that matches the requested
                            // message type, using the same defaulting to the main message as the
                            // source-type switch above.
                            switch (msgType2) {
                                case EARLY_WARNING :
                                    msgId = instructionData.getEarlyWarningMessage();
                                    break;
                                case CONFIRMATION_MESSAGE :
                                    msgId = instructionData.getConfirmationMessage();
                                    break;
                                case MAIN_MESSAGE : // fall through intentionally
                                default :
                                    msgId = instructionData.getMainMessage();
                                    break;
                            }
                            if (msgId == SpokenGuidance$SpokenInstructionData$InstructionMessageId.WAYPOINT_APPROACH) {
                                onFailedToPlayAudioInstruction(request, ErrorCodes.Type.PROMPT_REJECTED);
                                break;
                            }
                        }

                        // The voice type is read again on every request, so a change to
                        // PrimaryVoice switches adapters at the next instruction.
                        Voice$VoiceType voiceType = readVoiceType(this.promptContext.getSystemPort().getSettings("com.obsatro.navui.settings"));
                        boolean useTts = false;
                        if (voiceType != null && voiceType == Voice$VoiceType.TTS) {
                            useTts = true;
                        }

                        // Switching voice type here releases the other adapter, so playback on
                        // that adapter no longer counts in the isAnyInstructionPlaying call just
                        // below.
                        configureVoiceState(useTts);
                        instruction = instructionBuilder.buildVoiceInstruction(
                                instructionData,
                                msgType2,
                                isAnyInstructionPlaying() ? mainInstruction : null,
                                useTts);
                        // The builder returning null is reported as INVALID_TIMING, and
                        // mainInstruction is left unchanged.
                        if (instruction == null) {
                            onFailedToPlayAudioInstruction(request, ErrorCodes.Type.INVALID_TIMING);
                            break;
                        }

                        // A null voice type was built as a canned instruction, because useTts
                        // stayed false, but it is still rejected here with SERVICE_ERROR.
                        if (voiceType == null) {
                            onFailedToPlayAudioInstruction(request, ErrorCodes.Type.SERVICE_ERROR);
                            break;
                        }

                        switch (voiceType) {
                            case TTS:
                                if (ttsAdapter == null) {
                                    onFailedToPlayAudioInstruction(request, ErrorCodes.Type.SERVICE_ERROR);
                                    break messageSwitch;
                                }
                                ttsAdapter.playInstruction(
                                        instruction,
                                        request,
                                        data.getBoolean("RELEASE_FOCUS", true),
                                        sourceType);
                                break;
                            // Celebrity and CannedVoice both play through the canned-voice
                            // adapter.
                            case Celebrity:
                            case CannedVoice:
                                if (cannedAdapter == null) {
                                    onFailedToPlayAudioInstruction(request, ErrorCodes.Type.SERVICE_ERROR);
                                    break messageSwitch;
                                }
                                cannedAdapter.playInstruction(
                                        instruction,
                                        request,
                                        data.getBoolean("RELEASE_FOCUS", true),
                                        sourceType);
                                break;
                            default:
                                if (Log.errorEnabled) {
                                    new StringBuilder("Unhandled VoiceType: ").append(voiceType);
                                }
                                onFailedToPlayAudioInstruction(request, ErrorCodes.Type.SERVICE_ERROR);
                                break messageSwitch;
                        }
                    } catch (InstructionException e) {
                        // Any InstructionException from building or playing becomes
                        // ERROR_GENERATING_INSTRUCTION, and mainInstruction is left unchanged.
                        onFailedToPlayAudioInstruction(request, ErrorCodes.Type.ERROR_GENERATING_INSTRUCTION);
                        break;
                    }

                    // Reached only after an adapter accepted the instruction. For example,
                    // MAIN_MESSAGE followed by CONFIRMATION_MESSAGE leaves mainInstruction null.
                    if (instruction != null && msgType2 == SpokenGuidance$MessageType.MAIN_MESSAGE) {
                        mainInstruction = instruction;
                    } else {
                        mainInstruction = null;
                    }
                }
                break;
            case INTERRUPT_INSTRUCTION:
                Bundle cancelInfo = msg.getData();
                if (ready) {
                    // The stop request goes to both adapter slots, because the id may belong to
                    // either one; a missing REQUEST_ID does nothing.
                    ParcelUuid requestId = cancelInfo.getParcelable("REQUEST_ID");
                    if (requestId != null) {
                        if (ttsAdapter != null) {
                            ttsAdapter.stopInstruction(requestId.getUuid());
                        }
                        if (cannedAdapter != null) {
                            cannedAdapter.stopInstruction(requestId.getUuid());
                        }
                    }
                }
                break;
            case INSTRUCTION_QUERY:
                Bundle queryBundle = msg.getData();
                Messenger replyTo = msg.replyTo;
                // Reuses the client's own bundle, so every key the client sent is echoed back with
                // IS_PLAYING added.
                queryBundle.putBoolean("IS_PLAYING", isAnyInstructionPlaying());
                sendToClient(ClientMessages.Type.INSTRUCTION_RESPONSE, queryBundle, replyTo);
                break;
            case CLIENT_NOTIFY_PROMPT_STARTED:
                // The CLIENT_NOTIFY_PROMPT_* cases carry the ServiceHandler$ClientRequest attached
                // by postServiceMessage and forward the outcome to that request's Messenger.
                ServiceHandler$ClientRequest request = (ServiceHandler$ClientRequest) msg.obj;
                onAudioInstructionStarted(request);
                break;
            case CLIENT_NOTIFY_PROMPT_COMPLETED:
                request = (ServiceHandler$ClientRequest) msg.obj;
                onAudioInstructionCompleted(request);
                break;
            case CLIENT_NOTIFY_PROMPT_FAILED:
                request = (ServiceHandler$ClientRequest) msg.obj;
                // A failure reported this way always reaches the client as PROMPT_REJECTED.
                onFailedToPlayAudioInstruction(request, ErrorCodes.Type.PROMPT_REJECTED);
                break;
            case CLIENT_NOTIFY_PROMPT_INTERRUPTED:
                request = (ServiceHandler$ClientRequest) msg.obj;
                onAudioInstructionInterrupted(request);
                break;
            case CLIENT_NOTIFY_STATE_READY:
                broadcastReadiness(true);
                break;
            case CLIENT_NOTIFY_STATE_NOT_READY:
                broadcastReadiness(false);
                break;
            case DESTROY:
                onDestroy();
                break;
            default:
                // Types that have no case here fall through to the base Handler.
                super.handleMessage(msg);
                break;
        }
    }

    /**
     * Reads the desired voice type from the settings.
     * @param settings the settings holding the voice type preference
     * @return the voice type that is desired or null if no type could be determined.
     */
    private static Voice$VoiceType readVoiceType(SystemSettings settings) {
        Voice$VoiceType voiceType = null;
        // Returns null when settings is null; otherwise the result is whatever VoiceEncoderUtil
        // makes of the PrimaryVoice string, which may be null.
        if (settings != null) {
            voiceType = VoiceEncoderUtil.getVoiceType(settings.getString(
                    "com.obsatro.navui.setting.PrimaryVoice", null));
        }
        return voiceType;
    }

    /**
     * Checks if any instruction is currently playing.
     * @return true if any instruction is playing and false otherwise.
     */
    final boolean isAnyInstructionPlaying() {
        boolean playing = false;
        // Before registration or after onDestroy this returns false, whatever the adapters hold.
        if (ready) {
            boolean ttsPlaying = ttsAdapter != null ? ttsAdapter.isInstructionPlaying() : false;
            boolean cannedPlaying = cannedAdapter != null ? cannedAdapter.isInstructionPlaying() : false;
            playing = ttsPlaying || cannedPlaying;
        }
        return playing;
    }

    /**
     * Broadcasts the readiness of the service to all clients.
     * @param isReady true if the service is ready and false otherwise.
     */
    private void broadcastReadiness(boolean isReady) {
        // One Bundle instance is shared by every message in the broadcast.
        Bundle data = new Bundle();
        data.putBoolean("IS_READY", isReady);
        for ( Messenger messenger : clients ) {
            sendToClient(ClientMessages.Type.SERVICE_READINESS_CHANGE, data, messenger);
        }
    }

    /**
     * Sends a message to a specific client.
     * @param type the type of the message
     * @param data the data to send to the client
     * @param mth The client to send to
     */
    private static void sendToClient(ClientMessages.Type type, Bundle data, Messenger mth) {
        // A RemoteException from a departed client is swallowed, so a broadcast keeps going
        // through the remaining clients; that Messenger stays in clients until it unregisters.
        try {
            Message cl = Message.obtain(null, type.ordinal());
            cl.setData(data);
            mth.send(cl);
        } catch (RemoteException e) {
            // client disappeared
        }
    }

    /**
     * Posts a service message to the message pump.
     * @param type the type of the message, from ServiceMessages.Type
     * @param request the request to attach
     */
    final void postServiceMessage(ServiceMessages$Type type, ServiceHandler$ClientRequest request) {
        // Appends to the back of the queue, so notifications are handled in order with client
        // messages on the handler's thread and never run inside the caller.
        Message message = Message.obtain(null, type.ordinal());
        message.obj = request;
        sendMessage(message);
    }

    /**
     * Notifies the client that a prompt has been started.
     * @param request the client request.
     */
    public void onAudioInstructionStarted(ServiceHandler$ClientRequest request) {
        // A null request is ignored, so nothing is sent.
        if (request != null) {
            try {
                Bundle data = new Bundle();
                data.putParcelable("REQUEST_ID", new ParcelUuid(request.requestId));
                if (Log.verboseEnabled) {
                    new StringBuilder("Sending instruction started message to client: ").append(request.requestId);
                }
                sendToClient(ClientMessages.Type.PROMPT_STARTED, data, request.messenger);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Notifies the client that a prompt has been completed.
     * @param request the client request.
     */
    public void onAudioInstructionCompleted(ServiceHandler$ClientRequest request) {
        if (request != null) {
            Bundle data = new Bundle();
            data.putParcelable("REQUEST_ID", new ParcelUuid(request.requestId));
            if (Log.verboseEnabled) {
                new StringBuilder("Sending instruction completed message to client: ").append(request.requestId);
            }
            sendToClient(ClientMessages.Type.PROMPT_COMPLETED, data, request.messenger);
        }
    }

    /**
     * Notifies the client that a prompt has been interrupted.
     * @param request the client request.
     */
    public void onAudioInstructionInterrupted(ServiceHandler$ClientRequest request) {
        if (request != null) {
            Bundle data = new Bundle();
            data.putParcelable("REQUEST_ID", new ParcelUuid(request.requestId));
            if (Log.verboseEnabled) {
                new StringBuilder("Sending instruction interrupted message to client: ").append(request.requestId);
            }
            sendToClient(ClientMessages.Type.PROMPT_INTERRUPTED, data, request.messenger);
        }
    }

    /**
     * Notifies the client that a prompt could not be played.
     * @param request the client request.
     * @param error the reason why the prompt could not be played.
     */
    public void onFailedToPlayAudioInstruction(ServiceHandler$ClientRequest request, ErrorCodes.Type error) {
        try {
            Bundle data = new Bundle();
            // There is no null check on request: a null request raises an exception inside the
            // try, which the catch swallows, so nothing is sent.
            data.putParcelable("REQUEST_ID", new ParcelUuid(request.requestId));
            // The error is sent as the ordinal of ErrorCodes.Type, so clients must decode it
            // against the same enum order.
            data.putInt("ERROR_CODE", error.ordinal());
            if (Log.verboseEnabled) {
                new StringBuilder("Sending instruction failed message to client: ").append(request.requestId);
            }
            sendToClient(ClientMessages.Type.PROMPT_FAILED, data, request.messenger);
        } catch (Exception e) {
        }
    }

    /**
     * @return the prompt context. null if no context was set.
     */
    public SigPromptContext getPromptContext() {
        return promptContext;
    }

    /**
     * Releases the current state and creates a new state according to
     * the given parameter.
     * @param tts boolean to use tts or not
     */
    private void configureVoiceState(boolean tts) {
        // An existing adapter of the chosen kind is reused rather than recreated. For example, two
        // TTS requests in a row keep the same ttsAdapter, while a TTS request after a canned one
        // releases cannedAdapter and creates a ttsAdapter.
        if (tts) {
            // Release the state that's NOT being created.
            releaseCannedState();
            if (ttsAdapter == null) {
                ttsAdapter = new ServiceHandlerTtsState(this);
            }
        } else {
            // Release the state that's NOT being created.
            releaseTtsState();
            if (cannedAdapter == null) {
                cannedAdapter = new ServiceHandlerCannedVoicesState(this);
            }
        }
    }

    private void releaseCannedState() {
        if (cannedAdapter != null) {
            cannedAdapter.releaseState(true);
            // Clearing the field after release makes the next configureVoiceState(false) build a
            // fresh canned-voice adapter.
            cannedAdapter = null;
        }
    }

    private void releaseTtsState() {
        if (ttsAdapter != null) {
            ttsAdapter.releaseState(true);
            // Clearing the field after release makes the next configureVoiceState(true) build a
            // fresh TTS adapter.
            ttsAdapter = null;
        }
    }
}
