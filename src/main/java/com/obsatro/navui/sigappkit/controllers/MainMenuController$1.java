/*
 * Mirrors the messaging-notifications state into the state of the main menu's phone notifications
 * button. MainMenuController registers this listener on the STATE attribute of its
 * messagingNotificationsModel. It also calls the listener once directly in setup, so the button
 * shows the current state before any change arrives. The listener reads
 * controller.messagingNotificationsModel and writes controller.mainMenuModel, so both must be set
 * whenever it runs.
 */
package com.obsatro.navui.sigappkit.controllers;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.systemport.SystemMessagingNotificationsObservable$Attributes;
import com.obsatro.navui.systemport.SystemMessagingNotificationsObservable$MessagingNotificationsState;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.viewkit.NavMainMenuView;
import com.obsatro.navui.viewkit.NavVolumeSliderView;
import com.obsatro.navui.viewkit.NavMainMenuView$Attributes;

class MainMenuController$1 implements Model.ModelChangedListener {
    final MainMenuController controller;

    MainMenuController$1(MainMenuController controller) {
        this.controller = controller;
    }

    @Override
    public void onModelChanged() {
        SystemMessagingNotificationsObservable$MessagingNotificationsState messagingState = (SystemMessagingNotificationsObservable$MessagingNotificationsState)this.controller.messagingNotificationsModel.getEnum(SystemMessagingNotificationsObservable$Attributes.STATE);
        // Each of the three handled states maps to the PhoneNotificationsState value of the same
        // name; for example ENABLED on the messaging model becomes ENABLED on the button.
        switch(messagingState) {
            case HIDDEN:
                this.controller.mainMenuModel.putEnum(NavMainMenuView$Attributes.PHONE_NOTIFICATIONS_BUTTON_STATE, NavVolumeSliderView.PhoneNotificationsState.HIDDEN);
                break;
            case DISABLED:
                this.controller.mainMenuModel.putEnum(NavMainMenuView$Attributes.PHONE_NOTIFICATIONS_BUTTON_STATE, NavVolumeSliderView.PhoneNotificationsState.DISABLED);
                break;
            case ENABLED:
                this.controller.mainMenuModel.putEnum(NavMainMenuView$Attributes.PHONE_NOTIFICATIONS_BUTTON_STATE, NavVolumeSliderView.PhoneNotificationsState.ENABLED);
                break;
            // Any state value other than the three above falls back to HIDDEN rather than leaving
            // the previous button state in place.
            default:
                if(Log.errorEnabled) {
                    new StringBuilder("unknown state ").append(messagingState).append(" setting phone notifications button to HIDDEN");
                }

                this.controller.mainMenuModel.putEnum(NavMainMenuView$Attributes.PHONE_NOTIFICATIONS_BUTTON_STATE, NavVolumeSliderView.PhoneNotificationsState.HIDDEN);
                break;
        }

    }
}
