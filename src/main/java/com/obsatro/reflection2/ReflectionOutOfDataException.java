package com.obsatro.reflection2;

/**
 * An incoming message ended before all of its fields were read.
 */
public class ReflectionOutOfDataException extends ReflectionException
{
    public ReflectionOutOfDataException()
    {
        super(ReflectionFramework.REFLECTION_ERROR_HANDLER_FAILURE);
    }

    public ReflectionOutOfDataException(String message)
    {
        super(ReflectionFramework.REFLECTION_ERROR_HANDLER_FAILURE, message);
    }
}
