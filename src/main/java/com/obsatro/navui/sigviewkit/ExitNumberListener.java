/*
 * Recomputes whether the road info row is shown when the exit number changes. It uses only the
 * shield texts and next road name that the other listeners cached on the parent view.
 */
package com.obsatro.navui.sigviewkit;

import android.text.TextUtils;
import android.view.View;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.util.ViewUtil;

class ExitNumberListener implements Model.ModelChangedListener {
    final SigListInstructionsItemView view;

    ExitNumberListener(final SigListInstructionsItemView viewParent) {
        view = viewParent;
    }

    @Override
    public void onModelChanged() {
        // Only re-evaluates the road info visibility from the cached texts
        final boolean allDataIsEmpty = TextUtils.isEmpty(view.roadShieldText) && TextUtils.isEmpty(view.secondaryRoadShieldText)
                && TextUtils.isEmpty(view.nextRoadName);
        // The exit number is not part of the test, so if all three cached texts are empty the row
        // stays GONE even when an exit number is present.
        ViewUtil.setViewVisibility(view.roadInfoView.getView(), allDataIsEmpty ? View.GONE : View.VISIBLE);
    }
}
