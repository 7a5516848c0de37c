package com.obsatro.navui.sigappkit.action;

import android.net.Uri;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.sigappkit.SigAppContext;
import com.obsatro.navui.sigappkit.controllers.NavCloudRoutePlanProposalController;

/**
 * Passes the response of the user to a route plan proposed from the cloud (a Boolean parameter,
 * true to accept it) to the controller of the proposals.
 */
public class SigNavCloudProposalResponseAction extends SigAction {

    public SigNavCloudProposalResponseAction(final AppContext appContext, final Uri uri) {
        super(appContext, uri);
    }

    @Override
    protected boolean onAction() {
        if (getParameters().isEmpty() || !(getParameters().get(0) instanceof Boolean)) {
            throw new IllegalArgumentException("Expecting the response");
        }
        final NavCloudRoutePlanProposalController controller =
                ((SigAppContext) getAppContext()).getNavCloudRoutePlanProposalController();
        if (controller == null) {
            return false;
        }
        controller.onNavCloudRoutePlanAccepted(((Boolean) getParameters().get(0)).booleanValue());
        return true;
    }
}
