/*
 * View contract whose values are all keyed by the confirmation-screen attributes.
 */
package com.obsatro.navui.viewkit;

public interface NavMapCorrectionReportConfirmationView
        extends NavView<NavMapCorrectionReportConfirmationView$Attributes> {
}
