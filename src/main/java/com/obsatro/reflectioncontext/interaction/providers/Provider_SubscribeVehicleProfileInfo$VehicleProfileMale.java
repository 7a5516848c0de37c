/*
 * Translates vehicle-profile callbacks into calls on the provider's listener. ProfileDeleted,
 * ProfileUpdated and VehicleProfile each start from SUBSCRIBE and call their listener method only
 * when the result code is 0 and the id is non-zero. Each then passes the outcome to
 * handleSubscriptionResult, while the other callbacks do nothing. ProfileUpdated also converts its
 * key-value pairs with VehicleProfileConverter before handing them to the listener.
 */
package com.obsatro.reflectioncontext.interaction.providers;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.iVehicleProfile.iVehicleProfile$TiVehicleProfileKeyValuePair;
import com.obsatro.reflection2.iVehicleProfile.iVehicleProfile$TiVehicleProfileResult;
import com.obsatro.reflection2.iVehicleProfile.iVehicleProfileMale;
import com.obsatro.reflectioncontext.interaction.enums.Subscription;
import com.obsatro.reflectioncontext.interaction.interfacehelpers.VehicleProfileConverter;
import com.obsatro.reflectioncontext.registry.ReflectionListener;

class Provider_SubscribeVehicleProfileInfo$VehicleProfileMale implements iVehicleProfileMale, ReflectionListener {
    /**
     * Back-link set by the provider's constructor before it subscribes this object.
     */
    Provider_SubscribeVehicleProfileInfo provider;

    Provider_SubscribeVehicleProfileInfo$VehicleProfileMale() {
    }

    @Override
    public void onInterfaceActivated(ReflectionHandler reflectionHandler) {
    }

    @Override
    public void onInterfaceDeactivated() {
    }

    @Override
    public void ActiveProfile(long transactionId, iVehicleProfile$TiVehicleProfileResult tiVehicleProfileResult, long id) {
    }

    @Override
    public void ProfileList(long transactionId, iVehicleProfile$TiVehicleProfileResult tiVehicleProfileResult, long[] ids) {
    }

    @Override
    public void ProfileData(long transactionId, iVehicleProfile$TiVehicleProfileResult tiVehicleProfileResult, long id, iVehicleProfile$TiVehicleProfileKeyValuePair[] tiVehicleProfileKeyValuePairs) {
    }

    @Override
    public void ProfileDeleted(long transactionId, iVehicleProfile$TiVehicleProfileResult tiVehicleProfileResult, long id) {
        // SUBSCRIBE is the default outcome, so a failed or zero-id reply still reaches
        // handleSubscriptionResult. Example: result 0 with id 7 calls
        // onVehicleProfileSettingsReceived, while result 0 with id 0 passes SUBSCRIBE.
        Subscription subscriptionResult = Subscription.SUBSCRIBE;
        if (tiVehicleProfileResult.result == 0 && id != 0L) {
            subscriptionResult = this.provider.listener.onVehicleProfileSettingsReceived();
        }

        this.provider.handleSubscriptionResult(subscriptionResult);
    }

    @Override
    public void ProfileUpdated(long transactionId, long id, iVehicleProfile$TiVehicleProfileResult tiVehicleProfileResult, iVehicleProfile$TiVehicleProfileKeyValuePair[] tiVehicleProfileKeyValuePairs) {
        // This uses the same gate as the other handlers: a non-zero result or a zero id skips both
        // the conversion and the listener.
        Subscription subscriptionResult = Subscription.SUBSCRIBE;
        if (tiVehicleProfileResult.result == 0 && id != 0L) {
            try {
                // The converted profile goes to the listener. If the conversion throws, the
                // listener is skipped and SUBSCRIBE is passed on.
                subscriptionResult = this.provider.listener.onVehicleProfileStatusReceived(
                        VehicleProfileConverter.fromKeyValuePairs(tiVehicleProfileKeyValuePairs));
            } catch (ReflectionBadParameterException e) {
                // unconvertible pairs: keep the current subscription
            }
        }

        // Reached in every case, including when the conversion threw.
        this.provider.handleSubscriptionResult(subscriptionResult);
    }

    @Override
    public void ProfileActivated(long transactionId, iVehicleProfile$TiVehicleProfileResult tiVehicleProfileResult, long id) {
    }

    @Override
    public void VehicleProfile(long transactionId, iVehicleProfile$TiVehicleProfileResult tiVehicleProfileResult, long id) {
        // A successful reply with a non-zero id calls onVehicleProfileNameReceived here; the id
        // itself is not passed on.
        Subscription subscriptionResult = Subscription.SUBSCRIBE;
        if (tiVehicleProfileResult.result == 0 && id != 0L) {
            subscriptionResult = this.provider.listener.onVehicleProfileNameReceived();
        }

        this.provider.handleSubscriptionResult(subscriptionResult);
    }
}
