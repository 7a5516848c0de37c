/*
 * Root screen provider for the usage-tracking consent screen; its extras are computed from the
 * owning hook's stored settings each time they are requested.
 */
package com.obsatro.navui.mobileappkit.lifecycle.hooks;

import android.os.Bundle;

import com.obsatro.navui.appkit.RootScreenProvider;
import com.obsatro.navui.appkit.UsageTrackingConsentScreen;

class InformationSharingConsentHookFactory$InformationSharingConsentHook$UsageTrackingConsentScreenProvider implements RootScreenProvider {
        final InformationSharingConsentHookFactory$InformationSharingConsentHook hook;

        private InformationSharingConsentHookFactory$InformationSharingConsentHook$UsageTrackingConsentScreenProvider(
                InformationSharingConsentHookFactory$InformationSharingConsentHook hook) {
            this.hook = hook;
        }

        /**
         * The byte argument is ignored and only forwards to the private constructor.
         */
        InformationSharingConsentHookFactory$InformationSharingConsentHook$UsageTrackingConsentScreenProvider(
                InformationSharingConsentHookFactory$InformationSharingConsentHook hook, byte b) {
            this(hook);
        }

        @Override // com.obsatro.navui.appkit.RootScreenProvider
        public String getRootScreenName() {
            return UsageTrackingConsentScreen.class.getSimpleName();
        }

        @Override // com.obsatro.navui.appkit.RootScreenProvider
        public Bundle getExtras() {
            Bundle extras = new Bundle();
            // True only when the consent was shown before and its approved version is older than
            // the current one; for example, shown with approved 1 and current 2 gives true, while
            // never shown gives false.
            extras.putBoolean("show-updated", hook.wasUsageTrackingConsentDisplayed() && hook.isUsageTrackingConsentRequired());
            extras.putBoolean("handle-app-close", true);
            return extras;
        }
    }
