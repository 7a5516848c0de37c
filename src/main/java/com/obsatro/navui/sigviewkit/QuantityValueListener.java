/*
 * Drives two levels of visibility from PRIMARY_QUANTITY_VALUE: the quantity view itself and the
 * container around it.
 */
package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.viewkit.NavListInstructionsItemView$Attributes;
import android.text.TextUtils;
import android.view.View;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.util.ViewUtil;
import com.obsatro.navui.viewkit.NavListInstructionsItemView;

class QuantityValueListener implements Model.ModelChangedListener {
    final SigListInstructionsItemView view;

    QuantityValueListener(final SigListInstructionsItemView viewParent) {
        view = viewParent;
    }

    @Override
    public void onModelChanged() {
        final CharSequence text = view.model.getCharSequence(NavListInstructionsItemView$Attributes.PRIMARY_QUANTITY_VALUE);
        final boolean hasTextValue = !TextUtils.isEmpty(text);
        ViewUtil.setViewVisibility(view.quantityView.getView(), hasTextValue ? View.VISIBLE : View.GONE);

        // Unlike the check above, only null hides the container. For example, a value of "" hides
        // the quantity view but leaves the container VISIBLE, while null hides both.
        final boolean hasQuantityValue = text != null;
        ViewUtil.setViewVisibility(view.quantityContainer, hasQuantityValue ? View.VISIBLE : View.GONE);
    }
}
