package com.obsatro.navui.appkit;

/**
 * The DetailsType enum identifies which details to display
 */
public enum InformationSharingLearnMoreDetailsScreen$DetailsType {
    /**
     * Each constant selects one details text shown by the learn-more details screen.
     */
    GENERAL,
    SERVICES,
    MY_DRIVE,
    ACCOUNT,
    OTHER_FEATURES,
    OTHER_SERVICES,
    HELPING_US,
    USAGE_TRACKING
}
