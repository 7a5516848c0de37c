package com.obsatro.navui.appkit;

/**
 * Screen showing what's new release details.
 */
public interface WhatsNewScreen {
}
