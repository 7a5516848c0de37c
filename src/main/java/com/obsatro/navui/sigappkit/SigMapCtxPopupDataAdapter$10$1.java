/*
 * Location callback for the via-point directive: once the selected element's location is resolved,
 * it dispatches a StartRouteFromHere action through the owning adapter's app context and sends it
 * off immediately.
 */
package com.obsatro.navui.sigappkit;

import android.net.Uri;

import com.obsatro.navui.appkit.HomeScreen;
import com.obsatro.navui.appkit.action.Action;
import com.obsatro.navui.sigappkit.maprenderer.MapElement;
import com.obsatro.navui.taskkit.Location2;

class SigMapCtxPopupDataAdapter$10$1 implements MapElement.MapElementLocationListener {
    final SigMapCtxPopupDataAdapter$10 clickListener;

    SigMapCtxPopupDataAdapter$10$1(SigMapCtxPopupDataAdapter$10 clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onMapElementLocation(MapElement element, Location2 location) {
        Action action = this.clickListener.adapter.appContext.newAction(Uri.parse("action://StartRouteFromHere"));
        // Parameters go in call order: the persisted location first, then the HomeScreen simple
        // name.
        action.addParameter(location.persist());
        action.addParameter(HomeScreen.class.getSimpleName());
        action.dispatchAction();
    }
}
