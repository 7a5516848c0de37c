/*
 * Supplies the services section: two headed blocks of fixed paragraphs. When the map error report
 * setting is on, it also adds an extra note to the first item and a trailing three-item block. The
 * same setting is read twice, once for each place it affects.
 */
package com.obsatro.navui.mobileappkit;

public final class MobileInformationSharingLearnMoreDetailsScreen$ServicesScreenContent extends MobileInformationSharingLearnMoreDetailsScreen$ScreenContent
{
    protected MobileInformationSharingLearnMoreDetailsScreen$ServicesScreenContent()
    {
    }

    @Override
    protected final int getTitleResId()
    {
        return R.string.learn_more_services_title;
    }

    @Override
    protected final void populateItems()
    {
        // The third content id is either the note or 0. With 0, the item's content is paragraph 1
        // followed by an empty string, so only the text changes, never the item count.
        addItem(R.string.learn_more_services_header_1, R.string.learn_more_services_paragraph_1, isSettingEnabled("com.obsatro.navui.setting.feature.MapErrorReport")
                    ? R.string.learn_more_services_map_error_report_note
                    : 0);
        addItem(R.string.learn_more_services_paragraph_2);
        addItem(R.string.learn_more_services_paragraph_3);
        addItem(R.string.learn_more_services_paragraph_4);
        addItem(R.string.learn_more_services_header_2, R.string.learn_more_services_paragraph_5);
        addItem(R.string.learn_more_services_paragraph_6);
        addItem(R.string.learn_more_services_paragraph_7);

        if (isSettingEnabled("com.obsatro.navui.setting.feature.MapErrorReport"))
        {
            addItem(R.string.learn_more_services_map_error_report_header, R.string.learn_more_services_map_error_report_paragraph_1);
            addItem(R.string.learn_more_services_map_error_report_paragraph_2);
            addItem(R.string.learn_more_services_map_error_report_paragraph_3);
        }
    }
}
