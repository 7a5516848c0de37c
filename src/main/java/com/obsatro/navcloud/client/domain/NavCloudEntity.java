package com.obsatro.navcloud.client.domain;

import com.google.common.base.Objects;
import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Date;

/**
 * Generic class that wraps a specific entity published by NavCloud. This
 * entity provides the following fields:
 * <ul>
 * <li>Optional tag</li>
 * <li>Timestamp of last modification request</li>
 * <li>Client defined value</li>
 * </ul>
 * 
 * @param <T>
 *            The class of the contained entity.
 * 
 */
public class NavCloudEntity<T> implements Serializable {
    private static final long serialVersionUID = 1L;

    /** Contained value */
    private final T value;

    /** Entity date of modification provided to creation */
    private final Date timeStamp;

    /** Entity tag provided by the server upon modification */
    private final String tag;

    /** Entity state of synchronization */
    private final boolean isLocal;

    /**
     * @return Copy of the timestamp of the modification request.
     */
    public Date getTimeStamp() {
        // Returns a clone so callers cannot change the stored Date. The constructor also clones,
        // so no Date instance is ever shared with a caller.
        return (Date)this.timeStamp.clone();
    }

    /**
     * @return Direct reference to the contained value.
     */
    public T getValue() {
        return this.value;
    }

    /**
     * Creates a Navcloud entity.
     * 
     * @param value
     *            Contained value.
     * @param timeStamp
     *            Entity modification timestamp.
     * @param tag
     *            Entity tag provided by the server upon modification.
     * @param isLocal
     *           Wrapped entity state of synchronization to NavCloud.
     */
    protected NavCloudEntity(T value, Date timeStamp, String tag, boolean isLocal) {
        Preconditions.checkNotNull(value);
        Preconditions.checkNotNull(timeStamp);
        this.tag = tag;
        // timeStamp is dereferenced here, so a null timeStamp never produces an entity.
        this.timeStamp = (Date)timeStamp.clone();
        this.value = value;
        this.isLocal = isLocal;
    }

    /**
     * @return the tag
     */
    public String getTag() {
        return tag;
    }

    /**
     * Checks if the entity is only local (i.e. has not been sent
     * to NavCloud yet)
     * 
     * @return if entity is only local.
     */
    public boolean isLocal() {
        return isLocal;
    }

    @Override
    public int hashCode() {
        // isLocal is left out of both hash and equals. A local entity and a synchronised one with
        // the same value, tag and timestamp are therefore equal.
        return Arrays.hashCode(new Object[] { value, tag, timeStamp });
    }

    @Override
    public boolean equals(Object obj) {
        // Raw type: any NavCloudEntity, whatever its type argument, passes this test.
        return obj instanceof NavCloudEntity && equals((NavCloudEntity) obj);
    }

    /***
     * Checks equality of timestamp, tag fields and the contents of the value
     * provided it has.
     * 
     * @param obj The object to be compared.
     * @return If this object is equal to the one provided.
     */
    protected boolean equals(NavCloudEntity<?> obj) {
        // obj.getTimeStamp() returns a copy. Date equality is by milliseconds, so the copy still
        // compares equal.
        return (obj != null && Objects.equal(this.tag, obj.getTag())
                && Objects.equal(this.timeStamp, obj.getTimeStamp()) && Objects.equal(value, obj.getValue()));
    }

    @Override
    public String toString() {
        // Prints the timestamp as epoch milliseconds and includes the value.
        return MoreObjects.toStringHelper(this)
                .add("timeStamp", timeStamp.getTime())
                .add("tag", tag)
                .add("value", value)
                .toString();
    }

    /**
     * Unlike the value field, the attributes of this class are not considered
     * personally identifiable information.
     * 
     * @return a PII-safe String representation.
     */
    public StringBuilder toPiiSafeStringBuilder() {
        // Writes only the class name and the timestamp. The tag and the value are left out.
        StringBuilder result = new StringBuilder();
        result
                .append(getClass().getSimpleName())
                .append(", timestamp: ")
                .append(timeStamp.getTime())
                .append(", [");
        return result;
    }
}
