/*
 * Location callback for street-name correction: after checking the owning adapter's context and
 * app context, it reads the street name from the location's address and dispatches a
 * StreetNameCorrection action, then releases the map element.
 */
package com.obsatro.navui.sigappkit;

import android.net.Uri;

import com.obsatro.navui.appkit.action.Action;
import com.obsatro.navui.sigappkit.maprenderer.MapElement;
import com.obsatro.navui.taskkit.Location2;

class SigMapCtxPopupDataAdapter$16$1 implements MapElement.MapElementLocationListener {
    final SigMapCtxPopupDataAdapter$16 clickListener;

    SigMapCtxPopupDataAdapter$16$1(SigMapCtxPopupDataAdapter$16 clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onMapElementLocation(MapElement element, Location2 location) {
        // A missing context or app context throws before anything is dispatched, leaving the
        // element unreleased.
        if (this.clickListener.adapter.context == null) {
            throw new IllegalStateException("Context is null - was setContext() called by the AppScreen using this class?");
        } else if (this.clickListener.adapter.appContext == null) {
            throw new IllegalStateException("AppContext is null");
        } else {
            String streetName = location.getAddress().getStreetName();
            Action action = this.clickListener.adapter.appContext.newAction(Uri.parse("action://StreetNameCorrection"));
            // Parameters go in call order: the persisted location first, then the street name read
            // above.
            action.addParameter(location.persist());
            action.addParameter(streetName);
            action.dispatchAction();
            element.release();
        }
    }
}
