package com.obsatro.navui.appkit.action;

/**
 * Reports a risk zone.
 */
public interface ReportRiskZoneAction extends Action {}
