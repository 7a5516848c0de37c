package com.obsatro.navui.util;

import android.util.Pair;

/**
 * A parameter is a generic object, this allows to pass any kind of value as a parameter to an event.
 * A parameter is a pair of a name and a value.
 *
 */
public class Parameter
{
    private final Pair<String, Object> pair;

    /**
     * Instantiates a new parameter.
     *
     * @param name The name of the parameter
     * @param value The value of the parameter
     */
    public Parameter(final String name, final Object value)
    {
        // Rejecting null here lets equals dereference the name without a check.
        if (name == null)
        {
            throw new IllegalArgumentException("Parameter's name cannot be null");
        }
        pair = Pair.create(name, value);
    }

    /**
     * Gets the name of the parameter
     * @return the name.
     */
    public String getName()
    {
        return pair.first;
    }

    /**
     * Gets the value of the parameter
     * @return the value.
     */
    public Object getValue()
    {
        return pair.second;
    }

    /**
     * Gets the value of the parameter.
     * Performs a cast, and will return null if it fails to succeed.
     *
     * @param <T> expected return type.
     * @param expectedReturnType type to cast to.
     * @return the parameter value cast to expectedReturnType if successful, null otherwise.
     */
    public <T> T getValue(final Class<T> expectedReturnType)
    {
        T value = null;
        try
        {
            // Class.cast returns null for a null value, so a stored null and a type mismatch both
            // give null. Primitive classes such as int.class never match, so callers must ask for
            // the wrapper type.
            value = expectedReturnType.cast(pair.second);
        }
        catch (ClassCastException e)
        {
            // quiet fail returns null.
        }
        return value;
    }

    @Override
    public boolean equals(final Object o)
    {
        boolean equals = true;
        if (this == o)
        {
            equals = true;
        }
        else if (o == null)
        {
            equals = false;
        }
        else if (this.getClass() != o.getClass())
        {
            equals = false;
        }
        else
        {
            final Parameter other = (Parameter) o;
            // Names compare with equals and values compare null-safely. Two parameters with the
            // same name and null values are therefore equal.
            if (this.pair.first.equals(other.pair.first))
            {
                if (this.pair.second == other.pair.second)
                {
                    equals = true;
                }
                else if (this.pair.second != null)
                {
                    equals = this.pair.second.equals(other.pair.second);
                }
                else
                {
                    //this.pair.second is null
                    equals = other.pair.second == null;
                }
            }
            else
            {
                equals = false;
            }
        }
        return equals;
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 0;
        if (pair == null)
        {
            result = 0;
        }
        else
        {
            result = pair.hashCode();
        }
        // pair is never null after the constructor. Its hash derives from the name and value
        // hashes, which are what equals compares.
        result = prime + result;
        return result;
    }

    @Override
    public String toString()
    {
        return "Parameter (" + pair.first + ", " + pair.second + ")";
    }

}
