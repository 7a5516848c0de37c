/*
 * Runnable, posted by its parent model listener, that resizes the outer view to the available
 * screen height held in the model. In suggestion mode it first refreshes the height of the search
 * online button.
 */
package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.viewkit.NavSearchView$Attributes;
import android.view.ViewGroup;

import com.obsatro.navui.viewkit.NavSearchView$Attributes;
import com.obsatro.navui.viewkit.NavSearchView;

class SigSearchView$16$1 implements Runnable {
    final SigSearchView$16 parentListener;

    SigSearchView$16$1(SigSearchView$16 parentListener) {
        this.parentListener = parentListener;
    }

    @Override
    public void run() {
        // The height is read when the runnable runs, not when it was posted, so the latest value
        // is used.
        int preferredHeight = this.parentListener.outerView.model.getInt(NavSearchView$Attributes.AVAILABLE_SCREEN_HEIGHT);
        SigSearchView sigView;
        // Only suggestion mode refreshes the button height; other modes go straight to the resize.
        if (this.parentListener.outerView.model.getEnum(NavSearchView$Attributes.SELECTION_MODE) == NavSearchView.SelectionMode.SUGGESTIONS) {
            sigView = this.parentListener.outerView;
            sigView.resultsPanel.updateSearchOnlineButtonHeight();
        }
        sigView = this.parentListener.outerView;
        ViewGroup.LayoutParams layoutParams = sigView.getView().getLayoutParams();
        // A view without layout params keeps its size, because the resize is skipped.
        if (layoutParams != null) {
            layoutParams.height = preferredHeight;
            // Setting the params back makes Android request a new layout with the new height.
            sigView.getView().setLayoutParams(layoutParams);
        }
    }
}
