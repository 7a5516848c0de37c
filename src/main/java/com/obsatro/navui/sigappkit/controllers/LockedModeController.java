package com.obsatro.navui.sigappkit.controllers;

import com.obsatro.navui.sigappkit.SigAppContext;
import com.obsatro.navui.systemport.SystemPubSubManager;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;

/**
 * Publishes whether the application is in locked mode ("com.obsatro.navui.pubsub.locked_mode_active"),
 * which the map screens and the activity follow. Locked mode is requested through
 * "com.obsatro.navui.pubsub.debug_locked_mode_active".
 */
public class LockedModeController implements SystemPubSubManager.OnValueChangeListener {

    private final SigAppContext appContext;

    private SystemPubSubManager pubSubManager;

    public LockedModeController(final SigAppContext appContext) {
        this.appContext = appContext;
    }

    /**
     * Starts following the request and publishes the current state.
     */
    public void initialise() {
        pubSubManager = appContext.getSystemPort().getPubSubManager();
        pubSubManager.registerOnValueChangeListener(this, "com.obsatro.navui.pubsub.debug_locked_mode_active");
        update();
    }

    /**
     * Stops following the request.
     */
    public void release() {
        if (pubSubManager != null) {
            pubSubManager.unregisterOnValueChangeListener(this, "com.obsatro.navui.pubsub.debug_locked_mode_active");
            pubSubManager = null;
        }
    }

    @Override
    public void onValueChanged(final SystemPubSubManager manager, final String key) {
        if (pubSubManager != null && "com.obsatro.navui.pubsub.debug_locked_mode_active".equals(key)) {
            update();
        }
    }

    private void update() {
        final boolean requested = pubSubManager.getBoolean("com.obsatro.navui.pubsub.debug_locked_mode_active", false);
        // Only a change is published, so listeners are not woken for nothing.
        if (requested != pubSubManager.getBoolean("com.obsatro.navui.pubsub.locked_mode_active", false)) {
            pubSubManager.putBoolean("com.obsatro.navui.pubsub.locked_mode_active", requested);
            if (EventLog.enabled) {
                EventLog.logEvent(requested ? EventType.LOCKED_MODE : EventType.UNLOCKED_MODE);
            }
        }
    }
}
