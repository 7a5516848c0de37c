package com.obsatro.navui.mobileappkit.content.filter;

import com.google.common.collect.ImmutableList;
import com.obsatro.navui.contentkit.Content;

import java.util.List;

/**
 * Interface for filtering algorithms to reduce the list of available content
 * items.
 */
public interface ContentFilter {

    /**
     * <p>
     * Filters the source list of content items.
     * </p>
     * 
     * @param list
     *            list of available content items
     * @return collection of filtered content items
     */
    ImmutableList<? extends Content> filter(final List<Content> list);

}
