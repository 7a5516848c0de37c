package com.obsatro.navui.appkit;

/**
 * This dialog is used to inform the user that Freemium operations that might require a while are
 * executed in the background.
 */
public interface FreemiumBackgroundOperationsDialog {
}
