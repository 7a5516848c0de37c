/*
 * Broadcast receiver that reconfigures the map management task's test update sources from debug
 * intents. The add-test-maps action goes to DebugCommands.setupTestUpdateSource with the URL from
 * DebugCommands.getMunichUpdateSourceUrl. Any other action is looked up in
 * DebugCommands.mapUpdateTestActions, and the first matching entry replaces the test sources with
 * its paired one.
 */
package com.obsatro.navui.sigappkit.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask;

final class DebugCommands$1 extends BroadcastReceiver
{
    final MapManagementTask val$mapManagementTask;
    final AppContext val$appContext;

    DebugCommands$1(final AppContext val$appContext, final MapManagementTask val$mapManagementTask) {
        super();
        this.val$appContext = val$appContext;
        this.val$mapManagementTask = val$mapManagementTask;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        final String action = intent.getAction();
        // Because the constant's equals is called, a null action does not throw; it goes to the
        // table loop, where no entry matches.
        if (!"com.obsatro.navui.MAP_UPDATE_ADD_TEST_MAPS".equals(action)) {
            // Each entry pairs an intent action with the test update source it selects
            for (final String[] array : DebugCommands.mapUpdateTestActions) {
                if (array[0].equals(action)) {
                    // Clearing first makes the chosen source replace earlier test sources rather
                    // than add to them.
                    this.val$mapManagementTask.debugClearTestUpdateSources();
                    this.val$mapManagementTask.debugSetupTestUpdateSource(array[1]);
                    break;
                }
            }
        }
        else {
            DebugCommands.setupTestUpdateSource(this.val$appContext, this.val$mapManagementTask, DebugCommands.getMunichUpdateSourceUrl(this.val$appContext));
        }
    }
}
