package com.obsatro.navui.mobileappkit.content.controller;


import com.obsatro.navui.contentkit.ContentContext;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.contentkit.ContentContext;
import com.obsatro.navui.contentkit.requesterror.GenericRequestError;
import com.obsatro.navui.controlport.NavOnListListener;

import java.util.List;

/**
 * Receives content request results and list clicks for one list. getPosition locates a content
 * item within the adapter.
 */
public interface ListHandler extends ContentContext.RequestListener<List<Content>, GenericRequestError>, NavOnListListener {

    /**
     * Returns position of the content in the list adapter.
     *
     * @param content Content to search in the list adapter.
     * @return Position of the content in the list adapter.
     */
    int getPosition(Content content);
}
