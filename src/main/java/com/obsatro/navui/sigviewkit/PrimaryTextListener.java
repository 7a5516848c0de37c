/*
 * Shows the primary text label only when the model's PRIMARY_TEXT is non-empty. The text itself
 * reaches the label through the filtered model set up in SigListInstructionsItemView, so this
 * listener only handles visibility.
 */
package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.viewkit.NavListInstructionsItemView$Attributes;
import android.text.TextUtils;
import android.view.View;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.util.ViewUtil;
import com.obsatro.navui.viewkit.NavListInstructionsItemView;

class PrimaryTextListener implements Model.ModelChangedListener {
    final SigListInstructionsItemView view;

    PrimaryTextListener(final SigListInstructionsItemView viewParent) {
        view = viewParent;
    }

    @Override
    public void onModelChanged() {
        final CharSequence text = view.model.getCharSequence(NavListInstructionsItemView$Attributes.PRIMARY_TEXT);
        final boolean hasTextValue = !TextUtils.isEmpty(text);
        // Null and an empty string both count as empty and hide the label.
        ViewUtil.setViewVisibility(view.primaryTextLabel.getView(), hasTextValue ? View.VISIBLE : View.GONE);
    }
}
