package com.obsatro.navcloud.connector.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An active route encompasses the current destination and any intermediary way-points.
 */
public final class NCActiveRoute implements Serializable {
	private static final long serialVersionUID = 1L;
	private final NCLocation destination;
	private final List<NCLocation> waypoints;

	/**
	 * Creates a new {@code NCActiveRoute} with the destination and no way-points.
	 */
	public NCActiveRoute(final NCLocation destination) {
		this.destination = destination;
		// Starts with an empty list so getWaypoints never returns null.
		this.waypoints = new ArrayList<NCLocation>();
	}

	/**
	 * Creates a new {@code NCActiveRoute} with the destination and given way-points. A set of
	 * way-points may not be given if there is no destination.
	 */
	public NCActiveRoute(final NCLocation destination, final List<NCLocation> waypoints) {
		// A null list always throws NullPointerException, either from isEmpty here or from the
		// ArrayList copy below.
		if ((null == destination) && !waypoints.isEmpty()) {
			throw new IllegalArgumentException("Cannot provide waypoints to an empty route");
		}

		this.destination = destination;
		// Copies the caller's list so later changes to it do not affect this route, and wraps the
		// copy so it cannot be modified.
		this.waypoints = Collections.unmodifiableList(new ArrayList<NCLocation>(waypoints));
	}

	/**
	 * Returns the destination of this route, or <code>null</code> if this route is currently empty.
	 */
	public final NCLocation getDestination() {
		return destination;
	}

	/**
	 * Returns the way-points of this active route. The list may be empty, but is never
	 * <code>null</code>.
	 */
	public final List<NCLocation> getWaypoints() {
		return waypoints;
	}

	@Override
	public final boolean equals(final Object obj) {
		return (obj instanceof NCActiveRoute) && equals((NCActiveRoute) obj);
	}

	private boolean equals(final NCActiveRoute activeRoute) {
		// List equality compares elements in order, so an ArrayList and an unmodifiable list with
		// the same elements compare equal.
		return ((destination != null) ? destination.equals(activeRoute.destination)
				: (activeRoute.destination == null)) && waypoints.equals(activeRoute.waypoints);
	}

	@Override
	public final int hashCode() {
		// Uses the same fields as equals, so equal routes have equal hashes.
		return (((destination != null) ? destination.hashCode() : 0) * 31) + waypoints.hashCode();
	}

	@Override
	public final String toString() {
		return getClass() + "<destination: " + destination + ", waypoints: " + waypoints + ">";
	}
}
