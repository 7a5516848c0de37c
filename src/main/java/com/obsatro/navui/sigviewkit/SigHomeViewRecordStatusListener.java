/*
 * Model listener that repositions the record indicator for the current SCREEN_MODE whenever the
 * record status changes.
 */
package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.viewkit.NavHomeView;

/**
 * Moves the record indicator when recording starts or stops.
 */
final class SigHomeViewRecordStatusListener implements Model.ModelChangedListener {

    private final SigHomeView view;

    SigHomeViewRecordStatusListener(final SigHomeView view) {
        this.view = view;
    }

    @Override
    public void onModelChanged() {
        final NavHomeView.ScreenMode screenMode = (NavHomeView.ScreenMode) view.model.getEnum(NavHomeView.Attributes.SCREEN_MODE);
        // The screen mode is read fresh from the model, so the indicator is placed for whatever
        // mode is current. That value may be null.
        SigHomeView.updateRecordIndicatorPosition(view, screenMode, false);
    }

}
