/*
 * Starts SourceManagerService on any received broadcast, ignoring the intent's action and extras.
 */
package com.obsatro.navui.audio.source;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 *
 * Starts the {@link SourceManagerService} when a broadcast is received.
*
*/
public class StartBroadcastReceiver extends BroadcastReceiver {
    private static final String className = StartBroadcastReceiver.class.getName();

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // An explicit intent naming the service class, so only that service is started through the
        // receiving context.
        context.startService(new Intent(context,SourceManagerService.class));
    }
}
