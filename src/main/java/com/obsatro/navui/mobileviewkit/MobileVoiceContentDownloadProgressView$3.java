/*
 * Listener that puts the CONTENT_FLAG drawable from the download model onto the view's flag image
 * each time that attribute changes.
 */
package com.obsatro.navui.mobileviewkit;

import android.graphics.drawable.Drawable;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.viewkit.NavContentDownloadProgressView;

class MobileVoiceContentDownloadProgressView$3 implements Model.ModelChangedListener {

    final MobileVoiceContentDownloadProgressView view;
    final Model           model;

    MobileVoiceContentDownloadProgressView$3(MobileVoiceContentDownloadProgressView mobilevoicecontentdownloadprogressview,
            Model model1) {
        view = mobilevoicecontentdownloadprogressview;
        model = model1;
    }

    @Override
    public void onModelChanged() {
        // A null value passes the cast, while any non-Drawable object stored under CONTENT_FLAG
        // throws ClassCastException.
        Drawable flagDrawable = (Drawable) model.getObject(NavContentDownloadProgressView.Attributes.CONTENT_FLAG);
        view.flagImage.setImageDrawable(flagDrawable);
    }

}
