/*
 * Flips one boolean kept in the pub-sub manager and passes the new value on to several features.
 * It registers or unregisters the test search provider, sets the position simulation task's debug
 * mode, and writes the same value to three more pub-sub flags. Each call inverts the stored flag,
 * so calls alternate between turning debug mode on and off.
 */
package com.obsatro.navui.sigappkit.action;

import android.net.Uri;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.sigappkit.SigAppContext;
import com.obsatro.navui.systemport.SystemContext;
import com.obsatro.navui.taskkit.positionsimulation.PositionSimulationTask;

/**
 * Action to toggle simulated debug mode
 * features.
 */
public class SigToggleDebugModeAction extends SigAction {

    /**
     * Creates a new SigToggleDebugModeAction given an application context and Uri.
     * @param appcontext The app context.
     * @param uri The uri.
     */
    public SigToggleDebugModeAction(AppContext appcontext, Uri uri) {
        super(appcontext, uri);
    }

    @Override
    protected boolean onAction() {
        SigAppContext sigAppContext = ((SigAppContext) getAppContext());
        SystemContext systemContext = sigAppContext.getSystemPort();

        // The flag defaults to false when it has never been written, so the first toggle gives
        // debugMode true.
        boolean debugMode = !sigAppContext.getSystemPort().getPubSubManager()
                .getBoolean("com.obsatro.navui.pubsub.register_test_search_provider", false);
        systemContext.getPubSubManager().putBoolean("com.obsatro.navui.pubsub.register_test_search_provider", debugMode);
        if (debugMode) {
            sigAppContext.registerTestSearchProvider();
        } else {
            sigAppContext.unregisterTestSearchProvider();
        }

        // The task is taken only to push the mode and is released at once; a null task skips the
        // simulation step but the remaining flags are still written.
        PositionSimulationTask positionSimulationTask = getAppContext().getTaskKit().newTask(PositionSimulationTask.class);
        if (positionSimulationTask != null) {
            positionSimulationTask.setDebugMode(debugMode);
            positionSimulationTask.release();
        }
        // These three flags are set from the toggle, not from their own earlier values, so
        // whatever they held before is overwritten.
        systemContext.getPubSubManager().putBoolean("com.obsatro.navui.pubsub.custom_panel_enabled", debugMode);
        systemContext.getPubSubManager().putBoolean("com.obsatro.navui.pubsub.nightdrive", debugMode);
        systemContext.getPubSubManager().putBoolean("com.obsatro.navui.pubsub.touristroute", debugMode);
        return true;
    }
}
