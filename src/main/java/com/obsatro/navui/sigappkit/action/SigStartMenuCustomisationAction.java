/*
 * Action that turns on menu edit mode by publishing EditMode.EDIT's integer value under the
 * menu_edit_mode pub/sub key, then reports success.
 */
package com.obsatro.navui.sigappkit.action;

import android.net.Uri;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.sigappkit.SigAppContext;
import com.obsatro.navui.viewkit.NavActionMenuView;

public class SigStartMenuCustomisationAction extends SigAction {
    public SigStartMenuCustomisationAction(AppContext ctx, Uri uri) {
        super(ctx, uri);
    }

    /**
     * getAppContext must return a SigAppContext here, or the cast throws ClassCastException; the
     * method always returns true.
     */
    @Override
    protected boolean onAction() {
        ((SigAppContext) getAppContext()).getSystemPort().getPubSubManager().putInt("com.obsatro.navui.pubsub.menu_edit_mode", NavActionMenuView.EditMode.EDIT.getValue());
        return true;
    }
}
