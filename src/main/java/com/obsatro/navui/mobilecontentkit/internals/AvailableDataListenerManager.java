package com.obsatro.navui.mobilecontentkit.internals;

import com.obsatro.navui.contentkit.ContentContext.AvailableDataListener;
import com.obsatro.navui.contentkit.ContentContext.AvailableDataListener.DataType;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.taskkit.TaskContext$SystemAdaptation;

import java.util.EnumSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Keeps the {@link AvailableDataListener}s and tells them, through the system adaptation's
 * thread, when the data the server offers has changed.
 */
public class AvailableDataListenerManager {

    private final TaskContext$SystemAdaptation systemAdaptation;

    private final Set<AvailableDataListener> listeners = new CopyOnWriteArraySet<AvailableDataListener>();

    public AvailableDataListenerManager(final TaskContext$SystemAdaptation systemAdaptation) {
        this.systemAdaptation = systemAdaptation;
    }

    public void add(final AvailableDataListener listener) {
        listeners.add(listener);
    }

    public void remove(final AvailableDataListener listener) {
        listeners.remove(listener);
    }

    /**
     * Tells every listener of the change. An empty set tells nobody.
     *
     * @param changedData the kinds of data that changed; may be called from any thread.
     */
    public void notifyDataChanged(final EnumSet<DataType> changedData) {
        if (changedData.isEmpty()) {
            return;
        }
        final EnumSet<DataType> changed = EnumSet.copyOf(changedData);
        systemAdaptation.postRunnable(new Runnable() {
            @Override
            public void run() {
                for (final AvailableDataListener listener : listeners) {
                    listener.onAvailableDataChanged(changed);
                }
            }
        });
    }
}
