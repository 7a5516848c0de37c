package com.obsatro.navui.mobileappkit.content.filter;

import com.google.common.collect.ImmutableList;
import com.obsatro.navui.contentkit.Content;

import java.util.List;

/**
 * A content-filter that doesn't filter; it returns all the entries.
 *
 * @see ContentFilter
 */
public class NoContentFilter implements ContentFilter {

    @Override
    public ImmutableList<? extends Content> filter(final List<Content> source) {
        // The result is immutable, so later changes to the source list do not show in it.
        return ImmutableList.copyOf(source);
    }
}
