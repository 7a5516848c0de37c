/*
 * Groups the four callbacks a DialogBuilder attaches to a dialog: one click listener for each of
 * the positive, negative and neutral buttons, plus one for cancellation. This lets setListeners
 * take them as a single argument.
 */
package com.obsatro.navui.appkit;

import com.obsatro.navui.systemport.SystemNotificationManager$SystemNotificationDialog$OnCancelListener;
import com.obsatro.navui.systemport.SystemNotificationManager$SystemNotificationDialog$OnClickListener;

/**
 * Bundles onClick and onCancel listeners given to the DialogBuilder
 */
public interface DialogBuilder$ListenerBundle {
    public abstract SystemNotificationManager$SystemNotificationDialog$OnClickListener getPositiveButtonListener();
    
    public abstract SystemNotificationManager$SystemNotificationDialog$OnClickListener getNegativeButtonListener();
    
    public abstract SystemNotificationManager$SystemNotificationDialog$OnClickListener getNeutralButtonListener();
    
    public abstract SystemNotificationManager$SystemNotificationDialog$OnCancelListener getOnCancelListener();
}
