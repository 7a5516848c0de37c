/*
 * Main menu screen. createActionMenu builds the menu view and its model; by the time
 * super.onCreateView returns, onCreateView expects that model to exist, because it then adds the
 * menu and control-centre listeners and copies feature settings into it. Each resume creates a
 * bottom-bar controller and, if battery listening is on, subscribes to the battery observable;
 * onPause releases both in reverse. One listener watches both battery level and status and copies
 * them into the menu model. onDestroyView removes the model callbacks and drops the view
 * references.
 */
package com.obsatro.navui.sigappkit;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obsatro.navui.appkit.ControlCenterScreen;
import com.obsatro.navui.appkit.MainMenuScreen;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.sigappkit.controllers.MainMenuController;
import com.obsatro.navui.systemport.SystemBatteryObservable;
import com.obsatro.navui.systemport.SystemBatteryObservable$Attributes;
import com.obsatro.navui.systemport.SystemBatteryObservable$BatteryStatus;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.viewkit.NavActionMenuView;
import com.obsatro.navui.viewkit.NavMainMenuView;
import com.obsatro.navui.viewkit.NavMainMenuView$Attributes;

/**
 * The main menu: the items of the main menu set in the order the user arranged them, and a top bar
 * that shows the battery state.
 */
public class SigMainMenuScreen extends SigMenuScreen implements MainMenuScreen {

    /** The id of the main menu in the menu definition, the one MenuInitTask reads the stored menu by. */
    static final String MAIN_MENU_ID = "com.obsatro.navui.stocknavapp/mainmenu";

    /**
     * Set in createActionMenu and cleared in onDestroyView.
     */
    private NavMainMenuView mainMenuView;

    /** The model of the main menu view, for subclasses that add to the menu. */
    protected Model<NavMainMenuView$Attributes> menuModel;

    /**
     * Read only in onResume, so changing it affects the next resume.
     */
    private boolean listenForBattery = true;
    private boolean listenForBluetooth = true;
    private boolean listenPhone = true;
    private boolean listenForClock = true;

    /**
     * Non-null only between a resume that found the observable and the following pause.
     */
    private SystemBatteryObservable batteryObservable;

    /** Drives the bottom bar's volume, voice, mute and day/night controls; exists while resumed. */
    private MainMenuController mainMenuController;

    /** Opens the control centre, as the home screen's control centre shortcut does. */
    private final NavOnClickListener controlCenterButtonListener = new NavOnClickListener() {
        @Override
        public void onClick(final View view) {
            // The intent's action is the simple name of ControlCenterScreen, and it carries
            // Android's single-top flag.
            final Intent intent = new Intent(ControlCenterScreen.class.getSimpleName());
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            getContext().getSystemPort().startScreen(intent);
        }
    };

    /**
     * One instance is registered for both battery attributes, so onPause can remove it from each
     * with the same reference.
     */
    private final Model.ModelChangedListener batteryListener = new Model.ModelChangedListener() {
        @Override
        public void onModelChanged() {
            updateBattery();
        }
    };

    public SigMainMenuScreen(final SigAppContext appContext) {
        super(appContext);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Feature flags default when a key is absent: paging buttons off, swipe on partially
        // visible item on, glove-friendly mode off, page indicator fading off.
        final SystemSettings settings = getContext().getSystemPort().getSettings("com.obsatro.navui.settings");
        menuModel.addModelCallback(NavMainMenuView$Attributes.MENU_LISTENER, actionMenuListener);
        menuModel.addModelCallback(NavMainMenuView$Attributes.CONTROL_CENTER_BUTTON_LISTENER, controlCenterButtonListener);
        menuModel.putBoolean(NavMainMenuView$Attributes.PAGING_BUTTONS,
                settings.getBoolean("com.obsatro.navui.setting.feature.MenuPageControls", false));
        menuModel.putBoolean(NavMainMenuView$Attributes.SWIPE_ON_PARTIALLY_VISIBLE_ITEM_CLICK,
                settings.getBoolean("com.obsatro.navui.setting.feature.MenuSwipeOnPartiallyVisibleItemClick", true));
        menuModel.putBoolean(NavMainMenuView$Attributes.GLOVE_FRIENDLY_MODE_ENABLED,
                settings.getBoolean("com.obsatro.navui.setting.feature.GloveFriendly", false));
        menuModel.putBoolean(NavMainMenuView$Attributes.ENABLE_PAGE_INDICATOR_FADING,
                settings.getBoolean("com.obsatro.navui.setting.feature.EnablePageIndicatorFading", false));
        return mainMenuView.getView();
    }

