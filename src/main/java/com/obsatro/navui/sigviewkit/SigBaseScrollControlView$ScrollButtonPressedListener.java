package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.controlport.NavOnUpDownListener;
import com.obsatro.navui.controlport.NavUpDownButtons;

/**
 * Listener for up/down button clicks.
 */
class SigBaseScrollControlView$ScrollButtonPressedListener implements NavOnUpDownListener {

    /**
     * Owning view, through which this listener reaches the scroll control and buttons.
     */
    final SigBaseScrollControlView scrollControlView;

    SigBaseScrollControlView$ScrollButtonPressedListener(final SigBaseScrollControlView aScrollControlView) {
        scrollControlView = aScrollControlView;
    }

    /**
     * Scrolls up and checks the status of the buttons.
     */
    @Override
    public void onUp() {
        // code for handling the up arrow press.
        scrollControlView.scrollControl.scrollUp();
        // After scrolling up there is content below, so down is enabled. Up stays as it is until
        // the scroll listener reports the top.
        scrollControlView.upDownButtons.getModel().putBoolean(NavUpDownButtons.Attributes.DOWN_ENABLED, true);
        scrollControlView.updateButtonVisibility();
    }

    /**
     * Scrolls down and checks the status of the buttons.
     */
    @Override
    public void onDown() {
        // code for handling the down arrow press.
        scrollControlView.scrollControl.scrollDown();
        // After scrolling down there is content above, so up is enabled. Down stays as it is until
        // the scroll listener reports the bottom.
        scrollControlView.upDownButtons.getModel().putBoolean(NavUpDownButtons.Attributes.UP_ENABLED, true);
        scrollControlView.updateButtonVisibility();
    }
}
