/*
 * Keeps the 250 ms window on an android Handler. volumeSetPending marks an open window, and
 * pendingVolume holds the latest level not yet sent, with -1 meaning none. The runnable in
 * MainMenuController$CoalescingPostHandler$1 reads and resets both fields when the window ends.
 */
package com.obsatro.navui.sigappkit.controllers;

import android.os.Handler;

/**
 * Coalesces volume requests to the volume manager: one request is passed on at once,
 * and the last request that arrives while it settles is passed on afterwards.
 */
final class MainMenuController$CoalescingPostHandler {
    final MainMenuController controller;
    private final Handler handler;
    int pendingVolume;
    boolean volumeSetPending;
    private final Runnable resetRunnable;

    private MainMenuController$CoalescingPostHandler(MainMenuController controller) {
        this.controller = controller;
        // The no-argument Handler binds to the Looper of the calling thread, so the delayed
        // runnable runs on the thread that built the controller.
        this.handler = new Handler();
        this.pendingVolume = -1;
        this.volumeSetPending = false;
        this.resetRunnable = new MainMenuController$CoalescingPostHandler$1(this);
    }

    MainMenuController$CoalescingPostHandler(MainMenuController controller, byte ignored) {
        this(controller);
    }

    public final void setVolume(int percentage) {
        // Example: levels 40, 45 and 50 arrive within 250 ms. 40 is applied at once, then 45 and
        // 50 each overwrite pendingVolume. When the window ends, 50 is applied and a new window
        // opens.
        this.pendingVolume = percentage;
        if(!this.volumeSetPending) {
            this.volumeSetPending = true;
            this.controller.volumeManager.setVolume(this.pendingVolume);
            this.handler.postDelayed(this.resetRunnable, 250L);
            // Resetting to -1 after applying means the runnable only sends again when a newer
            // level arrived during the window.
            this.pendingVolume = -1;
        }

    }

    /**
     * Stops waiting for the window and sends any held level at once; release calls this so the
     * last slider position still reaches the volume manager.
     */
    public final void cancel() {
        if(this.volumeSetPending) {
            this.handler.removeCallbacks(this.resetRunnable);
            if(this.pendingVolume != -1) {
                this.controller.volumeManager.setVolume(this.pendingVolume);
            }
        }

    }
}
