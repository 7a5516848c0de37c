/*
 * Voice variant of the content download progress view. It overrides the parent's layout,
 * content-view and initViews hooks to add a flag image, a foreground progress image, a progress
 * bar, and author and language labels. setModel first lets the parent bind the shared download
 * model. It then hides the bar's size and progress quantities and connects the new controls to
 * that same model. The labels are connected through FilterModel text mappings, and progress,
 * foreground and flag changes reach the views through the three listener classes.
 */
package com.obsatro.navui.mobileviewkit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.obsatro.navui.controlport.NavImage;
import com.obsatro.navui.controlport.NavLabel;
import com.obsatro.navui.controlport.NavProgressBar;
import com.obsatro.navui.core.FilterModel;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.util.ViewUtil;
import com.obsatro.navui.viewkit.NavContentDownloadProgressView;
import com.obsatro.navui.viewkit.NavVoiceContentDownloadProgressView;
import com.obsatro.navui.viewkit.ViewContext;

public class MobileVoiceContentDownloadProgressView extends MobileContentDownloadProgressView implements NavVoiceContentDownloadProgressView {

    /**
     * These three fields are package-visible because the progress, foreground and flag listeners
     * write to them.
     */
    NavImage progressForegroundImage;
    NavImage flagImage;
    NavProgressBar progressBar4;
    private NavLabel authorLabel;
    private NavLabel languageLabel;

    public MobileVoiceContentDownloadProgressView(ViewContext context, Context androidContext, AttributeSet attrs, int defStyle) {
        super(context, androidContext, attrs, defStyle);
    }

    public MobileVoiceContentDownloadProgressView(ViewContext context, Context androidContext, AttributeSet attrs) {
        super(context, androidContext, attrs);
    }

    public MobileVoiceContentDownloadProgressView(ViewContext context, Context androidContext) {
        super(context, androidContext);
    }

    @Override
    protected final void initViews(ViewContext context, Context androidContext, AttributeSet attrs, int defStyle) {
        // The parent's views are set up before the voice-specific controls are looked up by id in
        // this view.
        super.initViews(context, androidContext, attrs, defStyle);
        flagImage = (NavImage) ViewUtil.findInterfaceById(this, R.id.mobile_voice_content_flag);
        authorLabel = (NavLabel) ViewUtil.findInterfaceById(this, R.id.mobile_voice_content_author);
        languageLabel = (NavLabel) ViewUtil.findInterfaceById(this, R.id.mobile_voice_content_language);
        progressForegroundImage = (NavImage) ViewUtil.findInterfaceById(this, R.id.mobile_voice_content_progress_foreground);
        progressBar4 = (NavProgressBar) ViewUtil.findInterfaceById(this, R.id.mobile_voice_content_progress_bar);
    }

    @Override
    public void setModel(final Model<NavContentDownloadProgressView.Attributes> model) {
        super.setModel(model);
        // Nothing extra is bound for a null model, although the parent's setModel still receives
        // it.
        if (model != null) {
            // hide quantitiy labels in progressview
            final Model<NavProgressBar.Attributes> progressBarModel = progressBar4.getModel();
            // These two flags are written straight into the progress bar's own model rather than
            // mapped from the download model.
            progressBarModel.putBoolean(NavProgressBar.Attributes.SHOW_SIZE_QUANTITY, false);
            progressBarModel.putBoolean(NavProgressBar.Attributes.SHOW_PROGRESS_QUANTITY, false);

            // Progress uses a listener instead of a filter mapping because it is read as an int
            // and written to the bar as a string.
            model.addModelChangedListener(NavContentDownloadProgressView.Attributes.CONTENT_PROGRESS, new MobileVoiceContentDownloadProgressView$1(this, model));

            // The foreground and flag images are also updated by listeners, which cast the stored
            // objects to Drawable.
            model.addModelChangedListener(NavContentDownloadProgressView.Attributes.CONTENT_PROGRESS_FOREGROUND,
                    new MobileVoiceContentDownloadProgressView$2(this, model));

            model.addModelChangedListener(NavContentDownloadProgressView.Attributes.CONTENT_FLAG, new MobileVoiceContentDownloadProgressView$3(this, model));

            FilterModel<NavLabel.Attributes, NavContentDownloadProgressView.Attributes> languageModel = new FilterModel<NavLabel.Attributes, NavContentDownloadProgressView.Attributes>(model,
                    NavLabel.Attributes.class);
            // Text mappings connect the language label to CONTENT_LANGUAGE and the author label to
            // CONTENT_AUTHOR.
            languageModel.addFilter(NavLabel.Attributes.TEXT, NavContentDownloadProgressView.Attributes.CONTENT_LANGUAGE);
            languageLabel.setModel(languageModel);

            FilterModel<NavLabel.Attributes, NavContentDownloadProgressView.Attributes> authorModel = new FilterModel<NavLabel.Attributes, NavContentDownloadProgressView.Attributes>(model,
                    NavLabel.Attributes.class);
            authorModel.addFilter(NavLabel.Attributes.TEXT, NavContentDownloadProgressView.Attributes.CONTENT_AUTHOR);
            authorLabel.setModel(authorModel);

        }
    }

    @Override
    protected final int getLayoutId() {
        // This layout must contain every id looked up in initViews and the content view id used
        // below.
        return R.layout.mobile_voice_content_download_progress_view;
    }

    @Override
    protected final View getContentView() {
        // findViewById returns null if the layout lacks this id.
        return findViewById(R.id.mobile_voice_content_download_view);
    }

}
