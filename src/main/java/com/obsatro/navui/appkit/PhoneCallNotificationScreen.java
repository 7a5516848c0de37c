package com.obsatro.navui.appkit;

/**
 * This interface needs to be implemented by screen which is suiting requirements of Phone call
 * notification.
 */
public interface PhoneCallNotificationScreen extends AppScreen {

}
