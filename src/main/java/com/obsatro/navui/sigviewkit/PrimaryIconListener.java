/*
 * Pushes the model's primary icon drawable into the icon view and hides the icon whenever no
 * drawable is set.
 */
package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.viewkit.NavListInstructionsItemView$Attributes;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.util.ViewUtil;
import com.obsatro.navui.viewkit.NavListInstructionsItemView;

class PrimaryIconListener implements Model.ModelChangedListener {
    final SigListInstructionsItemView view;

    PrimaryIconListener(final SigListInstructionsItemView viewParent) {
        view = viewParent;
    }

    @Override
    public void onModelChanged() {
        // A null value passes the cast and clears the image; any other non-Drawable object would
        // throw ClassCastException here.
        final Drawable drawable = (Drawable) view.model.getObject(NavListInstructionsItemView$Attributes.PRIMARY_ICON_DRAWABLE);
        view.primaryIcon.setImageDrawable(drawable);
        // GONE rather than INVISIBLE, so a missing icon takes up no layout space.
        ViewUtil.setViewVisibility(view.primaryIcon.getView(), drawable != null ? View.VISIBLE : View.GONE);
    }
}
