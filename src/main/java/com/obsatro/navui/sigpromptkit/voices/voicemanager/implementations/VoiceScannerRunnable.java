package com.obsatro.navui.sigpromptkit.voices.voicemanager.implementations;

/**
 * A handler to scan for updated voices because of new or removed voice content.
 */
class VoiceScannerRunnable implements Runnable {
    /**
     * Reference to the parent object.
     */
    private final VoiceUpdateIntentBroadcastListener listener;

    /**
     * Creates a new instance and stores the reference to the parent object that should handle the scanning.
     * 
     * @param listener
     *            The parent object.
     */
    VoiceScannerRunnable(VoiceUpdateIntentBroadcastListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // Voices are released before scanning, so the old ones are dropped before the list is
        // rebuilt.
        listener.callback.releaseVoices();
        listener.callback.scanForVoices();
        synchronized (listener) {
            if (listener.pendingScan == this) {
                listener.pendingScan = null;
            }
        }
    }
}
