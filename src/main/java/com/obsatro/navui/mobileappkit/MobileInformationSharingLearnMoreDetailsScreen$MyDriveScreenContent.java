/*
 * Supplies the my-drive section: its title and nine paragraphs. Only the first paragraph is paired
 * with a header, so only the first list item carries header text; the other eight follow in order.
 */
package com.obsatro.navui.mobileappkit;

public final class MobileInformationSharingLearnMoreDetailsScreen$MyDriveScreenContent extends MobileInformationSharingLearnMoreDetailsScreen$ScreenContent
{
    protected MobileInformationSharingLearnMoreDetailsScreen$MyDriveScreenContent()
    {
    }

    @Override
    protected final int getTitleResId()
    {
        return R.string.learn_more_my_drive_title;
    }

    @Override
    protected final void populateItems()
    {
        addItem(R.string.learn_more_my_drive_header, R.string.learn_more_my_drive_paragraph_1);
        // The single-argument addItem passes header id 0, which ContentItem turns into an empty
        // header.
        addItem(R.string.learn_more_my_drive_paragraph_2);
        addItem(R.string.learn_more_my_drive_paragraph_3);
        addItem(R.string.learn_more_my_drive_paragraph_4);
        addItem(R.string.learn_more_my_drive_paragraph_5);
        addItem(R.string.learn_more_my_drive_paragraph_6);
        addItem(R.string.learn_more_my_drive_paragraph_7);
        addItem(R.string.learn_more_my_drive_paragraph_8);
        addItem(R.string.learn_more_my_drive_paragraph_9);
    }
}
