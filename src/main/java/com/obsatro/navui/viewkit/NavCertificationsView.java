package com.obsatro.navui.viewkit;

/**
 * An {@link NavCertificationsView} is an interface you use to access and control a single screen
 * telling the user about the certifications.
 */
public interface NavCertificationsView extends NavView<NavCertificationsView$Attributes> {

}
