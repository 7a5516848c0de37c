package com.obsatro.reflection2;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * A transport for reflection messages. Implementations send the messages handed to
 * {@link #handleMessage} and announce with {@link #setChannelAvailable} and
 * {@link #setChannelUnavailable} whether a peer is connected; every observer (the framework)
 * hears of each change.
 */
public abstract class ReflectionChannel
{
    /** Channel state: no peer connected. */
    public static final int CHANNEL_STATE_UNAVAILABLE = 0;
    /** Channel state: a peer is connected. */
    public static final int CHANNEL_STATE_AVAILABLE = 1;

    private final CopyOnWriteArraySet<IReflectionChannelObserver> observers = new CopyOnWriteArraySet<IReflectionChannelObserver>();

    private volatile int state = CHANNEL_STATE_UNAVAILABLE;

    /**
     * Sends one message.
     * @param buffer The message.
     * @param length Its length in bytes.
     */
    public abstract void handleMessage(ReflectionBufferOut buffer, int length)
        throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

    /**
     * Adds an observer; it hears of the next state change.
     * @return false for null.
     */
    public boolean addObserver(IReflectionChannelObserver observer)
    {
        if (observer == null)
        {
            return false;
        }
        observers.add(observer);
        return true;
    }

    /**
     * @return false if the observer was not added.
     */
    public boolean removeObserver(IReflectionChannelObserver observer)
    {
        return observers.remove(observer);
    }

    /**
     * Tells every observer that a peer is connected; does nothing if that is already known.
     */
    public void setChannelAvailable()
    {
        setState(CHANNEL_STATE_AVAILABLE);
    }

    /**
     * Tells every observer that the peer is gone; does nothing if that is already known.
     */
    public void setChannelUnavailable()
    {
        setState(CHANNEL_STATE_UNAVAILABLE);
    }

    private synchronized void setState(int newState)
    {
        if (state != newState)
        {
            state = newState;
            for (Iterator<IReflectionChannelObserver> it = observers.iterator(); it.hasNext();)
            {
                it.next().handleChannelStateChanged(this, newState);
            }
        }
    }
}
