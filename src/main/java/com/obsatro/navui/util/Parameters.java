package com.obsatro.navui.util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.Set;

/**
 * Mutable set of {@link Parameter}s. A parameter is a key, value pair, with a key of type String, and a value of type
 * Object.
 *
 */
public class Parameters implements Iterable<Parameter>
{

    /**
     * An iterator on the parameters block.
     *
     */
    private static class ParametersIterator implements Iterator<Parameter>
    {
        private final Iterator<Entry<String, Object>> entryIterator;

        public ParametersIterator(final Set<Entry<String, Object>> set)
        {
            entryIterator = set.iterator();
        }

        @Override
        public boolean hasNext()
        {
            return entryIterator.hasNext();
        }

        @Override
        public Parameter next()
        {
            // Each call builds a new Parameter, so changing the returned object does not affect
            // the map.
            final Entry<String, Object> current = entryIterator.next();
            return new Parameter(current.getKey(), current.getValue());
        }

        @Override
        public void remove()
        {
            // This removes the last returned entry from the backing map itself.
            entryIterator.remove();
        }

    }

    /**
     * The parameter values by name.
     */
    private final HashMap<String, Object> values;

    /**
     * Instantiates a new parameters.
     */
    public Parameters()
    {
        // Keys are parameter names and may hold null values. A null name should not be stored,
        // because get, remove and iteration wrap entries in Parameter, which rejects it.
        values = new HashMap<String, Object>();
    }

    @Override
    public Iterator<Parameter> iterator()
    {
        // Iteration follows the HashMap order, which is unspecified. toString uses the same order.
        return new ParametersIterator(values.entrySet());
    }

    /**
     * Adds a parameter. If there is another parameter with the same id, the old value will be returned.
     *
     * @param newParameter The parameter to be added
     * @return The old parameter, or null if it does not exist
     */
    public Parameter add(final Parameter newParameter)
    {
        // newParameter must not be null, because getName is called on it.
        return add(newParameter.getName(), newParameter.getValue());
    }

    /**
     * Adds a parameter. If there is another parameter with the same id, the old value will be returned.
     *
     * @param name The parameter key to be added
     * @param object  The parameter value to be added
     * @return The old parameter, or null if it does not exist
     */
    public Parameter add(final String name, final Object object)
    {
        Parameter result;
        // Replacing an entry whose old value was null also returns null, so the result cannot
        // distinguish that case from a new name.
        final Object old = values.put(name, object);
        if (old != null)
        {
            result = new Parameter(name, old);
        }
        else
        {
            result = null;
        }
        return result;
    }

    /**
     * Adds all the given parameters.
     *
     * @param allParams The parameters to be added
     */
    public void addAll(final Iterable<? extends Parameter> allParams)
    {
        for (final Parameter param : allParams)
        {
            // A later parameter with a name already present overwrites the earlier value.
            add(param);
        }
    }

    /**
     * Returns a parameter by id.
     *
     * @param id The parameter id to be searched
     * @return The associated parameter, or null it does not exist
     */
    public Parameter get(final String id)
    {
        Parameter result;
        // containsKey separates a stored null, which is returned as a Parameter with a null value,
        // from an absent name, which returns null.
        if (values.containsKey(id))
        {
            result = new Parameter(id, values.get(id));
        }
        else
        {
            result = null;
        }
        return result;
    }

    /**
     * Gets the property.
     *
     * @param id the id
     * @param defaultValue The default value
     * @return the property, or the default value, if the property does not exist
     */
    public Parameter get(final String id, final Object defaultValue)
    {
        Parameter result = get(id);
        // The default applies only when the name is absent. A stored null value is returned as is.
        if (result == null) {
            result = new Parameter(id, defaultValue);
        }
        return result;
    }

    /**
     * Removes a parameter by id.
     *
     * @param id The parameter id to be removed
     * @return The removed parameter, or null it does not exist
     */
    public Parameter remove(final String id)
    {
        final Parameter result;
        if (values.containsKey(id))
        {
            // Because containsKey runs first, a stored null value is still reported as removed
            // rather than absent.
            result = new Parameter(id, values.remove(id));
        }
        else
        {
            result = null;
        }
        return result;
    }

    /**
     * Checks if a property is contained in the set.
     *
     * @param id the id
     * @return true if the set contains the property.
     */
    public boolean contains(final String id) {
        return values.containsKey(id);
    }

    /**
     * Checks if set contains a property and it value is not <code>null</code>.
     * 
     * @param id - property id
     * @return true if the set contains the property and its value is not <code>null</code>. Otherwise returns false.
     */
    public boolean containsNotNull(final String id) {
        return values.containsKey(id) && values.get(id) != null;
    }

    @Override
    public boolean equals(final Object o)
    {
        boolean isEqual = true;
        if (this == o)
        {
            isEqual = true;
        }
        else if (o == null)
        {
            isEqual = false;
        }
        else if (getClass() != o.getClass())
        {
            // Because of the getClass comparison, a subclass instance never equals a plain
            // Parameters, even with the same entries.
            isEqual = false;
        }
        else
        {
            final Parameters other = (Parameters) o;
            isEqual = this.values.equals(other.values);
        }
        return isEqual;
    }

    @Override
    public int hashCode()
    {
        // This hashes the map, consistent with equals comparing the maps.
        return values.hashCode();
    }

    @Override
    public String toString()
    {
        final StringBuilder builder = new StringBuilder();
        builder.append("Parameters{");
        boolean notFirst = false;
        for (final Entry<String, Object> entry : values.entrySet())
        {
            if (notFirst)
            {
                builder.append(", ");
            }
            builder.append("[").append(entry.getKey()).append(", ").append(entry.getValue()).append("]");
            notFirst = true;
        }
        builder.append("}");
        return builder.toString();
    }
}
