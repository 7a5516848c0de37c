/*
 * Supplies the usage-tracking section: a headed intro, up to two optional headed items each gated
 * by its own setting, and a headerless closing paragraph, giving two to four items.
 */
package com.obsatro.navui.mobileappkit;

public final class MobileInformationSharingLearnMoreDetailsScreen$UsageTrackingScreenContent extends MobileInformationSharingLearnMoreDetailsScreen$ScreenContent
{
    protected MobileInformationSharingLearnMoreDetailsScreen$UsageTrackingScreenContent()
    {
    }

    @Override
    protected final int getTitleResId()
    {
        return R.string.learn_more_usage_tracking_title;
    }

    @Override
    protected final void populateItems()
    {
        addItem(R.string.learn_more_usage_tracking_header, R.string.learn_more_usage_tracking_paragraph);
        // The two checks are independent, so either, both or neither optional item may appear; a
        // missing key counts as off.
        if (isSettingEnabled("com.obsatro.mobile.setting.MOBILE_GOOGLE_ADMOB_ADWORDS_ENABLED"))
        {
            addItem(R.string.learn_more_usage_tracking_admob_header, R.string.learn_more_usage_tracking_admob_paragraph);
        }
        if (isSettingEnabled("com.obsatro.mobile.setting.MOBILE_ADJUST_REPORTING_ENABLED"))
        {
            addItem(R.string.learn_more_usage_tracking_adjust_header, R.string.learn_more_usage_tracking_adjust_paragraph);
        }
        // Added after both checks, so the closing paragraph stays last whichever optional items
        // appear.
        addItem(R.string.learn_more_usage_tracking_final_paragraph);
    }
}
