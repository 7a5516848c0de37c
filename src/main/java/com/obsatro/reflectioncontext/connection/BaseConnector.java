/*
 * Shared listener handling for connectors. Subclasses supply isConnected and call notifyListeners
 * after their state changes. Every listener then gets onConnected or onDisconnected to match the
 * state at that moment.
 */
package com.obsatro.reflectioncontext.connection;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class BaseConnector<T> implements Connector<T> {
    private final List<ConnectorListener> listeners = new ArrayList<ConnectorListener>();

    @Override
    public final void addListener(ConnectorListener listener) {
        if (listener != null) {
            listeners.add(listener);
            // A new listener is told the current state at once, so it gets onDisconnected even if
            // no connection was ever made.
            if (this.isConnected()) {
                listener.onConnected();
            } else {
                listener.onDisconnected();
            }
        }
    }

    @Override
    public final void removeListener(ConnectorListener listener) {
        if (listener != null) {
            // Null is ignored here, as it is in addListener.
            listeners.remove(listener);
        }
    }

    public final void notifyListeners() {
        // Iterates over a copy, so a callback may add or remove listeners without breaking the
        // loop.
        List safeListenerListCopy = new ArrayList(listeners);
        // The state is read once, so every listener in this pass gets the same callback.
        if (isConnected()) {
            Iterator iterator = safeListenerListCopy.iterator();

            while (iterator.hasNext()) {
                ConnectorListener listener = (ConnectorListener) iterator.next();
                listener.onConnected();
            }
        } else {
            Iterator iterator = safeListenerListCopy.iterator();

            while (iterator.hasNext()) {
                ConnectorListener listener = (ConnectorListener) iterator.next();
                listener.onDisconnected();
            }
        }
    }
}
