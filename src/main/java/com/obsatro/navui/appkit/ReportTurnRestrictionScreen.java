package com.obsatro.navui.appkit;

/**
 * This interface needs to be implemented by screen which is suiting requirements of To report turn
 * restriction.
 */
public interface ReportTurnRestrictionScreen {

}
