package com.obsatro.navui.viewkit;

import com.obsatro.navui.viewkit.util.NavSwipingPanel;

/**
 * "Content" of the "swipe" tutorial.
 */
public interface NavSwipingPanelTopView extends NavView<NavSwipingPanelTopView$Attributes>, NavSwipingPanel {
}
