/*
 * Handles a click on the phone notifications button in the main menu. It dispatches the action
 * parsed from a fixed action URI through the app context, then returns to the home screen. A
 * RuntimeException thrown while creating or dispatching the action is caught, so the home screen
 * is still started.
 */
package com.obsatro.navui.sigappkit.controllers;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.obsatro.navui.appkit.HomeScreen;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.util.Log;

class MainMenuController$2 implements NavOnClickListener {
    final MainMenuController controller;

    MainMenuController$2(MainMenuController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        Uri messagingActionUri = Uri.parse("action://PhoneNotifications");

        try {
            this.controller.appContext.newAction(messagingActionUri).dispatchAction();
        } catch (RuntimeException e) {
            if(Log.errorEnabled) {
                new StringBuilder("Error creating action: ").append(e.getMessage());
            }
        }

        // Set before the screen starts; the volume listener in MainMenuController$4 checks this
        // flag and stops scheduling its own delayed dismissal once it is true.
        this.controller.homeScreenStarted = true;
        Intent homeScreenIntent = new Intent(HomeScreen.class.getSimpleName());
        homeScreenIntent.addFlags(1073741824);
        this.controller.appContext.getSystemPort().startScreen(homeScreenIntent);
    }
}
