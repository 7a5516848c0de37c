package com.obsatro.navui.mobileappkit;

import com.obsatro.navui.systemport.SystemContext;
import com.obsatro.navui.systemport.SystemContext$OnReadyListener;

/**
 * Ready listener that disables itself when notified, by clearing the ready listener
 * of the system context.
 */
public class PostponeReadySystemContextListener implements SystemContext$OnReadyListener {
    /**
     * The first ready notification after registration clears the listener again, so this instance
     * reacts once per registration.
     */
    @Override
    public void onReady(final SystemContext systemContext) {
        /*
         * Nothing needs to be done, so disable the notification by passing null as listener.
         */
        systemContext.setOnReadyListener(null);
    }
}
