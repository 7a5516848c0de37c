/*
 * Supplies the general section: its title plus fourteen paragraphs in a fixed order. Five of them
 * are paired with a header, and the rest are items with no header of their own. Nothing here
 * depends on settings or license state.
 */
package com.obsatro.navui.mobileappkit;

public final class MobileInformationSharingLearnMoreDetailsScreen$GeneralScreenContent extends MobileInformationSharingLearnMoreDetailsScreen$ScreenContent
{
    protected MobileInformationSharingLearnMoreDetailsScreen$GeneralScreenContent()
    {
    }

    @Override
    protected final int getTitleResId()
    {
        return R.string.learn_more_general_title;
    }

    @Override
    protected final void populateItems()
    {
        // Each header is paired with the first paragraph of its block in one item, and the
        // paragraphs up to the next header are headerless items; e.g. paragraphs 2 to 5 come after
        // the item holding header 1 and paragraph 1.
        addItem(R.string.learn_more_general_header_1, R.string.learn_more_general_paragraph_1);
        addItem(R.string.learn_more_general_paragraph_2);
        addItem(R.string.learn_more_general_paragraph_3);
        addItem(R.string.learn_more_general_paragraph_4);
        addItem(R.string.learn_more_general_paragraph_5);
        addItem(R.string.learn_more_general_header_2, R.string.learn_more_general_paragraph_6);
        addItem(R.string.learn_more_general_header_3, R.string.learn_more_general_paragraph_7);
        addItem(R.string.learn_more_general_paragraph_8);
        addItem(R.string.learn_more_general_paragraph_9);
        addItem(R.string.learn_more_general_paragraph_10);
        addItem(R.string.learn_more_general_header_4, R.string.learn_more_general_paragraph_11);
        addItem(R.string.learn_more_general_paragraph_12);
        addItem(R.string.learn_more_general_header_5, R.string.learn_more_general_paragraph_13);
        addItem(R.string.learn_more_general_paragraph_14);
    }
}
