/*
 * Model listener that pushes the model's input field type to the outer view's search field each
 * time it changes.
 */
package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.viewkit.NavSearchView$Attributes;
import com.obsatro.navui.controlport.NavInputField$InputFieldType;
import com.obsatro.navui.controlport.NavInputField;
import com.obsatro.navui.viewkit.NavSearchView$Attributes;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.viewkit.NavSearchView;

class SigSearchView$6 implements Model.ModelChangedListener {
    final SigSearchView outerView;

    SigSearchView$6(SigSearchView outerView) {
        this.outerView = outerView;
    }

    @Override
    public void onModelChanged() {
        // The unchecked cast passes a null value to setInputFieldType unchanged, and a value of
        // any other enum type throws ClassCastException.
        this.outerView.searchField.setInputFieldType((NavInputField$InputFieldType) this.outerView.model.getEnum(NavSearchView$Attributes.INPUT_FIELD_TYPE));
    }
}
