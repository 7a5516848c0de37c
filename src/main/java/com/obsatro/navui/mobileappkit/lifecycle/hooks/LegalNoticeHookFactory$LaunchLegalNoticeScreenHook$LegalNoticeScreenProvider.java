/*
 * Names the legal-notice screen as the root screen and supplies extras that open it under
 * FlowMode.STARTUP_FLOW.
 */
package com.obsatro.navui.mobileappkit.lifecycle.hooks;

import android.os.Bundle;

import com.obsatro.navui.appkit.FlowMode;
import com.obsatro.navui.appkit.LegalNoticeScreen;
import com.obsatro.navui.appkit.RootScreenProvider;

class LegalNoticeHookFactory$LaunchLegalNoticeScreenHook$LegalNoticeScreenProvider implements RootScreenProvider {
    LegalNoticeHookFactory$LaunchLegalNoticeScreenHook$LegalNoticeScreenProvider() {
    }

    @Override
    public String getRootScreenName() {
        return LegalNoticeScreen.class.getSimpleName();
    }

    @Override
    public Bundle getExtras() {
        Bundle bundle = new Bundle();
        // A new Bundle is built on each call, with the enum stored as a Serializable under
        // "flow-mode".
        bundle.putSerializable("flow-mode", FlowMode.STARTUP_FLOW);
        return bundle;
    }
}
