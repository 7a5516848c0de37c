/*
 * Model listener that records whether the model reports a mapcode match in the outer view's
 * mapcodeMode flag and then calls access$4700.
 */
package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.viewkit.NavSearchView$Attributes;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.viewkit.NavSearchView;

class SigSearchView$24 implements Model.ModelChangedListener {
    final SigSearchView outerView;

    SigSearchView$24(SigSearchView outerView) {
        this.outerView = outerView;
    }

    @Override
    public void onModelChanged() {
        // The flag is stored before the call, so it already holds the new state when access$4700
        // runs.
        this.outerView.mapcodeMode = this.outerView.model.getBoolean(NavSearchView$Attributes.MAPCODE_MATCHED);
        SigSearchView.access$4700(this.outerView);
    }
}
