/*
 * Handles the day/night toggle button by inverting the NightMode boolean in the controller's
 * settings, then returning to the home screen. If the setting has no stored value,
 * SettingNotFoundException is caught, nothing is written, and the home screen is still started.
 */
package com.obsatro.navui.sigappkit.controllers;

import android.content.Intent;

import com.obsatro.navui.appkit.HomeScreen;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.viewkit.NavOnActionDayNightToggleButtonListener;

class MainMenuController$3 implements NavOnActionDayNightToggleButtonListener {
    final MainMenuController controller;

    MainMenuController$3(MainMenuController controller) {
        this.controller = controller;
    }

    @Override
    public void onDayNightToggleButtonClick() {
        try {
            boolean isNightModeEnabled = this.controller.settings.getBoolean("com.obsatro.navui.setting.NightMode");
            // The controller registers for changes to this key in setup, and its onSettingChanged
            // refreshes the toggle's shown state from the new value.
            this.controller.settings.putBoolean("com.obsatro.navui.setting.NightMode", !isNightModeEnabled);
        } catch (SystemSettings.SettingNotFoundException exc) {
            // Ignore.
        }

        this.controller.homeScreenStarted = true;
        Intent homeScreenIntent = new Intent(HomeScreen.class.getSimpleName());
        homeScreenIntent.addFlags(1073741824);
        this.controller.appContext.getSystemPort().startScreen(homeScreenIntent);
    }
}
