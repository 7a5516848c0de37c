package com.obsatro.navui.appkit;

/**
* Listener for changes to the list of ExtApp(s)
*/
public interface AppContext$ExtChangeListener {
    /**
     * Called when a new ExtApp has been added or removed
     */
    void onExtListChanged();
}
