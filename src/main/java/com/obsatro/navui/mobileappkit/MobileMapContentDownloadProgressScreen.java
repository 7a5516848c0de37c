package com.obsatro.navui.mobileappkit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obsatro.navui.appkit.MapContentDownloadProgressScreen;
import com.obsatro.navui.contentkit.content.MapContent;
import com.obsatro.navui.sigappkit.SigAppContext;
import com.obsatro.navui.viewkit.NavContentDownloadProgressView;
import com.obsatro.navui.viewkit.NavMapContentDownloadProgressView;

/**
 * Shows the download of the map given in the argument "content-to-download", started when the
 * screen has no download session yet. The screen closes itself once the download completes.
 */
public class MobileMapContentDownloadProgressScreen extends MobileContentDownloadProgressScreen implements MapContentDownloadProgressScreen {

    public MobileMapContentDownloadProgressScreen(final SigAppContext appContext) {
        super(appContext);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final NavMapContentDownloadProgressView view = appContext.getViewKit().newView(NavMapContentDownloadProgressView.class, context, null);

        // viewModel and progressView must be assigned before initView runs.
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
    protected void initView() {
        super.initView();

        // Non-map content is rejected, so the exception escapes onCreateView.
        if (false == MapContent.class.isInstance(content)) {
            throw new IllegalArgumentException("Passed content is not MapContent.");
        }
    }

    @Override
    protected final String updateDirectiveSetActive() {
        return context.getResources().getString(R.string.map_download_progress_text);
    }

    @Override
    public void onComplete() {
        finish();
    }
}
