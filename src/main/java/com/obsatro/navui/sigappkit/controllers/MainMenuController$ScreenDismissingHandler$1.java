/*
 * Runs when the 1500 ms delay posted by ScreenDismissingHandler expires. It marks the home screen
 * as started on the shared controller. It then asks the system port to start the HomeScreen
 * screen, which is named by an intent action equal to the class's simple name.
 */
package com.obsatro.navui.sigappkit.controllers;

import android.content.Intent;

import com.obsatro.navui.appkit.HomeScreen;

class MainMenuController$ScreenDismissingHandler$1 implements Runnable {
    final MainMenuController$ScreenDismissingHandler handler;

    MainMenuController$ScreenDismissingHandler$1(MainMenuController$ScreenDismissingHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        this.handler.controller.homeScreenStarted = true;
        Intent homeScreenIntent = new Intent(HomeScreen.class.getSimpleName());
        homeScreenIntent.addFlags(1073741824);
        this.handler.controller.appContext.getSystemPort().startScreen(homeScreenIntent);
    }
}
