/*
 * Listens on the services authorization interface and collects live service subscriptions into the
 * owning task's list. Activation only stores the female handle; the State callback drives the
 * flow. It clears the list, then finishes at once, asks for subscription info through the stored
 * handle, or finishes or fails depending on the reason. SubscriptionInfo then fills
 * owner.subscriptions without duplicates and finishes the task. The female handle is shared
 * between callbacks and is nulled on deactivation, which also fails the task.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import app.log.Logger2;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iServicesAuthorization.iServicesAuthorization.TiServicesAuthorizationSubscriptionEntry;
import com.obsatro.reflection2.iServicesAuthorization.iServicesAuthorizationFemale;
import com.obsatro.reflection2.iServicesAuthorization.iServicesAuthorizationMale;
import com.obsatro.reflectioncontext.interaction.datacontainers.LiveServiceSubscription;
import com.obsatro.reflectioncontext.interaction.enums.LiveServiceAuthorizationServiceId;
import com.obsatro.reflectioncontext.registry.ReflectionListener;
import com.obsatro.reflection2.iServicesAuthorization.iServicesAuthorization;

final class Task_GetLiveServiceSubscriptions$ServicesAuthorizationMale implements iServicesAuthorizationMale, ReflectionListener {

    /**
     * Task that owns the subscriptions list filled here and receives finish or fail.
     */
    Task_GetLiveServiceSubscriptions owner;
    /**
     * Set on activation and nulled on deactivation; State checks it before asking for subscription
     * info.
     */
    private iServicesAuthorizationFemale femaleHandle;

    @Override
    public void onInterfaceActivated(ReflectionHandler handle) {
        femaleHandle = (iServicesAuthorizationFemale) handle;
    }

    @Override
    public void onInterfaceDeactivated() {
        femaleHandle = null;
        owner.fail("onInterfaceDeactivated");

    }

    @Override
    public void State(short state, short reason, int version) {
        // Clearing on every State call means each state change starts the list from empty, so
        // entries from an earlier report are not kept.
        owner.subscriptions.clear();
        // States other than 0, 2 and 3 match no case, leaving the list cleared and the task
        // neither finished nor failed.
        switch (state) {
            // State 0 finishes the task with the list empty.
            case 0:
                owner.finish();
                break;

            // State 2 sends the request whose answer arrives in SubscriptionInfo; each send
            // exception is logged and fails the task.
            case 2:
                if (femaleHandle != null) {
                    try {
                        femaleHandle.GetSubscriptionInfo();
                    } catch (ReflectionBadParameterException exc) {
                        Logger2.warning(exc, "ReflectionBadParameterException: ");
                        owner.fail("ReflectionBadParameterException");
                    } catch (ReflectionMarshalFailureException exc) {
                        Logger2.warning(exc, "ReflectionMarshalFailureException: ");
                        owner.fail("ReflectionMarshalFailureException");
                    } catch (ReflectionChannelFailureException exc) {
                        Logger2.warning(exc, "ReflectionChannelFailureException: ");
                        owner.fail("ReflectionChannelFailureException");
                    }
                } else {
                    // No request can be sent without an activated handle, so the task fails here.
                    String errorMsg = "iServicesAuthorization female peer is null while trying to get subscription info";
                    Logger2.warning(errorMsg);
                    owner.fail(errorMsg);
                }
                break;

            case 3:
                switch (reason) {
                    // Reason 1 is logged as not authenticated but still finishes the task
                    // normally, with the list empty.
                    case 1:
                        Logger2.warning("NotAuthenticated");
                        owner.finish();
                        break;

                    default:
                        // The code shown in the message is the version argument, not the reason.
                        Logger2.warning("Unknown error (code: %d)", version);
                        owner.fail("Unknown error (code: " + version + ")");
                        break;

                }
                break;
        }
    }

    /**
     * Association info is not used; the task ends only through State, SubscriptionInfo or
     * deactivation.
     */
    @Override
    public void AssociationSubscriptionInfo(int associationFlags,
                                            short subscriptionCount,
                                            iServicesAuthorization.TiServicesAuthorizationSubscriptionEntry[] subscriptions) {
        // ignore
    }

    @Override
    public void SubscriptionInfo(iServicesAuthorization.TiServicesAuthorizationSubscriptionEntry[] subscriptionInfo) {
        // An empty array adds nothing and the task still finishes with whatever the list holds.
        for (iServicesAuthorization.TiServicesAuthorizationSubscriptionEntry subInfo : subscriptionInfo) {

            boolean isFound = false;
            // Linear scan for a stored entry with the same product name and end date; for example
            // two incoming entries for product A with equal end dates but different start dates
            // yield one subscription, built from the first.
            for (LiveServiceSubscription subscription : owner.subscriptions) {
                isFound = subscription.getProductName().equals(subInfo.productName) &&
                        subscription.getEndDate() == subInfo.endDate;
                if (isFound) {
                    break;
                }
            }

            if (!isFound) {
                // The service id is mapped to the enum; start date, end date and availability come
                // straight from the entry.
                LiveServiceSubscription subscription = new LiveServiceSubscription(
                        LiveServiceAuthorizationServiceId.fromServiceId(subInfo.serviceId),
                        subInfo.productName,
                        subInfo.startDate,
                        subInfo.endDate,
                        subInfo.available);

                owner.subscriptions.add(subscription);
            }
        }
        owner.subscriptions.size();
        // Finishing right after the loop means a single SubscriptionInfo call ends the task.
        owner.finish();
    }
}
