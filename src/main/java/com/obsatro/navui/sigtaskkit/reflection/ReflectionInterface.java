package com.obsatro.navui.sigtaskkit.reflection;

import com.obsatro.navui.sigtaskkit.internals.Internal;
import com.obsatro.navui.sigtaskkit.internals.Internal$InterfaceActivationListener;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;

import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Base of the handlers of the reflection interfaces the task kit implements. The framework binds
 * the proxy of the engine's side of the interface as the peer while the interface is active; the
 * handler sends its messages to the engine through that peer and receives the engine's messages
 * as calls of its own methods.
 *
 * @param <T> The engine's side of the interface.
 */
public abstract class ReflectionInterface<T> extends ReflectionHandler implements Internal {

    private final ReflectionInterface$PeerType interfaceType;

    private final int interfaceId;

    private final Class<T> peerClass;

    private final Class<?> proxySignature;

    private final CopyOnWriteArraySet<Internal$InterfaceActivationListener> activationListeners =
            new CopyOnWriteArraySet<Internal$InterfaceActivationListener>();

    private final AtomicLong requestId = new AtomicLong();

    /**
     * Guards the use of the peer by the handler.
     */
    public final Object lock = new Object();

    /**
     * The engine's side while the interface is active, otherwise null.
     */
    public volatile T peer;

    /**
     * @param framework The framework the handler is registered with.
     * @param interfaceType The side the handler implements.
     * @param interfaceId The id of the interface.
     * @param peerClass The engine's side of the interface.
     * @param proxySignature The proxy class that receives the engine's messages for the handler.
     */
    protected ReflectionInterface(final ReflectionFramework framework, final ReflectionInterface$PeerType interfaceType,
            final int interfaceId, final Class<T> peerClass, final Class<?> proxySignature) {
        super(framework);
        this.interfaceType = interfaceType;
        this.interfaceId = interfaceId;
        this.peerClass = peerClass;
        this.proxySignature = proxySignature;
    }

    /**
     * @param framework The framework the handler is registered with.
     * @param interfaceType The side the handler implements.
     * @param interfaceId The id of the interface.
     * @param maxVersion The highest version of the interface the handler accepts.
     * @param peerClass The engine's side of the interface.
     * @param proxySignature The proxy class that receives the engine's messages for the handler.
     */
    protected ReflectionInterface(final ReflectionFramework framework, final ReflectionInterface$PeerType interfaceType,
            final int interfaceId, final long maxVersion, final Class<T> peerClass, final Class<?> proxySignature) {
        this(framework, interfaceType, interfaceId, peerClass, proxySignature);
        this.maxVersion = maxVersion;
    }

    /**
     * The highest version of the interface the handler accepts; 0 when the handler names none.
     */
    private long maxVersion;

    public final long getMaxVersion() {
        return maxVersion;
    }

    public final int getInterfaceId() {
        return interfaceId;
    }

    public final ReflectionInterface$PeerType getInterfaceType() {
        return interfaceType;
    }

    public final Class<?> getProxySignature() {
        return proxySignature;
    }

    /**
     * @return True while the engine's side is bound.
     */
    public final boolean hasPeer() {
        return peer != null;
    }

    /**
     * @return A new id for a request to the engine, unique for this handler.
     */
    public final long getNewRequestId() {
        return requestId.incrementAndGet();
    }

    @Override
    public void __bindPeer(final ReflectionHandler newPeer) {
        synchronized (lock) {
            peer = peerClass.isInstance(newPeer) ? peerClass.cast(newPeer) : null;
        }
    }

    @Override
    protected boolean __activateInterface() {
        for (final Internal$InterfaceActivationListener listener : activationListeners) {
            listener.onActivation(interfaceType, interfaceId);
        }
        return true;
    }

    @Override
    protected boolean __deactivateInterface() {
        onDeactivation();
        for (final Internal$InterfaceActivationListener listener : activationListeners) {
            listener.onDeactivation(interfaceType, interfaceId);
        }
        return true;
    }

    /**
     * Called when the engine's side of the interface goes away, before the activation listeners
     * hear of it. Handlers drop their pending requests here.
     */
    protected void onDeactivation() {
    }

    @Override
    public void addActivationListener(final Internal$InterfaceActivationListener listener) {
        activationListeners.add(listener);
    }

    @Override
    public void removeActivationListener(final Internal$InterfaceActivationListener listener) {
        activationListeners.remove(listener);
    }
}
