/*
 * Callbacks for changes to each synced entity type, plus one for when the feed is cancelled. Each
 * call carries the session it concerns.
 */
package com.obsatro.navcloud.client;

public interface FeedListener {

	void onActiveRouteChanged(AuthenticatedSession session, ActiveRoute entity);

	void onFavoritesChanged(AuthenticatedSession session, Favorites entity);

	void onPOIsChanged(AuthenticatedSession session, POIs entity);

	void onTracksChanged(AuthenticatedSession session, Tracks entity);

	void onFeedCancelled(AuthenticatedSession session);

	/**
	 * A base implementation of {@link FeedListener}, with empty methods.
	 */
	public class Base implements FeedListener {

		/**
		 * The constructor is protected, so outside this package Base is used only by subclassing
		 * and overriding the callbacks needed. All other callbacks stay no-ops.
		 */
		protected Base() {
			// Only for subclasses
		}

		@Override
		public void onFeedCancelled(final AuthenticatedSession session) {
		}

		@Override
		public void onActiveRouteChanged(final AuthenticatedSession session, final ActiveRoute entity) {
		}

		@Override
		public void onFavoritesChanged(final AuthenticatedSession session, final Favorites entity) {
		}

		@Override
		public void onTracksChanged(final AuthenticatedSession session, final Tracks entity) {
		}

		@Override
		public void onPOIsChanged(final AuthenticatedSession session, final POIs entity) {
		}

	}

}
