package com.obsatro.navui.appkit;

/**
 * A text screen which shows several details about the information sharing options. The detail to
 * view is identified by {@link InformationSharingLearnMoreDetailsScreen$DetailsType}.
 */
public interface InformationSharingLearnMoreDetailsScreen extends AppScreen {
}
