package com.obsatro.reflection2;

/**
 * One side of an interface as the framework sees it: either the local handler that implements
 * the interface, or the proxy that marshals calls to the peer. The framework binds a handler and
 * its proxy to each other when the interface becomes available and unbinds them (passing null)
 * when it falls back to pending.
 */
public abstract class ReflectionHandler
{
    /** The framework this handler is registered with. */
    protected final ReflectionFramework mFramework;

    public ReflectionHandler(ReflectionFramework framework)
    {
        this.mFramework = framework;
    }

    /**
     * Binds the object that calls of this interface are passed to, or unbinds it with null.
     * @param peer For a handler its proxy, for a proxy its handler.
     */
    public abstract void __bindPeer(ReflectionHandler peer);

    /**
     * Called once the interface is available on both sides.
     * @return false if the handler can not work, which takes the interface down again.
     */
    protected boolean __activateInterface()
    {
        return true;
    }

    /**
     * Called when the interface stops being available.
     * @return true on success.
     */
    protected boolean __deactivateInterface()
    {
        return true;
    }
}
