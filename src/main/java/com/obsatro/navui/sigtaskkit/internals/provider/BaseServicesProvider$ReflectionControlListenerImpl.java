/*
 * Bridges reflection events into the provider's readiness state. When the reflection connection is
 * ready it posts the handler registration task. After that, each interface activation removes its
 * id from the provider's pending set and each deactivation re-adds it, and the ready listener
 * hears onReady once the set empties or onLost for the interface that dropped. Once shutdown is
 * requested, these callbacks stop notifying the ready listener.
 */
package com.obsatro.navui.sigtaskkit.internals.provider;

import com.obsatro.navui.sigtaskkit.internals.Internal$InterfaceActivationListener;
import com.obsatro.navui.sigtaskkit.reflection.ReflectionInterface$PeerType;
import com.obsatro.navui.sigtaskkit.reflection.SimpleReflectionClient$ReflectionConnectionListener;
import com.obsatro.navui.util.Log;

import java.util.concurrent.atomic.AtomicBoolean;

final class BaseServicesProvider$ReflectionControlListenerImpl implements Internal$InterfaceActivationListener, SimpleReflectionClient$ReflectionConnectionListener {
    /**
     * True unless assertions are enabled for BaseServicesProvider, so the executor-thread checks
     * below only run when assertions are on.
     */
    private static final boolean assertionsDisabled = (BaseServicesProvider.class.desiredAssertionStatus() ? false : true);
    final BaseServicesProvider provider;
    private final AtomicBoolean shutdownRequested;

    public BaseServicesProvider$ReflectionControlListenerImpl(BaseServicesProvider provider) {
        this.provider = provider;
        this.shutdownRequested = new AtomicBoolean(false);
    }

    @Override
    public final void onActivation(ReflectionInterface$PeerType peerType, int interfaceId) {
        if (!assertionsDisabled && !provider.reflectionControl.currentThreadIsExecutorThread()) {
            throw new AssertionError();
        }
        provider.pendingInterfaceIds.remove(Integer.valueOf(interfaceId));
        if (Log.debugEnabled) {
            new StringBuilder().append("onActivation, peer=").append(peerType.name()).append(" interfaceId=").append(interfaceId)
                    .append(" remaining=").append(provider.pendingInterfaceIds.size());
        }
        // Readiness fires only when the last pending id leaves: with ids 3 and 7 pending,
        // activating 3 leaves {7} and notifies nothing, then activating 7 empties the set and
        // calls onReady.
        if (provider.pendingInterfaceIds.isEmpty() && !this.shutdownRequested.get()) {
            provider.readyListener.onReady();
        }
    }

    @Override
    public final void onDeactivation(ReflectionInterface$PeerType peerType, int interfaceId) {
        if (!assertionsDisabled && !provider.reflectionControl.currentThreadIsExecutorThread()) {
            throw new AssertionError();
        }
        if (Log.debugEnabled) {
            new StringBuilder().append("onDeactivation, peer=").append(peerType.name()).append(" interfaceId=").append(interfaceId);
        }
        provider.pendingInterfaceIds.add(Integer.valueOf(interfaceId));
        if (!this.shutdownRequested.get()) {
            provider.readyListener.onLost(interfaceId);
        }
    }

    @Override
    public final void onReady() {
        // Registration waits until the provider's interface details can be published, unless the
        // provider does not require map selection.
        if (!provider.requiresMapSelection() || provider.reflectionControl.canPublishInterface(provider.interfaceDetails)) {
            provider.reflectionControl.post(new BaseServicesProvider$RegisterHandlersTask(provider, (byte) 0));
        }
    }

    @Override
    public final void onLost() {
        // -1 stands in place of an interface id because the whole connection was lost.
        provider.readyListener.onLost(-1);
    }

    public final void release() {
    }

    public final void shutdown() {
        this.shutdownRequested.set(true);
        release();
    }
}
