/*
 * Serves the female side of reflection interface 147 for content provisioning: it receives
 * subscribe, unsubscribe and completion calls from the peer and forwards them to registered state
 * listeners, and it sends lease grant and revocation requests to the peer. ReconcileAndSubscribe
 * rebuilds the leased item list from the peer's items, marks the handler subscribed, tells each
 * state it is subscribed and hands it a copy of the list, then confirms to the peer. States added
 * later while subscribed receive the same two calls at once. Outgoing requests hold the handler's
 * monitor and then the inherited lock, go out only when a peer is attached, and turn reflection
 * failures into TaskException.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.SigContentProvisioningItem;
import com.obsatro.navui.sigtaskkit.SigContentProvisioningItem$SigContentProvisioningItemBuilder;
import com.obsatro.navui.sigtaskkit.internals.ContentProvisioningInternals;
import com.obsatro.navui.sigtaskkit.internals.ContentProvisioningInternals$ContentProvisioningState;
import com.obsatro.navui.sigtaskkit.reflection.ReflectionInterface;
import com.obsatro.navui.sigtaskkit.reflection.ReflectionInterface$PeerType;
import com.obsatro.navui.sigtaskkit.reflection.publication.TaskDependencies$InterfaceDetails;
import com.obsatro.navui.taskkit.TaskException;
import com.obsatro.navui.taskkit.contentprovisioning.ContentProvisioningItem;
import com.obsatro.navui.taskkit.contentprovisioning.ContentProvisioningReturnCodes;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.SuppressWarnings;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iContentProvisioning.iContentProvisioning;
import com.obsatro.reflection2.iContentProvisioning.iContentProvisioningFemale;
import com.obsatro.reflection2.iContentProvisioning.iContentProvisioningMale;
import com.obsatro.reflection2.iContentProvisioning.iContentProvisioningMaleProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Implementation of ContentProvisioning task.
 */
