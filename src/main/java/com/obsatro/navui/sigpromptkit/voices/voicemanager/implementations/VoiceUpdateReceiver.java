package com.obsatro.navui.sigpromptkit.voices.voicemanager.implementations;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A broadcast receiver to listen and react on voice update intents.
 */
class VoiceUpdateReceiver extends BroadcastReceiver {
    /**
     * Reference to the parent object.
     */
    private final VoiceUpdateIntentBroadcastListener listener;

    /**
     * Constructs a new instance and sets the parent object to which voice update intents are reported.
     * 
     * @param listener
     *            The parent object.
     */
    VoiceUpdateReceiver(VoiceUpdateIntentBroadcastListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Locks the listener because VoiceScannerRunnable clears pendingScan under the same
        // monitor.
        synchronized (listener) {
            if (listener.pendingScan != null) {
                // Each broadcast cancels the pending scan and restarts the 500 ms delay, so a
                // burst of broadcasts within that window causes a single rescan.
                listener.handler.removeCallbacks(listener.pendingScan);
            }
            listener.pendingScan = new VoiceScannerRunnable(listener);
            // delay the scanner a bit, in case multiple voices
            // are being updated.
            listener.handler.postDelayed(listener.pendingScan, 500L);
        }
    }
}
