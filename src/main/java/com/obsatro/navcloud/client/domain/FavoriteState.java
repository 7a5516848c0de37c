/*
 * Wraps one Favorite together with the removed and time-correction flags inherited from
 * CrdtElementState. It is made only through a builder: the constructor hands the builder's flags
 * and value to the superclass, which stores the value through setValue here. The getters delegate
 * to the wrapped Favorite, and copy() returns a prefilled builder for making an edited state.
 * compareTo orders states by id first, then by the flags and the Favorite's fields.
 */
package com.obsatro.navcloud.client.domain;

import com.google.common.base.Joiner;
import com.google.common.collect.ComparisonChain;
import com.google.common.collect.ImmutableSortedSet;
import com.google.common.collect.Ordering;

import java.util.UUID;

public final class FavoriteState extends CrdtElementState<Favorite, FavoriteState> {

    private static final long serialVersionUID = 1L;

    FavoriteState(CrdtElementState$Builder<Favorite, FavoriteState, Favorite$StateBuilder> builder) {
        super(builder.removed, builder.timeCorrectionNeeded, builder.value);
    }

    @Override
    public final Favorite getValue() {
        return favorite;
    }

    @Override
    public final UUID getId() {
        return getValue().getId();
    }

    public final long getTimestamp() {
        return getValue().getLastModified();
    }

    @Deprecated
    public final Favorite getFavorite() {
        return getValue();
    }

    /**
     * @see com.obsatro.navcloud.client.domain.Favorite#isHome()
     * 
     */
    public final boolean isHome() {
        return getValue().isHome();
    }

    /**
     * @see com.obsatro.navcloud.client.domain.Favorite#isWork()
     * 
     */
    public final boolean isWork() {
        return getValue().isWork();
    }

    @Override
    public final int compareTo(FavoriteState o) {
        // A null argument sorts before this state.
        if (o == null) {
            return 1;
        }

        Favorite f = o.getValue();
        Location l1 = this.getValue().getLocation();
        Location l2 = f.getLocation();

        // ComparisonChain stops at the first key that differs. Two states with the same id are
        // therefore ordered by the time-correction flag (false first), then last-modified time,
        // removed flag, name, and so on. A null address counts as empty text. Labels are compared
        // as their sorted, comma-joined text, so {b,a} becomes a,b.
        return ComparisonChain.start()
                .compare(this.getValue().getId(), f.getId())
                .compareFalseFirst(this.isTimeCorrectionNeeded(), o.isTimeCorrectionNeeded())
                .compare(this.getTimestamp(), o.getTimestamp())
                .compare(this.isRemoved(), o.isRemoved())
                .compare(this.getValue().getName(), f.getName())
                .compare(l1.getLatitudeE6(), l2.getLatitudeE6())
                .compare(l1.getLongitudeE6(), l2.getLongitudeE6())
                .compare(l1.getAddress() != null ? l1.getAddress() : "", l2.getAddress() != null ? l2.getAddress() : "")
                .compareFalseFirst(this.getValue().isStarred(), f.isStarred())
                .compare(this.getValue().getRank(), f.getRank(), Ordering.natural().nullsFirst())
                .compare(this.getValue().getIcon(), f.getIcon(), Ordering.natural().nullsFirst())
                .compare(this.getValue().getColor(), f.getColor(), Ordering.natural().nullsFirst())
                .compare(Joiner.on(",").join(ImmutableSortedSet.copyOf(this.getValue().getLabels()).toArray()),
                        Joiner.on(",").join(ImmutableSortedSet.copyOf(f.getLabels()).toArray()))
                .compare(this.getValue().getCreation(), f.getCreation()).result();
    }

    /**
     * @see com.obsatro.navcloud.client.domain.Favorite#copy()
     * 
     */
    public final Favorite$StateBuilder copy() {
        // The flags are copied onto the Favorite builder, so calling build() on it unchanged
        // yields a state equal to this one.
        return getValue().copy().setRemoved(this.isRemoved()).setTimeCorrectionNeeded(this.isTimeCorrectionNeeded());
    }

    @Override
    final void setValue(Favorite favorite) {
        this.favorite = favorite;

    }

    private Favorite favorite;
}
