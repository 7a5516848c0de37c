/*
 * Adapts Android's dialog cancel callback to the SystemNotificationDialog cancel listener that the
 * builder was given.
 */
package com.obsatro.navui.stocksystemport;

import android.content.DialogInterface;

import com.obsatro.navui.systemport.SystemNotificationManager;
import com.obsatro.navui.systemport.SystemNotificationManager$SystemNotificationDialog$OnCancelListener;

class StockNotificationDialogBuilder$NavOnCancelDialogAdapter implements DialogInterface.OnCancelListener {
    private final SystemNotificationManager$SystemNotificationDialog$OnCancelListener listener;

    StockNotificationDialogBuilder$NavOnCancelDialogAdapter(SystemNotificationManager$SystemNotificationDialog$OnCancelListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCancel(final DialogInterface dialogInterface) {
        // The cast holds because the builder installs this only on a StockNotificationDialog; any
        // other DialogInterface would raise ClassCastException.
        listener.onCancel((SystemNotificationManager.SystemNotificationDialog) dialogInterface);
    }
}
