/*
 * Client side of a bound-service text-to-speech link: it binds SigTextToSpeechService and
 * exchanges Android Messages through a pair of Messengers, turning service replies into listener
 * callbacks or into answers for blocked callers. initialize() must run first; it starts the reply
 * handler thread and binds, and the ServiceConnection then sends MESSAGE_INITIATE_CONNECTION
 * carrying the prompt context. Prompt and query calls store a Request in pendingRequests under a
 * fresh ParcelUuid and send it through sendMessage, and ClientCallback removes entries when
 * finish, reject or query replies arrive. isSpeaking and getAvailableVoices block their caller for
 * up to five seconds on a BlockingRequest, and the connected flag gates every public call that
 * talks to the service.
 */
package com.obsatro.navui.sigpromptkit;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.ParcelUuid;
import android.os.RemoteException;

import com.obsatro.navui.promptkit.AudioPolicy;
import com.obsatro.navui.promptkit.TextToSpeech;
import com.obsatro.navui.promptkit.TextToSpeech$TextToSpeechListener;
import com.obsatro.navui.promptkit.Voice;
import com.obsatro.navui.promptkit.AudioPolicy$AudioSourceTypes;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class SigTextToSpeech implements TextToSpeech {
    /**
     * Base pending entry: a random ParcelUuid that serves as the request id on both sides, plus
     * the audio source ordinal, which the no-argument form leaves at 0.
     */
    private static class Request {
        public Request() {}

        public Request(int audioSourceType) {
            this.audioSourceType = audioSourceType;
        }

        /**
         * Drawn per instance, so each request gets its own pendingRequests key, and replies are
         * matched to it through the ParcelUuid carried in msg.obj.
         */
        final ParcelUuid uuid = new ParcelUuid(UUID.randomUUID());
        int audioSourceType = 0;
    }

    /**
     * Request whose caller waits for a reply; the client handler thread hands the value over
     * through onResult under the same lock the caller waits on.
     */
    private static class BlockingRequest<T> extends Request {
        private final Lock lock = new ReentrantLock();
        private final Condition resultReady = lock.newCondition();
        private T result;
        private final long timeoutMillis;

        public BlockingRequest(final long timeoutMillis) {
            this.timeoutMillis = timeoutMillis;

        }

        /**
         * Waits until a non-null result is set or the budget runs out, and returns null on timeout
         * or interrupt. For example, 5000 ms becomes 5,000,000,000 ns; awaitNanos returns what is
         * left, so a spurious wakeup loops again with only the remaining time.
         */
        public T waitForResult() {
            T retval = null;
            long remaining = 0;
            try {
                remaining = TimeUnit.MILLISECONDS.toNanos(timeoutMillis);
                lock.lock();
                // Checking result before waiting means a reply that landed before the caller began
                // waiting is taken at once instead of being slept past.
                while (result == null && remaining > 0) {
                    try {
                        remaining = resultReady.awaitNanos(remaining);
                    } catch (final InterruptedException e) {
                        // Restores the interrupt flag so the caller can still see it; the loop
                        // ends and whatever result is present, possibly null, is returned.
                        Thread.currentThread().interrupt();
                        break;
                    }
                }
                if (remaining <= 0 && Log.warningEnabled) {
                    new StringBuilder("request:").append(this.uuid).append(" timedout");
                }
                if (Log.verboseEnabled) {
                    new StringBuilder("BlockingRequest, id=").append(this.uuid)
                            .append(" finished waiting for result=").append(this.result)
                            .append(" remainingTime:").append(remaining);
                }
                retval = this.result;
            } finally {
                lock.unlock();
            }
            return retval;
        }

        /**
         * Runs on the client handler thread; signalAll wakes the waiting caller. Because the wait
         * loop only ends on a non-null value, onResult(null) leaves the waiter blocked until its
         * timeout.
         */
        public void onResult(T result) {
            if (Log.verboseEnabled) {
                new StringBuilder("BlockingRequest, id=").append(this.uuid).append(" onResult=").append(result);
            }
            try {
                lock.lock();
                this.result = result;
                resultReady.signalAll();
            } finally {
                lock.unlock();
            }
        }
    }

    /**
     * Runs on the handler thread created by initialize() and dispatches each service message by
     * its what code.
     */
    private class ClientCallback implements Handler.Callback {
        @SuppressWarnings("unchecked")
        @Override
        public boolean handleMessage(Message msg) {
            boolean handled = true;

            if (Log.debugEnabled) {
                new StringBuilder("::handleMessage:: ").append(msg);
            }

            switch (msg.what) {
                case SigTextToSpeechMessages.MESSAGE_NOTIFY_CLIENT_AVAILABILITY_CHANGE:
                    // arg1 of 1 means ready; any other value means not ready.
                    final boolean readiness = (msg.arg1 == 1 ? true : false);
                    // Listeners are called on a new thread here, so a slow listener does not hold
                    // up later replies queued on the handler thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            for (final TextToSpeech$TextToSpeechListener listener : listeners) {
                                if (Log.verboseEnabled) {
                                    new StringBuilder("notify listener: ").append(listener)
                                            .append(" newReadiness:").append(readiness);
                                }
                                listener.onAudiblePromptReadinessChange(readiness);
                            }
                        }
                    }, "TextToSpeech client notification thread").start();
                    break;

                case SigTextToSpeechMessages.MESSAGE_NOTIFY_START_PROMPT_EVENT: {
                    // The service returns the ParcelUuid sent with the play request; listeners
                    // receive its plain UUID, the same value playPrompt returned.
                    final ParcelUuid requestID = (ParcelUuid) msg.obj;
                    for (TextToSpeech$TextToSpeechListener listener: listeners) {
                        listener.notifyPromptStartedPlayback(requestID.getUuid());
                    }
                    break;
                }
                case SigTextToSpeechMessages.MESSAGE_NOTIFY_INTERRUPT_PROMPT_EVENT: {
                    final ParcelUuid requestID = (ParcelUuid) msg.obj;
                    for (TextToSpeech$TextToSpeechListener listener: listeners) {
                        listener.notifyPromptInterrupted(requestID.getUuid());
                    }
                    break;
                }

                case SigTextToSpeechMessages.MESSAGE_NOTIFY_FINISH_PROMPT_EVENT: {
                    final ParcelUuid requestID = (ParcelUuid) msg.obj;
                    for (TextToSpeech$TextToSpeechListener listener: listeners) {
                        listener.notifyPromptCompleted(requestID.getUuid());
                    }
                    // Only finish and reject drop the entry; start and interrupt events leave it,
                    // so stopPrompts can still address that prompt.
                    pendingRequests.remove(requestID);
                    break;
                }

                case SigTextToSpeechMessages.MESSAGE_NOTIFY_REJECT_PROMPT_EVENT: {
                    final ParcelUuid requestID = (ParcelUuid) msg.obj;
                    for (TextToSpeech$TextToSpeechListener listener: listeners) {
                        listener.notifyPromptRejected(requestID.getUuid());
                    }
                    pendingRequests.remove(requestID);
                    break;
                }

                case SigTextToSpeechMessages.MESSAGE_GET_IS_BUSY_RESPONSE: {
                    final ParcelUuid requestID = (ParcelUuid) msg.obj;

                    // Removing here means a reply that arrives after the caller timed out and
                    // removed its entry finds null and is dropped.
                    @SuppressWarnings("rawtypes")
                    final BlockingRequest blockingRequest =
                            (BlockingRequest) pendingRequests.remove(requestID);

                    if (blockingRequest == null) {
                        if (Log.errorEnabled) {
                        }
                        break;
                    }

                    // arg1 of 1 maps to TRUE; every other value maps to FALSE.
                    final Boolean isBusy = msg.arg1 == 1 ? Boolean.TRUE : Boolean.FALSE;
                    blockingRequest.onResult(isBusy);
                    break;
                }

                case SigTextToSpeechMessages.MESSAGE_GET_AVAILABLE_VOICES_RESPONSE: {
                    final ParcelUuid requestID = (ParcelUuid) msg.obj;

                    @SuppressWarnings("rawtypes")
                    final BlockingRequest blockingRequest =
                            (BlockingRequest) pendingRequests.remove(requestID);

                    if (blockingRequest == null) {
                        if (Log.errorEnabled) {
                        }
                        break;
                    }

                    // Without a Bundle the waiter gets null and therefore waits out its timeout.
                    final Bundle data = msg.getData();
                    if (data != null) {
                        final List<Voice> voiceList = data
                                .getParcelableArrayList(SigTextToSpeechMessages.KEY_AVAILABLE_VOICES_LIST);

                        if (Log.verboseEnabled) {
                            new StringBuilder("MESSAGE_GET_AVAILABLE_VOICES response with list: ").append(voiceList);
                        }
                        blockingRequest.onResult(voiceList);
                    } else {
                        blockingRequest.onResult(null);
                    }
                    break;
                }

                // Also reached when release() posts MESSAGE_RELEASE to this handler while
                // disconnected, since both codes equal 4. Teardown unbinds, clears the service
                // messenger, quits this thread's looper and finally removes this object from the
                // prompt context.
                case SigTextToSpeechMessages.MESSAGE_NOTIFY_CLIENT_UNBINDED:
                    context.unbindService(serviceConnection);

                    // Same monitor that sendMessage holds, so no send can use serviceMessenger
                    // while it is being cleared.
                    synchronized (SigTextToSpeech.this) {
                        connected.set(false);
                        serviceMessenger = null;
                        if (clientHandler != null) {
                            // Quits the looper this callback runs on, which ends the handler
                            // thread after this message; messages still queued are discarded.
                            clientHandler.getLooper().quit();
                            clientHandler = null;
                        }
                    }

                    promptContext.removePrompt(SigTextToSpeech.this);
                    break;

                default:
                    // Returning false passes the message on to the Handler's own handleMessage.
                    handled = false;
                    if (Log.errorEnabled) {
                        new StringBuilder("Unhandled message: ").append(msg);
                    }
                    break;
            }
            return handled;
        }
    }

    /**
     * Upper bound on how long isSpeaking and getAvailableVoices block their caller.
     */
    private static final long REQUEST_TIMEOUT_MILLIS = 5000;

    final Context context;
    private final SystemSettings settings;

    /**
     * Copy-on-write, so the handler thread and notification threads iterate a snapshot while
     * listeners are registered or removed.
     */
    final List<TextToSpeech$TextToSpeechListener> listeners;

    /**
     * In-flight requests by id; concurrent because caller threads add and remove entries while the
     * handler thread removes them on replies.
     */
    final Map<ParcelUuid, Request> pendingRequests;
    final AtomicBoolean connected = new AtomicBoolean(false);

    /**
     * Voice cache for getAvailableVoices; an empty list means "fetch again", and restartEngine
     * clears it.
     */
    private final List<Voice> availableVoices;

    /**
     * Set in initialize() and cleared by the unbind notice; replyMessenger wraps it so replies
     * land on its thread.
     */
    Handler clientHandler = null;
    /**
     * Non-null only between onServiceConnected and a disconnect or unbind; sendMessage reads it
     * under the instance monitor.
     */
    Messenger serviceMessenger = null;
    Messenger replyMessenger = null;
    final SigPromptContext promptContext;

    public SigTextToSpeech(SigPromptContext inPromptContext, Context ctx) {
        this.context = ctx;
        this.pendingRequests = new ConcurrentHashMap<ParcelUuid, Request>();
        this.promptContext = inPromptContext;
        this.listeners = new CopyOnWriteArrayList<TextToSpeech$TextToSpeechListener>();
        // Read in playPrompt for the audio-muted flag.
        this.settings = promptContext.getSystemPort().getSettings("com.obsatro.navui.settings");
        this.availableVoices = new ArrayList<Voice>();
    }

    @Override
    public synchronized void initialize() {
        // In verbose mode the thread is named after the class found two frames above initialize on
        // the stack.
        final String handlerThreadName = Log.verboseEnabled ? "TextToSpeech client handler thread: "
                + new Exception().getStackTrace()[2].getClassName()
                : "TextToSpeech client handler thread";
        final HandlerThread thread = new HandlerThread(handlerThreadName);
        thread.start();
        this.clientHandler = new Handler(thread.getLooper(), new ClientCallback());
        // Must exist before binding, because onServiceConnected puts it into the connect message
        // as the reply address.
        replyMessenger = new Messenger(clientHandler);

        if (!connected.get()) {
            // Create the service
            context.bindService(new Intent(context, SigTextToSpeechService.class), serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Framework callbacks for the binding; they take the instance monitor so they don't interleave
     * with sendMessage, initialize or release.
     */
    final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            synchronized (SigTextToSpeech.this) {
                SigTextToSpeech.this.connected.set(true);
                // Set before sending, so sendMessage below finds a messenger; the connect message
                // carries promptContext in obj.
                serviceMessenger = new Messenger(service);

                Message connectMessage = Message.obtain(null,
                        SigTextToSpeechMessages.MESSAGE_INITIATE_CONNECTION);
                connectMessage.obj = promptContext;
                connectMessage.replyTo = replyMessenger;
                sendMessage(connectMessage);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            synchronized (SigTextToSpeech.this) {
                connected.set(false);
                serviceMessenger = null;
                // On disconnect, listeners are told "not ready" directly on the callback thread
                // while the lock is held.
                for (TextToSpeech$TextToSpeechListener speechListener : listeners) {
                    speechListener.onAudiblePromptReadinessChange(false);
                }
            }
        }
    };

    @Override
    public boolean isReady() {
        return (connected.get());
    }

    @Override
    public UUID playPrompt(String content, AudioPolicy$AudioSourceTypes audioSourceType) {
        return playPrompt(content, audioSourceType, true);
    }

    @Override
    public UUID playPrompt(String content, AudioPolicy$AudioSourceTypes audioSourceType, boolean releaseFocus) {
        // Stays null when disconnected, muted, content null or empty, or the send fails; otherwise
        // the request UUID is returned.
        UUID requestId = null;
        if (connected.get()
                && !settings.getBoolean("com.obsatro.navui.setting.audio.output.muted", false)) {
            final Request request = new Request(audioSourceType.ordinal());
            if (content != null && content.length() != 0) {
                if (Log.debugEnabled) {
                    new StringBuilder("playPrompt Source: ").append(audioSourceType).append(" Content: '")
                            .append(content).append("' RequestID: ").append(request.uuid);
                }

                final Bundle data = new Bundle();
                data.putString(SigTextToSpeechMessages.KEY_PROMPT_CONTENT, content);
                data.putBoolean(SigTextToSpeechMessages.KEY_RELEASE_AUDIO_FOCUS, releaseFocus);

                final Message msg = Message.obtain(null, SigTextToSpeechMessages.MESSAGE_PLAY_PROMPT);
                msg.obj = request.uuid;
                msg.arg2 = request.audioSourceType;
                msg.setData(data);

                // arg1 of 1 marks that listeners exist; with none, the request is not kept, so
                // stopPrompts cannot address it.
                if (listeners.size() > 0) {
                    msg.arg1 = 1;
                    pendingRequests.put(request.uuid, request);
                } else {
                    msg.arg1 = 0;
                }
                if (sendMessage(msg)) {
                    requestId = request.uuid.getUuid();
                } else {
                    // A failed send must not leave a stale id that stopPrompts would try to stop.
                    pendingRequests.remove(request.uuid);
                }
            }
        }
        return requestId;
    }

    @Override
    public boolean isSpeaking() {
        boolean available = false;
        if (connected.get()) {
            final Message msg = Message.obtain(null, SigTextToSpeechMessages.MESSAGE_IS_BUSY);
            final BlockingRequest<Boolean> isBusyRequest = new BlockingRequest<Boolean>(REQUEST_TIMEOUT_MILLIS);
            // Registered before sending so a reply that comes back at once on the handler thread
            // still finds it.
            pendingRequests.put(isBusyRequest.uuid, isBusyRequest);
            msg.obj = isBusyRequest.uuid;
            Boolean response = sendMessage(msg) ? isBusyRequest.waitForResult() : null;
            // Covers the timeout and send-failure cases; on a normal reply the handler has already
            // removed it.
            pendingRequests.remove(isBusyRequest.uuid);
            available = Boolean.TRUE.equals(response);
        }
        return available;
    }

    @Override
    public void stopPrompts() {
        if (connected.get()) {
            // Sends one MESSAGE_STOP_PROMPT per tracked id, which includes prompts played with
            // listeners and any in-flight blocking queries; the concurrent map's key view
            // tolerates removals during the loop.
            final Set<ParcelUuid> keySet = pendingRequests.keySet();
            for (ParcelUuid uuid : keySet) {
                final Message msg = Message.obtain(null, SigTextToSpeechMessages.MESSAGE_STOP_PROMPT, uuid);
                sendMessage(msg);
            }
        }
    }

    @Override
    public List<Voice> getAvailableVoices() {
        List<Voice> availableList = null;
        if (connected.get()) {
            if (!availableVoices.isEmpty()) {
                availableList = new ArrayList<Voice>(availableVoices);
                if (Log.verboseEnabled) {
                    new StringBuilder("returning cached available voice list: ").append(availableList);
                }
            } else {
                final Message msg = Message
                        .obtain(null, SigTextToSpeechMessages.MESSAGE_GET_AVAILABLE_VOICES);
                final BlockingRequest<List<Voice>> getAvailableVoiceRequest =
                        new BlockingRequest<List<Voice>>(REQUEST_TIMEOUT_MILLIS);
                pendingRequests.put(getAvailableVoiceRequest.uuid, getAvailableVoiceRequest);
                msg.obj = getAvailableVoiceRequest.uuid;
                availableList = sendMessage(msg) ? getAvailableVoiceRequest.waitForResult() : null;
                pendingRequests.remove(getAvailableVoiceRequest.uuid);
                availableVoices.clear();
                if (availableList != null) {
                    availableVoices.addAll(availableList);
                }
                if (Log.verboseEnabled) {
                    new StringBuilder("got voice list from request: ").append(availableList);
                }
            }
        }
        return availableList;
    }

    @Override
    public void restartEngine() {
        // Cleared even while disconnected so the next getAvailableVoices queries the service
        // again.
        availableVoices.clear();
        if (connected.get()) {
            final Message msg = Message
                    .obtain(null, SigTextToSpeechMessages.MESSAGE_RESTART_ENGINE);
            sendMessage(msg);
        }
    }

    @Override
    public synchronized void registerTextToSpeechListener(TextToSpeech$TextToSpeechListener textToSpeechListener) {
        // Null and duplicates are ignored; when already connected, a new listener is told "ready"
        // at once on the caller's thread.
        if (textToSpeechListener != null && !listeners.contains(textToSpeechListener)) {
            listeners.add(textToSpeechListener);
            if (connected.get()) {
                textToSpeechListener.onAudiblePromptReadinessChange(true);
            }
        }
    }

    @Override
    public synchronized void unregisterTextToSpeechListener(TextToSpeech$TextToSpeechListener textToSpeechListener) {
        if (textToSpeechListener != null && listeners.contains(textToSpeechListener)) {
            listeners.remove(textToSpeechListener);
        }
    }

    /**
     * Every outgoing message carries replyMessenger so the service can answer. Returns false when
     * there is no service messenger or the send throws RemoteException.
     */
    final boolean sendMessage(Message msg) {
        try {
            // Held across the null check and the send, so the unbind path cannot clear the
            // messenger between them.
            synchronized (SigTextToSpeech.this) {
                if (serviceMessenger == null) {
                    return false;
                }
                msg.replyTo = replyMessenger;
                serviceMessenger.send(msg);
            }
            return true;
        } catch (RemoteException ignore) {
            return false;
        }
    }

    @Override
    public synchronized void release() {
        final Message msg = Message
                .obtain(null, SigTextToSpeechMessages.MESSAGE_RELEASE);
        if (connected.get()) {
            // Unregister the client
            sendMessage(msg);
        } else {
            // While disconnected, the message goes to this object's own handler, where code 4 is
            // read as the unbind notice and runs local teardown; hasMessages stops a second one
            // from being queued.
            if (clientHandler != null && !clientHandler.hasMessages(SigTextToSpeechMessages.MESSAGE_NOTIFY_CLIENT_UNBINDED)) {
                clientHandler.sendMessage(msg);
            }
        }

    }
}
