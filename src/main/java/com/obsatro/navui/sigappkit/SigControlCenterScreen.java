/*
 * Shows the control center screen and lets the main menu controller run it. The controller works
 * on main menu attribute keys, so a filtered model maps each of those keys onto the matching key
 * of the control center view. The view and the mapped model are built in onCreateView. A fresh
 * controller is set up on that model in each onResume and released in onPause, so the controller
 * only lives while the screen is resumed.
 */
package com.obsatro.navui.sigappkit;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obsatro.navui.appkit.ControlCenterScreen;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.sigappkit.controllers.MainMenuController;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.viewkit.NavControlCenterView;
import com.obsatro.navui.viewkit.NavMainMenuView;
import com.obsatro.navui.viewkit.NavMainMenuView$Attributes;

/**
 * This class is a concrete {@link ControlCenterScreen}. It loads the control center layout and display it.
 */
public class SigControlCenterScreen extends SigAppScreen implements ControlCenterScreen {

    /**
     * Mapped view of the control center model, typed by main menu keys; valid from onCreateView
     * until onDestroyView clears it.
     */
    private Model<NavMainMenuView$Attributes> model = null;
    /**
     * Taken from the container in onCreateView and reused by onResume for the controller and
     * strings.
     */
    private Context context = null;

    private MainMenuController mainMenuController;
    
    /**
     * The constructor only passes the app context up.
     */
    public SigControlCenterScreen(SigAppContext appContext) {
        super(appContext);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The container's context is stored here because onResume needs it and receives no
        // container.
        context = container.getContext();
        NavControlCenterView view = getContext().getViewKit().newView(NavControlCenterView.class, context, null);
        // The main menu controller drives the control center through the main menu's keys.
        model = Model.<NavMainMenuView$Attributes, NavControlCenterView.Attributes>filter(view.getModel(),
                Model.map(NavMainMenuView$Attributes.TITLE, NavControlCenterView.Attributes.TITLE),
                Model.map(NavMainMenuView$Attributes.FOCUS_MODE, NavControlCenterView.Attributes.FOCUS_MODE),
                Model.map(NavMainMenuView$Attributes.VOLUME_ICON_AND_SLIDER_VISIBILITY, NavControlCenterView.Attributes.VOLUME_ICON_AND_SLIDER_VISIBILITY),
                Model.map(NavMainMenuView$Attributes.VOICE_INSTRUCTION_MODE_SWITCH_BUTTON_STATE, NavControlCenterView.Attributes.VOICE_INSTRUCTION_MODE_SWITCH_BUTTON_STATE),
                Model.map(NavMainMenuView$Attributes.DAY_NIGHT_TOGGLE_SWITCH_BUTTON_STATE, NavControlCenterView.Attributes.DAY_NIGHT_TOGGLE_SWITCH_BUTTON_STATE),
                Model.map(NavMainMenuView$Attributes.VOLUME_MUTE_SWITCH_BUTTON_STATE, NavControlCenterView.Attributes.VOLUME_MUTE_SWITCH_BUTTON_STATE),
                Model.map(NavMainMenuView$Attributes.VOLUME_SLIDER_ENABLED, NavControlCenterView.Attributes.VOLUME_SLIDER_ENABLED),
                Model.map(NavMainMenuView$Attributes.VOLUME_CHANGE_LISTENER, NavControlCenterView.Attributes.VOLUME_CHANGE_LISTENER),
                Model.map(NavMainMenuView$Attributes.VOICE_INSTRUCTION_LISTENER, NavControlCenterView.Attributes.VOICE_INSTRUCTION_LISTENER),
                Model.map(NavMainMenuView$Attributes.VOLUME_MUTE_LISTENER, NavControlCenterView.Attributes.VOLUME_MUTE_LISTENER),
                Model.map(NavMainMenuView$Attributes.DAY_NIGHT_TOGGLE_LISTENER, NavControlCenterView.Attributes.DAY_NIGHT_TOGGLE_LISTENER),
                Model.map(NavMainMenuView$Attributes.CURRENT_VOLUME_LEVEL, NavControlCenterView.Attributes.CURRENT_VOLUME_LEVEL),
                Model.map(NavMainMenuView$Attributes.VOLUME_PROGRESS_UNIT, NavControlCenterView.Attributes.VOLUME_PROGRESS_UNIT));
        // The title is written through the mapped key, so it lands in the view's own TITLE
        // attribute.
        model.putString(NavMainMenuView$Attributes.TITLE, context.getString(R.string.navui_control_center_title));
        return view.getView();
    }

    @Override
    public void onResume() {
        // Expects onCreateView to have run first, since the controller is given the model and
        // context stored there.
        super.onResume();
        if (EventLog.enabled) {
            EventLog.logEvent(EventType.CONTROL_CENTERSCREEN_LOADED);
        }

        // A new controller is created on every resume; the matching release happens in onPause.
        mainMenuController = new MainMenuController(getContext(), context);
        mainMenuController.setup(model);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The null check covers a pause without a prior resume, and nulling the field prevents a
        // second release.
        if (mainMenuController != null) {
            mainMenuController.release();
            mainMenuController = null;
        }
    }
    
    @Override
    public void onDestroyView() {
        // Drops the mapped model before the base class tears down the view.
        model = null;
        super.onDestroyView();
    }

    @Override
    public void onCreateTasks(TaskContext taskContext) {
    }

    @Override
    public void onReleaseTasks() {
    }
}
