package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.viewkit.NavHomeView;

/**
 * Enables or disables the main menu button; it is enabled unless the model says false.
 */
final class SigHomeViewMainMenuButtonEnabledListener implements Model.ModelChangedListener {

    private final SigHomeView view;

    SigHomeViewMainMenuButtonEnabledListener(final SigHomeView view) {
        this.view = view;
    }

    @Override
    public void onModelChanged() {
        final Boolean enabled = view.model.getBoolean(NavHomeView.Attributes.MAIN_MENU_BUTTON_ENABLED);
        view.mainMenuButton.getView().setEnabled(!Boolean.FALSE.equals(enabled));
    }

}
