/*
 * Runs the legal-notice launch steps for its hook. It registers the hook on the EventBus, installs
 * the legal-notice root screen provider, and then removes all screens. Once either of the hook's
 * handlers runs, the hook unregisters itself.
 */
package com.obsatro.navui.mobileappkit.lifecycle.hooks;

import com.obsatro.navui.appkit.events.EventBus;

class LegalNoticeHookFactory$LaunchLegalNoticeScreenHook$LaunchLegalNoticeScreenRunnable implements Runnable {
    final LegalNoticeHookFactory$LaunchLegalNoticeScreenHook hook;

    LegalNoticeHookFactory$LaunchLegalNoticeScreenHook$LaunchLegalNoticeScreenRunnable(LegalNoticeHookFactory$LaunchLegalNoticeScreenHook hook) {
        this.hook = hook;
    }

    @Override
    public void run() {
        EventBus.getInstance().register(hook);
        hook.mContext.setRootScreenProvider(new LegalNoticeHookFactory$LaunchLegalNoticeScreenHook$LegalNoticeScreenProvider());
        hook.mContext.getSystemPort().removeAllScreens();
    }
}
