/*
 * Connects the services-authorization reflection interface (id 121) to task-level listeners.
 * Outgoing requests (subscription info, association subscription info, invalidate) go to the peer
 * under `lock`, but only while a peer is attached. A `ReflectionException` from the peer is
 * rethrown as `TaskException`. Incoming peer callbacks are turned into listener events:
 * `SubscriptionInfo` converts the received entries into `SubscriptionDetails`, and `State` maps
 * numeric state and error codes to `AuthorizationState`. `State` also records in a volatile flag
 * whether state 2 was reached, and `isServicesAuthorizationComplete` reads that flag.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.SigSubscriptionDetails;
import com.obsatro.navui.sigtaskkit.SigSubscriptionDetails.SigSubscriptionDetailsBuilder;
import com.obsatro.navui.sigtaskkit.internals.ServicesAuthorizationInternals;
import com.obsatro.navui.sigtaskkit.reflection.ReflectionInterface;
import com.obsatro.navui.taskkit.TaskException;
import com.obsatro.navui.taskkit.liveservice.SubscriptionDetails;
import com.obsatro.navui.util.Log;
import com.obsatro.reflection2.ReflectionException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.iServicesAuthorization.iServicesAuthorization.TiServicesAuthorizationSubscriptionEntry;
import com.obsatro.reflection2.iServicesAuthorization.iServicesAuthorizationFemale;
import com.obsatro.reflection2.iServicesAuthorization.iServicesAuthorizationFemaleProxy;
import com.obsatro.reflection2.iServicesAuthorization.iServicesAuthorizationMale;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import com.obsatro.navui.sigtaskkit.reflection.ReflectionInterface$PeerType;
import com.obsatro.navui.sigtaskkit.reflection.publication.TaskDependencies$InterfaceDetails;
import com.obsatro.navui.taskkit.liveservice.ServicesTask$AuthorizationState;
import com.obsatro.navui.taskkit.liveservice.ServicesTask$ServicesAuthorizationListener;

/**
 * Acts as the male side of the reflection pair: the methods named in upper case are called by the
 * peer, and the lower-case ones are called by the task layer.
 */
