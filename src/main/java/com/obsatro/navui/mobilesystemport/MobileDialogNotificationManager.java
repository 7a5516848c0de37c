/*
 * Builds notification dialogs with the stock builder and offers each non-null result to the
 * registered dialog listeners before returning it. The listener list is shared by every builder
 * this manager hands out and is read at build time, so a listener registered after
 * getDialogBuilder is called still sees dialogs built later.
 */
package com.obsatro.navui.mobilesystemport;

import com.obsatro.navui.stocksystemport.StockNotificationDialogBuilder;
import com.obsatro.navui.stocksystemport.StockNotificationManager;
import com.obsatro.navui.stocksystemport.StockSystemContext;
import com.obsatro.navui.systemport.SystemNotificationManager;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The notification manager of the mobile application. Each dialog it builds is offered to the
 * dialog listeners, in the order they were added, until one consumes it.
 */
public class MobileDialogNotificationManager extends StockNotificationManager implements SystemDialogNotificationObservable {

    /**
     * Kept so that each builder made by getDialogBuilder is constructed with the same context the
     * superclass got.
     */
    private final StockSystemContext systemContext;

    /**
     * A copy-on-write list iterates over a snapshot, so a listener added or removed while a dialog
     * is being offered only takes effect for the next build.
     */
    private final CopyOnWriteArrayList<SystemNotificationDialogListener> dialogListeners =
            new CopyOnWriteArrayList<SystemNotificationDialogListener>();

    public MobileDialogNotificationManager(final StockSystemContext systemContext) {
        super(systemContext);
        this.systemContext = systemContext;
    }

    @Override
    public SystemNotificationManager.SystemNotificationDialogBuilder getDialogBuilder() {
        // A new anonymous builder is returned per call; only its build step differs from the stock
        // one.
        return new StockNotificationDialogBuilder(systemContext) {
            @Override
            public SystemNotificationManager.SystemNotificationDialog build() {
                final SystemNotificationManager.SystemNotificationDialog dialog = super.build();
                // A null dialog skips the listeners entirely and is returned as null.
                if (dialog != null) {
                    for (final SystemNotificationDialogListener listener : dialogListeners) {
                        if (listener.onDialogCreated(dialog)) {
                            break;
                        }
                    }
                }
                return dialog;
            }
        };
    }

    @Override
    public void addSystemNotificationDialogListener(final SystemNotificationDialogListener listener) {
        // Adding a listener that is already present (by equals) keeps a single entry, so it is
        // asked once per dialog.
        dialogListeners.addIfAbsent(listener);
    }

    @Override
    public void removeSystemNotificationDialogListener(final SystemNotificationDialogListener listener) {
        // Removing a listener that was never added leaves the list unchanged.
        dialogListeners.remove(listener);
    }
}
