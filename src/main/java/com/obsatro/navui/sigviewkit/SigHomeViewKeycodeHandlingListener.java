package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.viewkit.NavHomeView;

/**
 * With key handling set, the view takes the focus so that it gets the key events.
 */
final class SigHomeViewKeycodeHandlingListener implements Model.ModelChangedListener {

    private final SigHomeView view;

    SigHomeViewKeycodeHandlingListener(final SigHomeView view) {
        this.view = view;
    }

    @Override
    public void onModelChanged() {
        final Integer keycodeHandling = view.model.getInt(NavHomeView.Attributes.KEYCODE_HANDLING);
        if (keycodeHandling != null && keycodeHandling.intValue() != 0) {
            view.getView().setFocusableInTouchMode(true);
            view.getView().requestFocus();
        }
    }

}
