package com.obsatro.navui.mobileappkit.content.list;

import com.obsatro.navui.mobileappkit.content.controller.ListHandler;

/**
 * Factory for a list handler, generally a wrapped instance.
 */
public interface ListContentHandler$Factory {
    /**
     * Each call builds a new handler, and LoadingFactory relies on this to wrap a new inner
     * handler.
     */
    ListHandler create();
}
