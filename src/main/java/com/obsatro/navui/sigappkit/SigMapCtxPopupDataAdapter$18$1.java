/*
 * Location callback for reporting a speed camera: given a resolved location, it has the action URI
 * helper build a report action from the app context and the raw coordinate alone, with no
 * persisted location, and dispatches it.
 */
package com.obsatro.navui.sigappkit;

import com.obsatro.navui.sigappkit.maprenderer.MapElement;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.util.Log;

class SigMapCtxPopupDataAdapter$18$1 implements MapElement.MapElementLocationListener {
    final SigMapCtxPopupDataAdapter$18 clickListener;

    SigMapCtxPopupDataAdapter$18$1(SigMapCtxPopupDataAdapter$18 clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onMapElementLocation(MapElement element, Location2 location) {
        if (Log.entryEnabled) {
            new StringBuilder("ReportSpeedCameraClickListener onMapElementLocation() element: ").append(element).append(" location: ").append(location);
        }
        // A null location dispatches nothing. No context is checked here, and the element is
        // released on neither path.
        if (location == null) {
            if (Log.errorEnabled) {
                new StringBuilder("ReportSpeedCameraClickListener missing location for provided element: ").append(element);
            }
        } else {
            this.clickListener.adapter.appContext.getActionUriUtils().createReportSpeedCameraAction(this.clickListener.adapter.appContext, location.getRawCoordinate()).dispatchAction();
        }
    }
}
