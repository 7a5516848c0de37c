/*
 * Model listener that reads the route bar's wide-route boolean and, when it is non-null and
 * differs from wideMode, stores it and calls refreshLayout so the bar is measured again.
 */
package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.core.Model;

class SigBaseRouteBarView$1 implements Model.ModelChangedListener {
	final SigBaseRouteBarView routeBarView;
	final Enum wideRouteAttribute;

	SigBaseRouteBarView$1(final SigBaseRouteBarView aSigBaseRouteBarView,
			final Enum aWideRoute) {
		this.routeBarView = aSigBaseRouteBarView;
		this.wideRouteAttribute = aWideRoute;
	}

	@Override
	public void onModelChanged() {
		final Boolean aSet = routeBarView.model.getBoolean(wideRouteAttribute);
		if (aSet != null && aSet.booleanValue() != routeBarView.wideMode) {
			routeBarView.wideMode = aSet;
			routeBarView.refreshLayout();
		}
	}
}
