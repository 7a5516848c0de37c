/*
 * Client side of a spoken-guidance service: builds instruction data from route instructions and
 * sends play, interrupt and query requests to a bound service over Android Messengers, then relays
 * the service's replies to registered listeners. initialize starts a dedicated looper thread whose
 * ClientHandler receives service messages, then binds the service. onServiceConnected registers
 * that handler's Messenger as the reply channel. Each request gets a random UUID stored in
 * pendingRequests with an empty Bundle, which a response fills or which prompt-end callbacks
 * discard. promptReady is set by readiness messages and cleared on disconnect or reconnect, and it
 * gates the request methods; reconnect tears down the binding and looper before calling initialize
 * again.
 */
package com.obsatro.navui.sigpromptkit;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.ParcelUuid;
import android.os.RemoteException;
import android.os.SystemClock;

import com.obsatro.navui.promptkit.AudioPolicy$AudioSourceTypes;
import com.obsatro.navui.promptkit.SpokenGuidance;
import com.obsatro.navui.promptkit.SpokenGuidance$MessageType;
import com.obsatro.navui.promptkit.SpokenGuidance$SpokenInstructionData;
import com.obsatro.navui.promptkit.SpokenGuidance$SpokenInstructionListener;
import com.obsatro.navui.sigpromptkit.spokenguidance.ClientMessages;
import com.obsatro.navui.sigpromptkit.spokenguidance.ServiceMessages;
import com.obsatro.navui.sigpromptkit.spokenguidance.ServiceMessages$Type;
import com.obsatro.navui.sigpromptkit.spokenguidance.SigSpokenInstructionData;
import com.obsatro.navui.sigpromptkit.spokenguidance.SpokenGuidanceService;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.taskkit.route.Instruction;
import com.obsatro.navui.taskkit.route.Instruction.CombinedWithNext;
import com.obsatro.navui.taskkit.route.Road;
import com.obsatro.navui.taskkit.route.SignPost;
import com.obsatro.navui.util.DistanceFormattingUtil;
import com.obsatro.navui.util.DistanceFormattingUtil.Distance;
import com.obsatro.navui.util.DistanceFormattingUtil.FormatterType;
import com.obsatro.navui.util.Log;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Implementation for the Spoken guidance service. This is used by the client.
 */
public class SigSpokenGuidance implements SpokenGuidance, SpokenGuidance$SpokenInstructionListener {

    /**
     * Listeners that receive relayed events. The copy-on-write list iterates over a snapshot, so a
     * listener such as InstructionTimeListener can unregister itself from inside a callback while
     * the relay loop is still running.
     */
    private final List<SpokenGuidance$SpokenInstructionListener> listeners;

    /**
     * Sent to the service as the obj of the REGISTER_CLIENT message; release removes this prompt
     * from it.
     */
    final SigPromptContext promptContext;
    private final Context context;

    /**
     * Maps a request id to the Bundle that the service's INSTRUCTION_RESPONSE is merged into.
     * sendRequest adds entries; a response, completion, interruption or failure removes them. A
     * concurrent map is used because the handler thread removes entries while caller threads add
     * and iterate.
     */
    private final Map<UUID, Bundle> pendingRequests;

    /**
     * True after bindService reports success; cleared by release, reconnect and
     * onServiceDisconnected, and checked so unbindService is only called while a binding is held.
     */
    boolean bound;
    /**
     * Set in onServiceConnected and cleared on disconnect; while it is null, sendMessage drops
     * messages without error.
     */
    Messenger serviceMessenger;
    /**
     * Reply channel handed to the service; created on the client thread in initialize and nulled
     * by reconnect.
     */
    Messenger clientMessenger;
    SigSpokenGuidance.ClientHandler clientHandler;

    /**
     * Volatile because it is written from the client looper thread and connection callbacks, and
     * read by callers of play, stop and query on other threads.
     */
    private volatile boolean promptReady;
    /**
     * Last data passed to playInstruction, reused by repeatLastInstruction.
     */
    private SpokenGuidance$SpokenInstructionData lastInstructionData;

