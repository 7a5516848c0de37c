package com.obsatro.navui.appkit.action;

/**
 * Opens the FAQ page.
 */
public interface RedirectToFaqAction extends Action {}
