/*
 * Hook that checks whether the content being installed fits on disk, possibly by replacing an
 * installed map. run posts a CheckSpaceRunnable that drives the check, and the package-visible
 * fields let that runnable and its listener read the contexts and record replacedContent.
 * handleMessage receives the replace dialog's result codes: positive stores the replace flag and
 * the replaced map's id in shared preferences and continues, and neutral terminates.
 */
package com.obsatro.navui.mobileappkit.lifecycle.hooks;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.contentkit.ContentContext;
import com.obsatro.navui.lifecycle.library.HookCallback;
import com.obsatro.navui.lifecycle.library.HookState;
import com.obsatro.navui.systemport.SystemContext;

class CheckSpaceHookFactory$CheckSpaceFlowHook extends AbstractHookFactory.AbstractHook {

    ContentContext contentContext;

    AppContext appContext;

    SystemContext systemContext;

    Content replacingContent;

    Content replacedContent;

    CheckSpaceHookFactory$CheckSpaceFlowHook(ContentContext contentContext,
            AppContext appContext,
            Content content) {
        super();
        this.appContext = appContext;
        this.contentContext = contentContext;
        // systemContext is taken from the app context's system port, so appContext must be
        // non-null here.
        this.systemContext = this.appContext.getSystemPort();
        this.replacingContent = content;
    }

    public void run(HookCallback listener) {
        super.run(listener);
        post(new CheckSpaceHookFactory$CheckSpaceFlowHook$CheckSpaceRunnable(this, (byte) 0));
    }

    @Override
    public boolean handleMessage(Message message) {
        if (message.what == CheckSpaceHookFactory.positiveResult) {
            final SharedPreferences.Editor editor = this.systemContext.getApplicationContext()
                    .getSharedPreferences("com.obsatro.navui.lifecycle.library.mobile.hooks.replace.map", Context.MODE_PRIVATE).edit();
            editor.putBoolean("com.obsatro.navui.lifecycle.library.mobile.hooks.replace.map.enable", true);
            // replacedContent is only set in the one-map branch of InstalledContentListener, the
            // only dialog given positiveResult.
            editor.putLong("com.obsatro.navui.lifecycle.library.mobile.hooks.replace.map.id", this.replacedContent.getId());
            editor.commit();
            setState(HookState.CONTINUE);
        } else if (message.what == CheckSpaceHookFactory.neutralResult) {
            setState(HookState.TERMINATE);
        }
        // true is returned for every message, and codes other than the two results leave the state
        // unchanged.
        return true;
    }
}