    /**
     * Settings store read on every playInstruction for the mute flag.
     */
    private final SystemSettings settings;

    /**
     * Connection to the spoken guidance service.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {

        // Wraps the service binder and registers this client, with clientMessenger as replyTo so
        // that service messages reach ClientHandler. Readiness is not set here; it waits for a
        // SERVICE_READINESS_CHANGE message. On a RemoteException the whole connection is rebuilt.
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            try {
                serviceMessenger = new Messenger(service);
                Message msg = Message.obtain(null, ServiceMessages$Type.REGISTER_CLIENT.ordinal());
                msg.obj = promptContext;
                msg.replyTo = clientMessenger;
                serviceMessenger.send(msg);
            } catch (RemoteException e) {
                // If we failed to register, try to bind again.
                SigSpokenGuidance.this.reconnect();
            }
        }

        // Listeners are told the prompt is not ready before the messenger is dropped. Clearing
        // bound means release will afterwards neither send UNREGISTER_CLIENT nor unbind.
        @Override
        public void onServiceDisconnected(ComponentName className) {
            // This is called when the connection with the service has been unexpectedly disconnected.
            onAudiblePromptReadinessChange(false);
            serviceMessenger = null;
            bound = false;
        }
    };

    /**
     * Only stores collaborators and reads the settings store from promptContext's system port;
     * initialize must still run before anything can be sent.
     */
    public SigSpokenGuidance(SigPromptContext uiContext, Context c) {
        promptContext = uiContext;
        context = c;
        listeners = new CopyOnWriteArrayList<SpokenGuidance$SpokenInstructionListener>();
        pendingRequests = new ConcurrentHashMap<UUID, Bundle>();

        settings = promptContext.getSystemPort().getSettings("com.obsatro.navui.settings");
    }

