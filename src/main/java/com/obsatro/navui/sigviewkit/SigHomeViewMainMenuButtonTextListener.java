/*
 * Model listener that copies MAIN_MENU_BUTTON_TEXT into the home view's mainMenuText field, then
 * has the home view redraw the main menu button from it.
 */
package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.viewkit.NavHomeView;

/**
 * Keeps the main menu button text and shows it on the button.
 */
final class SigHomeViewMainMenuButtonTextListener implements Model.ModelChangedListener {

    private final SigHomeView view;

    SigHomeViewMainMenuButtonTextListener(final SigHomeView view) {
        this.view = view;
    }

    @Override
    public void onModelChanged() {
        final String text = view.model.getString(NavHomeView.Attributes.MAIN_MENU_BUTTON_TEXT);
        // A null text becomes an empty string, so the field holds no null after this write.
        view.mainMenuText = text != null ? text : "";
        SigHomeView.updateMainMenuButton(view);
    }

}
