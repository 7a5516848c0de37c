package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.controlport.NavOnScrollControlListener;
import com.obsatro.navui.controlport.NavUpDownButtons;

/**
 * Listener for scroll position.
 */
class SigBaseScrollControlView$ScrollControlListener implements NavOnScrollControlListener {

    /**
     * Owning view, through which this listener reaches the buttons and the scroll control.
     */
    final SigBaseScrollControlView scrollControlView;

    SigBaseScrollControlView$ScrollControlListener(final SigBaseScrollControlView aScrollControlView) {
        scrollControlView = aScrollControlView;
    }

    /**
     * Scroll has reached the top.
     */
    @Override
    public void onReachedTop() {
        // We have gotten to the top, so disable the up arrow
        scrollControlView.upDownButtons.getModel().putBoolean(NavUpDownButtons.Attributes.UP_ENABLED, false);
        // Down is re-enabled here in case an earlier bottom report disabled it.
        scrollControlView.upDownButtons.getModel().putBoolean(NavUpDownButtons.Attributes.DOWN_ENABLED, true);
        scrollControlView.updateButtonVisibility();
    }

    /**
     * Scroll has reached the bottom.
     */
    @Override
    public void onReachedBottom() {
        // We have gotten to the bottom, so disable the down arrow
        scrollControlView.upDownButtons.getModel().putBoolean(NavUpDownButtons.Attributes.UP_ENABLED, true);
        // Down is disabled at the bottom, and up is re-enabled in case an earlier top report
        // disabled it.
        scrollControlView.upDownButtons.getModel().putBoolean(NavUpDownButtons.Attributes.DOWN_ENABLED, false);
        scrollControlView.updateButtonVisibility();
    }

    /**
     * Scroll has been scrolled.
     */
    @Override
    public void onScroll() {
        // In mid-scroll both directions are available, so any state left by a top or bottom report
        // is undone.
        scrollControlView.upDownButtons.getModel().putBoolean(NavUpDownButtons.Attributes.UP_ENABLED, true);
        scrollControlView.upDownButtons.getModel().putBoolean(NavUpDownButtons.Attributes.DOWN_ENABLED, true);
        scrollControlView.updateButtonVisibility();
    }

}
