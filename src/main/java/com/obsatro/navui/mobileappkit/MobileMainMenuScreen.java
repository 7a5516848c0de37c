/*
 * Main menu screen. On creation it turns off clock listening and battery, Bluetooth and phone
 * listening. When a LicenseContext kit is present, it also drives a freemium panel controller
 * through the screen's lifecycle: view creation and destruction, resume and pause, and task
 * creation and release. On task creation the controller is handed a route guidance task, and on
 * release it gets null. The freemium flag is fixed in the constructor, so each lifecycle hook
 * checks the same value.
 */
package com.obsatro.navui.mobileappkit;
import com.obsatro.navui.viewkit.NavMainMenuView$Attributes;


import com.obsatro.navui.viewkit.NavMainMenuView;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obsatro.navui.mobileappkit.controllers.panels.MobileMenuFreemiumPanelController;
import com.obsatro.navui.sigappkit.SigAppContext;
import com.obsatro.navui.sigappkit.SigMainMenuScreen;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask;
import com.obsatro.navui.viewkit.NavMainMenuView;

public class MobileMainMenuScreen extends SigMainMenuScreen {


    //------------------------------------------------------------------------------
    // Private members
    //------------------------------------------------------------------------------

    private boolean freemiumEnabled = false;
    private SigAppContext appContext;
    /**
     * Set only between onCreateTasks and onReleaseTasks, and only when freemium is on.
     */
    private RouteGuidanceTask routeGuidanceTask;
    /**
     * Null when no LicenseContext kit exists; every use is guarded by freemiumEnabled.
     */
    private MobileMenuFreemiumPanelController freemiumPanelController;

    //------------------------------------------------------------------------------
    // Construction
    //------------------------------------------------------------------------------

    /**
     * Creates a new instance of this class.
     *
     * @param appContext The application context
     */
    public MobileMainMenuScreen(SigAppContext appContext) {
        super(appContext);
        this.appContext = appContext;
        // Any non-null LicenseContext kit turns the freemium panel on; the kit itself is not used
        // here.
        freemiumEnabled = appContext.getKit("LicenseContext") != null;
        if(freemiumEnabled) {
            this.freemiumPanelController = new MobileMenuFreemiumPanelController(this.appContext);
        }
    }


    //------------------------------------------------------------------------------
    // Public Methods
    //------------------------------------------------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        disableStatusBar(true);
        disableTopBar(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if(freemiumEnabled){
            freemiumPanelController.onCreateView(container.getContext(), savedInstanceState);
            // Written only when the panel exists; otherwise the menu model keeps whatever the base
            // screen set.
            menuModel.putBoolean(NavMainMenuView$Attributes.SCROLL_AFTER_CUSTOM_PANEL_ANIMATION, false);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        // The panel is torn down before the base view, the reverse of onCreateView, where the
        // panel is set up after it.
        if(freemiumEnabled){
            freemiumPanelController.onDestroyView();
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(freemiumEnabled) {
            freemiumPanelController.onResume();
        }
    }

    @Override
    public void onPause() {
        // Pause reaches the panel before the base screen, the reverse of the order in onResume.
        if(freemiumEnabled) {
            freemiumPanelController.onPause();
        }
        super.onPause();
    }

    @Override
    public void onCreateTasks(TaskContext taskContext) {
        super.onCreateTasks(taskContext);
        if(freemiumEnabled) {
            // The task comes from the app's task kit rather than the taskContext argument, and the
            // panel gets it right away.
            this.routeGuidanceTask = this.getContext().getTaskKit().newTask(RouteGuidanceTask.class);
            freemiumPanelController.setRouteGuidanceTask(this.routeGuidanceTask);
        }
    }

    @Override
    public void onReleaseTasks() {
        if(freemiumEnabled) {
            // The task is released and cleared before the panel is told to drop it, and only then
            // are the base tasks released.
            this.routeGuidanceTask.release();
            this.routeGuidanceTask = null;
            freemiumPanelController.setRouteGuidanceTask(null);
        }
        super.onReleaseTasks();
    }

    /**
     * The flag is inverted before use: true turns off battery, Bluetooth and phone listening, and
     * false turns it on. A null argument throws NullPointerException when it is unboxed.
     */
    public void disableTopBar(Boolean disableTopBar) {
        disableTopBar = !disableTopBar;
        this.setListenForBattery(disableTopBar);
        this.setListenForBluetooth(disableTopBar);
        this.setListenPhone(disableTopBar);
    }

    /**
     * Inverted the same way: true stops clock listening and false starts it.
     */
    public void disableStatusBar(Boolean disableStatusBar) {
        disableStatusBar = !disableStatusBar;
        this.setListenForClock(disableStatusBar);
    }
}
