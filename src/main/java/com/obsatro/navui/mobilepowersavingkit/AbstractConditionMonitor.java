/*
 * Keeps the satisfied flag and the listener set shared by the power-saving condition monitors.
 * setSatisfied only stores the value, so a subclass that changes it must call notifyListeners
 * itself when listeners should hear of it.
 */
package com.obsatro.navui.mobilepowersavingkit;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.powersavingkit.ConditionMonitor;
import com.obsatro.navui.powersavingkit.ConditionMonitor$ConditionMonitorListener;

import java.util.HashSet;
import java.util.Set;

/**
 * An abstract base class for ConditionMonitor implementations.
 */
public abstract class AbstractConditionMonitor implements ConditionMonitor {

    /**
     * A hash set, so adding the same listener twice registers it once, and the order of
     * notification is not fixed.
     */
    private final Set<ConditionMonitor$ConditionMonitorListener> listeners;

    /**
     * Starts false; subclasses may set it in their constructor or in init.
     */
    private boolean satisfied = false;

    private AppContext context;

    public AbstractConditionMonitor(final AppContext context) {
        this.context = context;
        this.listeners = new HashSet<ConditionMonitor$ConditionMonitorListener>();
    }

    /**
     * Notify the listeners on a state change.
     */
    protected final void notifyListeners() {
        // The listener receives this monitor so it can ask the sender for isSatisfied. Because the
        // set is iterated directly, a listener must not add or remove listeners during the
        // callback, or the iterator throws ConcurrentModificationException.
        for (final ConditionMonitor$ConditionMonitorListener l : listeners) {
            l.notifyChange(this);
        }
    }

    @Override
    public void addListener(final ConditionMonitor$ConditionMonitorListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final ConditionMonitor$ConditionMonitorListener listener) {
        listeners.remove(listener);
    }

    @Override
    public boolean isSatisfied() {
        return satisfied;
    }

    protected final void setSatisfied(final boolean satisfied) {
        this.satisfied = satisfied;
    }

}
