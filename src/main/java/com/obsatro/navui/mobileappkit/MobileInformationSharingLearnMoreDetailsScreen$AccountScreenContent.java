/*
 * Supplies the account section of the learn-more details screen: a fixed title string and six body
 * paragraphs. Each paragraph is added as its own headerless item, so the list holds six entries
 * whatever the settings or license state.
 */
package com.obsatro.navui.mobileappkit;

public final class MobileInformationSharingLearnMoreDetailsScreen$AccountScreenContent extends MobileInformationSharingLearnMoreDetailsScreen$ScreenContent
{
    protected MobileInformationSharingLearnMoreDetailsScreen$AccountScreenContent()
    {
    }

    @Override
    protected final int getTitleResId()
    {
        return R.string.learn_more_account_title;
    }

    @Override
    protected final void populateItems()
    {
        addItem(R.string.learn_more_account_paragraph_1);
        addItem(R.string.learn_more_account_paragraph_2);
        addItem(R.string.learn_more_account_paragraph_3);
        addItem(R.string.learn_more_account_paragraph_4);
        addItem(R.string.learn_more_account_paragraph_5);
        addItem(R.string.learn_more_account_paragraph_6);
    }
}
