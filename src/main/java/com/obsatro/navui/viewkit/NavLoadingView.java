package com.obsatro.navui.viewkit;

/**
 * Loading / Progress indicator view.
 */
public interface NavLoadingView extends NavView<NavLoadingView$Attributes> {
}
