package com.obsatro.navui.viewkit;

import com.obsatro.navui.controlport.NavButton;

/**
 * NavView responsible for the presentation of controls for panning an actual map view.
 */
public interface NavPanControlsView extends NavView<NavPanControlsView$Attributes> {

    /**
     * Gives access to the button for a given pan direction.
     */
    NavButton getButton(NavPanControlsView$ControlDirection direction);
}
