/*
 * Model listener for the map area adapter. When a different non-null adapter arrives it calls
 * access$5100; it then updates the adapter and calls access$5300 in every case.
 */
package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.viewkit.NavSearchView$Attributes;
import android.widget.ListAdapter;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.viewkit.NavSearchView$Attributes;

class SigSearchView$26 implements Model.ModelChangedListener {
    final SigSearchView outerView;

    SigSearchView$26(SigSearchView outerView) {
        this.outerView = outerView;
    }

    @Override
    public void onModelChanged() {
        ListAdapter mapAreaAdapter = (ListAdapter) this.outerView.model.getObject(NavSearchView$Attributes.MAP_AREA_ADAPTER);
        // The condition is true only for a non-null adapter that is not the instance already held;
        // null or the same instance skips access$5100.
        if (!(mapAreaAdapter == null || this.outerView.mapAreaAdapter == mapAreaAdapter)) {
            SigSearchView.access$5100(this.outerView);
        }
        this.outerView.updateMapAreaAdapter();
        SigSearchView.access$5300(this.outerView);
    }
}