    @Override
    protected NavActionMenuView createActionMenu() {
        // Both fields are filled here, so any code that needs menuModel must run after the base
        // screen has called this method.
        mainMenuView = getContext().getViewKit().newView(NavMainMenuView.class, getViewContext(), null);
        menuModel = mainMenuView.getModel();
        return mainMenuView.getActionMenu();
    }

    @Override
    protected String getMenuSetId() {
        return MAIN_MENU_ID;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new controller on every resume; onPause releases and clears it, so at most one exists
        // at a time.
        mainMenuController = new MainMenuController(getContext(), getViewContext());
        mainMenuController.setup(menuModel);
        if (listenForBattery) {
            batteryObservable = getContext().getSystemPort().getSystemObservable(SystemBatteryObservable.class);
            // Without a battery observable no listener is added and the battery attributes in the
            // menu model stay as they were.
            if (batteryObservable != null) {
                batteryObservable.getModel().addModelChangedListener(SystemBatteryObservable$Attributes.BATTERY_LEVEL, batteryListener);
                batteryObservable.getModel().addModelChangedListener(SystemBatteryObservable$Attributes.BATTERY_STATUS, batteryListener);
                // Pushes the current state at once instead of waiting for the next battery change.
                updateBattery();
            }
        }
    }

    @Override
    public void onPause() {
        // Teardown runs in reverse of onResume, with super.onPause last.
        if (batteryObservable != null) {
            batteryObservable.getModel().removeModelChangedListener(SystemBatteryObservable$Attributes.BATTERY_LEVEL, batteryListener);
            batteryObservable.getModel().removeModelChangedListener(SystemBatteryObservable$Attributes.BATTERY_STATUS, batteryListener);
            // Released only after both listeners are removed from its model.
            batteryObservable.release();
            batteryObservable = null;
        }
        if (mainMenuController != null) {
            mainMenuController.release();
            mainMenuController = null;
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // The guard covers a view that was never created, when createActionMenu never ran.
        if (menuModel != null) {
            menuModel.removeModelCallback(NavMainMenuView$Attributes.MENU_LISTENER, actionMenuListener);
            menuModel.removeModelCallback(NavMainMenuView$Attributes.CONTROL_CENTER_BUTTON_LISTENER, controlCenterButtonListener);
        }
        super.onDestroyView();
        mainMenuView = null;
        menuModel = null;
    }

    private void updateBattery() {
        // Either field may already be null when a change arrives, after the view is destroyed or
        // after onPause.
        if (menuModel != null && batteryObservable != null) {
            final Model<SystemBatteryObservable$Attributes> battery = batteryObservable.getModel();
            final Integer level = battery.getInt(SystemBatteryObservable$Attributes.BATTERY_LEVEL);
            // A missing level leaves the previous value in the menu; a level of 57 is put as 57.
            if (level != null) {
                menuModel.putInt(NavMainMenuView$Attributes.BATTERY_LEVEL, level.intValue());
            }
            final SystemBatteryObservable$BatteryStatus status = battery.getEnum(SystemBatteryObservable$Attributes.BATTERY_STATUS);
            if (status != null) {
                menuModel.putObject(NavMainMenuView$Attributes.BATTERY_STATUS, status);
            }
        }
    }

    /**
     * Sets whether the top bar follows the battery state; takes effect when the screen resumes.
     */
    public void setListenForBattery(final boolean listen) {
        // Read only in onResume, so a change applies from the next resume.
        listenForBattery = listen;
    }

    /**
     * Sets whether the top bar follows the Bluetooth state.
     */
    public void setListenForBluetooth(final boolean listen) {
        listenForBluetooth = listen;
    }

    /**
     * Sets whether the top bar follows the phone connection.
     */
    public void setListenPhone(final boolean listen) {
        listenPhone = listen;
    }

    /**
     * Sets whether the top bar follows the clock.
     */
    public void setListenForClock(final boolean listen) {
        listenForClock = listen;
    }
}
