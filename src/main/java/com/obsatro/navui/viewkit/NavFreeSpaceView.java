package com.obsatro.navui.viewkit;

import com.obsatro.navui.controlport.NavLabel;

/** View used to show available space. */
public interface NavFreeSpaceView extends NavView<NavLabel.Attributes> {
}
