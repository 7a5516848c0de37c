/*
 * Schedules one delayed return to the home screen after the user finishes a volume drag, and lets
 * a new drag cancel it. dismissPending stops repeat calls from posting the runnable twice. So the
 * 1500 ms delay counts from the first request, not the latest.
 */
package com.obsatro.navui.sigappkit.controllers;

import android.os.Handler;

final class MainMenuController$ScreenDismissingHandler {
    final MainMenuController controller;
    private final Handler handler;
    private boolean dismissPending;
    private final Runnable dismissRunnable;

    private MainMenuController$ScreenDismissingHandler(MainMenuController controller) {
        this.controller = controller;
        this.handler = new Handler();
        this.dismissPending = false;
        this.dismissRunnable = new MainMenuController$ScreenDismissingHandler$1(this);
    }

    /**
     * The byte argument is not read; this constructor only delegates to the private one.
     */
    MainMenuController$ScreenDismissingHandler(MainMenuController controller, byte ignored) {
        this(controller);
    }

    public final void executeDismissingProcess() {
        if(!this.dismissPending) {
            this.handler.postDelayed(this.dismissRunnable, 1500L);
            this.dismissPending = true;
        }

    }

    public final void cancel() {
        if(this.dismissPending) {
            this.handler.removeCallbacks(this.dismissRunnable);
            this.dismissPending = false;
        }

    }
}
