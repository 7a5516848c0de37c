/*
 * Plays audio alerts for remote clients, one Message at a time on this handler's thread. Init (0)
 * stores the prompt context. Play requests (2, 4) create an AlertRequest and ask it for audio
 * focus, while the internal messages -10 and -11 act on the focus outcome. Player callbacks are
 * posted back as 11–14 and relayed to the request's client Messenger. The engine player and policy
 * pool are fetched lazily through -100, which reads promptContext, so init must run before any
 * play request; -101 tears everything down and quits the looper.
 */
package com.obsatro.navui.sigpromptkit;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.ParcelUuid;
import android.os.RemoteException;

import com.obsatro.navui.promptkit.AudioAlerts$AlertType;
import com.obsatro.navui.promptport.SystemAudioPlayer;
import com.obsatro.navui.promptport.SystemAudioPolicyPool;
import com.obsatro.navui.sigpromptkit.Request$RequestState;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.util.Log;

import java.util.HashMap;
import java.util.UUID;

class AudioAlertsServiceHandler extends Handler implements SystemAudioPlayer.SystemAudioPlayerNotificationListener {
    private SigPromptContext promptContext = null;
    private SystemAudioPlayer audioPlayer = null;
    private SystemAudioPolicyPool audioPolicyPool = null;
    /**
     * A request is first stored under its client-supplied UUID, then added a second time under the
     * player's UUID once playback starts, so player callbacks (which carry the player UUID) find
     * it.
     */
    private final HashMap<UUID, AlertRequest> requests;
    private final Context context;
    /**
     * Stays null when the settings store is missing, and then case 2 rejects every alert with
     * reason 4.
     */
    private AudioAlertsSettingListener settingListener;

    public AudioAlertsServiceHandler(final AudioAlertsService context) {
        this.context = context;
        this.requests = new HashMap<UUID, AlertRequest>();
    }

