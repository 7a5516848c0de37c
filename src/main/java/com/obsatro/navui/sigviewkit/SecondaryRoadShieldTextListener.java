/*
 * Caches the secondary road shield text on the parent view and reapplies the shared rule: the road
 * info row is GONE only when both shield texts and the next road name are all empty.
 */
package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.viewkit.NavListInstructionsItemView$Attributes;
import android.text.TextUtils;
import android.view.View;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.util.ViewUtil;
import com.obsatro.navui.viewkit.NavListInstructionsItemView;

class SecondaryRoadShieldTextListener implements Model.ModelChangedListener {
    final SigListInstructionsItemView view;

    SecondaryRoadShieldTextListener(final SigListInstructionsItemView viewParent) {
        view = viewParent;
    }

    @Override
    public void onModelChanged() {
        // The value is written before the check below and is read back later by the other three
        // road-info listeners. A null here counts as empty, just like "".
        view.secondaryRoadShieldText = view.model.getCharSequence(NavListInstructionsItemView$Attributes.SECONDARY_ROAD_SHIELD_TEXT);
        final boolean allDataIsEmpty = TextUtils.isEmpty(view.roadShieldText) && TextUtils.isEmpty(view.secondaryRoadShieldText)
                && TextUtils.isEmpty(view.nextRoadName);
        ViewUtil.setViewVisibility(view.roadInfoView.getView(), allDataIsEmpty ? View.GONE : View.VISIBLE);
    }
}
