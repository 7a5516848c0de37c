package com.obsatro.reflection2;

/**
 * A message arrived for an interface whose proxy has no bound peer.
 */
public class ReflectionInactiveInterfaceException extends ReflectionException
{
    public ReflectionInactiveInterfaceException()
    {
        super(ReflectionFramework.REFLECTION_ERROR_INACTIVE_INTERFACE);
    }

    public ReflectionInactiveInterfaceException(String message)
    {
        super(ReflectionFramework.REFLECTION_ERROR_INACTIVE_INTERFACE, message);
    }
}
