package com.obsatro.navui.appkit;

import com.obsatro.navui.systemport.SystemContext;
import com.obsatro.navui.systemport.SystemNotificationManager;

/**
 * Dialog creation helper interface
 */
public interface DialogBuilder {
    
    /**
     * @param listeners the listeners for the dialog buttons and cancellation
     */
    public abstract void setListeners(final DialogBuilder$ListenerBundle listeners);
    
    /**
     * @param systemContext the context to show the dialog in
     * @param extraParameters extra parameters for the dialog
     */
    public abstract SystemNotificationManager.SystemNotificationDialog show(final SystemContext systemContext,
        final Object... extraParameters);
    
    /**
     * @param systemContext the context to show the dialog in
     */
    public abstract SystemNotificationManager.SystemNotificationDialog show(final SystemContext systemContext);
}
