package com.obsatro.navui.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.HashMap;
import java.util.Map;

/**
 * A manager class for {@link android.content.BroadcastReceiver} listeners. This prevents us having
 * to register and unregister the {@link android.content.BroadcastReceiver} each and every time.
 * A single receiver per action is shared between multiple listeners.
 *
 */
@SuppressWarnings("SE_BAD_FIELD")
public enum BroadcastManager {
    /**
     * Shares a single receiver between all setup listeners.
     */
    INSTANCE;

    /**
     * One entry per action string, which owns the registered receiver for that action.
     */
    private final HashMap<String, BroadcastManager$ReceiverEntry> entries =
            new HashMap<String, BroadcastManager$ReceiverEntry>();

    private boolean wasShutdown;
    private Context context;

    /**
     * You MUST call this method with a valid Android {@link android.content.Context} before
     * calling addReceiver.
     *
     * @param aContext The parent Android context.
     */
    public final void initialise(final Context aContext) {
        // Clears the shutdown flag, so removing an unknown action throws again afterwards.
        context = aContext;
        wasShutdown = false;
    }

    /**
     * Shut down this broadcast manager.
     */
    public final void shutdown() {
        // wasShutdown is set only when there were entries to clear.
        if (!entries.isEmpty()) {
            for (final Map.Entry<String, BroadcastManager$ReceiverEntry> entry : entries.entrySet()) {
                final BroadcastManager$ReceiverEntry receiverEntry = entry.getValue();
                if (Log.errorEnabled) {
                    new StringBuilder("... action '").append(entry.getKey()).append("' ")
                            .append(receiverEntry);
                }
                // Unregisters the entry's receiver if it still had listeners.
                receiverEntry.clearListeners();
            }

            wasShutdown = true;
            entries.clear();
        }
    }

    /**
     * Adds a specific listener to a specific action.
     *
     * @param aAction The action to listen for.
     * @param aListener The abstract listener, may not be null.
     * @return The last intent received that matches the specified action.
     */
    public final Intent addReceiver(final String aAction,
            final BroadcastManager$OnBroadcastListener aListener) {
        if (context == null) {
            throw new IllegalStateException("You must call initialise before addReceiver");
        }
        // Entries are created lazily. The receiver is registered when its first listener is added.
        BroadcastManager$ReceiverEntry entry = entries.get(aAction);
        if (entry == null) {
            final IntentFilter filter = new IntentFilter(aAction);
            entry = new BroadcastManager$ReceiverEntry(context, filter);
            entries.put(aAction, entry);
        }
        return entry.addListener(aListener);
    }

    /**
     * Add a specific listener to a specific action with a certain priority.
     *
     * @param aAction Specifies the action to listen for
     * @param aListener The abstract listener, may not be null.
     * @param aPriority The priority
     * @return The last intent received that matches the specified action.
     */
    public final Intent addReceiver(final String aAction,
            final BroadcastManager$OnBroadcastListener aListener, final int aPriority) {
        if (Log.entryEnabled) {
            new StringBuilder("addReceiver action = ").append(aAction).append("priority = ")
                    .append(aPriority);
        }

        if (context == null) {
            throw new IllegalStateException("You must call initialise before addReceiver");
        }
        BroadcastManager$ReceiverEntry entry = entries.get(aAction);
        // The priority takes effect only when this call creates the entry. Later calls for an
        // existing action keep its original filter and ignore aPriority.
        if (entry == null) {
            final IntentFilter filter = new IntentFilter(aAction);
            filter.setPriority(aPriority);
            entry = new BroadcastManager$ReceiverEntry(context, filter);
            entries.put(aAction, entry);
        }
        return entry.addListener(aListener);
    }

    /**
     * Remove a listener for a specific action. If there are no more listeners for the specified
     * action, the internal {@link android.content.BroadcastReceiver} for that action will be
     * unregistered from Android.
     *
     * @param aAction The action that will no longer be listened to.
     * @param aListener The listener that will no longer be notified.
     */
    public final void removeReceiver(final String aAction,
            final BroadcastManager$OnBroadcastListener aListener) {
        final BroadcastManager$ReceiverEntry entry = entries.get(aAction);
        if (entry == null) {
            // After shutdown an unknown action is tolerated with a warning. Otherwise it means a
            // remove without a matching add, and it throws.
            if (wasShutdown) {
                if (Log.warningEnabled) {
                    new StringBuilder("Action '").append(aAction)
                            .append("' might have already been cleared via shutdown");
                }
            } else {
                if (Log.errorEnabled) {
                    new StringBuilder("Action '").append(aAction).append("' was never added via addReceiver");
                }
                throw new IllegalStateException("Action '" + aAction + "' was never added via addReceiver");
            }
        } else {
            // true means the last listener left and the receiver was unregistered, so the entry is
            // dropped and a later add registers again.
            if (entry.removeListener(aListener)) {
                entries.remove(aAction);
            }
        }
    }
}
