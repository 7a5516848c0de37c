package com.obsatro.navui.appkit;

/**
 * The screen for getting the background operation setting.
 * 
 * 
 */
public interface BackgroundOperationSettingScreen extends AppScreen {

}
