/*
 * Broadcast receiver that maps two intent actions onto one boolean pub/sub key. The enable action
 * publishes true and the disable action publishes false, both through the app's system pub/sub
 * manager. Any other action changes nothing.
 */
package com.obsatro.navui.sigappkit.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.systemport.SystemPubSubManager;

class DebugCommands$SafeDriveModeReceiver extends BroadcastReceiver {
    private final AppContext appContext;

    public DebugCommands$SafeDriveModeReceiver(AppContext appContext) {
        this.appContext = appContext;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String intentAction = intent.getAction();
        SystemPubSubManager pubSubMgr = this.appContext.getSystemPort().getPubSubManager();
        // Calling equals on the constant means a null action simply matches neither branch.
        if ("com.obsatro.navui.ENABLE_SAFE_DRIVE_MODE".equals(intentAction)) {
            pubSubMgr.putBoolean("com.obsatro.navui.pubsub.safe_drive_mode", true);
        } else if ("com.obsatro.navui.DISABLE_SAFE_DRIVE_MODE".equals(intentAction)) {
            pubSubMgr.putBoolean("com.obsatro.navui.pubsub.safe_drive_mode", false);
        }
    }
}
