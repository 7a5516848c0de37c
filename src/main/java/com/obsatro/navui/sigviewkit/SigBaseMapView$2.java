/*
 * Touch listener that passes every event to the owning map view's dispatchMapTouch and returns
 * whether it was consumed.
 */
package com.obsatro.navui.sigviewkit;

import android.view.MotionEvent;
import android.view.View;

class SigBaseMapView$2 implements View.OnTouchListener {
	final SigBaseMapView mapView;

	SigBaseMapView$2(final SigBaseMapView aSigBaseMapView) {
		mapView = aSigBaseMapView;
	}

	@Override
	public boolean onTouch(final View aView, final MotionEvent aEvent) {
		return mapView.dispatchMapTouch(aEvent);
	}
}
