package com.obsatro.navui.appkit.action;

/**
 * Opens the customer support page.
 */
public interface RedirectToCustomerSupportAction extends Action {}
