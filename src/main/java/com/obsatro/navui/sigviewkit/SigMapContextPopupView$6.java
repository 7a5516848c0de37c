/*
 * Listens for model changes, copies the POPUP_TYPE attribute into the owning view's popupType
 * field, and then has that view call applyPopupType and refreshPopup, in that order, so both run
 * after the field is stored.
 */
package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.viewkit.NavMapContextPopupView;
import com.obsatro.navui.viewkit.NavMapContextPopupView$PopupType;

class SigMapContextPopupView$6 implements Model.ModelChangedListener {
    final SigMapContextPopupView popupView;

    SigMapContextPopupView$6(SigMapContextPopupView sigMapContextPopupView) {
        this.popupView = sigMapContextPopupView;
    }

    @Override
    public void onModelChanged() {
        this.popupView.popupType = (NavMapContextPopupView$PopupType) this.popupView.model.getEnum(NavMapContextPopupView.Attributes.POPUP_TYPE);
        this.popupView.applyPopupType();
        this.popupView.refreshPopup();
    }
}
