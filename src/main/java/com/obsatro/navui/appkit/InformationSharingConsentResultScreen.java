package com.obsatro.navui.appkit;

/**
 * The InformationSharingConsentResultScreen is shown after a consent state has been changed. It will
 * notify the user whether or not the changes took effect.
 */
public interface InformationSharingConsentResultScreen extends AppScreen {
}
