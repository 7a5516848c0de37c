package com.obsatro.reflection2;

/**
 * Base of every reflection failure. Each subclass carries one of the REFLECTION_ERROR_ codes of
 * {@link ReflectionFramework}; dispatch hands that code to the registered error handler and uses
 * it to decide which side of an interface is taken down. The failures are unchecked: callers
 * catch the ones they handle, also around calls whose throws clause names fewer.
 */
public class ReflectionException extends RuntimeException
{
    /** One of the REFLECTION_ERROR_ codes. */
    private final int errorCode;

    protected ReflectionException(int errorCode)
    {
        this(errorCode, ReflectionFramework.errorCodeToString(errorCode));
    }

    protected ReflectionException(int errorCode, String message)
    {
        super(message);
        this.errorCode = errorCode;
    }

    /**
     * @return the REFLECTION_ERROR_ code of this failure.
     */
    public final int getErrorCode()
    {
        return errorCode;
    }
}
