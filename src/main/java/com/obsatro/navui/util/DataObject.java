package com.obsatro.navui.util;

import android.util.SparseArray;

import java.util.HashMap;
import java.util.Map;

/**
 * A class that can store a value, as well as named properties and elements that correspond to keys.
 * Both properties and elements can have DataObjects as associated values.
 */
public class DataObject {
    /**
     * Holds a tree: each node has an optional value, string-keyed properties and int-keyed
     * elements, and each child is itself a DataObject. Nothing here is synchronized, so an
     * instance shared between threads needs outside locking. equals and hashCode read the whole
     * tree, so changing a node while it is a key in a hash-based collection loses it there, and a
     * node that contains itself recurses without end.
     */
    private final HashMap<String, DataObject> properties;
    /**
     * Keys are arbitrary ints, not positions: gaps are allowed and removing one key never shifts
     * the others.
     */
    private final SparseArray<DataObject> elements;
    private Object value;

    /**
     * Creates a new DataObject.
     */
    public DataObject() {
        // Both collections are created here and the fields are final, so they are never null
        // afterwards.
        this.properties = new HashMap<String, DataObject>();
        this.elements = new SparseArray<DataObject>();
    }

    /**
     * Creates a new DataObject with a given value set.
     * @param value the value to be set.
     * @see #setValue(Object)
     */
    public DataObject(final Object value) {
        this();
        this.value = value;
    }

    /**
     * Tests whether this object has a value.
     * @return true if the object has a value associated with it, false if the object has no value set.
     */
    public boolean hasValue() {
        return this.value != null;
    }

    /**
     * Tests whether this object has properties.
     * @return true if the object has one or more properties, false if no properties were set.
     */
    public boolean hasProperties() {
        return this.properties.size() > 0;
    }

    /**
     * Tests whether this object has elements.
     * @return true if the object has one or more elements, false if no elements were set.
     */
    public boolean hasElements() {
        return this.elements.size() > 0;
    }

    /**
     * Sets a value for this object.
     * @param value An object that will be set as the value for this object. This can be any object including null.
     */
    public void setValue(final Object value) {
        this.value = value;
    }

    /**
     * Returns the value for this object.
     * @return the value associated with this object, or null if no value was set.
     * @see #setValue(Object)
     */
    public Object getValue() {
        return this.value;
    }

    /**
     * Returns this object's value as an instance of the provided class type.
     * @param type the type of value to read
     * @param <T> a value-type parameter for passing <code>type</code>
     * @return the value cast to <code>type</code>, or <code>null</code> if <code>type</code> is <code>null</code>,
     *         this object's value is <code>null</code>, or the value is not an instance of the class type.
     */
    @SuppressWarnings("unchecked")
    public <T> T getValue(final Class<T> type) {
        T result;

        try {
            // Class.cast returns null for a null value and throws for a value of another type,
            // which the catch turns into null. A null result therefore does not tell a missing
            // value from a mismatched one. Primitive class literals such as int.class never match,
            // because the stored value is always a reference.
            result = (type == null) ? null : type.cast(this.value);
        } catch (final ClassCastException e) {
            result = null;
        }

        return result;
    }

    /**
     * Sets a named property for the object.
     * @param propertyName The name of the property.
     * @param object An object that will be set as the value for this object's property. This can be any object
     *        including null.
     * @see #getProperty(String)
     */
    public void setProperty(final String propertyName, final DataObject object) {
        // Replaces any earlier property of the same name. A null object still counts as present
        // for hasProperty, while getProperty returns null for it just as for an absent name.
        this.properties.put(propertyName, object);
    }

    /**
     * Sets a named property for the object but with a simple
     * value as the property rather than a DataObject.
     * @param propertyName The name of the property.
     * @param value The value of the property.
     */
    public void setPropertyValue(final String propertyName, final Object value) {
        // The value is always wrapped, even when null, so getProperty then returns a DataObject
        // whose hasValue is false rather than null.
        final DataObject dataObject = new DataObject(value);
        this.properties.put(propertyName, dataObject);
    }

    /**
     * Returns the value of the property pointed to by propertyName.
     * @param propertyName The name of the property.
     * @return the value of the property pointed by propertyName, or null if either the property was not set, or it
     *         was set to null.
     * @see #setProperty(String, DataObject)
     */
    public DataObject getProperty(final String propertyName) {
        return this.properties.get(propertyName);
    }

    /**
     * Removes the property pointed to by propertyName.
     * @param propertyName The name of the property.
     * @see #setProperty(String, DataObject)
     */
    public void removeProperty(final String propertyName) {
        this.properties.remove(propertyName);
    }

