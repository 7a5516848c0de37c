/*
 * Lifecycle hook that holds startup on the legal notice. When the "first-route-planning-key"
 * setting is true, or missing because it defaults to true, the hook posts the launch runnable and
 * waits. Otherwise it continues at once. While it waits, an accept event continues startup and a
 * close event terminates it.
 */
package com.obsatro.navui.mobileappkit.lifecycle.hooks;


import com.obsatro.navui.appkit.events.ScreenEvents;
import com.f.a.l;
import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.events.EventBus;
import com.obsatro.navui.appkit.events.ScreenEvents$CloseApp;
import com.obsatro.navui.appkit.events.ScreenEvents$LegalNoticeAccepted;
import com.obsatro.navui.lifecycle.library.HookCallback;
import com.obsatro.navui.lifecycle.library.HookState;

class LegalNoticeHookFactory$LaunchLegalNoticeScreenHook extends AbstractHookFactory.AbstractHook {
    AppContext mContext;

    LegalNoticeHookFactory$LaunchLegalNoticeScreenHook(AppContext appContext) {
        this.mContext = appContext;
    }

    @Override
    public void run(HookCallback callback) {
        super.run(callback);
        if (this.mContext.getSystemPort().getSettings("com.obsatro.navui.settings").getBoolean("first-route-planning-key", true)) {
            post(new LegalNoticeHookFactory$LaunchLegalNoticeScreenHook$LaunchLegalNoticeScreenRunnable(this));
        } else {
            setState(HookState.CONTINUE);
        }
    }

    @l
    public void onLegalNoticeAccepted(ScreenEvents$LegalNoticeAccepted event) {
        // Each handler unregisters before changing state, so a later event cannot reach a hook
        // that has already finished.
        EventBus.getInstance().unregister(this);
        setState(HookState.CONTINUE);
    }

    @l
    public void onCloseApplication(ScreenEvents$CloseApp event) {
        EventBus.getInstance().unregister(this);
        setState(HookState.TERMINATE);
    }
}
