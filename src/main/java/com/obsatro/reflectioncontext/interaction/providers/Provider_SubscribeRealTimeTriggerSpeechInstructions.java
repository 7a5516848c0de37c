/*
 * Subscribes to real-time route triggers for three speech message columns and maps each trigger to
 * a listener call. Activation stores the route-info handler and a trigger handle derived from the
 * registry listener id, then starts the triggers. RealTimeTrigger accepts only that handle and
 * picks a callback by column index, which follows the order of the column list given at start.
 * unregister stops the triggers while the handler is set, logging failures without reporting them,
 * and then removes the callback from the registry.
 */
package com.obsatro.reflectioncontext.interaction.providers;

import app.log.ShortLogger2;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iRouteInfo.iRouteInfo$TiRouteInfoAttribute;
import com.obsatro.reflection2.iRouteInfo.iRouteInfoFemale;
import com.obsatro.reflection2.iRouteInfo.iRouteInfoMale;
import com.obsatro.reflectioncontext.interaction.enums.Subscription;
import com.obsatro.reflectioncontext.interaction.listeners.RealTimeTriggerSpeechInstructionsListener;
import com.obsatro.reflectioncontext.registry.ReflectionListener;

/**
 * Provider for the Interaction subscribe method that gives updates on real-time triggered speech instructions.
 */
public class Provider_SubscribeRealTimeTriggerSpeechInstructions
        extends BaseProvider<RealTimeTriggerSpeechInstructionsListener> {

    private RouteInfoMale routeInfoMale;

    iRouteInfoFemale routeInfoFemale;

    /**
     * Listener id narrowed to int; starting, stopping and the filter in RealTimeTrigger all use
     * this value.
     */
    int triggerHandle;

    @Override
    protected void unregister() {
        // Stop failures are only logged, whereas start failures go to onFail; the registry entry
        // is removed either way.
        if (this.routeInfoFemale != null) {
            try {
                this.routeInfoFemale.StopRealTimeTriggers(this.triggerHandle);
            } catch (ReflectionBadParameterException ex) {
                ShortLogger2.debug(ex, "ReflectionBadParameterException: ");
            } catch (ReflectionMarshalFailureException ex) {
                ShortLogger2.debug(ex, "ReflectionMarshalFailureException: ");
            } catch (ReflectionChannelFailureException ex) {
                ShortLogger2.debug(ex, "ReflectionChannelFailureException: ");
            }
        }
        this.reflectionListenerRegistry.unsubscribe(this.routeInfoMale);
    }

    protected Provider_SubscribeRealTimeTriggerSpeechInstructions() {
        super(null, null);
    }

    static class RouteInfoMale implements iRouteInfoMale, ReflectionListener {

        Provider_SubscribeRealTimeTriggerSpeechInstructions provider;

        @Override
        public void onInterfaceActivated(final ReflectionHandler handler) {
            provider.routeInfoFemale = (iRouteInfoFemale) handler;
            provider.triggerHandle = (int) provider.reflectionListenerRegistry.getListenerId(this);

            try {
                // The order of this column list fixes the column index that each trigger reports.
                provider.routeInfoFemale.StartRealTimeTriggers(provider.triggerHandle,
                        (short) 2, "earlyWarningMessage, mainMessage, confirmationMessage");
            } catch (ReflectionBadParameterException ex) {
                ShortLogger2.debug(ex, "ReflectionBadParameterException: ");
                provider.onFail("ReflectionBadParameterException");
            } catch (ReflectionMarshalFailureException ex) {
                ShortLogger2.debug(ex, "ReflectionMarshalFailureException: ");
                provider.onFail("ReflectionMarshalFailureException");
            } catch (ReflectionChannelFailureException ex) {
                ShortLogger2.debug(ex, "ReflectionChannelFailureException: ");
                provider.onFail("ReflectionChannelFailureException");
            }
        }

        @Override
        public void onInterfaceDeactivated() {
            // unregister then skips StopRealTimeTriggers.
            provider.routeInfoFemale = null;
        }

        /**
         * The remaining route-info callbacks are left empty; this provider reacts only to
         * RealTimeTrigger.
         */
        @Override
        public void QueryHandle(final long aApplicationNativeId, final long aQueryHandle) {
        }

        @Override
        public void Changed(final long aHandle) {
        }

        @Override
        public void Result(final long aQueryHandle, final long aResultSetHandle,
                           final short aEndInfo,
                           final iRouteInfo$TiRouteInfoAttribute[] aAttributeIds) {
        }

        @Override
        public void RealTimeTrigger(final int aTriggerHandle, final long aV1, final long aV2,
                                    final long aColumnIndex) {
            // Triggers for any other handle are dropped after a debug log.
            if (aTriggerHandle != provider.triggerHandle) {
                ShortLogger2.debug("aTriggerHandle = %d is not ours", aTriggerHandle);
                return;
            }
            Subscription subscriptionResult;
            // For example, a trigger with column index 1 calls onSpeechInstructionFinished; aV1
            // and aV2 are not read.
            if (aColumnIndex == 0 /* earlyWarningMessage */) {
                subscriptionResult = provider.listener.onSpeechInstructionStarted();
            } else if (aColumnIndex == 1 /* mainMessage */) {
                subscriptionResult = provider.listener.onSpeechInstructionFinished();
            } else if (aColumnIndex == 2 /* confirmationMessage */) {
                subscriptionResult = provider.listener.onSpeechInstructionFailed();
            } else {
                // Any other index returns before handleSubscriptionResult, so no Subscription is
                // processed.
                ShortLogger2.debug("aColumnIndex = %d has not been requested", aColumnIndex);
                return;
            }
            // The Subscription the listener returned is passed on for the base class to act on.
            provider.handleSubscriptionResult(subscriptionResult);
        }

        @Override
        public void RealTimeTriggerStatus(final int aTriggerHandle, final short aTriggerStatus) {
        }
    }

}
