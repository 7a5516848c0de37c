/*
 * Model listener that copies the address options object from the model into the outer view's
 * addressOptions field and then calls access$4500.
 */
package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.viewkit.NavSearchView$Attributes;
import com.obsatro.navui.appkit.AddressOptions;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.viewkit.NavSearchView$Attributes;

class SigSearchView$13 implements Model.ModelChangedListener {
    final SigSearchView outerView;

    SigSearchView$13(SigSearchView outerView) {
        this.outerView = outerView;
    }

    @Override
    public void onModelChanged() {
        // The cast is unchecked, so a null model value is stored as null.
        this.outerView.addressOptions = (AddressOptions) this.outerView.model.getObject(NavSearchView$Attributes.ADDRESS_OPTIONS_INFO);
        SigSearchView.access$4500(this.outerView);
    }
}
