/*
 * Runs a text-to-speech service on a looper thread. Clients send numbered messages to register,
 * query voices, queue or cancel prompts and report whether speech is playing, and replies go back
 * through each message's replyTo messenger. Init (0) stores the prompt context and posts -100.
 * That step gets the engine and audio policy pool from the context, blocks until the engine
 * reports initialization, and starts a VoiceChangeListener on the settings. A queued prompt (3)
 * becomes a TTSRequest that asks the pool for audio focus: its focus callbacks post -10, -11, -103
 * or -104 back here, and the engine's playback callbacks post 11 to 14, which update the request
 * and forward the event to its client. Shutdown (-101) quits the looper.
 */
package com.obsatro.navui.sigpromptkit;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.ParcelUuid;
import android.os.RemoteException;
import android.os.SystemClock;

import com.obsatro.navui.promptkit.AudioPolicy$AudioSourceTypes;
import com.obsatro.navui.promptport.SystemAudioPolicyPool;
import com.obsatro.navui.promptport.SystemTextToSpeech;
import com.obsatro.navui.promptport.SystemTextToSpeech.SystemTextToSpeechInitializationListener;
import com.obsatro.navui.promptport.SystemTextToSpeech.SystemTextToSpeechListener;
import com.obsatro.navui.promptport.SystemVoice;
import com.obsatro.navui.sigpromptkit.voices.SigTtsVoice;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.systemport.SystemSettings.SettingNotFoundException;
import com.obsatro.navui.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public final class SigTextToSpeechServiceHandler extends Handler implements SystemTextToSpeechInitializationListener, SystemTextToSpeechListener {

    /**
     * Requests still in play, keyed by the ParcelUuid of their id. An entry leaves only on
     * completion (14) or rejection (11), and a second prompt with the same id replaces the first
     * in the map.
     */
    private final HashMap<ParcelUuid, TTSRequest> requests = new HashMap<ParcelUuid, TTSRequest>();

    private SigPromptContext promptContext = null;
    private SystemAudioPolicyPool audioPolicyPool = null;
    private SystemTextToSpeech ttsEngine;
    
    /**
     * Created by the first -100 run that has a context, and dropped by releaseVoiceListener;
     * prompts are accepted only while it exists.
     */
    private VoiceChangeListener voiceListener;
    /**
     * Messengers that sent init, in order of arrival; a client that sends init twice is listed
     * twice and gets two ready notices from notifyClients.
     */
    private final List<Messenger> clients = new ArrayList<Messenger>();
    /**
     * Written by the engine's initialization callbacks under this object's lock and read by
     * waitForInitialization; every release of the engine clears it, so the next wait needs a fresh
     * report.
     */
    private boolean initialized = false;
    
    public SigTextToSpeechServiceHandler(Looper alooper) {
        super(alooper);
    }
    
    @Override
    public final void handleMessage(Message msg) {
        
        if (Log.VERBOSE) {
            new StringBuilder("::handleMessage:: ").append(msg);
        }
        
        
        // Negative codes are posted by this handler and by TTSRequest; codes 11 to 14 are posted
        // by the notify callbacks below and echoed, with the same code, to the request's client.
        switch (msg.what) {
        case 0: {
            // Init with the SigPromptContext
            if (msg.obj instanceof SigPromptContext) {
                
                // Cleanup if needed
                if (this.promptContext != null && this.promptContext != (SigPromptContext) msg.obj) {
                    
                    // The old context's settings are fetched before the context is dropped,
                    // because releaseVoiceListener needs them to unregister the listener.
                    SystemSettings oldSettingsCache = null;
                    if (this.promptContext != null) {
                        oldSettingsCache = this.promptContext.getSystemPort().getSettings("com.obsatro.navui.settings");
                        this.promptContext = null;
                    }
                    
                    // Stop init process
                    if (ttsEngine != null) {
                        ttsEngine.unregisterListener(this);
                        ttsEngine.release();
                        ttsEngine = null;
                        initialized = false;
                    }
                    if (audioPolicyPool != null) {
                        audioPolicyPool = null;
                    }
                    
                    releaseVoiceListener(oldSettingsCache);
                }
                
                // Set the sig prompt context
                if (this.promptContext == null) {
                    this.promptContext = (SigPromptContext) msg.obj;
                }
                
                // Init the system resources
                this.sendMessage(Message.obtain(this, -100));
                
                // When the engine or pool is missing, two init runs are queued, so an engine that
                // fails in the first run gets a second attempt; when both exist, notifyClients
                // will not run again, so this client gets its ready notice here.
                if (ttsEngine == null || audioPolicyPool == null) {
                    this.sendMessage(Message.obtain(this, -100));
                } else {
                    // Send available notification if we are ready
                    sendVoiceReady(msg.replyTo);
                }
                // The client is listed after the posts but before they run, because they run on
                // this same thread after handleMessage returns, so notifyClients in -100 reaches
                // it.
                clients.add(msg.replyTo);
            } else {
                // Any obj other than a context makes this message throw on the looper thread.
                throw new IllegalArgumentException("MESSAGE_INIT has to pass SigPromptContext");
            }
            break;
        }
        case -100: {
            // Initialize the engine, the audio policy pool and the voice listener
            if (this.promptContext != null) {
                // Only when the engine is not running we want to use it
                if (ttsEngine == null) {
                    
                    // Init the tts engine
                    
                    String voicePath = resolveVoicePath();
                    // When the context provides no engine, the pool and listener are still set up,
                    // but case 3 keeps refusing prompts.
                    ttsEngine = promptContext.getAudioEngineContext().getEngineImplementation(SystemTextToSpeech.class);
                    if (ttsEngine != null) {
                        ttsEngine.registerListener(this);
                        // This handler is the initialization listener, and its callbacks set the
                        // flag that waitForInitialization blocks on; that wait holds the looper
                        // thread for up to 30 seconds.
                        ttsEngine.init(this, voicePath);
                        if (waitForInitialization()) {
                            // On success every registered client gets the ready notice; on failure
                            // the engine is released and left null, so the next -100 run tries
                            // again.
                            notifyClients();
                        } else {
                            ttsEngine.unregisterListener(this);
                            ttsEngine.release();
                            ttsEngine = null;
                        }
                    }
                }
                
                // get the audiopool if needed
                if (audioPolicyPool == null) {
                    audioPolicyPool = promptContext.getAudioEngineContext().getEngineImplementation(SystemAudioPolicyPool.class);
                }
                
                // Fetch the current voice if we haven't got one yet
                if (voiceListener == null) {
                    // The listener is created even when there are no settings; it then stays
                    // disabled, and every prompt is rejected.
                    voiceListener = new VoiceChangeListener();
                    final SystemSettings promptKitSettings = promptContext.getSystemPort().getSettings("com.obsatro.navui.settings");
                    if (promptKitSettings != null) {
                        voiceListener.updateFromSettings(promptKitSettings);
                        // Listen for voice changes
                        promptKitSettings.registerOnSettingChangeListener(voiceListener, "com.obsatro.navui.setting.PrimaryVoice");
                        promptKitSettings.registerOnSettingChangeListener(voiceListener, "com.obsatro.navui.setting.SecondaryVoice");
                    }
                }
            }
            break;
        }
        case 5: {
            replyAvailableVoices(msg);
            break;
        }
        case 3: {
            // Queue a prompt
            if (this.ttsEngine != null && this.audioPolicyPool != null && this.voiceListener != null) {
                final Bundle bundle;
                // The engine is ready, so pending init runs are dropped from the queue.
                this.removeMessages(-100);
                this.removeMessages(-102);   
                
                bundle = msg.getData(); 
                // arg2 is an index into the source type enum; a value outside its range throws
                // here.
                final AudioPolicy$AudioSourceTypes sourceType = AudioPolicy$AudioSourceTypes.values()[msg.arg2];
                // The release-focus flag becomes the request's requiresFocus and defaults to true
                // when the bundle lacks the key.
                final TTSRequest request = new TTSRequest(((ParcelUuid) msg.obj).getUuid(), sourceType, 
                        bundle.getBoolean("Data release focus", true), this, msg.replyTo, bundle.getString("Data prompt"));
                
                
                
                this.requests.put(new ParcelUuid(request.getId()), request);
                if (this.voiceListener != null && this.voiceListener.isTtsEnabled()) {
                    // The voice is selected on every prompt, so a settings change takes effect on
                    // the next prompt; focus is then requested, and TTSRequest.onFocusGained posts
                    // -10 to play.
                    ttsEngine.selectVoice(voiceListener.primaryLanguage, voiceListener.primaryCountry, voiceListener.voiceName);
                    // Start the request
                    request.requestAudioFocus(audioPolicyPool);
                } else {
                    // No TTS voice selected, reject the prompt
                    notifyPromptRejected(((ParcelUuid) msg.obj).getUuid());
                }
            } else if (msg.arg1 == -1) {
                // Still not ready after the init run for this prompt: reject it to its client
                final Message message = Message.obtain(null, 11);
                // The rejection echoes the client's own obj so the client can match it to the
                // prompt it sent.
                message.obj = msg.obj;
                sendSafely(msg.replyTo, message);
            } else {
                // Not ready yet, reinsert the message after a new init
                Message message2;
                // A copy is needed because msg is recycled after handleMessage returns. Both go to
                // the front, and the later call lands first, so -100 runs, then this prompt. The
                // copy is marked (arg1 -1), so it is replayed once and not after every failed init.
                message2 = Message.obtain();
                message2.copyFrom(msg);
                message2.arg1 = -1;
                this.sendMessageAtFrontOfQueue(message2);
                this.sendMessageAtFrontOfQueue(Message.obtain(this, -100));
            }
            break;
        }
        case 1: {
            // Reply whether the engine is currently speaking
            final Message message;
            message = Message.obtain();
            message.what = 1;
            message.obj = msg.obj;

            // arg1 is 1 while the engine is speaking and 0 otherwise, including when there is no
            // engine.
            message.arg1 = (ttsEngine != null && ttsEngine.isSpeaking()) ? 1 : 0;
            sendSafely(msg.replyTo, message);
            break;
        }
        case 2: {
            // Cancel the prompt
            if (this.ttsEngine != null) {
                // Map keys are ParcelUuid, so obj must be a ParcelUuid to match; an unknown id is
                // ignored, and nothing is cancelled while there is no engine.
                final TTSRequest request = this.requests.get(msg.obj);
                if (request != null) {
                    request.cancel();
                }
            }
            break;
        }
        case 4: {
            unregisterClient(msg);
            break;
        }
        case 6: {
            // Release the engine and initialize it again
            if (this.ttsEngine != null) {
                ttsEngine.unregisterListener(this);
                ttsEngine.release();
                ttsEngine = null;
                initialized = false;
            }
            // Re-init goes to the back of the queue, so earlier messages are handled first;
            // prompts that arrive before it take the retry path in case 3.
            this.sendMessage(Message.obtain(this, -100));
            break;
        }
        case -11: {
            // Prompt failed
            final TTSRequest request = requests.get(new ParcelUuid((UUID)msg.obj));
            if (request != null) {
                // Posted by onFocusDenied. The prompt is rejected only when the request is in
                // FOCUS_DENIED or EXPIRED; in any other state it stays in the map.
                if(request.getRequestState() == Request$RequestState.FOCUS_DENIED ||
                    request.getRequestState() == Request$RequestState.EXPIRED) {
                    notifyPromptRejected(request.getId());
                } else {
                    if (Log.ERROR) {
                        new StringBuilder("Received INTERNAL_MESSAGE_FAIL_PROMPT, but request in state: ").append(request.getRequestState());
                    }
                }
                
            }
            break;
        }
        case -103: {
            // Request expired
            final TTSRequest request = (TTSRequest) msg.obj;
            request.expire();
            break;
        }
        case -10: {
            // Play the prompt
            final TTSRequest request = requests.get(new ParcelUuid((UUID)msg.obj));
            if (request != null) {
                // The prompt plays only while focus is held; the engine then reports progress
                // through the notify callbacks with the same id.
                if (request.getRequestState() == Request$RequestState.FOCUS_GAINED) {
                    if (ttsEngine != null) {
                        ttsEngine.playPrompt(request.getPrompt(), request.getId());
                    } else {
                        // Focus was granted but the engine is gone, so the prompt is rejected,
                        // which also releases the focus.
                        notifyPromptRejected(request.getId());
                    }
                } else if (Log.ERROR) {
                    new StringBuilder("Received INTERNAL_MESSAGE_PLAY_PROMPT, but request in state: ").append(request.getRequestState());
                }
                
            }
            break;
        }
        case -101: {
            shutdown();
            break;
        }
        case -104: {
            // Stop and discard the ongoing prompt
            if (this.ttsEngine != null) {
                // Posted at the front of the queue by onFocusLost, so playback stops before other
                // pending work runs.
                this.ttsEngine.stop();
            }
            break;
        }
        case 12: {
            // Prompt started
            final ParcelUuid id = new ParcelUuid((UUID) msg.obj);
            // Uses get rather than remove, so the request stays mapped until completion or
            // rejection.
            final TTSRequest request = this.requests.get(id);
            if (request != null) {
                request.playbackStarted();
                
                // Notify the user (if there is one)
                final Messenger client = request.getClient();
                
                if (client != null) {
                    final Message message = Message.obtain(null, 12);
                    message.obj = id;
                    this.sendSafely(client, message);
                }
            } else {
                if (Log.ERROR) {
                    new StringBuilder("Request: ").append(id).append("not found");
                }
            }
            break;
        }
        case 14: {
            // Prompt completed
            final ParcelUuid id = new ParcelUuid((UUID) msg.obj);
            // Completion ends the request: it leaves the map, its client is told, and only then is
            // focus released.
            final TTSRequest request = this.requests.remove(id);
            if (request != null) {
                request.playbackFinished();
                
                // Notify the user (if there is one)
                final Messenger client = request.getClient();
                
                if (client != null) {
                    final Message message = Message.obtain(null, 14);
                    message.obj = id;
                    this.sendSafely(client, message);
                }

                request.releaseFocus();
            } else {
                if (Log.ERROR) {
                    new StringBuilder("Request: ").append(id).append("not found");
                }
            }
            break;
        }
        case 13: {
            // Prompt interrupted
            final ParcelUuid id = new ParcelUuid((UUID) msg.obj);
            final TTSRequest request = this.requests.get(id);
            if (request != null) {
                request.playbackFinished();
                
                // Notify the user (if there is one)
                final Messenger client = request.getClient();
                
                if (client != null) {
                    final Message message = Message.obtain(null, 13);
                    message.obj = id;
                    this.sendSafely(client, message);
                }

                // A request that is asking for focus again or is in its expiry window stays in the
                // map; in any other state the interruption becomes a rejection, which removes it
                // through 11.
                if (!(request.getRequestState() == Request$RequestState.REQUESTING_FOCUS) && !(request.getRequestState() == Request$RequestState.EXPIRING)) {
                    notifyPromptRejected(request.getId());
                }
            } else {
                if (Log.ERROR) {
                    new StringBuilder("Request: ").append(id).append("not found");
                }
            }
            break;
        }
        case 11: {
            // Prompt rejected
            final ParcelUuid id = new ParcelUuid((UUID) msg.obj);
            // Unknown ids send nothing to any client.
            final TTSRequest request = this.requests.remove(id);
            if (request != null) {
                request.playbackFinished();
                
                // Notify the user (if there is one)
                final Messenger client = request.getClient();
                
                if (client != null) {
                    final Message message = Message.obtain(null, 11);
                    message.obj = id;
                    this.sendSafely(client, message);
                }
                request.releaseFocus();
            } else {
                if (Log.ERROR) {
                    new StringBuilder("Request: ").append(id).append("not found");
                }
            }
            break;
        }
        default: {
            if (Log.ERROR) {
                new StringBuilder("Unhandled Message: ").append(msg);
            }
            super.handleMessage(msg);
            break;
        }
        }
    }
    
    /**
     * Resolves the path for the voice data.
     * @return the directory for the voices data
     */
    private String resolveVoicePath() {

        String result;
        final SystemSettings settings = promptContext.getSystemPort().getSettings("com.obsatro.navui.settings");
        result = Environment.getExternalStorageDirectory().getPath() + "/ttndata/files/VAutoTTS";
        // The default path under external storage is kept unless the setting names an existing
        // directory. A missing setting (SettingNotFoundException) or a null value (new File(null)
        // throws NullPointerException) also keeps the default.
        try {
            if (settings != null) {
                final String settingsVoicePath = settings.getString("com.obsatro.navui.setting.VoiceTTSSearchPath");
                final File directory = new File(settingsVoicePath);
                if (directory.exists() && directory.isDirectory()) {
                    // Only override the value if the directory is fine
                    result = settingsVoicePath;
                } else {
                    if (Log.ERROR) {
                        new StringBuilder("Provided TTS voice directory isn't valid ").append('[').append(result).append("] using default");
                    }
                }
            }
        } catch (final SettingNotFoundException e2) {
        } catch (final NullPointerException e2) {
        }
        return result;
    }
    
    private void unregisterClient(final android.os.Message msg) {
        
        // Pending requests keep running but lose their messenger, so later events for them reach
        // no client.
        for(TTSRequest request : this.requests.values()) {
            if(request.getClient() != null && request.getClient().equals(msg.replyTo)) {
                request.removeClient();
            }
        }
        
        // Removes only one listing, so a client registered twice stays listed once; code 4
        // acknowledges the unregistration.
        this.clients.remove(msg.replyTo);
        sendSafely(msg.replyTo, Message.obtain(null, 4));
    }
    
    private void replyAvailableVoices(final android.os.Message msg) {
        final Message message;
        // Same retry as for prompts: initialization goes to the front, then this query is
        // replayed once; still without an engine, the replay is answered without voices.
        if (ttsEngine == null && msg.arg1 != -1) {
            // Engine not ready yet, reinsert the message after a new init
            Message message2;
            message2 = Message.obtain();
            message2.copyFrom(msg);
            message2.arg1 = -1;
            this.sendMessageAtFrontOfQueue(message2);
            this.sendMessageAtFrontOfQueue(Message.obtain(this, -100));
        } else {
            // This branch also answers the replay marked -1 when there is still no engine; the
            // reply then has an empty bundle.
            message = Message.obtain();
            message.what = 5;
            message.obj = msg.obj;
            final Bundle data = new Bundle();
            final List<SystemVoice> voices = ttsEngine != null ? ttsEngine.getAvailableVoices() : null;
            if (Log.VERBOSE) {
                new StringBuilder("system available voices: ").append(voices);
            }
            
            if (null != voices) {
                // Each system voice is wrapped as a SigTtsVoice, which the bundle stores as a
                // parcelable list.
                ArrayList<SigTtsVoice> sigVoices = new ArrayList<SigTtsVoice>();
                for(SystemVoice voice : voices) {
                    sigVoices.add(new SigTtsVoice(voice));
                }
                data.putParcelableArrayList("Data available voices", sigVoices);
            }
            
            message.setData(data);
            sendSafely(msg.replyTo, message);
        }
    }

    /**
     * Stops listening for voice changes on the given settings, if any, and drops the listener.
     */
    private void releaseVoiceListener(final SystemSettings settings) {
        if (settings != null && voiceListener != null) {
            settings.unregisterOnSettingChangeListener(voiceListener, "com.obsatro.navui.setting.PrimaryVoice");
            settings.unregisterOnSettingChangeListener(voiceListener, "com.obsatro.navui.setting.SecondaryVoice");
        }
        // The listener is dropped even without settings, so the next -100 run builds and registers
        // a fresh one.
        voiceListener = null;
    }

    private void shutdown() {
        if (ttsEngine != null) {
            
            ttsEngine.shutdown();
            ttsEngine = null;
            initialized = false;
        }
        if (audioPolicyPool != null) {            
            // Requests are detached from their clients, and focus is released only where it is
            // held and the request was marked to release it.
            for (TTSRequest request : requests.values()) {
                synchronized (request) {
                    request.removeClient();
                    if (request.getRequestState() == Request$RequestState.FOCUS_GAINED && request.requiresFocus) {
                        request.releaseFocus();
                    }
                }
            }
            audioPolicyPool = null;
        }
        if (promptContext != null) {
            releaseVoiceListener(promptContext.getSystemPort().getSettings("com.obsatro.navui.settings"));
        }
        promptContext = null;

        // Pending messages, including delayed -103 expiries, are removed and the looper quits, so
        // this handler processes nothing further.
        this.removeCallbacksAndMessages(null);
        getLooper().quit();
    }
    
    /**
     * Waits up to 30 seconds for the engine to report its initialization result.
     */
    private synchronized boolean waitForInitialization() {
        long startTimestamp = SystemClock.elapsedRealtime();
        try {
            // The flag is re-checked after each wakeup. The loop ends once the engine has reported
            // success or 30000 ms have passed since entry; an interrupt also ends it, and the
            // flag's value at that point is returned.
            while (initialized == false && (SystemClock.elapsedRealtime() - startTimestamp) < 30000L) {
                this.wait(30000L);
            }
        } catch (final InterruptedException e) {
        }
        return this.initialized;
    }
    
    /**
     * Sends the message only if the messenger isn't null.
     */
    private static void sendSafely(Messenger messenger, Message message) {
        if (messenger != null) {
            try {
                // A RemoteException, for example from a client process that has died, is dropped
                // so that one unreachable client cannot stop the handler.
                messenger.send(message);
            } catch (RemoteException e) {
            }
        }
    }
    
    public final void onDestroy() {
        // Shutdown is posted rather than run directly, so it happens on the looper thread after
        // messages already queued.
        sendEmptyMessage(-101);
    }
    
    @Override
    public final void notifyPromptRejected(UUID id) {
        // These four callbacks only post a message carrying the raw UUID, which handleMessage
        // wraps in a ParcelUuid for lookup, so request state changes only on the looper thread.
        Message message = obtainMessage(11);
        message.obj = id;
        // Posting is skipped once the looper thread has ended.
        if (getLooper().getThread().isAlive()) {
            sendMessage(message);
        }
    }
    
    @Override
    public final void notifyPromptStartedPlayback(final UUID id) {
        final Message message = obtainMessage(12);
        message.obj = id;
        if (getLooper().getThread().isAlive()) {
            sendMessage(message);
        }
    }

    @Override
    public final void notifyPromptInterrupted(final UUID id) {
        final Message message = obtainMessage(13);
        message.obj = id;
        if (getLooper().getThread().isAlive()) {
            sendMessage(message);
        }
    }

    @Override
    public final void notifyPromptCompleted(final UUID id) {
        final Message message = obtainMessage(14);
        message.obj = id;
        if (getLooper().getThread().isAlive()) {
            sendMessage(message);
        }
    }

    @Override
    public final synchronized void notifyInitializationCompleted() {
        // Runs under the same lock as waitForInitialization, and notifyAll wakes that wait.
        initialized = true;
        this.notifyAll();
    }
    
    @Override
    public final synchronized void notifyInitializationFailed() {
        // A failure also wakes the waiter, but with the flag false the loop keeps waiting until
        // its 30 seconds are spent.
        initialized = false;
        this.notifyAll();
    }

    private static void sendVoiceReady(Messenger client) {
        final Message message = Message.obtain();
        // Code 15 with arg1 1 is the ready notice; unlike the per-prompt replies, it carries no
        // obj.
        message.what = 15;
        message.arg1 = 1;
        sendSafely(client, message);
    }

    private void notifyClients() {
        for (Messenger client : clients) {
            sendVoiceReady(client);
        }
    }
    
}
