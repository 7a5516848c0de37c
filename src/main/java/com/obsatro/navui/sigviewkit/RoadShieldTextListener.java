/*
 * Caches the primary road shield text on the parent view and refreshes the road info row's
 * visibility. The refresh combines this text with the cached secondary shield text and next road
 * name.
 */
package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.viewkit.NavListInstructionsItemView$Attributes;
import android.text.TextUtils;
import android.view.View;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.util.ViewUtil;
import com.obsatro.navui.viewkit.NavListInstructionsItemView;

class RoadShieldTextListener implements Model.ModelChangedListener {
    final SigListInstructionsItemView view;

    RoadShieldTextListener(final SigListInstructionsItemView viewParent) {
        view = viewParent;
    }

    @Override
    public void onModelChanged() {
        // The value is stored before the test so the three-way check, shared with the sibling
        // listeners, sees it. For example, a shield of "", a null secondary and a non-empty road
        // name still show the row.
        view.roadShieldText = view.model.getCharSequence(NavListInstructionsItemView$Attributes.PRIMARY_ROAD_SHIELD_TEXT);
        boolean allDataIsEmpty = TextUtils.isEmpty(view.roadShieldText) && TextUtils.isEmpty(view.secondaryRoadShieldText)
                && TextUtils.isEmpty(view.nextRoadName);
        ViewUtil.setViewVisibility(view.roadInfoView.getView(), allDataIsEmpty ? View.GONE : View.VISIBLE);
    }
}
