package com.obsatro.navui.systemport;

/**
 * System observable for the mobile network activity.
 */
public interface SystemMobileNetworkObservable extends BaseSystemNetworkObservable {}
