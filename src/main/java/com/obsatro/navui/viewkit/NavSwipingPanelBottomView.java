package com.obsatro.navui.viewkit;

import com.obsatro.navui.viewkit.util.NavSwipingPanel;

/**
 * Bottom bar for "swipe" tutorial.
 */
public interface NavSwipingPanelBottomView extends NavView<NavSwipingPanelBottomView$Attributes>, NavSwipingPanel {
}
