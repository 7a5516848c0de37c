/*
 * Model listener that turns SCREEN_MODE into a set of visible home views through the animation
 * manager. It then repositions the record indicator and refreshes the main menu button for that
 * mode.
 */
package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.viewkit.NavHomeView;

/**
 * Shows the views that belong to the new screen mode and moves the record indicator for it.
 */
final class SigHomeViewScreenModeListener implements Model.ModelChangedListener {

    private final SigHomeView view;

    SigHomeViewScreenModeListener(final SigHomeView view) {
        this.view = view;
    }

    @Override
    public void onModelChanged() {
        final NavHomeView.ScreenMode screenMode = (NavHomeView.ScreenMode) view.model.getEnum(NavHomeView.Attributes.SCREEN_MODE);
        // A null mode returns early, so none of the three updates below runs.
        if (screenMode == null) {
            return;
        }
        // QUICK_MENU shows only the interactive controls and ADVANCED_LANE_GUIDANCE only the lane
        // guidance. Every other mode shows all views.
        switch (screenMode) {
            case QUICK_MENU:
                view.animationManager.setVisibleViews(SigHomeView$VisibleViews.INTERACTIVE_CONTROLS);
                break;
            case ADVANCED_LANE_GUIDANCE:
                view.animationManager.setVisibleViews(SigHomeView$VisibleViews.ADVANCED_LANE_GUIDANCE);
                break;
            default:
                view.animationManager.setVisibleViews(SigHomeView$VisibleViews.ALL);
                break;
        }
        SigHomeView.updateRecordIndicatorPosition(view, screenMode, false);
        // The main menu button is refreshed last, after visibility and the indicator have been set
        // for the new mode.
        SigHomeView.updateMainMenuButton(view);
    }

}
