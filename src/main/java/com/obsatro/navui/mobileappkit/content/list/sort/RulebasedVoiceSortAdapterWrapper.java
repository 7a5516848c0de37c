/*
 * Sorts voice list results with the content kit's voice sorter, then hands them to the base
 * adapter wrapper. Before sorting, each installed-content wrapper is replaced by the content it
 * holds.
 */
package com.obsatro.navui.mobileappkit.content.list.sort;

import com.google.common.base.Preconditions;
import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.contentkit.ContentContext;
import com.obsatro.navui.contentkit.ContentSorter;
import com.obsatro.navui.contentkit.ContentSorter.SorterType;
import com.obsatro.navui.mobileappkit.content.InstalledContent;
import com.obsatro.navui.mobileappkit.content.controller.ListHandler;
import com.obsatro.navui.mobileappkit.content.list.BaseAdapterWrapper;

import java.util.ArrayList;
import java.util.List;

public class RulebasedVoiceSortAdapterWrapper extends BaseAdapterWrapper {

    private final ContentSorter contentSorter;

    public RulebasedVoiceSortAdapterWrapper(final AppContext appContext, final ListHandler listHandler) {

        super(appContext, listHandler);
        final ContentContext contentContext = (ContentContext) this.appContext.getKit(ContentContext.CLASS_NAME);
        // The sorter is fetched once here and reused for each onDone call.
        contentSorter = contentContext.getContentSorter(SorterType.VOICE, appContext);
    }

    @Override
    public void onDone(List<Content> contents) {

        // A null list throws NullPointerException with this message instead of reaching the
        // adapter.
        Preconditions.checkNotNull(contents, "Cannot sort a null list.");
        // An empty list skips the sorter and is passed on unchanged.
        if (contents.isEmpty()) {
            super.onDone(contents);
        } else {
            final List<Content> installedContent = new ArrayList<Content>();

            for (Content content : contents) {
                if (content instanceof InstalledContent) {
                    // Unwraps so the sorter sees the installed content itself; for example,
                    // [InstalledContent(a), b] becomes [a's installed content, b] before sorting.
                    content = ((InstalledContent) content).getInstalled();
                }
                installedContent.add(content);
            }
            super.onDone(contentSorter.sort(installedContent));
        }
    }
}
