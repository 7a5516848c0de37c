package com.obsatro.navui.sigmapappkit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.mapappkit.ProgressScreen;
import com.obsatro.navui.mapappkit.ProgressScreen$ScreenType;
import com.obsatro.navui.mapviewkit.NavCircularProgressView;
import com.obsatro.navui.sigappkit.SigAppScreen;
import com.obsatro.navui.systemport.SystemContext.ChromeState;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask$MapUpdateError;
import com.obsatro.navui.taskkit.mapmanagement.MapRegion;
import com.obsatro.navui.util.ChromeStateUtils;

/**
 * Shows the progress of a map change, installing or deleting the map regions of its arguments
 * (see SigMapBaseGlobalMapChangeController.showProgressScreen). The change itself is run by the
 * controller of its screen type, which shows the screen's circular progress view and, once the
 * change is over, starts the screen that follows; a change that fails or is cancelled closes the
 * screen.
 */
public class SigMapProgressScreen extends SigAppScreen implements ProgressScreen, SigMapBaseProgressController.OnMapChangeProgressListener {

    private final SigMapAppContext sigMapAppContext;

    /** The controller of the screen type of the arguments, from {@link #onCreate}. */
    private SigMapBaseProgressController controller;

    public SigMapProgressScreen(final AppContext context, final SigMapAppContext sigMapAppContext) {
        super(context);
        this.sigMapAppContext = sigMapAppContext;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ProgressScreen$ScreenType screenType = (ProgressScreen$ScreenType) getArguments()
                .getSerializable("navui-map-progress-screen-screen-type");
        controller = (screenType == ProgressScreen$ScreenType.DELETE) ? new SigMapDeleteProgressController(sigMapAppContext, this)
                : new SigMapInstallProgressController(sigMapAppContext, this);
        controller.loadMapRegions(getArguments());
        controller.restoreState(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final NavCircularProgressView progressView = getContext().getViewKit().newView(NavCircularProgressView.class, container.getContext(), null);
        controller.attachView(container.getContext(), progressView.getModel());
        return progressView.getView();
    }

    @Override
    public void onCreateTasks(final TaskContext taskContext) {
        controller.startTask(taskContext);
    }

    @Override
    public void onReleaseTasks() {
        controller.releaseTask();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        controller.onSaveInstanceState(outState);
    }

    @Override
    public void onChromeState(final ChromeState chromeState) {
        // The change runs to its end on this screen: no back or map button in the chrome.
        ChromeStateUtils.setBackAndMapModeAndMerge(getContext(), ChromeState.Mode.GONE);
    }

    @Override
    public void onMapChangeProgressCompleted() {
        // the controller starts the screen that shows what changed
    }

    @Override
    public void onMapChangeProgressCancelled() {
        finish();
    }

    @Override
    public void onMapChangeProgressFailed(final MapRegion mapRegion, final MapManagementTask$MapUpdateError error) {
        finish();
    }
}
