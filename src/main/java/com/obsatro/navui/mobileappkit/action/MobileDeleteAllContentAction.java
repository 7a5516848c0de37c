/*
 * Deletes every installed map, voice and app-resource content item in asynchronous steps. onAction
 * asks the content kit for installed content, InstalledContentRequestListener uninstalls it, and
 * DeleteContentRequestListener reports completion. Both fields are package-private because those
 * listeners read them through their action reference.
 */
package com.obsatro.navui.mobileappkit.action;


import com.obsatro.navui.contentkit.Content;
import android.net.Uri;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.action.DeleteAllContentAction;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.contentkit.ContentContext;
import com.obsatro.navui.promptkit.PromptContext;
import com.obsatro.navui.sigappkit.action.SigObservableAction;

import java.util.EnumSet;

public class MobileDeleteAllContentAction extends SigObservableAction implements DeleteAllContentAction {

    ContentContext contentContext;

    PromptContext promptContext;

    public MobileDeleteAllContentAction(AppContext appContext, Uri actionId) {
        super(appContext, actionId);
        contentContext = (ContentContext) appContext.getKit(ContentContext.CLASS_NAME);
        promptContext = appContext.getPromptKit();
    }

    @Override
    protected boolean onAction() {

        EnumSet<Content.Type> types = EnumSet.of(Content.Type.MAP, Content.Type.VOICE, Content.Type.APP_RESOURCE);

        contentContext.getInstalledContent(types, new MobileDeleteAllContentAction$InstalledContentRequestListener(this), false);

        // Returns true as soon as the request is issued; the real end of the work is signalled
        // later through notifyListeners.
        return true;
    }

    /**
     * Declared here so that the request listeners of this action, in this package, can notify.
     */
    @Override
    protected void notifyListeners() {
        super.notifyListeners();
    }
}