public class ContentProvisioningHandler extends ReflectionInterface<iContentProvisioningMale>
        implements ContentProvisioningInternals, iContentProvisioningFemale {

    /**
     * A copy-on-write set lets the notify loops iterate while states are added or removed on other
     * threads; adding the same state twice keeps one entry.
     */
    private final Set<ContentProvisioningInternals$ContentProvisioningState> states;

    /**
     * Items reported by the peer at the latest subscribe; rebuilt only in ReconcileAndSubscribe
     * and copied out to states, never handed out directly.
     */
    private final List<ContentProvisioningItem> leasedItems;
    
    /**
     * Volatile so that addContentProvisioningState on another thread sees the flag set by
     * ReconcileAndSubscribe or cleared by Unsubscribe.
     */
    private volatile boolean subscribed;

    public ContentProvisioningHandler(final ReflectionFramework reflectionFramework) {
        // The same number 147 is reported by getHandlerInterfaceRequirement.
        super(reflectionFramework, ReflectionInterface$PeerType.EFemale, 147, 
                iContentProvisioningMale.class, iContentProvisioningMaleProxy.class);
        this.states = new CopyOnWriteArraySet<ContentProvisioningInternals$ContentProvisioningState>();
        this.leasedItems = new CopyOnWriteArrayList<ContentProvisioningItem>();
        this.subscribed = false;
    }

    /**
     * Declares this handler's interface requirement with the same 147 given to the superclass; the
     * second argument is 1 here, while DestinationPredictionHandler passes 0.
     */
    public static TaskDependencies$InterfaceDetails getHandlerInterfaceRequirement() {
        return new TaskDependencies$InterfaceDetails(147, 1);
    }

    @Override
    @SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    public void NotifyLeasedContentGrantCompleted(final int requestId, final short returnCode) {
        // toReturnCode never yields null, so listeners always receive a code; requestId is only
        // used in the log text, and every registered state is notified whichever request this
        // answers.
        ContentProvisioningReturnCodes returnCodes = toReturnCode(returnCode);
        if (Log.infoEnabled) {
            new StringBuilder("NotifyLeasedContentGrantCompleted(").append(requestId).append(",")
                    .append(returnCodes).append(")");
        }
        notifyLeaseGranted(returnCodes);
    }

    @Override
    @SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    public void NotifyLeasedContentRevocationCompleted(final int requestId) {
        if (Log.infoEnabled) {
            new StringBuilder("NotifyLeasedContentRevocationCompleted(").append(requestId).append(")");
        }
        // As with grants, the request id does not select a listener; every registered state gets
        // onLeaseRevoked.
        notifyLeaseRevoked();
    }

    @Override
    @SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    public void ReconcileAndSubscribe(final iContentProvisioning.TiContentProvisioningContentItem[] contentItems,
            final String[] reconciledContent) throws ReflectionChannelFailureException,
            ReflectionMarshalFailureException {
        // A second ReconcileAndSubscribe while already subscribed is ignored entirely, including
        // the completion notice to the peer; only Unsubscribe clears the flag again.
        if(this.subscribed == false){
            this.subscribed = true;
            // Cleared so the list holds only the items of this subscription.
            this.leasedItems.clear();
            for (iContentProvisioning.TiContentProvisioningContentItem item : contentItems) {
                // Items whose building throws ReflectionException are left out, so the list can be
                // shorter than contentItems.
                try {
                    SigContentProvisioningItem cpItem = new SigContentProvisioningItem$SigContentProvisioningItemBuilder()
                            .setContentType(item.contentType)
                            .setContentURI(item.contentURI)
                            .buildContentProvisioningItem();
                    this.leasedItems.add(cpItem);
                } catch (ReflectionException e) {
                    // skip this item
                }
            }
            if (Log.infoEnabled) {
                final StringBuilder stringBuilder = new StringBuilder("ReconcileAndSubscribe((");
                ContentProvisioningHandler.appendItems(stringBuilder, this.leasedItems);
                stringBuilder.append("),(");
                int count = 0;
                for (String content : reconciledContent) {
                    if (count > 0) {
                        stringBuilder.append(",");
                    }
                    count++;
                    stringBuilder.append(content);
                }
                stringBuilder.append("))");
            }
            // States get onSubscribe before onInitialLeasedList, the same order
            // addContentProvisioningState uses for states added later.
            notifySubscribed();
            notifyInitialLeasedList(this.leasedItems);
            // The peer is checked and called under the inherited lock; the literal 0 is the code
            // toReturnCode maps to OPERATION_OK.
            synchronized (lock) {
                if (hasPeer()) {
                    peer.NotifyReconcileAndSubscribeCompleted((short)0); // OK
                }
            }
        }
    }

    @Override
    @SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    public void Unsubscribe() throws ReflectionChannelFailureException,
            ReflectionMarshalFailureException {
        // The flag is cleared and states are told even when no peer is attached to receive the
        // completion; leasedItems is kept until the next subscribe clears it.
        this.subscribed = false;
        for (final ContentProvisioningInternals$ContentProvisioningState state : this.states) {
            state.onUnsubscribe();
        }

        synchronized (lock) {
            if (hasPeer()) {
                peer.NotifyUnsubscribeCompleted();
            }
        }
    }

    /**
     * Any value outside 0 to 10, negative ones included, falls to ERROR_GENERAL. Example: 4 gives
     * ERROR_UNSUPPORTED_URI, 42 gives ERROR_GENERAL.
     */
    private static ContentProvisioningReturnCodes toReturnCode(short returnCode) {
        ContentProvisioningReturnCodes result;
        switch (returnCode) {
        case 0: // Ok
            result = ContentProvisioningReturnCodes.OPERATION_OK;
            break;
        case 1: // general error
            result = ContentProvisioningReturnCodes.ERROR_GENERAL;
            break;
        case 2: // could not copy
            result = ContentProvisioningReturnCodes.ERROR_COPY_CONTENT_FAILED;
            break;
        case 3: // content validation failed
            result = ContentProvisioningReturnCodes.ERROR_CONTENT_VALIDATION_FAILED;
            break;
        case 4: // unsupported URI
            result = ContentProvisioningReturnCodes.ERROR_UNSUPPORTED_URI;
            break;
        case 5: // Malformed URI
            result = ContentProvisioningReturnCodes.ERROR_URI_MAL_FORMATTED;
            break;
        case 6: // URI directory does not exist
            result = ContentProvisioningReturnCodes.ERROR_URI_DIRECTORY_DOES_NOT_EXIST;
            break;
        case 7: // unsupported content-type
            result = ContentProvisioningReturnCodes.ERROR_UNSUPPORTED_CONTENT_TYPE;
            break;
        case 8: // could not persist log
            result = ContentProvisioningReturnCodes.ERROR_COULD_NOT_PERSIST_LOG;
            break;
        case 9: // Already subscribed
            result = ContentProvisioningReturnCodes.ERROR_ALREADY_SUBSCRIBED;
            break;
        case 10: // Not subscribed
            result = ContentProvisioningReturnCodes.ERROR_NOT_SUBSCRIBED;
            break;
        default:
            result = ContentProvisioningReturnCodes.ERROR_GENERAL;
            break;
        }
        return result;
    }

    @Override
    public void leaseContent(final List<ContentProvisioningItem> items) {
        grantLease(items);
    }

    @Override
    public void leaseContent(final ContentProvisioningItem item) {
        // Wraps the single item in a one-element list so both overloads share grantLease's checks
        // and request path.
        final List<ContentProvisioningItem> items = new ArrayList<ContentProvisioningItem>(1);
        items.add(item);
        grantLease(items);
    }
    
    private void grantLease(final List<ContentProvisioningItem> items) {
        // A null or empty list sends nothing and uses no request id.
        if (items != null && !items.isEmpty()) {
            // getNewRequestId returns a long that is narrowed to the int the peer call takes.
            final int requestId = (int) getNewRequestId();
            if (Log.infoEnabled) {
                final StringBuilder stringBuilder = new StringBuilder("InitiateLeasedContentGrant(")
                        .append(requestId).append(",(");
                ContentProvisioningHandler.appendItems(stringBuilder, this.leasedItems);
                stringBuilder.append("))");
            }
            // Holding the handler's monitor serializes grant and revocation requests from
            // different threads; the inherited lock is taken inside it, so code taking both should
            // take them in this order, handler then lock.
            synchronized (this) {
                try {
                    synchronized (lock) {
                        if (hasPeer()) {
                            // With no peer attached the request is dropped and no state is told,
                            // since no completion will arrive.
                            peer.InitiateLeasedContentGrant(requestId, toContentItems(items));
                        }
                    }
                } catch (ReflectionException e) {
                    // Reflection failures reach the caller as TaskException.
                    throw new TaskException(e);
                }
            }
        }
    }

    @Override
    public void revokeContentLease(final List<ContentProvisioningItem> items) {
        revokeLease(items);
    }

    @Override
    public void revokeContentLease(final ContentProvisioningItem item) {
        final List<ContentProvisioningItem> items = new ArrayList<ContentProvisioningItem>(1);
        items.add(item);
        revokeLease(items);
    }
    
    /**
     * Mirrors grantLease but sends InitiateLeasedContentRevocation; the outcome arrives later
     * through NotifyLeasedContentRevocationCompleted.
     */
    private void revokeLease(final List<ContentProvisioningItem> items) {
        if (items != null && !items.isEmpty()) {
            final int requestId = (int) getNewRequestId();
            if (Log.infoEnabled) {
                final StringBuilder stringBuilder = new StringBuilder("InitiateLeasedContentRevocation(")
                        .append(requestId).append(",(");
                ContentProvisioningHandler.appendItems(stringBuilder, this.leasedItems);
                stringBuilder.append("))");
            }
            synchronized (this) {
                try {
                    synchronized (lock) {
                        if (hasPeer()) {
                            peer.InitiateLeasedContentRevocation(requestId, toContentItems(items));
                        }
                    }
                } catch (ReflectionException e) {
                    throw new TaskException(e);
                }
            }
        }
    }

    /**
     * Copies type and URI of each item into the peer's structure, keeping list order; a null or
     * empty list gives a zero-length array. Example: items (a,x) and (b,y) give a two-entry array
     * in that order.
     */
    private static iContentProvisioning.TiContentProvisioningContentItem[] toContentItems(final List<ContentProvisioningItem> items) {
        final iContentProvisioning.TiContentProvisioningContentItem[] result;
        if (items == null || items.isEmpty()) {
            result = new iContentProvisioning.TiContentProvisioningContentItem[0];
        } else {
            result = new iContentProvisioning.TiContentProvisioningContentItem[items.size()];
            int index = 0;
            for (ContentProvisioningItem item : items) {
                String contentType = item.getContentType();
                String contentURI = item.getContentURI();
                result[index] = new iContentProvisioning.TiContentProvisioningContentItem(contentType, contentURI);
                index++;
            }
        }
        return result;
    }

    @Override
    public void removeContentProvisioningState(final ContentProvisioningInternals$ContentProvisioningState state) {
        this.states.remove(state);
    }

    /**
     * A state added while subscribed is caught up at once with onSubscribe and its own copy of the
     * list, so it sees the same sequence as states registered before ReconcileAndSubscribe.
     */
    @Override
    public void addContentProvisioningState(final ContentProvisioningInternals$ContentProvisioningState state) {
        this.states.add(state);
        if (this.subscribed) {
            state.onSubscribe();
            state.onInitialLeasedList(new CopyOnWriteArrayList<ContentProvisioningItem>(this.leasedItems));
        }
    }

    private void notifyInitialLeasedList(final List<ContentProvisioningItem> leasedItems) {
        // Each state gets a fresh copy, so changes one state makes reach neither leasedItems nor
        // the other states.
        for (final ContentProvisioningInternals$ContentProvisioningState state : this.states) {
            state.onInitialLeasedList(new CopyOnWriteArrayList<ContentProvisioningItem>(leasedItems));
        }
    }
    
    private void notifyLeaseGranted(final ContentProvisioningReturnCodes returnCode) {
        for (final ContentProvisioningInternals$ContentProvisioningState state : this.states) {
            state.onLeaseGranted(returnCode);
        }
    }

    private void notifyLeaseRevoked() {
        for (final ContentProvisioningInternals$ContentProvisioningState state : this.states) {
            state.onLeaseRevoked();
        }
    }

    private void notifySubscribed() {
        for (final ContentProvisioningInternals$ContentProvisioningState state : this.states) {
            state.onSubscribe();
        }
    }

    @Override
    @SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    public void NotifyContentOwnershipTransferCompleted(final int requestId, final short returnCode) {
        // Only logs the completion; no state is notified of it.
        if (Log.infoEnabled) { 
            new StringBuilder("NotifyContentOwnershipTransferCompleted(").append(requestId).append(",")
                    .append(toReturnCode(returnCode)).append(")");
        }
    }
    
    @Override
    public void transferContent() {
    }
    
    /**
     * Writes items as (type,uri) groups separated by commas and writes nothing for a null or empty
     * list. Example: two items give "(a,x),(b,y)". A null builder fails at once with a message.
     */
    private static void appendItems(final StringBuilder sb,
            final List<ContentProvisioningItem> items) {
        if (sb == null) {
            throw new NullPointerException("StringBuilder cannot be null");
        }
        int count = 0;
        for (ContentProvisioningItem item : ComparisonUtil.emptyIfNull(items)) {
            if (count > 0) {
                sb.append(",");
            }
            count++;
            sb.append("(");
            sb.append(item.getContentType());
            sb.append(",");
            sb.append(item.getContentURI());
            sb.append(")");
        }
    }
}
