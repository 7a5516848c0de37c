/*
 * Ties one IntentFilter to one BroadcastReceiver and a list of listeners. The receiver is
 * registered with the context when the first listener arrives, and unregistered when the last one
 * is removed or the list is cleared.
 */
package com.obsatro.navui.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An entry for maintaining a list of {@link BroadcastManager$OnBroadcastListener}'s.
 *
 */
class BroadcastManager$ReceiverEntry {
    private final BroadcastReceiver receiver = new BroadcastManager$ReceiverEntry$1(this);
    private final IntentFilter filter;
    private final Context context;
    /**
     * Copy-on-write lets onReceive iterate over the list while listeners are added or removed,
     * without a ConcurrentModificationException.
     */
    final CopyOnWriteArrayList<BroadcastManager$OnBroadcastListener> listeners;
    Intent lastIntent;

    BroadcastManager$ReceiverEntry(Context aContext, IntentFilter aFilter) {
        this.context = aContext;
        this.listeners = new CopyOnWriteArrayList<BroadcastManager$OnBroadcastListener>();
        this.filter = aFilter;
        return;
    }

    /**
     * The first listener gets the intent returned by registerReceiver, which for a sticky
     * broadcast is its current value and otherwise null. Later listeners get the most recent
     * intent the receiver has seen.
     */
    final Intent addListener(BroadcastManager$OnBroadcastListener aListener) {
        boolean wasEmpty = this.listeners.isEmpty();
        this.listeners.add(aListener);
        if (wasEmpty) {
            if (Log.debugEnabled) {
                new StringBuilder("registering receiver for filter: ").append(this.filter);
            }

            this.lastIntent = this.context.registerReceiver(this.receiver, this.filter);
        }

        return this.lastIntent;
    }

    final boolean removeListener(BroadcastManager$OnBroadcastListener aListener) {
        // Removing an unknown listener throws. A true result tells the caller that the receiver is
        // now unregistered.
        if (!this.listeners.remove(aListener)) {
            throw new IllegalArgumentException("listener");
        }

        boolean result = false;

        if (this.listeners.isEmpty()) {
            this.context.unregisterReceiver(this.receiver);
            result = true;
        }

        return result;
    }

    final void clearListeners() {
        // The guard avoids unregistering a receiver that is not registered, which Android rejects
        // with an exception.
        if (!this.listeners.isEmpty()) {
            this.listeners.clear();
            this.context.unregisterReceiver(this.receiver);
        }

        return;
    }

    @Override
    public String toString() {
        return new StringBuilder().append("ReceiverEntry listeners=").append(this.listeners.size()).append(", currentIntent=").append(
                this.lastIntent).append("]").toString();
    }
}
