package com.obsatro.navui.mobilepowersavingkit;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.powersavingkit.ShutdownLock;
import com.obsatro.navui.util.Log;

import java.util.HashSet;
import java.util.Set;

/**
 * Monitor for external locks. Locks can be added to shutdown app context to prevent the application from scheduling the
 * shutdown sequence.
 */
public class ExternalConditionMonitor extends AbstractConditionMonitor {

    /**
     * Locks are equal by class name, so one class holds at most one entry at a time.
     */
    private final Set<ShutdownLock> locks;

    /**
     * Instantiates a new external condition monitor.
     *
     * @param context
     *        the context
     */
    public ExternalConditionMonitor(final AppContext context) {
        super(context);
        this.locks = new HashSet<ShutdownLock>();
    }

    @Override
    public void init() {
        // Notifies even when the state did not change, so listeners re-evaluate all conditions at
        // startup.
        if (locks.isEmpty()) {
            setSatisfied(true);
        } else {
            setSatisfied(false);
        }
        notifyListeners();
    }

    /**
     * Creates a lock instance to be able to be added. To remove it you can use {@link #removeLock(ShutdownLock)}
     * method. Changes the state of the current condition if necessary.
     *
     * @param lockClass
     *        the lock class
     * @return the lock
     */
    final ShutdownLock createLock(final Class< ? > lockClass) {
        final ShutdownLockImpl lock = new ShutdownLockImpl(lockClass);
        // A repeated request for the same class returns a new object equal to the stored one; a
        // single removeLock with either object releases it.
        if (!locks.add(lock)) {
            if (Log.warningEnabled) {
                new StringBuilder("trying to add a lock already added for class ")
                        .append(lockClass.getCanonicalName());
            }
        } else if (Log.debugEnabled) {
            new StringBuilder("lock added: ")
                    .append(lockClass.getCanonicalName());
        }
        // Always unsatisfied and notified, even for a duplicate request.
        setSatisfied(false);
        notifyListeners();
        return lock;
    }

    /**
     * Removes a lock. This action might change the current condition state.
     *
     * @param lock
     *        the lock
     */
    final void removeLock(final ShutdownLock lock) {
        // Removing an unknown lock is only logged; the empty check below still runs.
        if (!locks.remove(lock)) {
            if (Log.warningEnabled) {
                new StringBuilder("trying to remove a lock not added for class ")
                        .append(lock.getName());
            }
        } else if (Log.debugEnabled) {
            new StringBuilder("lock removed: ")
                    .append(lock.getName());
        }
        // Notifies on every removal that leaves the set empty, including repeated or unknown
        // removals.
        if (locks.isEmpty()) {
            setSatisfied(true);
            notifyListeners();
        }
    }

    @Override
    public void shutdown() {
        // Outstanding locks are only reported; they are neither cleared nor released.
        if (!locks.isEmpty()) {
            if (Log.warningEnabled) {
                new StringBuilder("shutdown requested but external condition monitor was not empty: ")
                        .append(this.locks.toString());
            }
        }
    }

    @Override
    public String toString() {
        return "ExternalConditionMonitor state:" + this.isSatisfied() + ", num of locks: " + this.locks.size();
    }
}
