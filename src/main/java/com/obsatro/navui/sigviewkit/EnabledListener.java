/*
 * Fades an instructions item view to match the model's ENABLED flag, using the two alpha levels
 * the parent view read from its style attributes.
 */
package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.viewkit.NavListInstructionsItemView$Attributes;
import android.annotation.SuppressLint;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.viewkit.NavListInstructionsItemView;

class EnabledListener implements Model.ModelChangedListener {
    final SigListInstructionsItemView view;

    EnabledListener(final SigListInstructionsItemView viewParent) {
        view = viewParent;
    }

    @SuppressLint("NewApi")
    @Override
    public void onModelChanged() {
        final Boolean enabled = view.model.getBoolean(NavListInstructionsItemView$Attributes.ENABLED);
        // Only an explicit TRUE picks enabledAlpha; a null or false flag both fall through to
        // disabledAlpha.
        view.getView().setAlpha(Boolean.TRUE.equals(enabled) ? view.enabledAlpha : view.disabledAlpha);
    }

}
