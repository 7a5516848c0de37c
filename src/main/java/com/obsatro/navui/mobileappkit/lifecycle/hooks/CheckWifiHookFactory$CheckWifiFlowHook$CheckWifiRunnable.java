/*
 * Decides whether the flow may go on when there is a network connection but Wi-Fi is off. A
 * NetworkController built in the constructor captures both states once. If Wi-Fi is off and the
 * network is connected, run opens the no-Wi-Fi dialog and registers this runnable on the EventBus,
 * leaving the hook pending; otherwise it continues at once. Each of the three handlers
 * unregisters, writes the CONTINUE_ON_NO_WIFI_ENABLED setting and sets the hook state.
 */
package com.obsatro.navui.mobileappkit.lifecycle.hooks;
import com.obsatro.navui.appkit.events.ScreenEvents$NoWifiReconnected;
import com.obsatro.navui.appkit.events.ScreenEvents$NoWifiContinued;
import com.obsatro.navui.appkit.events.ScreenEvents$NoWifiCanceled;

import android.content.Intent;

import com.f.a.l;
import com.obsatro.navui.appkit.NoWifiDialog;
import com.obsatro.navui.appkit.events.EventBus;
import com.obsatro.navui.appkit.events.ScreenEvents;
import com.obsatro.navui.lifecycle.library.HookState;

class CheckWifiHookFactory$CheckWifiFlowHook$CheckWifiRunnable implements Runnable {

    final CheckWifiHookFactory$NetworkController networkController;

    final CheckWifiHookFactory$CheckWifiFlowHook hook;

    public CheckWifiHookFactory$CheckWifiFlowHook$CheckWifiRunnable(CheckWifiHookFactory$CheckWifiFlowHook pHook) {
        super();
        hook = pHook;
        // Network state is read here, when the runnable is built, not later when run executes.
        networkController = new CheckWifiHookFactory$NetworkController(hook.systemContext);
    }

    /**
     * Case by case: Wi-Fi off with a connection opens the dialog and waits; Wi-Fi on continues;
     * Wi-Fi off with no connection also continues.
     */
    public void run() {
        /**
         * Check if the connection is suggesting that they look at their wifi settings.
         */
        if (!networkController.isWifiEnabled() && networkController.isNetworkEnabled()) {
            /**
             * Post a dialog screen/popup saying there is no Wi-Fi connection
             */
            final Intent intent = new Intent(NoWifiDialog.class.getSimpleName());
            intent.addCategory("com.obsatro.navui.appkit.category.DialogScreen");
            hook.appContext.getSystemPort().startScreen(intent);
            /**
             * register a callback for results and return without calling setState(), thus stall this hook
             */
            EventBus.getInstance().register(this);
        } else {
            /**
             * continue with the flow
             */
            hook.setState(HookState.CONTINUE);
        }
    }

    @l
    public void onNoWifiCanceled(ScreenEvents$NoWifiCanceled pEvent) {
        // Unregistering first stops later events from reaching this runnable. Cancel records false
        // and ends the flow.
        EventBus.getInstance().unregister(this);
        hook.pubSubManager.putBoolean("com.obsatro.mobile.setting.CONTINUE_ON_NO_WIFI_ENABLED", false);
        /**
         * Do not continue
         */
        hook.setState(HookState.TERMINATE);
    }

    @l
    public void onNoWifiContinue(ScreenEvents$NoWifiContinued pEvent) {
        EventBus.getInstance().unregister(this);
        // Choosing to go on without Wi-Fi is the only handler that records true.
        hook.pubSubManager.putBoolean("com.obsatro.mobile.setting.CONTINUE_ON_NO_WIFI_ENABLED", true);
        /**
         * Continue with the flow
         */
        hook.setState(HookState.CONTINUE);
    }

    @l
    public void onNoWifiReconnected(ScreenEvents$NoWifiReconnected pEvent) {
        EventBus.getInstance().unregister(this);
        // Reconnecting continues the flow like onNoWifiContinue, but records false like cancel.
        hook.pubSubManager.putBoolean("com.obsatro.mobile.setting.CONTINUE_ON_NO_WIFI_ENABLED", false);
        /**
         * Continue with the flow
         */
        hook.setState(HookState.CONTINUE);
    }
}
