/*
 * A receiver owned by one entry. It stores each intent as the entry's last intent and offers it to
 * every listener of that entry. For an ordered broadcast it aborts propagation when any listener
 * reports it handled, and it sets the result code to -1.
 */
package com.obsatro.navui.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Iterator;

class BroadcastManager$ReceiverEntry$1 extends BroadcastReceiver {
    final BroadcastManager$ReceiverEntry entry;

    BroadcastManager$ReceiverEntry$1(BroadcastManager$ReceiverEntry receiverEntry) {
        super();
        this.entry = receiverEntry;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Log.entryEnabled) {
            new StringBuilder("onReceive() intent: ").append(intent);
        }

        this.entry.lastIntent = intent;

        Iterator<BroadcastManager$OnBroadcastListener> iterator = this.entry.listeners.iterator();
        boolean handled = false;

        while (iterator.hasNext()) {
            // The listener is called before the ||, so every listener runs even after an earlier
            // one has handled the intent.
            handled = iterator.next().onBroadcastReceived(context, intent) || handled;
        }

        if (this.isOrderedBroadcast()) {
            if (handled) {
                this.abortBroadcast();
            }

            this.setResultCode(-1);
        }

        return;
    }
}
