package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.sigtaskkit.managers.ContentProvisioningManager;
import com.obsatro.navui.taskkit.contentprovisioning.ContentProvisioningItem;
import com.obsatro.navui.taskkit.contentprovisioning.ContentProvisioningTask;
import com.obsatro.navui.taskkit.contentprovisioning.ContentProvisioningTask$InitialLeasedListListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Passes leases and revocations on to the content provisioning manager, and hands the leased list
 * the manager reports to the client listeners on the adaptation thread.
 */
public class SigContentProvisioningTask extends SigTask implements ContentProvisioningTask,
        ContentProvisioningTask$InitialLeasedListListener {

    private final ContentProvisioningManager contentProvisioningManager;

    private final ListenerSet<InitialLeasedListClientListener> listeners = new ListenerSet<InitialLeasedListClientListener>();

    public SigContentProvisioningTask(final SigTaskContext context) {
        super(context);
        contentProvisioningManager = context.getManager(ContentProvisioningManager.class);
    }

    @Override
    protected final String getMscTagPrefix() {
        return "TaskKit.Task.ContentProvisioningTask";
    }

    @Override
    void initialize() {
        // The manager replays the list it already has when the task registers.
        contentProvisioningManager.addInitialLeasedListListener(this);
    }

    @Override
    public void release() {
        super.release();
        contentProvisioningManager.removeInitialLeasedListListener(this);
        cancelCallbacks(listeners);
        listeners.clear();
    }

    @Override
    public void addInitialLeasedListClientListener(final InitialLeasedListClientListener listener) {
        if (listeners.addListener(listener)) {
            // Registering again makes the manager replay its list, which then reaches the new
            // listener as well.
            contentProvisioningManager.removeInitialLeasedListListener(this);
            contentProvisioningManager.addInitialLeasedListListener(this);
        }
    }

    @Override
    public void removeInitialLeasedListClientListener(final InitialLeasedListClientListener listener) {
        listeners.removeListener(listener);
        cancelCallbacks(listener);
    }

    @Override
    public void lease(final ContentProvisioningItem item) {
        contentProvisioningManager.leaseContent(item);
    }

    @Override
    public void revokeLease(final ContentProvisioningItem item) {
        contentProvisioningManager.revokeContentLease(item);
    }

    @Override
    public void onInitialLeasedList(final List<ContentProvisioningItem> itemList) {
        for (final InitialLeasedListClientListener listener : listeners) {
            // Each listener gets its own copy of the list.
            final List<ContentProvisioningItem> items = new ArrayList<ContentProvisioningItem>(itemList);
            postCallback(new ListenerSet$Callback<InitialLeasedListClientListener>(listeners, listener) {
                @Override
                public void doRun() {
                    getListener().onInitialLeasedList(items);
                }
            });
        }
    }
}
