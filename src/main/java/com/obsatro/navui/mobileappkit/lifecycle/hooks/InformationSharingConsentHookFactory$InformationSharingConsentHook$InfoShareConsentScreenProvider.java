/*
 * Root screen provider for the information-sharing consent screen, which names the screen by the
 * simple name of its class and passes the startup flow mode in its extras.
 */
package com.obsatro.navui.mobileappkit.lifecycle.hooks;

import android.os.Bundle;

import com.obsatro.navui.appkit.FlowMode;
import com.obsatro.navui.appkit.InformationSharingConsentScreen;
import com.obsatro.navui.appkit.RootScreenProvider;

class InformationSharingConsentHookFactory$InformationSharingConsentHook$InfoShareConsentScreenProvider implements RootScreenProvider {
        private InformationSharingConsentHookFactory$InformationSharingConsentHook$InfoShareConsentScreenProvider() {
        }

        /**
         * The byte argument is ignored; this constructor only gives package code a way to reach
         * the private one.
         */
        InformationSharingConsentHookFactory$InformationSharingConsentHook$InfoShareConsentScreenProvider(byte b) {
            this();
        }

        @Override // com.obsatro.navui.appkit.RootScreenProvider
        public String getRootScreenName() {
            return InformationSharingConsentScreen.class.getSimpleName();
        }

        @Override // com.obsatro.navui.appkit.RootScreenProvider
        public Bundle getExtras() {
            Bundle extras = new Bundle();
            // A new Bundle is built on each call, so changes a caller makes to one result do not
            // carry into later calls.
            extras.putSerializable("flow-mode", FlowMode.STARTUP_FLOW);
            return extras;
        }
    }
