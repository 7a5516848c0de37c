package com.obsatro.navui.appkit;

/**
 * A text screen which shows several details about the information sharing options. The detail to
 * view is identified by {@link InformationSharingLearnMoreDetailsScreen.DetailsType}.
 */
public interface InformationSharingLearnMoreDetailsScreen extends AppScreen {

    /**
     * The DetailsType enum identifies which details to display
     */
    public enum DetailsType {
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
}
