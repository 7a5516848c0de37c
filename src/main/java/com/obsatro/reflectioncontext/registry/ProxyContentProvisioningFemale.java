package com.obsatro.reflectioncontext.registry;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iContentProvisioning.iContentProvisioning.TiContentProvisioningContentItem;
import com.obsatro.reflection2.iContentProvisioning.iContentProvisioningFemale;
import com.obsatro.reflection2.iContentProvisioning.iContentProvisioningMale;
import com.obsatro.reflection2.iContentProvisioning.iContentProvisioningMaleProxy;
import com.obsatro.reflectioncontext.registry.decorators.DecoratorFactory;
import com.obsatro.reflection2.iContentProvisioning.iContentProvisioning;

/**
 * Routes framework callbacks to the listener that owns the subscription Id, and broadcasts the
 * subscribe calls to all listeners.
 */
public class ProxyContentProvisioningFemale extends AbstractProxyReflectionHandler<iContentProvisioningMale> implements iContentProvisioningFemale {

    private final static String logTag = ProxyContentProvisioningFemale.class.getSimpleName();

    /**
     * Class constructor
     *
     * @param fw    The Reflection Framework in use.
     * @param df    The DecoratorFactory in use.
     */
    protected ProxyContentProvisioningFemale(ReflectionFramework fw, DecoratorFactory df) {
        // The class's simple name doubles as the interface name, so logs are tagged
        // "ProxyContentProvisioningFemale".
        super(fw, df, logTag);
    }

    /* Female API implementation */
    /**
     *  Forwards the completion of a content ownership transfer to the listener of the subscription.
     *
     *  @param subscriptionId the subscription Id.
     *  @param result the result code.
     */
    @Override
    public void NotifyContentOwnershipTransferCompleted(int subscriptionId, short result) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // The int subscription Id is widened to long for the lookup. A notification for an unknown
        // Id is dropped without any reply.
        iContentProvisioningFemale l = (iContentProvisioningFemale)getListenerById(subscriptionId);
        if(l!=null) {
            l.NotifyContentOwnershipTransferCompleted(subscriptionId, result);
        }
    }

    /**
     * Forwards the completion of a leased content grant to the listener of the subscription.
     *
     *  @param subscriptionId The subscription Id.
     *  @param result The result code.
     */
    @Override
    public void NotifyLeasedContentGrantCompleted(int subscriptionId, short result) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        iContentProvisioningFemale l = (iContentProvisioningFemale)getListenerById(subscriptionId);
        if(l!=null) {
            l.NotifyLeasedContentGrantCompleted(subscriptionId, result);
        }
    }

    /**
     * Forwards the completion of a leased content revocation to the listener of the subscription.
     *
     * @param subscriptionId The subscription Id
     */
    @Override
    public void NotifyLeasedContentRevocationCompleted(int subscriptionId) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        iContentProvisioningFemale l = (iContentProvisioningFemale)getListenerById(subscriptionId);
        if(l!=null) {
            l.NotifyLeasedContentRevocationCompleted(subscriptionId);
        }
    }

    /**
     * Forwards the subscription to all listeners and reports the result to the peer.
     *
     * @param contentItems the list of content item to subscribe.
     * @param outgoingLeaseGrantWaitingList Lease grant waiting list.
     */
    @Override
    public void ReconcileAndSubscribe(iContentProvisioning.TiContentProvisioningContentItem[] contentItems, String[] outgoingLeaseGrantWaitingList) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // Every listener gets the call on a copy of the list. An exception from one listener stops
        // the remaining listeners and the replies to the peer.
        for (ReflectionListener l: getAllListeners2()) {
            ((iContentProvisioningFemale) l).ReconcileAndSubscribe(contentItems, outgoingLeaseGrantWaitingList);
        }

        // A map entry is acknowledged once with result 0; otherwise result 7 is sent.
        for ( String oos : outgoingLeaseGrantWaitingList ) {
            // This is a substring test, so any entry containing "navigation/map" matches. A null
            // entry in the array throws NullPointerException here.
            if ( oos.contains("navigation/map")) {
                peer.NotifyReconcileAndSubscribeCompleted((short) 0);
                return;
            }
        }

        peer.NotifyReconcileAndSubscribeCompleted((short) 7);
    }

    /**
     * Forwards the unsubscription to all listeners.
     */
    @Override
    public void Unsubscribe() throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // Every current listener is told, in the order they were added.
        for (ReflectionListener l: getAllListeners2()) {
            ((iContentProvisioningFemale) l).Unsubscribe();
        }
    }

    /* Generic AbstractProxyReflectionHandler implementation */
    @Override
    protected final void releasePeer() {
        // No specific things to do
    }

    @Override
    protected final boolean isAcceptedListener(ReflectionListener l) {
        // Only listeners implementing the female interface are accepted.
        return l instanceof iContentProvisioningFemale;
    }

    @Override
    protected final void registerWithFramework(ReflectionFramework fw, ReflectionHandler instance) {
        fw.registerInterface(147, 1, iContentProvisioningMaleProxy.class, instance);
    }
}
