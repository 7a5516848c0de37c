/*
 * Hosts one SoundPromptPlayerEngine and exposes it to clients over a binder. onCreate reads the
 * audio stream type from private shared preferences, builds the engine with the service as its
 * context, and wraps it in a stub. onBind hands out that stub only for the interface's action.
 * Preference changes push the stream type into the engine again, and onDestroy unregisters,
 * flushes the queue and drops the engine and the stub.
 */
package com.obsatro.navui.stockaudio.spp;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.Uri;
import android.os.IBinder;

import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.SettingsUtils;

import java.lang.ref.WeakReference;

/**
 * Service for playing sound prompts.
 *
 */
public class SoundPromptPlayerService extends Service implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Stub for incoming requests.
     */
    ISoundPromptPlayerService$Stub    stub;

    /**
     * The behaviour applied to process the queue.
     */
    SoundPromptPlayerEngine           engine  = null;

    /**
     * Since this service retrieves a setting we must also handle changes to those settings.
     */
    private SharedPreferences         preferences;

    /* (non-Javadoc)
     * @see android.app.Service#onBind(android.content.Intent)
     */
    @Override
    public IBinder onBind(Intent intent) {
        IBinder ibinder = null;
        // Only intents whose action is the interface's class name get the stub; any other binding
        // gets null.
        if (ISoundPromptPlayerService.class.getName().equals(intent.getAction())) {
            ibinder = stub;
        } else {
            if (Log.warningEnabled) {
                new StringBuilder("unknown intent for onBind: ").append(intent.toString());
            }
        }
        return ibinder;
    }

    /* (non-Javadoc)
     * @see android.app.Service#onCreate()
     */
    @Override
    public void onCreate() {
        super.onCreate();
        preferences = this.getSharedPreferences("com.obsatro.navui.settings", Context.MODE_PRIVATE);
        preferences.registerOnSharedPreferenceChangeListener(this);
        //note: the context is used by the engine to play uris, hence the 'this'
        engine = new SoundPromptPlayerEngine(this,
                SettingsUtils.getListSetting(preferences, "com.obsatro.navui.setting.audiostreamtype", AudioManager.STREAM_MUSIC));
        // The stub is created after the engine and holds it only weakly, so this service's engine
        // field is what keeps the engine reachable.
        stub = new ISoundPromptPlayerStub(engine);
    }

    /* (non-Javadoc)
     * @see android.content.SharedPreferences.OnSharedPreferenceChangeListener#onSharedPreferenceChanged(android.content.SharedPreferences, java.lang.String)
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        // The key is not checked: any change in this preferences file re-reads the stream type,
        // defaulting to STREAM_MUSIC, and hands it to the engine.
        int streamType = SettingsUtils.getListSetting(this.preferences, "com.obsatro.navui.setting.audiostreamtype", AudioManager.STREAM_MUSIC);
        engine.setStreamType(streamType);

    }

    /* (non-Javadoc)
     * @see android.app.Service#onDestroy()
     */
    @Override
    public void onDestroy() {
        // The listener is unregistered first so that a later preference change cannot reach a
        // nulled engine.
        preferences.unregisterOnSharedPreferenceChangeListener(this);
        if (engine != null) {
            // Flushing sends interrupted or aborted callbacks for everything still queued before
            // the engine is dropped.
            engine.flushPlayerQueue();
            engine = null;
        }
        stub = null;
        super.onDestroy();
    }

    /* (non-Javadoc)
     * @see android.app.Service#onStartCommand(android.content.Intent, int, int)
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Log.entryEnabled) {
            new StringBuilder("onStartCommand ").append(intent).append(" ").append(startId);
        }
        if (intent == null) {
            intent = new Intent();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Forwards incoming requests to the engine.
     */
    @com.obsatro.navui.util.SuppressWarnings("NP_NULL_ON_SOME_PATH_FROM_RETURN_VALUE")
    static class ISoundPromptPlayerStub extends ISoundPromptPlayerService$Stub {

        /**
         * A weak reference, so the stub does not keep the engine alive. Each call dereferences
         * get() directly and so relies on the service's engine field while the service runs.
         */
        private final WeakReference<SoundPromptPlayerEngine>   engineRef;

        /**
         * @param engine the engine associated with this stub
         */
        ISoundPromptPlayerStub(SoundPromptPlayerEngine engine) {
            engineRef = new WeakReference<SoundPromptPlayerEngine>(engine);
        }

        @Override
        public int queueUri(Uri uri, ISoundPromptPlayerCallBack cb) {
            return engineRef.get().queueUri(uri, cb);
        }

        @Override
        public int queueFile(String filePath, long offset, long length, ISoundPromptPlayerCallBack cb) {
            return engineRef.get().queueFile(filePath, offset, length, cb);
        }

        @Override
        public void flushPlayerQueue() {
            engineRef.get().flushPlayerQueue();
        }

        @Override
        public void cancel(int serialNumber) {
            engineRef.get().cancel(serialNumber);
        }

    }
}
