package com.obsatro.navui.appkit;

/**
 * The InformationSharingConsentScreen allows a user to modify consent states determining whether or
 * not information will be shared during the application's use.
 */
public interface InformationSharingConsentScreen extends AppScreen {
}
