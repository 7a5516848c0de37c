package com.obsatro.navui.systemport;

/**
 * SystemApproxLocalizationObservable interface
 */
public interface SystemApproxLocalizationObservable
        extends SystemObservable<SystemApproxLocalizationObservable$Attributes> {}
