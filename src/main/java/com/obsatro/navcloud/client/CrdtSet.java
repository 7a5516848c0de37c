package com.obsatro.navcloud.client;

import com.obsatro.navcloud.client.domain.CrdtElementState;
import com.obsatro.navcloud.client.domain.NavCloudEntity;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * A set of element states that merges like a CRDT: elements are matched by their id, and of two
 * states of one element the greater one by {@link Comparable#compareTo} wins, which puts the later
 * modification first. Removed elements stay in the set as tombstones, so a removal is merged like
 * any other change.
 *
 * @param <Entity> the type of the elements' values.
 * @param <EntityState> the type of the element states.
 * @param <Crdt> the concrete type of the set.
 */
public abstract class CrdtSet<Entity, EntityState extends CrdtElementState<Entity, EntityState>, Crdt extends CrdtSet<Entity, EntityState, Crdt>>
        extends NavCloudEntity<Set<EntityState>> {
    private static final long serialVersionUID = 1L;

    protected CrdtSet(final Set<EntityState> elements, final Date timeStamp, final String tag, final boolean local) {
        super(elements, timeStamp, tag, local);
    }

    protected abstract Crdt copy(Set<EntityState> newElements, Date newTimeStamp, String newTag, boolean local);

    /**
     * The copy is marked local.
     */
    protected abstract Crdt copy(Set<EntityState> newElements, Date newTimeStamp, String newTag);

    protected abstract Crdt copy();

    /**
     * @return all element states, the removed ones included.
     */
    public Set<EntityState> getElements() {
        return getValue();
    }

    /**
     * @return the values of the elements that are not removed.
     */
    public Set<Entity> getValues() {
        final Set<Entity> values = new LinkedHashSet<Entity>();
        for (final EntityState element : getElements()) {
            if (!element.isRemoved()) {
                values.add(element.getValue());
            }
        }
        return Collections.unmodifiableSet(values);
    }

    /**
     * @return true if the set holds no element states, not even removed ones.
     */
    public boolean isEmpty() {
        return getElements().isEmpty();
    }

    /**
     * @return a copy that is marked as synchronized with the server.
     */
    public Crdt makeNonLocal() {
        return copy(getElements(), getTimeStamp(), getTag(), false);
    }

    /**
     * Merges another set into this one. The timestamp and tag are those of the later of the two
     * sets, and the result is local if both are.
     *
     * @param other the set to merge; null gives a copy of this set.
     */
    public Crdt merge(final Crdt other) {
        if (other == null) {
            return copy();
        }
        final CrdtSet<Entity, EntityState, Crdt> later = other.getTimeStamp().after(getTimeStamp()) ? other : this;
        return copy(mergeElements(getElements(), other.getElements()), later.getTimeStamp(), later.getTag(),
                isLocal() && other.isLocal());
    }

    /**
     * Merges one element state into this set; the result is local.
     */
    public Crdt merge(final EntityState element) {
        return merge(Collections.singleton(element));
    }

    /**
     * Merges element states into this set; the result is local.
     */
    public Crdt merge(final Set<EntityState> elements) {
        return copy(mergeElements(getElements(), elements), getTimeStamp(), getTag());
    }

    /**
     * Gives what merging this set into the other would change: the element states of this set that
     * the other does not hold, or holds in a state that loses against this one.
     *
     * @param other the set to compare with; null gives a copy of this set.
     * @return the changes, with this set's timestamp, tag and local flag.
     */
    public Crdt diff(final Crdt other) {
        if (other == null) {
            return copy();
        }
        final Map<UUID, EntityState> others = byId(other.getElements());
        final Set<EntityState> changes = new HashSet<EntityState>();
        for (final EntityState element : getElements()) {
            final EntityState otherElement = others.get(element.getId());
            if (otherElement == null || element.compareTo(otherElement) > 0) {
                changes.add(element);
            }
        }
        return copy(changes, getTimeStamp(), getTag(), isLocal());
    }

    private Set<EntityState> mergeElements(final Set<EntityState> first, final Set<EntityState> second) {
        final Map<UUID, EntityState> merged = byId(first);
        for (final EntityState element : second) {
            final EntityState current = merged.get(element.getId());
            if (current == null || element.compareTo(current) > 0) {
                merged.put(element.getId(), element);
            }
        }
        return new HashSet<EntityState>(merged.values());
    }

    private Map<UUID, EntityState> byId(final Set<EntityState> elements) {
        final Map<UUID, EntityState> result = new HashMap<UUID, EntityState>();
        for (final EntityState element : elements) {
            final EntityState current = result.get(element.getId());
            if (current == null || element.compareTo(current) > 0) {
                result.put(element.getId(), element);
            }
        }
        return result;
    }
}
