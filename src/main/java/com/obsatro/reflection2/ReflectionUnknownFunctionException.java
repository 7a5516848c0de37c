package com.obsatro.reflection2;

/**
 * An incoming message names a function id that the proxy does not know.
 */
public class ReflectionUnknownFunctionException extends ReflectionException
{
    public ReflectionUnknownFunctionException()
    {
        super(ReflectionFramework.REFLECTION_ERROR_UNKNOWN_FUNCTION);
    }

    public ReflectionUnknownFunctionException(String message)
    {
        super(ReflectionFramework.REFLECTION_ERROR_UNKNOWN_FUNCTION, message);
    }
}
