/*
 * Location callback for marking a place: given a resolved location, it has the action URI helper
 * build a mark-location action from the app context, the persisted location and its raw
 * coordinate, and dispatches that action.
 */
package com.obsatro.navui.sigappkit;

import com.obsatro.navui.sigappkit.maprenderer.MapElement;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.util.Log;

class SigMapCtxPopupDataAdapter$17$1 implements MapElement.MapElementLocationListener {
    final SigMapCtxPopupDataAdapter$17 clickListener;

    SigMapCtxPopupDataAdapter$17$1(SigMapCtxPopupDataAdapter$17 clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onMapElementLocation(MapElement element, Location2 location) {
        if (Log.entryEnabled) {
            new StringBuilder("MarkLocationClickListener onMapElementLocation() element: ").append(element).append(" location: ").append(location);
        }
        // A null location dispatches nothing. Unlike the screen-opening callbacks, this one checks
        // neither context, and it releases the element on neither path.
        if (location == null) {
            if (Log.errorEnabled) {
                new StringBuilder("MarkLocationClickListener missing location for provided element: ").append(element);
            }
        } else {
            this.clickListener.adapter.appContext.getActionUriUtils().createMarkLocationAction(this.clickListener.adapter.appContext, location.persist(), location.getRawCoordinate()).dispatchAction();
        }
    }
}