    @Override
    public void handleMessage(final Message msg) {
        if (Log.entryEnabled) {
            new StringBuilder("::handleMessage:: ").append(msg);
        }
        switch (msg.what) {
            case 0:
                // Checked on every init message, so a wrong payload throws even after a successful
                // init.
                if (!(msg.obj instanceof SigPromptContext)) {
                    throw new IllegalArgumentException("MESSAGE_INIT has to pass SigPromptContext");
                }
                // Only the first init takes effect; later init messages are ignored.
                if (promptContext == null) {
                    promptContext = (SigPromptContext) msg.obj;
                    SystemSettings settings = promptContext.getSystemPort().getSettings("com.obsatro.navui.settings");
                    if (settings != null) {
                        settingListener = new AudioAlertsSettingListener(settings);
                    }
                }
                break;
            case 2:
                if (audioPlayer != null && audioPolicyPool != null) {
                    // The engine is present, so any queued fetch is redundant.
                    removeMessages(-100);
                    // arg2 is the enum ordinal; a value outside 0..values().length-1 throws
                    // ArrayIndexOutOfBoundsException.
                    final AudioAlerts$AlertType alertType = AudioAlerts$AlertType.values()[msg.arg2];
                    if (settingListener != null && settingListener.shouldPlayAlert(alertType)) {
                        // Defaults to releasing focus after playback when the client did not set
                        // the flag.
                        final boolean releaseFocusOnPlaybackCompleted = msg.getData().getBoolean("Data release focus", true);
                        final AlertRequest request = new AlertRequest(((ParcelUuid) msg.obj)
                                .getUuid(), alertType, releaseFocusOnPlaybackCompleted, this, msg.replyTo,
                                context);
                        requests.put(request.getId(), request);
                        // Focus is granted or denied later; the outcome is handled in -10 or -11.
                        request.requestAudioFocus(audioPolicyPool);
                    } else {
                        // A muted alert is answered right away as rejected (11) with reason 4,
                        // reusing the client's ParcelUuid.
                        final Message fail = Message.obtain(null, 11);
                        fail.obj = msg.obj;
                        fail.arg2 = 4;
                        sendToClient(msg.replyTo, fail);
                    }
                } else {
                    // Engine not ready yet: retry after the engine implementations are fetched.
                    final Message m = Message.obtain();
                    m.copyFrom(msg);
                    // Both go to the front, so -100 (queued second) runs first and then this copy
                    // is retried; if the engine is still missing, the pair is queued again.
                    sendMessageAtFrontOfQueue(m);
                    sendMessageAtFrontOfQueue(Message.obtain(this, -100));
                }
                break;
            case 4:
                if (audioPlayer != null && audioPolicyPool != null) {
                    removeMessages(-100);
                    // URI alerts skip the settings check and never release focus when playback
                    // completes.
                    final Uri alertUri = msg.getData().getParcelable("alert_uri");
                    final AlertRequest request = new AlertRequest(((ParcelUuid) msg.obj)
                            .getUuid(), AudioAlerts$AlertType.ASR_ACTIVE, false,
                            this, msg.replyTo, context, alertUri);
                    requests.put(request.getId(), request);
                    request.requestAudioFocus(audioPolicyPool);
                } else {
                    final Message m = Message.obtain();
                    m.copyFrom(msg);
                    sendMessageAtFrontOfQueue(m);
                    sendMessageAtFrontOfQueue(Message.obtain(this, -100));
                }
                break;
            case 1:
                if (audioPlayer != null) {
                    audioPlayer.stop();
                }
                break;
            case 3:
                detachClient(msg);
                break;
            case -100:
                if (audioPlayer == null) {
                    // Dereferences promptContext, so an init message must have been handled before
                    // this point.
                    audioPlayer = promptContext.getAudioEngineContext()
                            .getEngineImplementation(SystemAudioPlayer.class);
                    // Registered only once the player exists, so playback callbacks reach this
                    // handler only from then on.
                    if (audioPlayer != null) {
                        audioPlayer.registerAudioPlayerNotificationListener(this);
                    }
                }
                if (audioPolicyPool == null) {
                    audioPolicyPool = promptContext.getAudioEngineContext()
                            .getEngineImplementation(SystemAudioPolicyPool.class);
                }
                break;
            case -10: {
                // msg.obj is the request's own UUID here, not the player's.
                final AlertRequest request = requests.get(msg.obj);
                if (request != null) {
                    if (request.getRequestState() == Request$RequestState.FOCUS_GAINED) {
                        if (Log.verboseEnabled) {
                            new StringBuilder("alertType: ").append(request.getAlertType());
                        }
                        // Stops any alert still playing first; that alert's interrupt callback
                        // comes back later as 13.
                        audioPlayer.stop();
                        final UUID result = audioPlayer.play(request.getAlertUri(), request.getAlertType()
                                .getAudioSourceType().convertToSystemAudioSourceType());
                        // A null id means the player refused, so the client gets 11 with reason 0,
                        // the request is dropped and its focus freed.
                        if (result == null) {
                            final Message m = Message.obtain(null, 11);
                            m.obj = new ParcelUuid(request.getId());
                            m.arg2 = 0;
                            sendToClient(request.getClient(), m);
                            requests.remove(request.getId());
                            request.releaseFocus();
                        } else {
                            requests.put(result, request);
                            final EventType event = request.getCalabashEvent();
                            if (event != null && EventLog.enabled) {
                                EventLog.logEvent(event);
                            }
                        }
                    } else {
                        if (Log.errorEnabled) {
                            new StringBuilder("Received INTERNAL_MESSAGE_PLAY_PROMPT, but request in state: ")
                                    .append(request.getRequestState());
                        }
                    }
                }

            }
                break;
            case -11: {
                final AlertRequest request = requests.get(msg.obj);
                if (request != null) {
                    // Failure is reported (reason 1) only for denied or expired focus, and the
                    // request stays in the map.
                    if (request.getRequestState() == Request$RequestState.FOCUS_DENIED ||
                            request.getRequestState() == Request$RequestState.EXPIRED) {
                        if (Log.verboseEnabled) {
                            new StringBuilder("alertType: ").append(request.getAlertType());
                        }
                        final Message m = Message.obtain(null, 11);
                        m.obj = new ParcelUuid(request.getId());
                        m.arg2 = 1;
                        sendToClient(request.getClient(), m);
                    } else {
                        if (Log.errorEnabled) {
                            new StringBuilder("Received FAIL_ALERT, but request in state: ")
                                    .append(request.getRequestState());
                        }
                    }
                }

            }
                break;
            // Unlike the other cases, msg.obj here is the AlertRequest itself.
            case -102: {
                ((AlertRequest)msg.obj).expire();
            }
                break;
            case -101:
                shutdown();
                break;
            case 12: {
                // msg.obj is the player UUID set by the callback methods below.
                final UUID result = (UUID) msg.obj;
                final AlertRequest request = requests.get(result);
                if (request != null) {
                    if (Log.verboseEnabled) {
                        new StringBuilder("AlertPlaybackStarted: ").append(result);
                    }
                    request.playbackStarted();
                    final Message m = Message.obtain(null, 12);
                    m.obj = new ParcelUuid(request.getId());
                    sendToClient(request.getClient(), m);
                }
            }
                break;
            case 14: {
                final UUID result = (UUID) msg.obj;
                // Completion removes the player-UUID entry, notifies the client, then gives focus
                // back.
                final AlertRequest request = requests.remove(result);
                if (request != null) {
                    if (Log.verboseEnabled) {
                        new StringBuilder("AlertCompleted: ").append(result);
                    }
                    request.playbackFinished();
                    final Message m = Message.obtain(null, 14);
                    m.obj = new ParcelUuid(request.getId());
                    sendToClient(request.getClient(), m);
                    request.releaseFocus();
                }
            }
                break;
            case 13: {
                final UUID result = (UUID) msg.obj;
                final AlertRequest request = requests.get(result);
                if (request != null) {
                    if (Log.verboseEnabled) {
                        new StringBuilder("AlertInterrupted: ").append(result);
                    }
                    request.playbackFinished();
                    final Message m = Message.obtain(null, 13);
                    m.obj = new ParcelUuid(request.getId());
                    sendToClient(request.getClient(), m);
                    final Request$RequestState state = request.getRequestState();
                    // An interrupt while focus is still pending or expiring ends there. Otherwise
                    // it also posts 11 with reason 1, keyed by the request's own id, so case 11
                    // drops that entry and releases focus. For example, an alert cut off by a
                    // newer -10 gives its client 13 and then 11.
                    if (state != Request$RequestState.REQUESTING_FOCUS && state != Request$RequestState.EXPIRING) {
                        audioPlaybackError(1, request.getId());
                    }
                }
            }
                break;
            case 11: {
                final UUID result = (UUID) msg.obj;
                final AlertRequest request = requests.remove(result);
                if (request != null) {
                    if (Log.verboseEnabled) {
                        new StringBuilder("AlertRejected: ").append(result);
                    }
                    request.playbackFinished();
                    final Message m = Message.obtain(null, 11);
                    m.obj = new ParcelUuid(request.getId());
                    // The failure reason from the player, or 1 from the interrupt path, is passed
                    // on unchanged.
                    m.arg2 = msg.arg2;
                    sendToClient(request.getClient(), m);
                    request.releaseFocus();
                }
            }
                break;
            default:
                if (Log.errorEnabled) {
                    new StringBuilder("Unhandled Message: ").append(msg);
                }
                super.handleMessage(msg);
                break;
        }

    }

