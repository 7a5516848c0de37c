package com.obsatro.navui.mobileappkit.lifecycle.hooks;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.lifecycle.library.Hook;

/**
 * A simple factory to create hooks that ask the user what to do when there is a
 * network connection but no Wi-Fi.
 *
 */
public class CheckWifiHookFactory extends AbstractHookFactory implements ContentHook {

    /**
     * @param appContext the appContext.
     */
    public CheckWifiHookFactory(AppContext appContext) {
        super(appContext);
    }

    /**
     * The Wi-Fi check does not depend on content, so the value is ignored.
     */
    @Override
    public void setContent(Content pContent) {
        /**
         * Do nothing
         */
    }

    @Override
    public Hook createHook() {
        // Each call returns a new hook. The network state is read only when that hook runs.
        final Hook hook = new CheckWifiHookFactory$CheckWifiFlowHook(this.getAppContext().getSystemPort(), this.getAppContext());
        return hook;
    }
}
