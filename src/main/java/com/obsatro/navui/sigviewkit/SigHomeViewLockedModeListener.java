/*
 * Model listener that disables the main menu button while LOCKED_MODE is true.
 */
package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.viewkit.NavHomeView;

/**
 * A locked device disables the main menu button.
 */
final class SigHomeViewLockedModeListener implements Model.ModelChangedListener {

    private final SigHomeView view;

    SigHomeViewLockedModeListener(final SigHomeView view) {
        this.view = view;
    }

    @Override
    public void onModelChanged() {
        final Boolean locked = view.model.getBoolean(NavHomeView.Attributes.LOCKED_MODE);
        // Only an explicit true disables the button. False or null enable it, so this write can
        // override an earlier enabled state set on the same button.
        view.mainMenuButton.getView().setEnabled(!Boolean.TRUE.equals(locked));
    }

}