    /**
     * Fills a new SigSpokenInstructionData through an adapter from the route instruction and
     * returns the underlying data. When includeNextInstruction is set and the instruction is
     * combined with its successor, the successor is built by one recursive call with
     * includeNextInstruction false, so nesting never goes deeper than one level. The routeOffset
     * argument is not read; offsets come from the instructions themselves.
     */
    @Override
    public SpokenGuidance$SpokenInstructionData createSpokenInstruction(SpokenGuidance$MessageType type, Instruction instruction, int distance, int speed, boolean includeNextInstruction, FormatterType distFmtType,
            int routeOffset) {

        SigSpokenInstructionDataAdapter data = new SigSpokenInstructionDataAdapter(createSpokenInstructionData());

        // An early warning is always stored as not combined, whatever the instruction says; every
        // other type takes the instruction's own combination. Both are stored with the true flag.
        if (type == SpokenGuidance$MessageType.EARLY_WARNING) {
            data.setCombinedWithNext(Instruction.CombinedWithNext.NOT_COMBINED, true);
        } else {
            data.setCombinedWithNext(instruction.getCombinedWithNext(), true);
        }

        // Add next instruction recursively. Only preserve distance for current instruction.
        if (includeNextInstruction) {

            Instruction nextInstruction;
            Instruction.CombinedWithNext combinedWithNext;
            SpokenGuidance$MessageType nextMessageType;
            if (Log.D) {
                StringBuilder sb1 = new StringBuilder().append("Current inst.: ");
                sb1.append(describeInstruction(instruction, type));
                sb1 = new StringBuilder().append("Current inst.: ");
                sb1.append(instruction.toString());
            }
            combinedWithNext = instruction.getCombinedWithNext();
            nextInstruction = instruction.getNextInstruction();
            // A successor is attached only when the instruction is combined and a successor
            // exists. COMBINED_WITH_NEXT_EARLY_WARNING makes it an EARLY_WARNING message and
            // COMBINED_WITH_NEXT_MAIN_MESSAGE makes it a MAIN_MESSAGE.
            if (combinedWithNext != CombinedWithNext.NOT_COMBINED && nextInstruction != null) {
                // Get next message type.
                nextMessageType = null;
                if (combinedWithNext == CombinedWithNext.COMBINED_WITH_NEXT_EARLY_WARNING) {
                    nextMessageType = SpokenGuidance$MessageType.EARLY_WARNING;
                } else if (combinedWithNext == CombinedWithNext.COMBINED_WITH_NEXT_MAIN_MESSAGE) {
                    nextMessageType = SpokenGuidance$MessageType.MAIN_MESSAGE;
                }
                // Here you recursively call again the whole method to introduce nextInstruction.
                // The next instruction gets distance 0 and does not include its own next instruction.
                SpokenGuidance$SpokenInstructionData nextInstructionData = this.createSpokenInstruction(nextMessageType, nextInstruction, 0, speed, false, distFmtType, nextInstruction.getRouteOffset());
                data.setNextInstruction(nextInstructionData);
                if (Log.D) {
                    StringBuilder sb1 = new StringBuilder().append("Next inst.: ");
                    sb1.append(describeInstruction(nextInstruction, nextMessageType));
                    sb1 = new StringBuilder().append("Next inst.: ");
                    sb1.append(nextInstruction.toString());
                }
            }
        } else {
            // When no successor is requested, the combination is stored again with the false flag.
            // In the recursive call this replaces the value stored with true above.
            data.setCombinedWithNext(instruction.getCombinedWithNext(), false);
        }

        data.setMessageType(type);

        data.setTurnDirection(instruction.getTurnDirection());
        data.setInstructionType(instruction.getType());
        data.setJunctionType(instruction.getJunctionType());
        data.setRoundaboutExitNumber(instruction.getRounaboutExitNumber());
        data.setSimilarSideRoads(instruction.getSimilarSideRoadSincePrevCount());

        // Road fields stay unset when the instruction has no next road; signpost text below
        // likewise stays unset without a signpost.
        final Road nextRoad = instruction.getNextRoad();
        if (nextRoad != null) {
            // Assigning text-to-speech data.
            data.setRoadForm(nextRoad.getRoadType());
            data.setNextRoadNumber(nextRoad.getRoadNumber());
            data.setNextStreetName(nextRoad.getStreetName(), nextRoad.getPhoneticStreetName(), nextRoad.getPhoneticStreetNameLanguageCode());
            data.setExitNumbers(nextRoad.getExitNumbers());
        }

        final SignPost signPost = instruction.getSignPost();
        if (signPost != null) {
            data.setSignpostText(signPost.getName(), signPost.getPhoneticName(), signPost.getPhoneticLanguageCode());
        }

        data.setSpeed(speed);
        // The recursive call for a successor passes 0 here. A null result from the formatter
        // leaves the distance unset.
        final Distance distanceToManeuver = DistanceFormattingUtil.toDistance(distance, distFmtType);

        if (distanceToManeuver != null) {
            data.setDistance(distanceToManeuver);
        }

        data.setEarlyWarningMessage(instruction.getEarlyWarningMessage());
        data.setMainMessage(instruction.getMainMessage());
        data.setConfirmationMessage(instruction.getConfirmationMessage());
        data.setLandmarkPosition(instruction.getLandmarkPosition());
        // Set the distance from current instruction to next instruction
        Distance distanceToNextInstruction;
        // With a successor, the follow distance is the gap between route offsets; for example,
        // offsets 1200 and 1850 give 650 before formatting. The last instruction falls back to its
        // own follow distance.
        if (instruction.getNextInstruction() != null) {
            distanceToNextInstruction = DistanceFormattingUtil.toDistance(instruction.getNextInstruction().getRouteOffset() - instruction.getRouteOffset(), distFmtType);
        } else {
            distanceToNextInstruction = DistanceFormattingUtil.toDistance(instruction.getFollowDistance(), distFmtType);
        }

        if (distanceToNextInstruction != null) {
            if (Log.D) {
                new StringBuilder("Formatted follow distance: ").append(distanceToNextInstruction.getDistance()).append(" ")
                        .append(distanceToNextInstruction.getUnit().toString());
            }
            data.setFollowDistance(distanceToNextInstruction);
        }

        final SpokenGuidance$SpokenInstructionData instructionData = data.getInstructionData();
        return instructionData;
    }

