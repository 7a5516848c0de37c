/*
 * Receives the result of an active-content query and writes that content's position, as found by
 * the given list handler, into the screen model's SELECTED_LIST_ITEM_INDEX. Only onDone with a
 * present value changes state; cancel, error and progress leave the model untouched.
 */
package com.obsatro.navui.mobileappkit.content.list;
import com.obsatro.navui.viewkit.NavContentSelectionView;


import com.obsatro.navui.contentkit.ContentContext;
import com.google.common.base.Optional;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.contentkit.ContentContext;
import com.obsatro.navui.contentkit.ContentContext;
import com.obsatro.navui.contentkit.requesterror.GenericRequestError;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.mobileappkit.content.controller.ListHandler;
import com.obsatro.navui.mobileappkit.content.controller.ScreenRequest;
import com.obsatro.navui.viewkit.NavContentSelectionView;

final class SelectActiveItemAdapterWrapper$GetActiveContentListener
        implements ContentContext.RequestListener<Optional<Content>, GenericRequestError> {

    private final Model<NavContentSelectionView.Attributes> screenModel;
    private final ListHandler listHandler;

    /**
     * @param listHandler
     *            the handler used to find the position of the active content.
     * @param screenRequest
     *            The screenRequest to take the screenModel from.
     */
    public SelectActiveItemAdapterWrapper$GetActiveContentListener(final ListHandler listHandler,
            final ScreenRequest screenRequest) {
        this.listHandler = listHandler;
        // The screen model is taken from the request, so the index is written to that request's
        // model.
        screenModel = screenRequest.getScreenModel();
    }

    @Override
    public final void onCancel() {
        // Whoops...we cannot really find out if this was the current enabled
        // position.
    }

    @Override
    public final void onDone(final Optional<Content> request) {
        // An absent result leaves the current selected index unchanged.
        if (request.isPresent()) {
            final Content content = request.get();

            // Whatever position the handler returns for this content is written without a range
            // check.
            final int value = listHandler.getPosition(content);
            screenModel.putInt(NavContentSelectionView.Attributes.SELECTED_LIST_ITEM_INDEX, value);
        }
    }

    @Override
    public final void onError(final ContentContext.RequestListener.ResponseError<GenericRequestError> error) {
    }

    @Override
    public final void onProgress(final float progress) {
    }
}
