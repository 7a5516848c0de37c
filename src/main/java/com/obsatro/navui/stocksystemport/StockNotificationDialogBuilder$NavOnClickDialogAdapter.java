/*
 * Binds one dialog button to its listener by turning the button control's click into a
 * dialog-level call that carries the dialog and which button it was.
 */
package com.obsatro.navui.stocksystemport;

import android.view.View;

import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.systemport.SystemNotificationManager;
import com.obsatro.navui.systemport.SystemNotificationManager$SystemNotificationDialog$OnClickListener;

class StockNotificationDialogBuilder$NavOnClickDialogAdapter implements NavOnClickListener {
    private final SystemNotificationManager.SystemNotificationDialog dialog;
    private final SystemNotificationManager$SystemNotificationDialog$OnClickListener listener;
    /**
     * One of DialogInterface.BUTTON_POSITIVE, BUTTON_NEGATIVE or BUTTON_NEUTRAL as passed by the
     * builder, so one listener can serve several buttons.
     */
    private final int which;

    StockNotificationDialogBuilder$NavOnClickDialogAdapter(SystemNotificationManager.SystemNotificationDialog dialog, SystemNotificationManager$SystemNotificationDialog$OnClickListener listener, int which) {
        this.dialog = dialog;
        this.listener = listener;
        this.which = which;
    }

    @Override
    public void onClick(View view) {
        // The pressed view is not passed on, so the listener tells buttons apart by which.
        listener.onClick(dialog, which);
    }

}
