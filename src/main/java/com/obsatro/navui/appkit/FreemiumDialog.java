package com.obsatro.navui.appkit;

/**
 * Freemium dialog base interface.
 */
public interface FreemiumDialog extends AppDialog {
}
