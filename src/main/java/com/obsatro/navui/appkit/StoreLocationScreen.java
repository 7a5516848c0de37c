package com.obsatro.navui.appkit;

/**
 * An app screen for creating a new stored location.
 */
public interface StoreLocationScreen extends AppScreen, Updatable { 
}
