/*
 * Abstract lifecycle base: subclasses implement initialize and release, and reach their owner
 * through the callback stored once at construction.
 */
package com.obsatro.navui.sigpromptkit.voices.voicemanager.interfaces;

public abstract class ContentUpdateManager {

    public final ContentUpdateManagerCallback callback;

    protected ContentUpdateManager(final ContentUpdateManagerCallback callback) {
        this.callback = callback;
    }

    public abstract void initialize();

    public abstract void release();

}
