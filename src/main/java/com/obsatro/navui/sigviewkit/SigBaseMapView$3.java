/*
 * Model listener that shows the map view's banner when the given boolean attribute is true and
 * sets it GONE, removing it from layout, when false.
 */
package com.obsatro.navui.sigviewkit;

import android.view.View;

import com.obsatro.navui.core.Model;

class SigBaseMapView$3 implements Model.ModelChangedListener {
	final SigBaseMapView mapView;
	final Enum bannerAttribute;

	SigBaseMapView$3(final SigBaseMapView aSigBaseMapView, final Enum aBannerAttribute) {
		this.mapView = aSigBaseMapView;
		this.bannerAttribute = aBannerAttribute;
	}

	@Override
	public void onModelChanged() {
		if (mapView.model.getBoolean(bannerAttribute)) {
			mapView.bannerView.setVisibility(View.VISIBLE);
		} else {
			mapView.bannerView.setVisibility(View.GONE);
		}
	}
}
