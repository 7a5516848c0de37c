/*
 * Forwards position-simulation callbacks to a PositionSimulationChangeListener. The three-argument
 * Status callback reports a start when its reason code maps to a known PositionSimulationStatus,
 * and RelativeSpeed reports a stop. Each Subscription the listener returns goes to
 * handleSubscriptionResult. unregister only removes the callback object from the registry, since
 * no query is opened.
 */
package com.obsatro.reflectioncontext.interaction.providers;

import app.log.ShortLogger2;

import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.iPositionSimulation.iPositionSimulationMale;
import com.obsatro.reflectioncontext.interaction.enums.PositionSimulationStatus;
import com.obsatro.reflectioncontext.interaction.enums.Subscription;
import com.obsatro.reflectioncontext.interaction.listeners.PositionSimulationChangeListener;
import com.obsatro.reflectioncontext.registry.ReflectionListener;

/**
 * Provider for the Interaction subscribe method that gives updates on if a position simulation has started.
 */
public class Provider_SubscribePositionSimulationStatus extends BaseProvider<PositionSimulationChangeListener> {
    private PositionSimulationMale positionSimulationMale;

    @Override
    protected void unregister() {
        ShortLogger2.verbose("unregister()");
        this.reflectionListenerRegistry.unsubscribe(this.positionSimulationMale);
    }

    protected Provider_SubscribePositionSimulationStatus() {
        super(null, null);
    }

    static class PositionSimulationMale implements iPositionSimulationMale, ReflectionListener {

        Provider_SubscribePositionSimulationStatus provider;

        @Override
        public void onInterfaceActivated(final ReflectionHandler aReflectionHandler) {
        }

        @Override
        public void onInterfaceDeactivated() {
        }

        @Override
        public void Status(final short aStatus, final short aReason) {
        }

        @Override
        public void Status(final short aStatus, final long aValue, final short aReason) {
            // Only the reason argument is decoded; aStatus and aValue are not read, and every
            // known reason leads to the same start callback.
            final PositionSimulationStatus status = PositionSimulationStatus.fromValue(aReason);
            if (status == null) {
                // An unmapped reason fails the subscription, with the raw code included in the
                // message.
                provider.onFail("Unknown status received from NavKit: " + aReason);
            } else {
                final Subscription result = provider.listener.onPositionSimulationStart();
                provider.handleSubscriptionResult(result);
            }
        }

        @Override
        public void RelativeSpeed(final short aStatus, final int aStoppingDistance) {
            // Reported as a stop on every RelativeSpeed callback, whatever its arguments.
            final Subscription result = provider.listener.onPositionSimulationStop();
            provider.handleSubscriptionResult(result);
        }
    }

}
