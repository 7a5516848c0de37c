package com.obsatro.navui.util;

import java.util.Collection;
import java.util.Collections;

/**
 * Null-tolerant equality, emptiness and type-check helpers. Instances cannot be created.
 */
public final class ComparisonUtil {
    /**
     * Compare two objects
     * 
     * @param aObjectLeft
     *            Object one, may be null
     * @param aObjectRight
     *            Object two, may be null
     * @return True if they are the same, false otherwise
     */
    public static boolean isEqual(final Object aObjectLeft, final Object aObjectRight) {
        // The same reference is equal, including both null. A null left side against a non-null
        // right is not. Otherwise the left object's equals decides.
        return aObjectLeft == aObjectRight || (aObjectLeft != null && aObjectLeft.equals(aObjectRight));
    }

    /**
     * Checks if a collection is null or empty
     * 
     * @param aCollection
     *            The collection being checked
     * @return True if the collection is null or empty, false otherwise
     */
    public static boolean collectionIsEmpty(final Collection<?> aCollection) {
        return aCollection == null || aCollection.isEmpty();
    }

    /**
     * Calculates the hash code of an object which may be <code>null</code>. Returns 0 when the
     * object is <code>null</code>.
     * 
     * @param aObject
     *            The object of which the hash code must be calculated.
     * @return <code>object.hashCode</code> when object is not <code>null</code>, otherwise 0.
     */
    public static int hashCodeOfObject(final Object aObject) {
        // Gives 0 for null, so a null field adds nothing to a combined hash.
        return aObject == null ? 0 : aObject.hashCode();
    }

    /**
     * Returns true if and only if the specified {@link CharSequence} is not (@code null} and not
     * empty.
     * 
     * @param aChar
     *            the {@link CharSequence} to test
     * @return true if {@link CharSequence} has a length greater than 0.
     */
    public static boolean isNotEmpty(final CharSequence aChar) {
        return aChar != null && aChar.length() > 0;
    }

    /**
     * Returns true if and only if the specified {@link CharSequence} is either (@code null} or
     * empty.
     * 
     * @param aChar
     *            the {@link CharSequence} to test
     * @return true if {@link CharSequence} is null or has a length of 0.
     */
    public static boolean isEmpty(final CharSequence aChar) {
        return aChar == null || aChar.length() == 0;
    }

    /**
     * Checks whether the specified object is null. When it is the case, an IllegalArgumentException
     * will be thrown.
     * 
     * @param aObject
     *            The object to check.
     * @param aName
     *            The name of the object (used for the exception message).
     */
    public static void checkNotNull(final Object aObject, final String aName) {
        if (aObject == null) {
            // The message is the given name followed by " == null", for example "clazz == null".
            throw new IllegalArgumentException(aName + " == null");
        }
    }

    /**
     * Checks if the specified object is not null and an instance of the specified class. Returns a
     * cast to the given class when it is the case.
     * 
     * @param aObject
     *            The object to check.
     * @param aClazz
     *            The class of which the specified object should be an instance.
     * @return The specified object, cast to the given class.
     */
    public static <T> T checkAndGetInstanceOf(final Object aObject, final Class<T> aClazz) {
        ComparisonUtil.checkNotNull(aClazz, "clazz");
        // isInstance is false for null, so a null object throws here and the message reports
        // "null" as its type.
        if (!aClazz.isInstance(aObject)) {
            throw new IllegalArgumentException("Expected type: " + aClazz.toString() + " Actual: "
                    + (aObject != null ? aObject.getClass() : "null"));
        }
        return aClazz.cast(aObject);
    }

    /**
     * Checks if the specified object is not null and an instance of the specified class. Returns a
     * cast to the given class when it is the case.
     * 
     * @param aObject
     *            The object to check.
     * @param aClazz
     *            The class of which the specified object should be an instance.
     * @return The specified object, cast to the given class if it is an instance of it. Null
     *         otherwise.
     */
    public static <T> T checkAndGetInstanceOfWithoutException(final Object aObject, final Class<T> aClazz) {
        T result = null;
        // A null class still throws, while a null or mismatching object just gives null.
        ComparisonUtil.checkNotNull(aClazz, "clazz");
        if (aClazz.isInstance(aObject)) {
            result = aClazz.cast(aObject);
        }
        return result;
    }

    /**
     * Utility function for a parameter which supplies a Collection to iterate over. This method
     * allows iterating over a collection that may be null without a separate null check.
     * 
     * @param aCollection
     *            A collection which may be null.
     * @return An empty collection if the aCollection is null, otherwise the collection passed in
     *         the method.
     */
    public static <T> Iterable<T> emptyIfNull(final Iterable<T> aCollection) {
        // The shared empty list is immutable, so callers may iterate the result but not add to it.
        return aCollection == null ? Collections.<T> emptyList() : aCollection;
    }

    private ComparisonUtil() {
    };
}
