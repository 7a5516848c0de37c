package com.obsatro.reflection2;

/**
 * Hears when a channel becomes available (1) or unavailable (0).
 */
public interface IReflectionChannelObserver
{
    void handleChannelStateChanged(ReflectionChannel channel, int channelState);
}
