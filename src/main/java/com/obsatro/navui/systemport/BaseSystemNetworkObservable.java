package com.obsatro.navui.systemport;

/**
 * System observable for the network activity.
 */
public interface BaseSystemNetworkObservable extends SystemObservable<BaseSystemNetworkObservable$Attributes> {}
