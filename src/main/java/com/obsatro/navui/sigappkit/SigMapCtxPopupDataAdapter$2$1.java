/*
 * Location callback for driving to the selected element: it picks a StartDriveTo action by element
 * type, dispatches it only if one was created, and releases the element in every case.
 */
package com.obsatro.navui.sigappkit;

import android.net.Uri;

import com.obsatro.navui.appkit.action.Action;
import com.obsatro.navui.sigappkit.maprenderer.MapElement;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.route.Route;

class SigMapCtxPopupDataAdapter$2$1 implements MapElement.MapElementLocationListener {
    final SigMapCtxPopupDataAdapter$2 clickListener;

    SigMapCtxPopupDataAdapter$2$1(SigMapCtxPopupDataAdapter$2 clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onMapElementLocation(MapElement element, Location2 location) {
        // Without an app context nothing is dispatched, but the element is still released below.
        if (this.clickListener.adapter.appContext != null) {
            Action action = null;
            // A route element yields an action only when it is a track route, and that action
            // carries no location parameter. Any other type gets the persisted location, so a
            // non-track or null route dispatches nothing.
            if (element.getType().equals(MapElement.Type.ROUTE)) {
                Route route = element.getRoute();
                if (route != null && route.isTrackRoute()) {
                    action = this.clickListener.adapter.appContext.newAction(Uri.parse("action://StartDriveTo"));
                }
            } else {
                action = this.clickListener.adapter.appContext.newAction(Uri.parse("action://StartDriveTo"));
                action.addParameter(location.persist());
            }
            if (action != null) {
                action.dispatchAction();
            }
        }
        element.release();
    }
}
