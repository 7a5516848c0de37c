/*
 * Supplies the helping-us section: its title, two headed paragraphs and a closing paragraph with
 * no header, always in that order.
 */
package com.obsatro.navui.mobileappkit;

public final class MobileInformationSharingLearnMoreDetailsScreen$HelpingUsScreenContent extends MobileInformationSharingLearnMoreDetailsScreen$ScreenContent
{
    protected MobileInformationSharingLearnMoreDetailsScreen$HelpingUsScreenContent()
    {
    }

    @Override
    protected final int getTitleResId()
    {
        return R.string.learn_more_helping_us_title;
    }

    @Override
    protected final void populateItems()
    {
        addItem(R.string.learn_more_helping_us_header_1, R.string.learn_more_helping_us_paragraph_1);
        addItem(R.string.learn_more_helping_us_header_2, R.string.learn_more_helping_us_paragraph_2);
        // The single-id addItem stores header 0, so this item's header resolves to an empty
        // string.
        addItem(R.string.learn_more_helping_us_paragraph_3);
    }
}
