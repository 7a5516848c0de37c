package com.obsatro.reflection2;

/**
 * A value handed to a proxy can not be sent: null where an object is needed, or a list or string longer than the interface allows.
 */
public class ReflectionBadParameterException extends ReflectionException
{
    public ReflectionBadParameterException()
    {
        super(ReflectionFramework.REFLECTION_ERROR_BAD_PARAMETER);
    }

    public ReflectionBadParameterException(String message)
    {
        super(ReflectionFramework.REFLECTION_ERROR_BAD_PARAMETER, message);
    }
}