    /**
     * Returns an array containing the keys of all set properties in this object.
     * @return an array of Strings, with the Property names of this object.
     */
    public String[] getPropertiesNames() {
        // Order follows HashMap iteration and is unspecified. The array is a new one, so later
        // changes to the properties do not alter it.
        return this.properties.keySet().toArray(new String[this.properties.size()]);
    }

    /**
     * Tests whether this object has a property with the provided name.
     * @param propertyName The name of the property.
     * @return true if the object has a property with the provided name, false if no such property was set.
     */
    public boolean hasProperty(final String propertyName) {
        return this.properties.containsKey(propertyName);
    }

    /**
     * Removes all properties from this object.
     */
    public void clearProperties() {
        this.properties.clear();
    }

    /**
     * Inserts the element in position index of this DataObject.
     * @param index The position index of the element.
     * @param dataObject The object to be appended to DataObject's elements in position index.
     */
    public void putElementAt(final int index, final DataObject dataObject) {
        // SparseArray.append is only a fast path for a key above all existing ones. Any other key
        // is stored as with put, replacing an element already under that key, and no other key
        // moves.
        this.elements.append(index, dataObject);
    }

    /**
     * Get the element in position index of this DataObject.
     * @param index The position index of the element.
     * @return the element in position index of this DataObject, or null if either the element was not set, or it was
     *         set to null.
     * @see #putElementAt(int, DataObject)
     */
    public DataObject getElementAt(final int index) {
        return this.elements.get(index);
    }

    /**
     * Remove the element in position index of this DataObject.
     * @param index The position index of the element.
     * @see #putElementAt(int, DataObject)
     */
    public void removeElementAt(final int index) {
        // Deleting an absent key does nothing.
        this.elements.delete(index);
    }

    /**
     * Retrieves the number of elements added to this DataObject.
     * @return the number of keys added to this DataObject
     */
    public int getNumberOfElements() {
        // Counts stored keys, not the highest index plus one: elements at 0 and 5 give 2. It is
        // therefore not a loop bound for getElementAt when keys have gaps.
        return this.elements.size();
    }

    /**
     * Removes all elements from this object.
     */
    public void clearElementsArray() {
        this.elements.clear();
    }

