/*
 * Runnable that the consent hook posts when the information-sharing agreement has to be shown. It
 * subscribes the hook to the event bus so that the hook's handlers receive the flow-finished and
 * close-app events. It then points the root screen provider at the information-sharing consent
 * screen and calls removeAllScreens on the system port.
 */
package com.obsatro.navui.mobileappkit.lifecycle.hooks;

import com.obsatro.navui.appkit.events.EventBus;

class InformationSharingConsentHookFactory$InformationSharingConsentHook$1 implements Runnable {

        final InformationSharingConsentHookFactory$InformationSharingConsentHook hook;

        InformationSharingConsentHookFactory$InformationSharingConsentHook$1(
            InformationSharingConsentHookFactory$InformationSharingConsentHook hook) {
            this.hook = hook;
        }

        @Override
        public void run() {
                /* Register the hook to receive further events. */
                EventBus.getInstance().register(this.hook);

                /* Set the provider that will provide us the screen to show. */
                this.hook.appContext.setRootScreenProvider(
                        new InformationSharingConsentHookFactory$InformationSharingConsentHook$InfoShareConsentScreenProvider((byte) 0));
                this.hook.appContext.getSystemPort().removeAllScreens();
        }
    }
