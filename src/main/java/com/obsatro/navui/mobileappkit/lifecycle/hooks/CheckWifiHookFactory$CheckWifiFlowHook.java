/*
 * Hook that runs the no-Wi-Fi check. The constructor keeps the system and app contexts plus the
 * pub-sub manager from the app's system port. run hands the listener to the base hook and then
 * posts a CheckWifiRunnable, which sets this hook's state.
 */
package com.obsatro.navui.mobileappkit.lifecycle.hooks;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.lifecycle.library.HookCallback;
import com.obsatro.navui.systemport.SystemContext;
import com.obsatro.navui.systemport.SystemPubSubManager;

class CheckWifiHookFactory$CheckWifiFlowHook extends AbstractHookFactory.AbstractHook {

    final SystemContext systemContext;

    final AppContext appContext;

    final SystemPubSubManager pubSubManager;

    CheckWifiHookFactory$CheckWifiFlowHook(SystemContext pSystemContext, AppContext pAppContext) {
        this.systemContext = pSystemContext;
        this.appContext = pAppContext;
        this.pubSubManager = this.appContext.getSystemPort().getPubSubManager();
    }

    @Override
    public void run(HookCallback listener) {
        super.run(listener);
        post(new CheckWifiHookFactory$CheckWifiFlowHook$CheckWifiRunnable(this));
    }
}