    /**
     * Indicates whether some other object is "equal to" this DataObject.
     * @param obj the object with which to compare.
     * @return true if this object is the same as the obj argument; false otherwise.
     */
    @SuppressWarnings("rawtypes")
    @Override
    public boolean equals(final Object obj) {
        // Equal means equal values (both null counts), the same element keys and property names,
        // and pairwise equal children, compared recursively. The class must match exactly, so a
        // subclass instance never equals a DataObject.
        boolean result;
        if (this == obj) {
            // Same instances
            result = true;
        } else if (obj == null || obj.getClass() != this.getClass()) {
            // Different class or null instance
            result = false;
        } else {
            final DataObject other = (DataObject) obj;
            if (this.value == other.value || this.value != null && this.value.equals(other.value)) {
                boolean elementsEquals = false;
                final SparseArray<DataObject> thisElements = this.elements;
                final SparseArray<DataObject> otherElements = other.elements;
                if (thisElements == otherElements) {
                    // Same instances
                    elementsEquals = true;
                } else {
                    if (thisElements == null || otherElements == null) {
                        // Some instance is null
                        elementsEquals = false;
                    } else {
                        final int size = thisElements.size();
                        if (size != otherElements.size()) {
                            // Different number of objects
                            elementsEquals = false;
                        } else {
                            elementsEquals = true;
                            for (int i = 0; i < size; ++i) {
                                final int key = thisElements.keyAt(i);
                                // get returns null both for an absent key and for a key stored
                                // with null, so presence is checked first. With equal sizes,
                                // passing this check for every key proves the key sets match.
                                if (otherElements.indexOfKey(key) < 0) {
                                    elementsEquals = false;
                                    break;
                                }
                                final DataObject thisValue = thisElements.get(key);
                                final DataObject otherValue = otherElements.get(key);
                                if (thisValue != otherValue && (thisValue == null || !thisValue.equals(otherValue))) {
                                    // Different values
                                    elementsEquals = false;
                                    break;
                                }
                            }
                        }
                    }
                }
                if (elementsEquals) {
                    boolean propertiesEquals = false;
                    final HashMap<String, DataObject> thisProperties = this.properties;
                    final HashMap<String, DataObject> otherProperties = other.properties;
                    if (thisProperties == otherProperties) {
                        // Same instances
                        propertiesEquals = true;
                    } else {
                        if (thisProperties == null || otherProperties == null) {
                            // Some instance is null
                            propertiesEquals = false;
                        } else {
                            if (thisProperties.size() != otherProperties.size()) {
                                // Different number of properties
                                propertiesEquals = false;
                            } else {
                                propertiesEquals = true;
                                for (final Map.Entry thisProperty : thisProperties.entrySet()) {
                                    final String key = (String) thisProperty.getKey();
                                    // containsKey separates a name mapped to null from a missing
                                    // name, for the same reason as with elements.
                                    if (!otherProperties.containsKey(key)) {
                                        propertiesEquals = false;
                                        break;
                                    }
                                    final DataObject thisValue = (DataObject) thisProperty.getValue();
                                    final DataObject otherValue = otherProperties.get(key);
                                    if (thisValue != otherValue && (thisValue == null || !thisValue.equals(otherValue))) {
                                        // Different values
                                        propertiesEquals = false;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    if (propertiesEquals) {
                        // Same properties
                        result = true;
                    } else {
                        // Different properties
                        result = false;
                    }
                } else {
                    // Different elements
                    result = false;
                }
            } else {
                // Different values
                result = false;
            }
        }
        return result;
    }

    /**
     * Returns a hash code value for this DataObject.
     * @return a hash code value for this DataObject.
     */
    @SuppressWarnings("rawtypes")
    @Override
    public int hashCode() {
        // A null value, null children and null keys each contribute 0, matching equals treating
        // them as equal. An empty DataObject hashes to 29823: 31*1+0 = 31, 31*31+1 = 962, 31*962+1
        // = 29823. Arithmetic wraps on int overflow.
        final int prime = 31;
        int result = 1;
        int valueHash = 0;
        if (this.value != null) {
            valueHash = this.value.hashCode();
        }
        result = prime * result + valueHash;

        int elementsHash = 1;
        final SparseArray<DataObject> thisElements = this.elements;
        if (thisElements == null) {
            // No elements, use 0
            elementsHash = 0;
        } else {
            for (int i = 0; i < thisElements.size(); ++i) {
                final int key = thisElements.keyAt(i);
                final DataObject thisValue = thisElements.get(key);
                // Multiplication binds tighter than ^, so this is 31 * ((31 * h) ^ key) +
                // childHash. keyAt runs in ascending key order, so equal arrays mix their keys in
                // the same order. One element at key 2 with child hash c gives 31 * (31 ^ 2) + c =
                // 31 * 29 + c = 899 + c.
                elementsHash = prime * (prime * elementsHash ^ key) + (thisValue == null ? 0 : thisValue.hashCode());
            }
        }
        result = prime * result + elementsHash;

        int propertiesHash = 0;
        final HashMap<String, DataObject> thisProperties = this.properties;
        if (thisProperties != null) {
            propertiesHash = 1;
            for (final Map.Entry thisProperty : thisProperties.entrySet()) {
                final String key = (String) thisProperty.getKey();
                final DataObject thisValue = (DataObject) thisProperty.getValue();
                propertiesHash += prime * (key == null ? 0 : key.hashCode()) + (thisValue == null ? 0 : thisValue.hashCode());
            }
        }
        result = prime * result + propertiesHash;
        return result;
    }

    /**
     * Returns a string representation of this DataObject.
     * @return a string representation of this DataObject.
     */
    @Override
    public String toString() {
        // Children are printed recursively. Elements appear in ascending key order as key:child,
        // and properties appear in HashMap order as name=>child. An empty object prints
        // DataObject{value=null, elements=[], properties=[]}.
        final StringBuilder sb = new StringBuilder("DataObject{");
        sb.append("value=").append(this.value == null ? "null" : this.value.toString());
        if (true) {
            sb.append(", elements=[");
            boolean appendComma = false;
            if (this.elements.size() > 0) {
                for (int i = 0; i < this.elements.size(); ++i) {
                    final int key = this.elements.keyAt(i);
                    if (appendComma) {
                        sb.append(", ");
                    }
                    appendComma = true;
                    final DataObject value = this.elements.get(key);
                    sb.append(key);
                    sb.append(":");
                    sb.append(value == null ? "null" : value.toString());
                }
            }
            sb.append("]");
        }
        if (true) {
            sb.append(", properties=[");
            boolean appendComma = false;
            if (this.properties.size() > 0) {
                for (final Map.Entry<String, DataObject> aProperty : this.properties.entrySet()) {
                    if (appendComma) {
                        sb.append(", ");
                    }
                    appendComma = true;

                    final String key = aProperty.getKey();
                    final DataObject value = aProperty.getValue();

                    sb.append(key == null ? "null" : key);
                    sb.append("=>");
                    sb.append(value == null ? "null" : value.toString());
                }
            }
            sb.append("]");
        }
        sb.append("}");
        return sb.toString();
    }
}
