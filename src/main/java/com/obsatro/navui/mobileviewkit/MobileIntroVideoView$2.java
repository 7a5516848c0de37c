package com.obsatro.navui.mobileviewkit;

import android.widget.LinearLayout;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.viewkit.NavIntroVideoView;

/**
 * Resizes the progress container whenever PROGRESS_FRACTION changes on the view's model.
 */
class MobileIntroVideoView$2 implements Model.ModelChangedListener
{

    final MobileIntroVideoView  view;


    MobileIntroVideoView$2(final MobileIntroVideoView mobileintrovideoview)
    {
        super();
        this.view = mobileintrovideoview;
    }

    @Override
    public void onModelChanged()
    {
        // Get the current weight, and update it when the model changes.
        final LinearLayout.LayoutParams progressLayoutParams = (LinearLayout.LayoutParams) this.view.progressContainer.getLayoutParams();
        // Weight defines the fraction of the available space.
        progressLayoutParams.weight = this.view.model.getFloat(NavIntroVideoView.Attributes.PROGRESS_FRACTION);
        // Set the updated weight as new layout parameters, to make it take effect.
        this.view.progressContainer.setLayoutParams(progressLayoutParams);
    }
}
