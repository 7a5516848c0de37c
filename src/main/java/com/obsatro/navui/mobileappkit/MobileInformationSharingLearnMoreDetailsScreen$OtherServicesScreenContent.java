/*
 * Supplies the other-services section: its title and a single item pairing one header with one
 * paragraph.
 */
package com.obsatro.navui.mobileappkit;

public final class MobileInformationSharingLearnMoreDetailsScreen$OtherServicesScreenContent extends MobileInformationSharingLearnMoreDetailsScreen$ScreenContent
{
    protected MobileInformationSharingLearnMoreDetailsScreen$OtherServicesScreenContent()
    {
    }

    @Override
    protected final int getTitleResId()
    {
        return R.string.learn_more_other_services_title;
    }

    @Override
    protected final void populateItems()
    {
        addItem(R.string.learn_more_other_services_header, R.string.learn_more_other_services_paragraph);
    }
}
