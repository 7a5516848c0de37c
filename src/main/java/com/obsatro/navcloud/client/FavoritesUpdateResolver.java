/*
 * Turns a single favorite change into a one-entry Favorites update and sends it through the
 * session. Each change copies the favorite into a state builder and sets its home or work flag, a
 * new lastModified and the removed flag. The result is then merged into Favorites.ROOT. Home and
 * work updates check the session's reply: if it differs from what was sent and holds a home or
 * work entry, the request is sent once more with a timestamp based on that entry.
 */
package com.obsatro.navcloud.client;

import com.obsatro.navcloud.client.domain.Favorite;
import com.obsatro.navcloud.client.domain.Favorite$StateBuilder;
import com.obsatro.navcloud.client.domain.FavoriteState;
import com.obsatro.navcloud.client.domain.Location;

import java.util.UUID;

class FavoritesUpdateResolver {

	enum FavoriteType {
		DEFAULT,
		HOME,
		WORK;
	}

	private final AuthenticatedSession session;
	private final NavCloudClient client;

	FavoritesUpdateResolver(AuthenticatedSession session, NavCloudClient client) {
		this.session = session;
		this.client = client;
	}

	Favorites updateFavorite(final Favorite favorite) {
		Favorites modifiedFavorites = getModifiedFavorites(favorite, getFavoriteTimestamp(favorite), FavoriteType.DEFAULT, false);
		return this.session.setFavorites(modifiedFavorites);
	}

	Favorites deleteFavorite(final Favorite favorite) {
		Favorites modifiedFavorites = getModifiedFavorites(favorite, getFavoriteTimestamp(favorite), FavoriteType.DEFAULT, true);
		return this.session.setFavorites(modifiedFavorites);
	}

	Favorites updateHome(final Favorite favorite) {
		return updateHome(favorite, false);
	}

	Favorites deleteHome() {
		// A deletion is sent as a removed home entry, built on a placeholder favorite with a fresh
		// random id.
		Favorite placeholder = Favorite.stateBuilder(UUID.randomUUID(), "deletedHome", 0, 0, new Location(0, 0)).build().getValue();
		return updateHome(placeholder, true);
	}

	Favorites updateWork(final Favorite Favorite) {
		return updateWork(Favorite, false);
	}

	Favorites deleteWork() {
		Favorite placeholder = Favorite.stateBuilder(UUID.randomUUID(), "deletedWork", 0, 0, new Location(0, 0)).build().getValue();
		return updateWork(placeholder, true);
	}

	private Favorites updateHome(final Favorite favorite, boolean removed) {
		final Favorites modifiedFavorites = getModifiedFavorites(favorite, getFavoriteTimestamp(favorite), FavoriteType.HOME, removed);
		final Favorites entity = this.session.setFavorites(modifiedFavorites);
		// A reply that differs from what was sent and still has a home entry triggers a retry. The
		// retry uses that entry's lastModified as the base, so the new timestamp is later than it.
		// The retry's reply is returned without a further check.
		if (!entity.equals(modifiedFavorites) && entity.getHomeElement() != null) {
			return setAndReturnWinner(favorite, entity.getHomeElement().getValue(), FavoriteType.HOME, removed);
		}

		return modifiedFavorites;
	}

	private Favorites updateWork(final Favorite favorite, boolean removed) {
		final Favorites modifiedFavorites = getModifiedFavorites(favorite, getFavoriteTimestamp(favorite), FavoriteType.WORK, removed);
		final Favorites entity = this.session.setFavorites(modifiedFavorites);
		if (!entity.equals(modifiedFavorites) && entity.getWorkElement() != null) {
			return setAndReturnWinner(favorite, entity.getWorkElement().getValue(), FavoriteType.WORK, removed);
		}

		return modifiedFavorites;
	}

	private Favorites setAndReturnWinner(final Favorite requestedFavorite, final Favorite winner, final FavoriteType type, final boolean removed) {
		final Favorites modifiedFavorites = getModifiedFavorites(requestedFavorite, getFavoriteTimestamp(winner), type, removed);
		return this.session.setFavorites(modifiedFavorites);
	}

	private Favorites getModifiedFavorites(final Favorite favorite, final long updatedTimestamp, final FavoriteType type, boolean removed) {
		final Favorite$StateBuilder favoriteStateBuilder = favorite.copy();

		// Set type
		switch (type) {
		case HOME:
			favoriteStateBuilder.setHome();
			break;
		case WORK:
			favoriteStateBuilder.setWork();
			break;
		// DEFAULT leaves the home and work flags as they were copied from the favorite.
		default:
			break;

		}

		// Set updated timestamp
		favoriteStateBuilder.setLastModified(updatedTimestamp);

		// Set removed flag
		FavoriteState modifiedValue = favoriteStateBuilder.setRemoved(removed).build();
		return Favorites.ROOT.merge(modifiedValue);
	}

	private long getFavoriteTimestamp(final Favorite favorite) {
		// The result is always later than the favorite's own lastModified. For a server time of
		// 1000 and a lastModified of 1500 it gives 1501; for a lastModified of 500 it gives 1000.
		return Math.max(this.client.retrieveServerTimestamp(), favorite.getLastModified() + 1);
	}

}
