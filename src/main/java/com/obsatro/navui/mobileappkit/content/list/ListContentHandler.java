package com.obsatro.navui.mobileappkit.content.list;

import com.obsatro.navui.mobileappkit.content.controller.ListHandler;

import java.lang.ref.WeakReference;

/**
 * Wrapper for the requested content needed by the ContentSelection screen.
 */
public abstract class ListContentHandler extends BaseOnListListener implements ListHandler {

    /**
     * The content requester flow
     */
    protected WeakReference<ContentRequester> contentRequester;
}
