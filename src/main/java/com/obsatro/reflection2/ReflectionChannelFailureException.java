package com.obsatro.reflection2;

/**
 * The message could not be handed to a channel, e.g. because the framework has none bound.
 */
public class ReflectionChannelFailureException extends ReflectionException
{
    public ReflectionChannelFailureException()
    {
        super(ReflectionFramework.REFLECTION_ERROR_CHANNEL_FAILURE);
    }

    public ReflectionChannelFailureException(String message)
    {
        super(ReflectionFramework.REFLECTION_ERROR_CHANNEL_FAILURE, message);
    }
}