    /**
     * Runs on the handler thread via -101. Clients are detached before focus is released so no
     * replies go out during teardown, then every pending message is dropped and the looper stops.
     */
    private void shutdown() {
        if (audioPlayer != null) {
            audioPlayer = null;
        }
        if (audioPolicyPool != null) {
            // Detach all clients and release any focus still held.
            for (final AlertRequest request : requests.values()) {
                request.removeClient();
                // Only requests that currently hold focus release it.
                if (request.getRequestState() == Request$RequestState.FOCUS_GAINED) {
                    request.releaseFocus();
                }
            }
            audioPolicyPool = null;
        }
        promptContext = null;
        removeCallbacksAndMessages(null);
        // Once the thread ends, the isAlive checks in the callbacks stop further posting.
        getLooper().quit();
    }

    /**
     * Matches clients by Messenger equality and always acknowledges with message 3, even when no
     * request matched.
     */
    private void detachClient(final Message msg) {
        // Clients are matched by Messenger equality. Their requests stay in the map without a
        // client, so later replies to them are dropped.
        for (final AlertRequest request : requests.values()) {
            if (request.getClient() != null && request.getClient().equals(msg.replyTo)) {
                request.removeClient();
            }
        }
        sendToClient(msg.replyTo, Message.obtain(null, 3));
    }

    /**
     * A null client (detached or never set) means the message is dropped; a RemoteException from a
     * dead client is ignored.
     */
    private static void sendToClient(final Messenger client, final Message message) {
        if (client != null) {
            try {
                client.send(message);
            } catch (final RemoteException ignored) {
                // Nothing to do here.
            }
        }
    }

    /**
     * Queued like any other message, so teardown runs only after the messages already queued.
     */
    public void onDestroy() {
        sendEmptyMessage(-101);
    }

    /**
     * The player callbacks below can arrive on another thread; each becomes a message for this
     * handler's thread. None is posted once the looper thread has died.
     */
    @Override
    public void audioPlaybackCompleted(final UUID requestId) {
        final Message m = obtainMessage(14);
        m.obj = requestId;
        if (getLooper().getThread().isAlive()) {
            sendMessage(m);
        }
    }

    @Override
    public void audioPlaybackError(final int errorncode, final UUID requestId) {
        final Message m = obtainMessage(11);
        m.obj = requestId;
        m.arg2 = errorncode;
        if (getLooper().getThread().isAlive()) {
            sendMessage(m);
        }
    }

    @Override
    public void audioPlaybackStarted(final UUID requestId) {
        final Message m = obtainMessage(12);
        m.obj = requestId;
        if (getLooper().getThread().isAlive()) {
            sendMessage(m);
        }
    }

    @Override
    public void audioPlaybackInterrupted(final UUID requestId) {
        final Message m = obtainMessage(13);
        m.obj = requestId;
        if (getLooper().getThread().isAlive()) {
            sendMessage(m);
        }
    }

    /**
     * An abort is reported to clients exactly like an interrupt (13).
     */
    @Override
    public void audioPlaybackAborted(final UUID requestId) {
        final Message m = obtainMessage(13);
        m.obj = requestId;
        if (getLooper().getThread().isAlive()) {
            sendMessage(m);
        }
    }
}
