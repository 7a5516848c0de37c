/*
 * Shows the download progress of one voice content item. onCreateView builds a voice progress view
 * and points the inherited viewModel and progressView fields at it. It then reads the arguments,
 * fills the flag, name and formatted language into the model through initView, and runs the base
 * view setup. If no download session exists yet, it starts a download, and the screen finishes
 * itself once the download completes.
 */
package com.obsatro.navui.mobileappkit;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obsatro.navui.appkit.VoiceContentDownloadProgressScreen;
import com.obsatro.navui.contentkit.content.VoiceContent;
import com.obsatro.navui.mobileappkit.util.CountryFlagLoader;
import com.obsatro.navui.mobileappkit.util.DrawableCountryFlagLoader;
import com.obsatro.navui.sigappkit.SigAppContext;
import com.obsatro.navui.util.locale.LanguageCountryLocaleFormatter;
import com.obsatro.navui.viewkit.NavContentDownloadProgressView;
import com.obsatro.navui.viewkit.NavVoiceContentDownloadProgressView;

public class MobileVoiceContentDownloadProgressScreen extends MobileContentDownloadProgressScreen implements VoiceContentDownloadProgressScreen {

    /**
     * Built once in the constructor from the screen's context; initView uses it to turn the voice
     * locale into a flag Drawable.
     */
    private CountryFlagLoader flagLoader;

    public MobileVoiceContentDownloadProgressScreen(SigAppContext appContext) {
        super(appContext);
        flagLoader = new DrawableCountryFlagLoader(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NavVoiceContentDownloadProgressView view = appContext.getViewKit().newView(NavVoiceContentDownloadProgressView.class, context, null);

        // The inherited fields are set before parseArguments, initView and the base onCreateView
        // run, so code reached from those calls sees this voice view.
        viewModel = view.getModel();
        progressView = (NavContentDownloadProgressView) view;

        parseArguments();
        initView();
        super.onCreateView(inflater, container, savedInstanceState);
        // no download session yet, so start one
        if (getSessionId() == -1L) {
            startDownload();
        }

        return view.getView();
    }

    @Override
    protected final void initView() {
        super.initView();

        // isInstance returns false for null, so missing content also ends in this exception rather
        // than a later NullPointerException.
        if (false == VoiceContent.class.isInstance(content)) {
            throw new IllegalArgumentException("Passed content is not MobileVoiceContent.");
        }

        VoiceContent voiceContent = (VoiceContent) content;
        // The locale is read twice: once to load the flag and once to build the language label.
        Drawable defaultListIcon = flagLoader.loadByLocale(voiceContent.getLocale());
        String title = content.getName();
        String language = new LanguageCountryLocaleFormatter().formatLocale(voiceContent.getLocale());

        viewModel.putObject(NavContentDownloadProgressView.Attributes.CONTENT_FLAG, defaultListIcon);
        // The CONTENT_AUTHOR slot is given the content's name, not an author value.
        viewModel.putString(NavContentDownloadProgressView.Attributes.CONTENT_AUTHOR, title);
        viewModel.putString(NavContentDownloadProgressView.Attributes.CONTENT_LANGUAGE, language);
    }

    @Override
    protected final String updateDirectiveSetActive() {
        // Supplies the localized voice download text for the progress directive.
        return context.getResources().getString(R.string.voice_download_progress_text);
    }

    @Override
    public void onComplete() {
        // Closes the screen as soon as the download reports completion; no result is passed on.
        finish();
    }
}
