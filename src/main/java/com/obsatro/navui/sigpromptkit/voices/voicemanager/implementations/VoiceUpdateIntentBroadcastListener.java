package com.obsatro.navui.sigpromptkit.voices.voicemanager.implementations;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;

import com.obsatro.navui.sigpromptkit.voices.voicemanager.interfaces.ContentUpdateManager;
import com.obsatro.navui.sigpromptkit.voices.voicemanager.interfaces.ContentUpdateManagerCallback;

/**
 * This implementation of a {@link ContentUpdateManager} uses an Android intent broadcast to listen for updates to the
 * voice list.
 */

public class VoiceUpdateIntentBroadcastListener extends ContentUpdateManager {

    private Context context = null;

    /**
     * Created on the constructing thread, which must have a Looper; scans run on that thread.
     */
    final Handler handler = new Handler();

    /**
     * The last scheduled scan, kept so a new broadcast can cancel it; guarded by this object's
     * monitor.
     */
    VoiceScannerRunnable pendingScan = null;

    private BroadcastReceiver receiver;

    /**
     * Construct a {@link VoiceUpdateIntentBroadcastListener} with a {@link ContentUpdateManagerCallback} instance, which
     * will perform the action requested by the implementation of this component. Once initialized, this object will
     * register to listen for android intent broadcasts requesting a voice rescan.
     * 
     * @param callback
     *            The object which will receive callbacks when voices should be released and scanned.
     */

    public VoiceUpdateIntentBroadcastListener(ContentUpdateManagerCallback callback) {
        super(callback);
        // One receiver for the object's lifetime, so release unregisters the same instance that
        // initialize registered.
        receiver = new VoiceUpdateReceiver(this);
    }

    @Override
    public void initialize() {
        context = callback.getContext();

        // Register the receiver for voice rescan intents
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.obsatro.navui.promptkit.action.RESCAN_VOICES");
        // callback.getContext() must return non-null here, or this call throws.
        context.registerReceiver(receiver, filter);
    }

    @Override
    public void release() {
        // Guarded so that release without a prior initialize does not touch a null context.
        if (context != null) {
            context.unregisterReceiver(receiver);
        }
        synchronized (this) {
            handler.removeCallbacksAndMessages(null);
            pendingScan = null;
        }
        context = null;
    }
}
