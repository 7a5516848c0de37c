/*
 * Connects client code to ContentProvisioningInternals for content leasing. The constructor
 * registers this object as the internals' state receiver. From then on, subscribe and unsubscribe
 * callbacks set a flag, and lease callbacks are passed on to three listener sets. Lease and revoke
 * requests go straight to the internals. The last initial leased list is cached and replayed to
 * listeners added later. Shutdown empties the listener sets.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.SigTaskContext;
import com.obsatro.navui.sigtaskkit.internals.ContentProvisioningInternals;
import com.obsatro.navui.sigtaskkit.internals.ContentProvisioningInternals$ContentProvisioningState;
import com.obsatro.navui.sigtaskkit.reflection.publication.TaskDependencies;
import com.obsatro.navui.taskkit.contentprovisioning.ContentProvisioningItem;
import com.obsatro.navui.taskkit.contentprovisioning.ContentProvisioningReturnCodes;
import com.obsatro.navui.taskkit.contentprovisioning.ContentProvisioningTask$InitialLeasedListListener;
import com.obsatro.navui.taskkit.contentprovisioning.ContentProvisioningTask$LeaseGrantedListener;
import com.obsatro.navui.taskkit.contentprovisioning.ContentProvisioningTask$LeaseRevokedListener;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

public class ContentProvisioningManagerImpl extends TaskKitManagerBase implements ContentProvisioningInternals$ContentProvisioningState,
        ContentProvisioningManager {

    /**
     * Copy-on-write sets let a callback loop run while listeners are added or removed. Adding an
     * equal listener twice keeps only one entry.
     */
    private final Set<ContentProvisioningTask$InitialLeasedListListener> initialLeasedListListeners = new CopyOnWriteArraySet<ContentProvisioningTask$InitialLeasedListListener>();

    private final Set<ContentProvisioningTask$LeaseGrantedListener> leaseGrantedListeners = new CopyOnWriteArraySet<ContentProvisioningTask$LeaseGrantedListener>();

    private final Set<ContentProvisioningTask$LeaseRevokedListener> leaseRevokedListeners = new CopyOnWriteArraySet<ContentProvisioningTask$LeaseRevokedListener>();

    private final ContentProvisioningInternals internals;

    /**
     * Volatile, so a value written by a callback thread is seen by isSubcribed callers; false
     * until the first onSubscribe.
     */
    private volatile boolean subscribed;

    /**
     * Last non-null list from onInitialLeasedList; stays null until one arrives, and shutdown does
     * not reset it.
     */
    private List<ContentProvisioningItem> initialLeasedList = null;

    /**
     * Static and shared by all instances; it declares the interface and implementation pair whose
     * dependencies are registered and looked up.
     */
    private final static TaskKitManagerBase$ManagerDependencyAccess dependencyAccess = new TaskKitManagerBase$ManagerDependencyAccess(
            ContentProvisioningManager.class, ContentProvisioningManagerImpl.class);

    static {
        // Runs at class load, so the internal dependency is declared before any constructor calls
        // getInternal.
        dependencyAccess.addInternalDependency(ContentProvisioningInternals.class);
    }

    public ContentProvisioningManagerImpl(final SigTaskContext taskContext,
            final TaskKitManager$InitializationObserver initializationObserver) {
        super(taskContext, initializationObserver);
        internals = dependencyAccess.getInternal(taskContext, ContentProvisioningInternals.class);
        // Once registered, the internals can call the on* methods below, so those callbacks may
        // arrive before any listener is added.
        internals.addContentProvisioningState(this);
    }

    public static void collectDependenciesAndRegister(TaskDependencies dependencies) {
        dependencyAccess.registerDependencies(dependencies);
    }

    @Override
    public void onSubscribe() {
        subscribed = true;
    }

    @Override
    public void onInitialLeasedList(List<ContentProvisioningItem> itemList) {
        // A null list is ignored: the earlier cached list stays and no listener is told.
        if (itemList != null) {
            initialLeasedList = itemList;
            if (!initialLeasedListListeners.isEmpty()) {
                for (ContentProvisioningTask$InitialLeasedListListener listener : initialLeasedListListeners) {
                    // Each listener gets its own copy, so changes by one listener touch neither
                    // the cache nor the others; with two listeners, two copies are made.
                    listener.onInitialLeasedList(new CopyOnWriteArrayList<ContentProvisioningItem>(itemList));
                }
            }
        }
    }

    @Override
    public void onLeaseGranted(ContentProvisioningReturnCodes returnCode) {
        if (!leaseGrantedListeners.isEmpty()) {
            for (ContentProvisioningTask$LeaseGrantedListener listener : leaseGrantedListeners) {
                // The return code is passed on as received, null included.
                listener.onLeaseGranted(returnCode);
            }
        }
    }

    @Override
    public void onLeaseRevoked() {
        if (!leaseRevokedListeners.isEmpty()) {
            for (ContentProvisioningTask$LeaseRevokedListener listener : leaseRevokedListeners) {
                listener.onLeaseRevoked();
            }
        }
    }

    @Override
    public void onUnsubscribe() {
        subscribed = false;
    }

    @Override
    public void revokeContentLease(ContentProvisioningItem obj) {
        // Delegates directly with no local checks; any result comes back later through
        // onLeaseGranted or onLeaseRevoked.
        internals.revokeContentLease(obj);
    }

    @Override
    public void revokeContentLease(List<ContentProvisioningItem> objList) {
        internals.revokeContentLease(objList);
    }

    @Override
    public void leaseContent(ContentProvisioningItem obj) {
        internals.leaseContent(obj);
    }

    @Override
    public void leaseContent(List<ContentProvisioningItem> objList) {
        internals.leaseContent(objList);
    }

    @Override
    public synchronized boolean isSubcribed() {
        return subscribed;
    }

    @Override
    public void addInitialLeasedListListener(final ContentProvisioningTask$InitialLeasedListListener listener) {
        initialLeasedListListeners.add(listener);
        // Replays the cached list at once, so late listeners still get it. Re-adding a listener
        // that is already present does not add a second entry, but the replay still runs again.
        if (initialLeasedList != null) {
            listener.onInitialLeasedList(new CopyOnWriteArrayList<ContentProvisioningItem>(initialLeasedList));
        }
    }

    @Override
    public void removeInitialLeasedListListener(final ContentProvisioningTask$InitialLeasedListListener listener) {
        // Removing a listener that is not present changes nothing.
        initialLeasedListListeners.remove(listener);
    }

    @Override
    public void addLeaseGrantedListener(final ContentProvisioningTask$LeaseGrantedListener listener) {
        leaseGrantedListeners.add(listener);
    }

    @Override
    public void removeLeaseGrantedListener(final ContentProvisioningTask$LeaseGrantedListener listener) {
        leaseGrantedListeners.remove(listener);
    }

    @Override
    public void addLeaseRevokedListener(final ContentProvisioningTask$LeaseRevokedListener listener) {
        leaseRevokedListeners.add(listener);
    }

    @Override
    public void removeLeaseRevokedListener(final ContentProvisioningTask$LeaseRevokedListener listener) {
        leaseRevokedListeners.remove(listener);
    }

    @Override
    protected final void onInitialize() {
        // Nothing asynchronous is awaited, so initialization is reported complete straight away.
        completeInitialization();
    }

    @Override
    protected final void onShutdown() {
        // Clearing all three sets before completeShutdown means later callbacks reach no earlier
        // listener. The subscribed flag and the cached list are kept.
        initialLeasedListListeners.clear();
        leaseGrantedListeners.clear();
        leaseRevokedListeners.clear();
        completeShutdown();
    }

    @Override
    protected final void onMapActivated() {
        // Map activation also reports initialization complete, the same as onInitialize.
        completeInitialization();
    }

    @Override
    protected void onNoMap() {
        // Nothing to do
    }
}
