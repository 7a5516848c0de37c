/*
 * Switches the view's page indicator fading helper on or off whenever ENABLE_PAGE_INDICATOR_FADING
 * changes in the model, treating an unset value as off.
 */
package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.core.Model.ModelChangedListener;
import com.obsatro.navui.viewkit.NavHorizontalScrollView$Attributes;

class PageIndicatorFadingListener implements ModelChangedListener {

    final SigHorizontalScrollView view;
    
    PageIndicatorFadingListener(SigHorizontalScrollView view) {
        this.view = view;
    }

    @Override
    public void onModelChanged() {
        // getModel is used rather than the field, so a default model is created if none was set.
        Boolean enablePageIndicatorFading = view.getModel().getBoolean(NavHorizontalScrollView$Attributes.ENABLE_PAGE_INDICATOR_FADING);
        if (enablePageIndicatorFading != null) {
            // Enabling also calls startFading at once, instead of waiting for awakenScrollBars to
            // start a fade.
            if (enablePageIndicatorFading) {
                view.fadingHelper.enable();
                view.fadingHelper.startFading();
            } else {
                view.fadingHelper.disable();
            }
        } else { // when not set, default to false
            view.fadingHelper.disable();
        }
    }

}
