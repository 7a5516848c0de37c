package com.obsatro.navui.systemport;

/**
 * System clock observable
 */
public interface SystemClockObservable extends SystemObservable<SystemClockObservable$Attributes> {}
