package com.obsatro.navui.appkit;

/**
 * A main "Learn more" screen, which provides the user with information about information
 * sharing services (see also {@link InformationSharingLearnMoreDetailsScreen}).
 */
public interface InformationSharingLearnMoreScreen extends AppScreen {}
