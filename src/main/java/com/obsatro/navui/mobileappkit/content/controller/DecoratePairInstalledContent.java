/*
 * Adapts a content request that returns installed items as pairs (the installed item and an
 * optional item to update to) to a ListHandler that takes a plain content list. On success each
 * pair is wrapped as InstalledContent, in the same order. Errors, progress and cancellation are
 * forwarded unchanged.
 */
package com.obsatro.navui.mobileappkit.content.controller;


import com.obsatro.navui.contentkit.ContentContext;
import android.util.Pair;

import com.google.common.base.Optional;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.contentkit.ContentContext;
import com.obsatro.navui.contentkit.ContentContext;
import com.obsatro.navui.contentkit.requesterror.GenericRequestError;
import com.obsatro.navui.mobileappkit.content.InstalledContent;

import java.util.ArrayList;
import java.util.List;

/**
 * Decorates the installed content pairs of a request result as {@link InstalledContent}
 * and passes them on to a {@link ListHandler}.
 */
public class DecoratePairInstalledContent implements
        ContentContext.RequestListener<List<Pair<Content, Optional<Content>>>, GenericRequestError> {

    private final ListHandler listHandler;

    public DecoratePairInstalledContent(final ListHandler listHandler) {
        this.listHandler = listHandler;
    }

    @Override
    public void onDone(List<Pair<Content, Optional<Content>>> result) {
        final List<Content> decoratedData = new ArrayList<Content>();
        for (final Pair<Content, Optional<Content>> data : result) {
            // The wrapper takes its identity and fields from the installed item; a present update
            // item decides only isBlocked.
            decoratedData.add(InstalledContent.from(data));
        }
        // An empty result yields an empty list, which is still forwarded.
        listHandler.onDone(decoratedData);
    }

    @Override
    public void onError(ContentContext.RequestListener.ResponseError<GenericRequestError> error) {
        listHandler.onError(error);
    }

    @Override
    public void onProgress(final float value) {
        listHandler.onProgress(value);
    }

    @Override
    public void onCancel() {
        listHandler.onCancel();
    }
}
