/*
 * Listener that places the drawable stored under CONTENT_PROGRESS_FOREGROUND in the download model
 * onto the view's foreground progress image each time that attribute changes.
 */
package com.obsatro.navui.mobileviewkit;

import android.graphics.drawable.Drawable;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.viewkit.NavContentDownloadProgressView;

class MobileVoiceContentDownloadProgressView$2 implements Model.ModelChangedListener {

    final MobileVoiceContentDownloadProgressView view;
    final Model           model;

    MobileVoiceContentDownloadProgressView$2(MobileVoiceContentDownloadProgressView mobilevoicecontentdownloadprogressview,
            Model model1) {
        view = mobilevoicecontentdownloadprogressview;
        model = model1;
    }

    @Override
    public void onModelChanged() {
        // A null value casts without error, but any stored object that is not a Drawable throws
        // ClassCastException here.
        Drawable progressDrawable = (Drawable) model
                .getObject(NavContentDownloadProgressView.Attributes.CONTENT_PROGRESS_FOREGROUND);
        view.progressForegroundImage.setImageDrawable(progressDrawable);
    }

}
