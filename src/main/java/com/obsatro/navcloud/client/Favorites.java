/*
 * Models a set of favorite places as a CrdtSet of FavoriteState entries and offers lookups for the
 * entries flagged as home or work. CrdtSet gets new instances of this type through the copy
 * methods, ROOT serves as an empty starting set, and JSON conversion goes through
 * FavoritesJsonSerializerDeserializer.
 */
package com.obsatro.navcloud.client;

import com.google.common.collect.ImmutableSet;
import com.obsatro.navcloud.client.domain.Favorite;
import com.obsatro.navcloud.client.domain.FavoriteState;

import java.util.Date;
import java.util.Iterator;
import java.util.Set;
import com.google.gson.annotations.JsonAdapter;

/**
 * A set of FavoriteState entries. Every constructor and copy passes the incoming set through
 * ImmutableSet.copyOf before storing it.
 */
@JsonAdapter(FavoritesJsonSerializerDeserializer.class)
public class Favorites extends CrdtSet<Favorite, FavoriteState, Favorites> {

	private static final long serialVersionUID = 1L;

	public static final String ENTITY_TYPE = "favorites";

	private static final Set<FavoriteState> ROOT_ELEMENTS = ImmutableSet.of();

	/**
	 * Empty set stamped at the epoch, with no tag and marked local. FavoritesUpdateResolver merges
	 * single entries into it to build the payloads it sends.
	 */
	public static final Favorites ROOT = new Favorites(ROOT_ELEMENTS, new Date(0), null);

	/**
	 * Package-level constructor used by the JSON deserializer. It always marks the instance as
	 * local.
	 */
	Favorites(final Set<FavoriteState> elements, final Date timeStamp, final String tag) {
		super(ImmutableSet.copyOf(elements), timeStamp, tag, true);
	}

	protected Favorites(final Set<FavoriteState> elements, final Date timeStamp, final String tag, final boolean local) {
		super(ImmutableSet.copyOf(elements), timeStamp, tag, local);
	}

	@Override
	protected Favorites copy(final Set<FavoriteState> newElements, final Date newTimeStamp,
			final String newTag, final boolean local) {
		return new Favorites(ImmutableSet.copyOf(newElements), newTimeStamp, newTag, local);
	}

	/**
	 * Same as the four-argument copy but with local fixed to true, so the local flag of the source
	 * is not carried over.
	 */
	@Override
	protected Favorites copy(final Set<FavoriteState> newElements, final Date newTimeStamp,
			final String newTag) {
		return new Favorites(ImmutableSet.copyOf(newElements), newTimeStamp, newTag, true);
	}

	/**
	 * Copies with every field taken from this instance, including its local flag.
	 */
	@Override
	protected Favorites copy() {
		return new Favorites(getElements(), getTimeStamp(), getTag(), isLocal());
	}

	@Deprecated
	public Set<Favorite> getFavorites() {
		return getValues();
	}

	/**
	 * Scans in the iteration order of getValues and stops at the first value whose isHome is true.
	 * Returns null when no value is flagged home. getWork follows the same pattern.
	 */
	public Favorite getHome() {
		Favorite	home = null;
		final Iterator<Favorite>	iter = getValues().iterator();

		while (home == null && iter.hasNext()) {
			final Favorite favorite = iter.next();

			if (favorite.isHome()) {
				home = favorite;
			}
		}

		return home;
	}

	public Favorite getWork() {
		Favorite	work = null;
		final Iterator<Favorite>	iter = getValues().iterator();

		while (work == null && iter.hasNext()) {
			final Favorite favorite = iter.next();

			if (favorite.isWork()) {
				work = favorite;
			}
		}

		return work;
	}

	/**
	 * Same scan as getHome, but over the FavoriteState elements from getElements rather than the
	 * Favorite values, so callers get the state wrapper. Returns null if none is flagged home.
	 */
	public FavoriteState getHomeElement() {
		FavoriteState home = null;
		final Iterator<FavoriteState>	iter = getElements().iterator();

		while (home == null && iter.hasNext()) {
			final FavoriteState	element = iter.next();

			if (element.isHome()) {
				home = element;
			}
		}

		return home;
	}

	public FavoriteState getWorkElement() {
		FavoriteState work = null;
		final Iterator<FavoriteState>	iter = getElements().iterator();

		while (work == null && iter.hasNext()) {
			final FavoriteState	element = iter.next();

			if (element.isWork()) {
				work = element;
			}
		}

		return work;
	}

	/**
	 * Extends the parent's text with one block per entry and then closes with ']'. The location
	 * goes through its own toPiiSafeString, while the other fields are appended as they are.
	 */
	@Override
	public StringBuilder toPiiSafeStringBuilder() {
		final StringBuilder sb = super.toPiiSafeStringBuilder();
		for (final FavoriteState fs : getValue()) {
			final Favorite f = fs.getValue();
			sb.append("removed:").append(fs.isRemoved()).append(", timeCorrectionNeeded: ").append(fs.isTimeCorrectionNeeded()).append(", Favorite={")
			.append(" id: ").append(f.getId())
			.append(", location: ").append(f.getLocation().toPiiSafeString())
			.append(", creation: ").append(f.getCreation())
			.append(", lastModified: ").append(f.getLastModified())
			.append(", icon: ").append(f.getIcon())
			.append(", color: ").append(f.getColor())
			.append(", rank: ").append(f.getRank())
			.append(", starred: ").append(f.isStarred())
			.append('}');
		}
		sb.append(']');
		return sb;
	}

}
