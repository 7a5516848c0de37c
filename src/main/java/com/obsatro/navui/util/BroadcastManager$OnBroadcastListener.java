package com.obsatro.navui.util;

import android.content.Context;
import android.content.Intent;

/**
 * Every listener is called. Returning true aborts only an ordered broadcast, and only after all
 * listeners have run.
 */
public interface BroadcastManager$OnBroadcastListener {
    /**
     * The method that is called when a certain action is invoked.
     * @param aContext The current application context.
     * @param aIntent The received intent.
     * @return True if the broadcast was handled and should not be passed on
     *         down the road, false otherwise.
     */
    boolean onBroadcastReceived(Context aContext, Intent aIntent);
}
