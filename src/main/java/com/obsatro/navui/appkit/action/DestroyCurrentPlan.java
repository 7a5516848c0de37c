package com.obsatro.navui.appkit.action;

/**
 * Destroys the current route plan.
 */
public interface DestroyCurrentPlan extends Action {}
