/*
 * Route cancel action that announces the cleared route on the shared event bus before the
 * inherited cancel logic runs.
 */
package com.obsatro.navui.mobileappkit.action;


import com.obsatro.navui.appkit.events.ScreenEvents;
import android.net.Uri;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.events.EventBus;
import com.obsatro.navui.appkit.events.ScreenEvents$OnRouteCleared;
import com.obsatro.navui.sigappkit.action.SigCancelRouteAction;

/**
 * Cancels the route after posting a route cleared event.
 */
public class MobileCancelRouteAction extends SigCancelRouteAction {

    public MobileCancelRouteAction(AppContext context, Uri actionUri) {
        super(context, actionUri);
    }

    @Override
    protected boolean onAction() {
        // The event is posted first, so subscribers hear of the clear even if super.onAction later
        // returns false.
        EventBus.getInstance().post(new ScreenEvents$OnRouteCleared());
        return super.onAction();
    }
}
