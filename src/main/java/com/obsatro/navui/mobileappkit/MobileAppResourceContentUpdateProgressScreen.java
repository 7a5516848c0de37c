/*
 * Runs an app resource update that the user cannot interrupt, reusing the download progress
 * screen. All directives are cleared after the view is built, and cancelPendingTasks,
 * pauseWithState and releaseTasks are overridden to do nothing. initView swaps in the update
 * title. On completion the screen posts the summary-closed event and finishes itself.
 */
package com.obsatro.navui.mobileappkit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obsatro.navui.appkit.AppResourceContentUpdateProgressScreen;
import com.obsatro.navui.sigappkit.SigAppContext;
import com.obsatro.navui.viewkit.NavContentDownloadProgressView.Attributes;

/**
 * Mobile app resource content update screen.
 * <p>
 * This screen shows the current download progress and cannot be canceled,
 * paused or resumed.
 */
public class MobileAppResourceContentUpdateProgressScreen extends MobileAppResourceContentDownloadProgressScreen implements AppResourceContentUpdateProgressScreen {

    public MobileAppResourceContentUpdateProgressScreen(final SigAppContext screenContext) {
        super(screenContext);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = super.onCreateView(inflater, container, savedInstanceState);
        // Cleared after the superclass has built the view, so any directives set during creation
        // are removed.
        clearDirectives();
        return view;
    }

    @Override
    protected final void cancelPendingTasks() {
    }

    @Override
    protected final boolean pauseWithState(final DownloadState state) {
        // Reports success without changing downloadState or canceling the session's download.
        return true;
    }

    @Override
    protected final boolean releaseTasks() {
        // Does not start a download; the parent's onCreateView still starts one when no session
        // exists.
        return true;
    }

    @Override
    protected final void initView() {
        // Called from the parent's onCreateView after viewModel is assigned, so the title written
        // here replaces the one set by the superclass.
        super.initView();
        viewModel.putString(Attributes.CONTENT_TITLE, context.getString(R.string.app_resource_update_progress_title));
        viewModel.putString(Attributes.CONTENT_DESCRIPTION, "");
    }

    @Override
    public void onComplete() {
        // The parent records completion, and its cancelPendingTasks call is a no-op here. The
        // screen then posts the event and closes instead of showing a completed state.
        super.onComplete();
        notifyDirectivesUpdated();
        finish();
    }
}
