/*
 * Thin wrapper over a main-looper Handler that exposes only the two calls the subtitle controller
 * uses: posting by uptime and clearing by token.
 */
package com.obsatro.navui.mobileappkit.controllers;

import android.os.Handler;
import android.os.Looper;

public class SubtitleController$HandlerWrapper {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void postAtTime(Runnable run, long uptimeMillis) {
        this.handler.postAtTime(run, uptimeMillis);
    }

    public void removeCallbacksAndMessages(Object token) {
        this.handler.removeCallbacksAndMessages(token);
    }
}
