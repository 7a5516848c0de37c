/*
 * Caches the next road name on the parent view, then decides whether the road info row is shown.
 * The row stays visible while any of the three cached texts (primary shield, secondary shield,
 * next road name) is non-empty.
 */
package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.viewkit.NavListInstructionsItemView$Attributes;
import android.text.TextUtils;
import android.view.View;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.util.ViewUtil;
import com.obsatro.navui.viewkit.NavListInstructionsItemView;

class NextRoadNameListener implements Model.ModelChangedListener {
    final SigListInstructionsItemView view;

    NextRoadNameListener(final SigListInstructionsItemView viewParent) {
        view = viewParent;
    }

    @Override
    public void onModelChanged() {
        // This field must be written before the test below, because ExitNumberListener and the
        // shield listeners read the cached copy rather than the model.
        view.nextRoadName = view.model.getCharSequence(NavListInstructionsItemView$Attributes.NEXT_ROAD_NAME);
        final boolean allDataIsEmpty = TextUtils.isEmpty(view.roadShieldText) && TextUtils.isEmpty(view.secondaryRoadShieldText)
                && TextUtils.isEmpty(view.nextRoadName);
        ViewUtil.setViewVisibility(view.roadInfoView.getView(), allDataIsEmpty ? View.GONE : View.VISIBLE);
    }
}
