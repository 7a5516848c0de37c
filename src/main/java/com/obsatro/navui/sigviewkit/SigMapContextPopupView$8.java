/*
 * Receives a drawable from a DrawableUriResolver, shows it in the popup's image view, makes that
 * view visible (0), and then notifies the popup through onImageUpdated.
 */
package com.obsatro.navui.sigviewkit;

import android.graphics.drawable.Drawable;

import com.obsatro.navui.viewkit.DrawableUriResolver;

class SigMapContextPopupView$8 implements DrawableUriResolver.ResolvedDrawableListener {
    final SigMapContextPopupView popupView;

    SigMapContextPopupView$8(SigMapContextPopupView sigMapContextPopupView) {
        this.popupView = sigMapContextPopupView;
    }

    @Override
    public void onResolvedDrawable(Drawable drawable) {
        this.popupView.imageView.setImageDrawable(drawable);
        this.popupView.imageView.getView().setVisibility(0);
        this.popupView.onImageUpdated();
    }
}
