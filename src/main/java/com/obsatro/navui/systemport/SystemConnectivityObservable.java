package com.obsatro.navui.systemport;

/**
 * System connectivity observable
 */
public interface SystemConnectivityObservable extends SystemObservable<SystemConnectivityObservable$Attributes> {}
