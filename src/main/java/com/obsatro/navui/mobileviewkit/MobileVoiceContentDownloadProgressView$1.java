/*
 * Listener that copies the integer CONTENT_PROGRESS from the download model into the progress bar
 * model's PROGRESS_VALUE, which is written as a string.
 */
package com.obsatro.navui.mobileviewkit;

import com.obsatro.navui.controlport.NavProgressBar;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.viewkit.NavContentDownloadProgressView;

class MobileVoiceContentDownloadProgressView$1 implements Model.ModelChangedListener {

    final MobileVoiceContentDownloadProgressView view;
    final Model           model;

    MobileVoiceContentDownloadProgressView$1(MobileVoiceContentDownloadProgressView mobilevoicecontentdownloadprogressview,
            Model model1) {
        view = mobilevoicecontentdownloadprogressview;
        model = model1;
    }

    @Override
    public void onModelChanged() {
        // The int is converted with String.valueOf before the write, so a progress of 42 is stored
        // as "42".
        int progress = model.getInt(NavContentDownloadProgressView.Attributes.CONTENT_PROGRESS);
        view.progressBar4.getModel().putString(NavProgressBar.Attributes.PROGRESS_VALUE, String.valueOf(progress));

    }
}