    /**
     * Builds a one-line debug summary shaped like [id=type, instType][early=…, main=…,
     * conf=…][combined=…], lndmark=…, with each part taken from the instruction's getters.
     */
    private static String describeInstruction(final Instruction instruction, final SpokenGuidance$MessageType type) {
        final StringBuilder sb = new StringBuilder();
        sb.append("[").append(instruction.getInstructionId());
        sb.append("=").append(type);
        sb.append(", ").append(instruction.getType());
        sb.append("]");
        sb.append("[");
        sb.append("early=").append(instruction.getEarlyWarningMessage()).append(", ");
        sb.append("main=").append(instruction.getMainMessage()).append(", ");
        sb.append("conf=").append(instruction.getConfirmationMessage());
        sb.append("]");
        sb.append("[");
        sb.append("combined=").append(instruction.getCombinedWithNext());
        sb.append("]");
        sb.append(", lndmark=").append(instruction.getLandmarkPosition());
        return sb.toString();
    }

    /**
     * Moves the announcement point earlier by the distance covered in two seconds, with speed read
     * as metres per hour as the log text says. For example, 100000 m/h gives 100000*2000/3600 =
     * 55555, then /1000 = 55 m, so distance 300 becomes 245. Integer division truncates, and the
     * result may be negative. A zero or negative distance or speed returns the distance unchanged.
     */
    @Override
    public int adjustSpokenInstructionDistance(final int distance, final int speed) {
        int returnValue = distance;

        // determine 2 sec travelled distance with speed when distance is positive and speed is positive
        if (distance > 0 && speed > 0) {
            // compute 2 sec travelled distance
            final int correction = (speed * 2000 / 3600) / 1000; // 2 seconds in meters

            // return corrected distance (distance may be negative as well)
            returnValue = distance - correction;

            if (Log.D) {
                final StringBuilder sb = new StringBuilder();
                sb.append("With current speed ").append(speed).append("m/h, distance ").append(distance).append("m corrected to ").append(returnValue).append("m");
            }
        }

        return returnValue;
    }

