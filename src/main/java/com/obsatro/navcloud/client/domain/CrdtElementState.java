package com.obsatro.navcloud.client.domain;

import com.google.common.base.Objects;
import com.google.common.base.MoreObjects;

import java.io.Serializable;
import java.util.Arrays;

/**
 * An immutable wrapper of a top level CrdtElement, exposed inside the
 * CrdtSet.
 * 
 * This class also provides visibility in if it has been synchronized, and if
 * deleted.
 * 
 * 
 * @param <Entity>
 *            the type of the contained element
 */
public abstract class CrdtElementState<Entity, EntityState extends CrdtElementState<Entity, EntityState>>
        implements WithId, Serializable, Comparable<EntityState> {
    /**
     * Deleted elements are still instances of this type; this flag marks them as removed.
     */
    private final boolean removed;

    /**
     * Transient fields
     */
    private final transient boolean timeCorrectionNeeded;

    public abstract Entity getValue();

    /**
     * This is called from the constructor below. An implementation must not rely on subclass
     * fields, and the field it writes must have no initializer, or that initializer would later
     * overwrite the value.
     */
    abstract void setValue(Entity value);

    /**
     * @return {@code true} if the entity has been deleted.<br>
     *         {@code false} otherwise
     */
    public boolean isRemoved() {
        return removed;
    }

    /**
     * @return {@code true} if this entity has been synchronized from a device
     *         that had an incorrect device clock.<br>
     *         {@code false} otherwise.
     */
    public boolean isTimeCorrectionNeeded() {
        return timeCorrectionNeeded;
    }

    /**
     * timeCorrectionNeeded is transient, so after deserialisation it reads as false.
     */
    protected CrdtElementState(boolean removed, boolean timeCorrectionNeeded, Entity value) {
        this.removed = removed;
        this.timeCorrectionNeeded = timeCorrectionNeeded;
        this.setValue(value);
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // Hashes the same three properties that equalsInternal compares.
        return Arrays.hashCode(new Object[]{ getValue(), isRemoved(), isTimeCorrectionNeeded() } );
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @SuppressWarnings("unchecked")
    @Override
    public boolean equals(Object obj) {
        // Requires the exact same runtime class. States of different subclasses are never equal,
        // even when their values are equal.
        return ((this == obj) || (obj != null && getClass() == obj.getClass() && equalsInternal((EntityState) obj)));
    }

    /**
     * The value is read through getValue(), so each subclass decides which object is compared.
     */
    private boolean equalsInternal(EntityState obj) {
        return ((this == obj) ||
                obj != null &&
                        Objects.equal(getValue(), obj.getValue()) &&
                        isRemoved() == obj.isRemoved() &&
                        isTimeCorrectionNeeded() == obj.isTimeCorrectionNeeded());
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this).add("value", getValue()).add("removed", isRemoved())
                .add("timeCorrectionNeeded", isTimeCorrectionNeeded()).toString();
    }
}
