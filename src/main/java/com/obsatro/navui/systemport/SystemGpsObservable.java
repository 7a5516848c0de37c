package com.obsatro.navui.systemport;

/**
 * System GPS observable
 */
public interface SystemGpsObservable extends SystemObservable<SystemGpsObservable$Attributes> {}