public class ServicesAuthorizationHandler extends 
        ReflectionInterface<iServicesAuthorizationFemale> 
        implements ServicesAuthorizationInternals, iServicesAuthorizationMale {

    /**
     * A copy-on-write set ignores duplicate registrations. It lets the callback loops iterate over
     * a snapshot while other threads add or remove listeners.
     */
    private final Set<ServicesTask$ServicesAuthorizationListener> listeners = new CopyOnWriteArraySet<ServicesTask$ServicesAuthorizationListener>();

    /**
     * Written only by the `State` callback and read by `isServicesAuthorizationComplete` from any
     * thread, hence `volatile`. It stays false until the first `State` arrives.
     */
    private volatile boolean authorizationComplete;
    
    public ServicesAuthorizationHandler(ReflectionFramework reflectionFramework) {
        // The interface id 121 passed here must match the id returned by
        // `getHandlerInterfaceRequirement`.
        super(reflectionFramework, ReflectionInterface$PeerType.EMale, 121, iServicesAuthorizationFemale.class, iServicesAuthorizationFemaleProxy.class);
        authorizationComplete = false;
    }

    public static TaskDependencies$InterfaceDetails getHandlerInterfaceRequirement() {
        // Declares the dependency on interface 121, the same id this handler registers with in its
        // constructor.
        return new TaskDependencies$InterfaceDetails(121, 0);
    }

    // API interface
    @Override
    public void getSubscriptionInfo() {
        try {
            synchronized (lock) {
                // Without a peer the request is dropped silently, so no `SubscriptionInfo`
                // callback will follow.
                if (hasPeer()) {
                    peer.GetSubscriptionInfo();
                }
            }
        } catch (ReflectionException e) {
            throw new TaskException(e);
        }
    }

    // API interface
    @Override
    public void getAssociationSubscriptionInfo(String userName) {
        // The id from `getNewRequestId` is narrowed to `int` by the cast, which is the type the
        // peer's `GetAssociationSubscriptionInfo` takes.
        int requestId = (int) getNewRequestId();

        if (Log.messageSequenceChartEnabled) {
            StringBuilder builder = new StringBuilder();
            builder.append("getAssociationSubscriptionInfo(").append("requestId :").append(requestId).append(" userName: ")
                    .append(userName).append(")");
        }

        try {
            synchronized (lock) {
                if (hasPeer()) {
                    // The request id travels with the call so the peer's reply
                    // (`AssociationSubscriptionInfo`) carries it back as `aRequestId`.
                    peer.GetAssociationSubscriptionInfo(requestId, userName);
                }
            }
        } catch (ReflectionException e) {
            throw new TaskException(e);
        }
    }
    
    @Override
    public void addServicesAuthorizationListener(ServicesTask$ServicesAuthorizationListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeServicesAuthorizationListener(ServicesTask$ServicesAuthorizationListener listener) {
        listeners.remove(listener);
    }

    // reflection interface
    @com.obsatro.navui.util.SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    @Override
    public void AssociationSubscriptionInfo(int aRequestId, short aStatus, TiServicesAuthorizationSubscriptionEntry[] aSubscriptions) {
    }

    // reflection interface
    @com.obsatro.navui.util.SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    @Override
    public void SubscriptionInfo(TiServicesAuthorizationSubscriptionEntry[] aSubscriptions) {
        // A fresh list is built for each callback, and every listener receives the same list
        // instance.
        List<SubscriptionDetails> details = new ArrayList<SubscriptionDetails>();
        // Produces one `SubscriptionDetails` per entry. An entry whose conversion throws
        // `ReflectionException` is skipped, so 3 entries with one failure give a list of 2.
        for (TiServicesAuthorizationSubscriptionEntry info : aSubscriptions) {
            SubscriptionDetails subscriptionInfo;
            try {
               subscriptionInfo = toSubscriptionDetails(info);
             
             if (Log.messageSequenceChartEnabled) {
                 StringBuilder builder = new StringBuilder();
                 builder.append("SubscriptionInfo(").append("subscription :").append(subscriptionInfo.toString()).append(")");
             }
                details.add(subscriptionInfo);
            } catch (ReflectionException e) {
                //do nothing
            }
        }
        
        if (Log.messageSequenceChartEnabled) {
            StringBuilder builder = new StringBuilder();
            builder.append("SubscriptionInfo(");
            if (details.isEmpty()) {
                builder.append("NULL"); 
            } else {
                for (SubscriptionDetails subscriptionInfo : details) {
                    builder.append("subscription : " + subscriptionInfo.toString());
                }
                builder.append(")");
            }
        }

        // Listeners are notified even when the list is empty, for example when every conversion
        // failed or no entries were sent.
        for (ServicesTask$ServicesAuthorizationListener listener : listeners) {
            listener.onSubscriptionDetails(details);
        }
    }

    // utility
    private static SubscriptionDetails toSubscriptionDetails(TiServicesAuthorizationSubscriptionEntry entry) throws ReflectionException {
        // Copies the entry's fields into a fresh builder. A null entry skips the copying and
        // yields details built from the builder's defaults.
        final SigSubscriptionDetailsBuilder builder = new SigSubscriptionDetailsBuilder();
        if (entry != null) {
            builder.setSubscriptionServiceId(entry.serviceId);
            builder.setSubscriptionProductName(entry.productName);
            // Countries are added one at a time, in the order the entry lists them.
            for (String country : entry.availableCountries) {
                builder.addCountry(country);
            }
            builder.setSubscriptionStartDate(entry.startDate);
            builder.setSubscriptionEndDate(entry.endDate);
            builder.setSubscriptionAvailableFlag(entry.available);
        }
        
        SigSubscriptionDetails subscriptionInfo = builder.buildSubscriptionDetail();
        if (Log.debugEnabled) {
            StringBuilder builder1 = new StringBuilder();
            builder1.append("Current Subscription: ").append(subscriptionInfo.toString());          
        }
        return subscriptionInfo;
    }

    // reflection interface
    @com.obsatro.navui.util.SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    @Override
    public void State(short aState, short aError, int aErrorDetailCode) {
        if (Log.debugEnabled) {
            StringBuilder builder = new StringBuilder();
            builder.append("State(aState=").append(aState).append(", aError=").append(aError).append(", aErrorDetailCode=").append(aErrorDetailCode)
                   .append(")");
        }
        // The flag is updated before any listener runs, so a listener that calls
        // `isServicesAuthorizationComplete` sees the new value. Every state other than 2,
        // including the error state 3, clears it.
        authorizationComplete = aState == 2;
        for (ServicesTask$ServicesAuthorizationListener listener : listeners) {
            // `add` does not reject null, so null entries are skipped here rather than called.
            if (listener == null) {
                continue;
            }
            // States 0, 1 and 2 map directly to NOT_PERFORMED, IN_PROGRESS and FINISHED. State 3
            // is resolved by the error code. Any other state value notifies nobody, though the
            // flag is still cleared.
            switch (aState) {
                case 0:
                    listener.onAuthorizationStateChange(ServicesTask$AuthorizationState.AUTH_NOT_PERFORMED);
                break;
                case 1:
                    listener.onAuthorizationStateChange(ServicesTask$AuthorizationState.AUTH_IN_PROGRESS);
                break;
                case 2:
                    listener.onAuthorizationStateChange(ServicesTask$AuthorizationState.AUTH_FINISHED);
                break;
                case 3:
                    // Error 1 gives NOT_AUTHENTICATED and error 2 gives AUTH_ERROR_OTHER. Any
                    // other code, for example 0 or 5, gives AUTH_ERROR_NONE.
                    switch(aError) {
                        case 1 :
                            listener.onAuthorizationStateChange(ServicesTask$AuthorizationState.NOT_AUTHENTICATED);
                        break;
                        case 2:
                            listener.onAuthorizationStateChange(ServicesTask$AuthorizationState.AUTH_ERROR_OTHER);
                        break;
                        default:
                            listener.onAuthorizationStateChange(ServicesTask$AuthorizationState.AUTH_ERROR_NONE);
                        break;
                    }
                break;
            }
        }
    }

    @Override
    public void invalidate() {
        try {
            synchronized (lock) {
                if (hasPeer()) {
                    // Like the other outgoing calls, this is forwarded only while a peer is
                    // attached and is otherwise a no-op.
                    peer.Invalidate();
                }
            }
        } catch (ReflectionException e) {
            throw new TaskException(e);
        }
    }

    @Override
    public boolean isServicesAuthorizationComplete() {
        // Reflects the most recent `State` callback: true only if its `aState` was 2.
        return authorizationComplete;
    }
}
