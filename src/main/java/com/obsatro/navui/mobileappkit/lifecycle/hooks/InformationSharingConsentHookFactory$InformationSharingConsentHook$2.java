/*
 * Runnable that the consent hook posts when only the usage-tracking consent has to be shown. Like
 * the information-sharing runnable, it subscribes the hook to the event bus. It then installs a
 * provider that reads the hook's settings to build its extras, and calls removeAllScreens on the
 * system port.
 */
package com.obsatro.navui.mobileappkit.lifecycle.hooks;

import com.obsatro.navui.appkit.events.EventBus;

class InformationSharingConsentHookFactory$InformationSharingConsentHook$2 implements Runnable {

        final InformationSharingConsentHookFactory$InformationSharingConsentHook hook;

        InformationSharingConsentHookFactory$InformationSharingConsentHook$2(
            InformationSharingConsentHookFactory$InformationSharingConsentHook hook) {
            this.hook = hook;
        }

        @Override
        public void run() {
                /* Register the hook to receive further events. */
                EventBus.getInstance().register(this.hook);

                /* Set the provider that will provide us the screen to show. */
                this.hook.appContext
                        .setRootScreenProvider(new InformationSharingConsentHookFactory$InformationSharingConsentHook$UsageTrackingConsentScreenProvider(
                                this.hook, (byte) 0));
                this.hook.appContext.getSystemPort().removeAllScreens();
        }
    }
