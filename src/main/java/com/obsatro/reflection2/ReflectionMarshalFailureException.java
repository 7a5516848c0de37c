package com.obsatro.reflection2;

/**
 * A message could not be written or read: a string beyond its limit, a count above its cap or an unknown variant tag.
 */
public class ReflectionMarshalFailureException extends ReflectionException
{
    public ReflectionMarshalFailureException()
    {
        super(ReflectionFramework.REFLECTION_ERROR_MARSHAL_FAILURE);
    }

    public ReflectionMarshalFailureException(String message)
    {
        super(ReflectionFramework.REFLECTION_ERROR_MARSHAL_FAILURE, message);
    }
}
