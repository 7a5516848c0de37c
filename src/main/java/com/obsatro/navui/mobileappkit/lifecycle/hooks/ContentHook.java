package com.obsatro.navui.mobileappkit.lifecycle.hooks;

import com.obsatro.navui.contentkit.Content;

/**
 * A hook factory that works on a given content.
 *
 */
public interface ContentHook {

    /**
     * Sets the content the created hooks work on.
     *
     * @param content the content to set.
     */
    void setContent(Content content);
}
