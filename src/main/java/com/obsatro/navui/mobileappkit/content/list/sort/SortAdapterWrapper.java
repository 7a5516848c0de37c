/*
 * Sorts each result list with the comparator given at construction, then passes the list to the
 * base adapter wrapper.
 */
package com.obsatro.navui.mobileappkit.content.list.sort;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.contentkit.comparator.ContentComparator;
import com.obsatro.navui.mobileappkit.content.controller.ListHandler;
import com.obsatro.navui.mobileappkit.content.list.BaseAdapterWrapper;
import com.obsatro.navui.util.Log;

import java.util.Collections;
import java.util.List;

public class SortAdapterWrapper extends BaseAdapterWrapper {

    private final ContentComparator<Content> comparator;

    public SortAdapterWrapper(final AppContext appContext,
                              final ListHandler listHandler,
                              final ContentComparator<Content> comparator) {

        super(appContext, listHandler);
        this.comparator = comparator;
    }

    @Override
    public void onDone(List<Content> contents) {

        // Sorts the given list in place, so callers see the new order and the list must allow
        // modification. Equal elements keep their relative order because Collections.sort is
        // stable.
        Collections.sort(contents, comparator);
        if (Log.debugEnabled) {
            new StringBuilder().append("We get ").append(contents.size()).append(" to display items");
        }
        super.onDone(contents);
    }
}
