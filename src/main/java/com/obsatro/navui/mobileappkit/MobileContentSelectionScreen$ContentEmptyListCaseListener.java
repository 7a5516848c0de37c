/*
 * Keeps the selection view's no-items label in step with the content adapter's outcome. An error
 * or cancel puts the given label into the screen's attributes model, and a finished load clears it
 * to null. Each change invalidates the screen's directives.
 */
package com.obsatro.navui.mobileappkit;

import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.mobileappkit.content.list.ContentListAdapter$ContentAdapterListener;
import com.obsatro.navui.viewkit.NavContentSelectionView;

import java.util.List;

// Shows the "no items" label until content has been delivered to the list
/*package*/ class MobileContentSelectionScreen$ContentEmptyListCaseListener implements ContentListAdapter$ContentAdapterListener {
    private final String label;
    final MobileContentSelectionScreen screen;

    public MobileContentSelectionScreen$ContentEmptyListCaseListener(MobileContentSelectionScreen screenIn, String labelIn) {
        this.screen = screenIn;
        this.label = labelIn;
    }

    @Override
    public void onError() {
        screen.attributesModel.putString(NavContentSelectionView.Attributes.CONTENT_NO_ITEM_LABEL, label);
        screen.invalidateDirectives();
    }

    @Override
    public void onDone(List<Content> contentList) {
        screen.attributesModel.putString(NavContentSelectionView.Attributes.CONTENT_NO_ITEM_LABEL, null);
        screen.invalidateDirectives();
    }

    @Override
    public void onCancel() {
        // Cancel is treated like an error, so the label reappears.
        onError();
    }
}
