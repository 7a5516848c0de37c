package com.obsatro.navui.appkit.action;

/**
 * Starts navigating to a special location without a preview.
 */
public interface StartNavigateSpecialLocationNoPreviewAction extends Action {}
