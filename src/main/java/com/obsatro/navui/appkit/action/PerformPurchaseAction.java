package com.obsatro.navui.appkit.action;

/**
 * Performs a purchase.
 */
public interface PerformPurchaseAction extends Action {}