    /**
     * Starts a looper thread and blocks on this object's monitor until that thread has published
     * clientMessenger. ClientHandler is created on that thread with the no-argument Handler
     * constructor, so service replies are handled there. Binding happens only after the wait,
     * because onServiceConnected sends clientMessenger as replyTo.
     */
    @Override
    public void initialize() {
        synchronized (this) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Looper.prepare must come before the Handler is created on this thread.
                    // Looper.loop then blocks until release or reconnect quits the looper.
                    Looper.prepare();
                    synchronized (SigSpokenGuidance.this) {
                        SigSpokenGuidance.this.clientHandler = new SigSpokenGuidance.ClientHandler(SigSpokenGuidance.this);
                        SigSpokenGuidance.this.clientMessenger = new Messenger(clientHandler);
                        // Wakes the wait loop in initialize; assigning under the monitor makes
                        // both fields visible to the waiting thread.
                        SigSpokenGuidance.this.notifyAll();
                    }
                    Looper.loop();
                }
            }, "SpokenGuidanceClient thread").start();
            try {
                // Rechecks after each wake, because wait can return spuriously or from other
                // notifyAll calls on this object, such as the one in onInstructionResponse.
                while (clientMessenger == null) {
                    wait();
                }
            } catch (InterruptedException e) {
            }
        }
        // bindService only reports whether the binding was requested; onServiceConnected runs
        // later, once the service is connected.
        bound = context.bindService(new Intent(context, SpokenGuidanceService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Sends UNREGISTER_CLIENT before unbinding so the service can drop this reply messenger; a
     * RemoteException there is ignored so unbinding still happens. Quitting the looper ends the
     * client thread. The prompt is removed from promptContext even when it was never bound.
     */
    @Override
    public void release() {
        if (bound) {
            try {
                sendMessage(ServiceMessages$Type.UNREGISTER_CLIENT, null);
            } catch (RemoteException e) {
            }
            context.unbindService(serviceConnection);
            bound = false;
        }
        if (clientHandler != null) {
            clientHandler.getLooper().quit();
        }
        promptContext.removePrompt(this);
    }

    /**
     * Releases focus after playing and passes no source type.
     */
    @Override
    public UUID playInstruction(SpokenGuidance$SpokenInstructionData guidanceData, SpokenGuidance$MessageType messageType) {
        return playInstruction(guidanceData, messageType, true);
    }

    @Override
    public UUID playInstruction(SpokenGuidance$SpokenInstructionData guidanceData, SpokenGuidance$MessageType messageType, boolean releaseFocus) {
        return playInstruction(guidanceData, messageType, releaseFocus, null);
    }

    /**
     * Returns the request id, or null when output is muted, the prompt is not ready, or sending
     * fails; on a failed send the connection is rebuilt. The Bundle carries INSTRUCTION_DATA,
     * MESSAGE_TYPE as an ordinal, and RELEASE_FOCUS. SOURCETYPE is added only for a non-null
     * sourceType, so its absence means no source type.
     */
    @Override
    public UUID playInstruction(SpokenGuidance$SpokenInstructionData guidanceData, SpokenGuidance$MessageType messageType, boolean releaseFocus, AudioPolicy$AudioSourceTypes sourceType) {
        // respect mute setting. Change of setting will not mute or unmute a current prompt, but only for those to be issued thereafter.
        final boolean isAudioOuputMuted = this.settings.getBoolean("com.obsatro.navui.setting.audio.output.muted", false);
        if (isAudioOuputMuted) {
            return null;
        }

        if (Log.D) {
            new StringBuilder("playInstruction: ").append(messageType);
        }
        if (promptReady) {
            try {
                // For instruction performance measurement
                final long requestTime = SystemClock.elapsedRealtime();

                // Stored before sending, so repeatLastInstruction can replay this data even if the
                // send throws.
                lastInstructionData = guidanceData;

                final int messageTypeOrdinal = messageType.ordinal();
                final Bundle data = new Bundle();
                data.putParcelable("INSTRUCTION_DATA", guidanceData);
                data.putInt("MESSAGE_TYPE", messageTypeOrdinal);
                data.putBoolean("RELEASE_FOCUS", releaseFocus);

                if (sourceType != null) {
                    data.putInt("SOURCETYPE", sourceType.ordinal());
                }

                // sendRequest adds REQUEST_ID to this Bundle and registers the id in
                // pendingRequests before the message goes out.
                final UUID pending = sendRequest(ServiceMessages$Type.PLAY_INSTRUCTION, data);
                if (Log.V) {
                    new StringBuilder("Instruction requested: ").append(pending.toString());
                }

                // Small utility for measuring how long it takes for a prompt to be played.
                InstructionTimeListener.makeInstructionTimeListener(this, pending, requestTime);

                return pending;
            } catch (RemoteException e) {
                reconnect();
                return null;
            }
        }
        return null;
    }

    /**
     * Sends one INTERRUPT_INSTRUCTION per pending id. The concurrent map's key set keeps iterating
     * while the handler thread removes entries. The first RemoteException ends the loop and
     * rebuilds the connection.
     */
    @Override
    public void stopInstructions() {
        if (promptReady) {
            try {
                // Every id still pending is interrupted, including query requests. Ids leave the
                // map on completion, interruption, failure, or a query response.
                for (final UUID uuid : pendingRequests.keySet()) {
                    final Bundle data = new Bundle();
                    data.putParcelable("REQUEST_ID", new ParcelUuid(uuid));
                    sendMessage(ServiceMessages$Type.INTERRUPT_INSTRUCTION, data);
                }
            } catch (final RemoteException e) {
                reconnect();
            }
        }
    }

    /**
     * Overwrites the distance in the stored data itself, then replays it through the two-argument
     * overload, so focus is released afterwards. The mute check in playInstruction still applies.
     * Returns null when not ready or when nothing has been played yet.
     */
    @Override
    public UUID repeatLastInstruction(SpokenGuidance$MessageType messageType, int distanceToManeuver) {
        if (promptReady && lastInstructionData != null) {
            // Set the distance to maneuver point from current position.
            lastInstructionData.setDistanceToManeuver(distanceToManeuver);
            return playInstruction(lastInstructionData, messageType);
        }
        return null;
    }

    /**
     * Sends INSTRUCTION_QUERY and waits up to 5 seconds, in 100 ms steps, for its response Bundle
     * to be filled. wait releases this object's monitor, which lets the synchronized
     * onInstructionResponse merge the reply into the same Bundle and notify. Because the request
     * is sent while the monitor is held, the reply cannot be merged before the Bundle is fetched
     * from the map. Timeout, interruption and RemoteException all give false, the last after
     * reconnecting. With no service messenger, the query is dropped and the full 5 seconds pass.
     */
    @Override
    public boolean isPlayingInstruction() {
        if (promptReady) {
            try {
                synchronized (this) {
                    UUID query = sendRequest(ServiceMessages$Type.INSTRUCTION_QUERY, null);
                    Bundle responseData = pendingRequests.get(query);
                    try {
                        long start = SystemClock.uptimeMillis();
                        while (responseData.isEmpty() && (SystemClock.uptimeMillis() - start < 5 * 1000)) {
                            wait(100);
                        }
                        if (responseData.isEmpty()) {
                            return false; // timeout
                        }
                        return responseData.getBoolean("IS_PLAYING", false);
                    } catch (InterruptedException e) {
                        // thread interrupted
                    }
                }
            } catch (RemoteException e) {
                reconnect();
            }
        }
        return false;
    }

    /**
     * Runs on the client thread. The id is removed from the map before the merge, but the waiter
     * already holds the same Bundle and still sees the merged reply; notifyAll wakes
     * isPlayingInstruction.
     */
    final synchronized void onInstructionResponse(Bundle data) {
        ParcelUuid uuidData = data.getParcelable("REQUEST_ID");
        UUID req = uuidData.getUuid();
        Bundle waiting = pendingRequests.get(req);
        pendingRequests.remove(req);
        waiting.putAll(data);
        notifyAll();
    }

    /**
     * Null and duplicate listeners are ignored. A new listener is told about readiness at once
     * only when ready; when not ready, it hears nothing until the next change.
     */
    @Override
    public void registerSpokenGuidanceListener(SpokenGuidance$SpokenInstructionListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
            if (promptReady) {
                listener.onAudiblePromptReadinessChange(promptReady);
            }
        }
    }

    /**
     * Null or unregistered listeners are ignored.
     */
    @Override
    public void unregisterSpokenGuidanceListener(SpokenGuidance$SpokenInstructionListener listener) {
        if (listener != null && listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    /**
     * Returns new empty data; createSpokenInstruction wraps one of these.
     */
    @Override
    public SpokenGuidance$SpokenInstructionData createSpokenInstructionData() {
        return new SigSpokenInstructionData();
    }

    /**
     * The start event leaves the id in pendingRequests; it stays pending until it completes, is
     * interrupted or fails.
     */
    @Override
    public void onAudioInstructionStarted(UUID instructionIdentifier) {
        if (Log.V) {
            new StringBuilder("Instruction started: ").append(instructionIdentifier.toString());
        }
        for (SpokenGuidance$SpokenInstructionListener listener : listeners) {
            listener.onAudioInstructionStarted(instructionIdentifier);
        }
    }

    /**
     * Removing the id before notifying keeps stopInstructions from interrupting a prompt that has
     * already ended.
     */
    @Override
    public void onAudioInstructionCompleted(UUID instructionIdentifier) {
        if (Log.V) {
            new StringBuilder("Instruction completed: ").append(instructionIdentifier.toString());
        }
        pendingRequests.remove(instructionIdentifier);
        for (SpokenGuidance$SpokenInstructionListener listener : listeners) {
            listener.onAudioInstructionCompleted(instructionIdentifier);
        }
    }

    /**
     * Clears the pending id the same way as completion.
     */
    @Override
    public void onAudioInstructionInterrupted(UUID instructionIdentifier) {
        if (Log.V) {
            new StringBuilder("Instruction interrupted: ").append(instructionIdentifier.toString());
        }
        pendingRequests.remove(instructionIdentifier);
        for (SpokenGuidance$SpokenInstructionListener listener : listeners) {
            listener.onAudioInstructionInterrupted(instructionIdentifier);
        }
    }

    /**
     * Clears the pending id like completion and passes the service's error code through unchanged.
     */
    @Override
    public void onFailedToPlayAudioInstruction(UUID instructionIdentifier, int error) {
        if (Log.V) {
            new StringBuilder("Instruction failed: ").append(instructionIdentifier.toString());
        }
        pendingRequests.remove(instructionIdentifier);
        for (SpokenGuidance$SpokenInstructionListener listener : listeners) {
            listener.onFailedToPlayAudioInstruction(instructionIdentifier, error);
        }
    }

    /**
     * Called by ClientHandler for SERVICE_READINESS_CHANGE, and locally on disconnect and
     * reconnect. The flag is set before listeners run, so a listener that plays from this callback
     * sees the new state.
     */
    @Override
    public void onAudiblePromptReadinessChange(boolean ready) {
        promptReady = ready;
        for (SpokenGuidance$SpokenInstructionListener listener : listeners) {
            listener.onAudiblePromptReadinessChange(ready);
        }
    }

    /**
     * Used to reestablish a connection to the service.
     */
    final void reconnect() {
        // Readiness is cleared and announced first, so no new requests go out while the binding
        // and the looper are torn down. initialize then starts a new client thread and binds
        // again.
        promptReady = false;
        onAudiblePromptReadinessChange(promptReady);
        if (bound) {
            context.unbindService(serviceConnection);
            bound = false;
        }
        if (clientHandler != null) {
            clientHandler.getLooper().quit();
            // Nulling clientMessenger makes the wait loop in initialize block until the new thread
            // publishes its own messenger.
            clientMessenger = null;
            clientHandler = null;
        }
        this.initialize();
    }

    /**
     * Each message carries clientMessenger as replyTo and the Bundle as data. Messages are dropped
     * while no service messenger is held.
     */
    private void sendMessage(ServiceMessages$Type type, Bundle data) throws RemoteException {
        if (serviceMessenger != null) {
            Message msg = Message.obtain(null, type.ordinal());
            msg.replyTo = clientMessenger;
            msg.setData(data);
            serviceMessenger.send(msg);
        }
    }

    /**
     * Registers an empty Bundle under a new random id before sending, so a response handled on the
     * client thread finds its entry. The id is also put into the request Bundle, which is created
     * when null, and returned to the caller.
     */
    private UUID sendRequest(ServiceMessages$Type requestType, Bundle data) throws RemoteException {
        if (data == null) {
            data = new Bundle();
        }
        UUID req = UUID.randomUUID();
        Bundle waiting = new Bundle();
        pendingRequests.put(req, waiting);
        data.putParcelable("REQUEST_ID", new ParcelUuid(req));
        sendMessage(requestType, data);
        return req;
    }

    /**
     * Handles service messages on the client looper thread. It maps each ClientMessages type to
     * the matching callback on the guidance object, which relays it to listeners, and reads
     * REQUEST_ID as a ParcelUuid.
     */
    static class ClientHandler extends Handler {
        final SigSpokenGuidance guidance;

        ClientHandler(SigSpokenGuidance binder) {
            super();
            this.guidance = binder;
        }

        @Override
        public void handleMessage(Message msg) {
            ClientMessages.Type type = ClientMessages.Type.fromOrdinal(msg.what);
            if (Log.V) {
                new StringBuilder("ClientHandler: message received: ").append(type);
            }
            Bundle data = msg.getData();
            switch (type) {
            case INSTRUCTION_RESPONSE:
                guidance.onInstructionResponse(data);
                break;
            case PROMPT_STARTED:
                guidance.onAudioInstructionStarted(((ParcelUuid) data.getParcelable("REQUEST_ID")).getUuid());
                break;
            case PROMPT_COMPLETED:
                guidance.onAudioInstructionCompleted(((ParcelUuid) data.getParcelable("REQUEST_ID")).getUuid());
                break;
            case PROMPT_INTERRUPTED:
                guidance.onAudioInstructionInterrupted(((ParcelUuid) data.getParcelable("REQUEST_ID")).getUuid());
                break;
            case PROMPT_FAILED:
                guidance.onFailedToPlayAudioInstruction(((ParcelUuid) data.getParcelable("REQUEST_ID")).getUuid(), data.getInt("ERROR_CODE"));
                break;
            case SERVICE_READINESS_CHANGE:
                guidance.onAudiblePromptReadinessChange(data.getBoolean("IS_READY", false));
                break;
            // Types without a case fall through to Handler's default handling.
            default:
                if (Log.E) {
                    new StringBuilder("Unhandled message: ").append(msg);
                }
                super.handleMessage(msg);
            }
        }
    }

    /**
     * Measures elapsed realtime from a play request to its start and to its end. It registers
     * itself on creation and unregisters on completion, interruption or failure of its own id, so
     * it reacts only to that one request. The start event leaves it registered.
     */
    private static class InstructionTimeListener implements SpokenGuidance$SpokenInstructionListener {

        public static SigSpokenGuidance.InstructionTimeListener makeInstructionTimeListener(SpokenGuidance guidance, UUID instructionId, long startTime) {
            SigSpokenGuidance.InstructionTimeListener timeListener = new SigSpokenGuidance.InstructionTimeListener(guidance, instructionId, startTime);
            guidance.registerSpokenGuidanceListener(timeListener);
            return timeListener;
        }

        private SpokenGuidance guidance;
        private UUID instructionId;
        private long startTime;

        private InstructionTimeListener(SpokenGuidance guidance, UUID instructionId, long startTime) {
            this.guidance = guidance;
            this.instructionId = instructionId;
            this.startTime = startTime;
        }

        @Override
        public void onAudioInstructionStarted(UUID instructionIdentifier) {
            if (instructionId.equals(instructionIdentifier)) {
                long endTime = SystemClock.elapsedRealtime();
                long timeTaken = endTime - startTime;
                if (Log.V) {
                    new StringBuilder("Prompt ").append(instructionId).append(" (UUID), took ").append(timeTaken)
                            .append("ms to be processed and start playing.");
                }
            }
        }

        @Override
        public void onAudioInstructionCompleted(UUID instructionIdentifier) {
            if (instructionId.equals(instructionIdentifier)) {
                long endTime = SystemClock.elapsedRealtime();
                long timeTaken = endTime - startTime;
                if (Log.V) {
                    new StringBuilder("Prompt ").append(instructionId).append(" (UUID), took ").append(timeTaken)
                            .append("ms to be processed and finish playing (completed).");
                }
                guidance.unregisterSpokenGuidanceListener(this);
            }
        }

        @Override
        public void onAudioInstructionInterrupted(UUID instructionIdentifier) {
            if (instructionId.equals(instructionIdentifier)) {
                long endTime = SystemClock.elapsedRealtime();
                long timeTaken = endTime - startTime;
                if (Log.V) {
                    new StringBuilder("Prompt ").append(instructionId).append(" (UUID), took ").append(timeTaken)
                            .append("ms to be processed and finish playing (interrupted).");
                }
                guidance.unregisterSpokenGuidanceListener(this);
            }
        }

        @Override
        public void onFailedToPlayAudioInstruction(UUID instructionIdentifier, int error) {
            if (instructionId.equals(instructionIdentifier)) {
                long endTime = SystemClock.elapsedRealtime();
                long timeTaken = endTime - startTime;
                if (Log.V) {
                    new StringBuilder("Prompt ").append(instructionId).append(" (UUID), took ").append(timeTaken)
                            .append("ms to be processed and finish playing (error).");
                }
                guidance.unregisterSpokenGuidanceListener(this);
            }
        }

        @Override
        public void onAudiblePromptReadinessChange(boolean ready) {
            // Not handled here.
        }
    }

}
