/*
 * Ends one coalescing window. It clears volumeSetPending and, if a level arrived during the
 * window, passes that level to setVolume. setVolume applies the level at once and opens the next
 * 250 ms window.
 */
package com.obsatro.navui.sigappkit.controllers;

class MainMenuController$CoalescingPostHandler$1 implements Runnable {
    final MainMenuController$CoalescingPostHandler handler;

    MainMenuController$CoalescingPostHandler$1(MainMenuController$CoalescingPostHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        this.handler.volumeSetPending = false;
        if(this.handler.pendingVolume != -1) {
            this.handler.setVolume(this.handler.pendingVolume);
        }

    }
}
