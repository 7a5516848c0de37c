/*
 * Supplies the other-features section, whose items depend on two boolean settings and the license
 * flag, all read through the base class. It always adds a two-item features block and one license
 * item, plus three prediction items when that setting is on, giving three or six items.
 */
package com.obsatro.navui.mobileappkit;

public final class MobileInformationSharingLearnMoreDetailsScreen$OtherFeaturesScreenContent extends MobileInformationSharingLearnMoreDetailsScreen$ScreenContent
{
    protected MobileInformationSharingLearnMoreDetailsScreen$OtherFeaturesScreenContent()
    {
    }

    @Override
    protected final int getTitleResId()
    {
        return R.string.learn_more_features_title;
    }

    @Override
    protected final void populateItems()
    {
        // isSettingEnabled falls back to false, so a missing key selects the default block rather
        // than the photo block.
        if (isSettingEnabled("com.obsatro.mobile.settings.NAVIGATE_TO_PHOTO_ENABLED"))
        {
            addItem(R.string.learn_more_features_navigate_to_photo_header, R.string.learn_more_features_navigate_to_photo_paragraph_1);
            addItem(R.string.learn_more_features_navigate_to_photo_paragraph_2);
        }
        else
        {
            addItem(R.string.learn_more_features_default_header, R.string.learn_more_features_default_paragraph_1);
            addItem(R.string.learn_more_features_default_paragraph_2);
        }

        // Both branches share the license header and differ only in the paragraph id, which is
        // chosen from the flag the screen set before items were built.
        if (isLicenseAvailable())
        {
            addItem(R.string.learn_more_features_license_header, R.string.learn_more_features_licensed_paragraph);
        }
        else
        {
            addItem(R.string.learn_more_features_license_header, R.string.learn_more_features_unlicensed_paragraph);
        }

        // When this setting is off or missing, nothing more is added and the section ends with the
        // license item.
        if (isSettingEnabled("com.obsatro.navui.setting.feature.destination.prediction"))
        {
            addItem(R.string.learn_more_features_destination_prediction_header, R.string.learn_more_features_destination_prediction_paragraph_1);
            addItem(R.string.learn_more_features_destination_prediction_paragraph_2);
            addItem(R.string.learn_more_features_destination_prediction_paragraph_3);
        }
    }
}
