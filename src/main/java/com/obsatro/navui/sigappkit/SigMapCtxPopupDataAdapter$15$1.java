/*
 * Location callback for the road-restriction report: after checking that the owning adapter has
 * both a context and an app context, it starts ReportRoadRestrictionScreen through the system
 * port, passing the persisted location as an intent extra, and then releases the map element.
 */
package com.obsatro.navui.sigappkit;

import android.content.Intent;

import com.obsatro.navui.appkit.ReportRoadRestrictionScreen;
import com.obsatro.navui.sigappkit.maprenderer.MapElement;
import com.obsatro.navui.taskkit.Location2;

class SigMapCtxPopupDataAdapter$15$1 implements MapElement.MapElementLocationListener {
    final SigMapCtxPopupDataAdapter$15 clickListener;

    SigMapCtxPopupDataAdapter$15$1(SigMapCtxPopupDataAdapter$15 clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onMapElementLocation(MapElement element, Location2 location) {
        // Either null check throws before the screen starts, so on those paths the element is not
        // released.
        if (this.clickListener.adapter.context == null) {
            throw new IllegalStateException("Context is null - was setContext() called by the AppScreen using this class?");
        } else if (this.clickListener.adapter.appContext == null) {
            throw new IllegalStateException("AppContext is null");
        } else {
            Intent intent = new Intent(ReportRoadRestrictionScreen.class.getSimpleName());
            intent.addFlags(536870912);
            intent.putExtra("navui-appscreen-location", location.persist());
            this.clickListener.adapter.appContext.getSystemPort().startScreen(intent);
            element.release();
        }
    }
}
