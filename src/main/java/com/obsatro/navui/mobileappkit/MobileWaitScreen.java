/*
 * Shows a wait view whose chrome and back handling come from the screen arguments. Constructor
 * defaults show both the back and map buttons, keep back behaviour on and use the settings flow.
 * onCreateView overrides them from the arguments when present. onChromeState turns the two button
 * flags into chrome modes, and onBackPressed returns the stored back flag.
 */
package com.obsatro.navui.mobileappkit;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obsatro.navui.appkit.FlowMode;
import com.obsatro.navui.appkit.WaitScreen;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.sigappkit.SigAppContext;
import com.obsatro.navui.systemport.SystemContext;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.viewkit.NavWaitView;

public class MobileWaitScreen extends MobileAppScreen implements WaitScreen {

    private boolean showBackButton;
    private boolean showMapButton;
    private boolean disableBackBehaviour;
    private NavWaitView waitView;
    private Model<NavWaitView.Attributes> model;
    private FlowMode flowMode;
    private Context viewContext;

    public MobileWaitScreen(SigAppContext appContext) {
        super(appContext);
        // These defaults apply when there are no arguments and to each key the arguments do not
        // contain.
        showBackButton = true;
        showMapButton = true;
        disableBackBehaviour = false;
        flowMode = FlowMode.SETTINGS_FLOW;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // container must not be null, since its context is used to build the view.
        viewContext = container.getContext();
        waitView = getContext().getViewKit().newView(NavWaitView.class, viewContext, null);
        model = waitView.getModel();
        Bundle arguments = getArguments();
        if (arguments != null) {
            showBackButton = arguments.getBoolean("show-back-button", true);
            showMapButton = arguments.getBoolean("show-map-button", true);
            disableBackBehaviour = arguments.getBoolean("disable-back-behaviour", false);
            // The transparent background is written only when a flow mode is passed, and is true
            // just for SETTINGS_FLOW; without the key, the model keeps the view's own default.
            if (arguments.containsKey("flow-mode")) {
                // The stored value must be a FlowMode; a null value leaves flowMode null, which
                // gives a non-transparent background.
                flowMode = (FlowMode) arguments.getSerializable("flow-mode");
                model.putBoolean(NavWaitView.Attributes.TRANSPARENT_BACKGROUND, flowMode == FlowMode.SETTINGS_FLOW);
            }

        }
        return waitView.getView();
    }

    @Override
    public void onChromeState(SystemContext.ChromeState chromeState) {
        super.onChromeState(chromeState);
        // Uses whatever the fields hold at call time: the constructor defaults until onCreateView
        // has read the arguments.
        if (showBackButton) {
            chromeState.setBackBehaviour(SystemContext.ChromeState.Mode.DEFAULT);
        } else {
            chromeState.setBackBehaviour(SystemContext.ChromeState.Mode.GONE);
        }

        if (showMapButton) {
            chromeState.setMapBehaviour(SystemContext.ChromeState.Mode.DEFAULT);
        } else {
            chromeState.setMapBehaviour(SystemContext.ChromeState.Mode.GONE);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returns the disable-back-behaviour argument unchanged, which is false unless it is
        // passed as true.
        return disableBackBehaviour;
    }

    /**
     * The wait screen creates no tasks, so both task hooks are empty.
     */
    @Override
    public void onCreateTasks(TaskContext taskContext) {

    }

    @Override
    public void onReleaseTasks() {

    }
}
