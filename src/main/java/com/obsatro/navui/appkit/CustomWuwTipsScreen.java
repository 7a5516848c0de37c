package com.obsatro.navui.appkit;

/**
 * WuW tips customisation setting. This is a specialised StaticListContextPickerScreen that only
 * works in conjunction with a SettingsScreen.
 */
public interface CustomWuwTipsScreen extends AppScreen {}
