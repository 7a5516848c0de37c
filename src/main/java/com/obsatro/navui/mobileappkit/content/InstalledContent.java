package com.obsatro.navui.mobileappkit.content;

import android.os.Parcel;
import android.util.Pair;

import com.google.common.base.Optional;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.contentkit.Content;

import java.util.List;

/**
 * Represents Installed content.
 */
public class InstalledContent implements Content {

	/**
	 * Every Content method delegates to this instance, except isBlocked, which checks the update
	 * candidate first.
	 */
	private Content installed;
	/**
	 * Must be non-null, because isBlocked calls isPresent on it. An absent value means there is no
	 * update.
	 */
	private Optional<Content> toUpdate;
	/**
	 * Defaults to false, and it is set only through setActive.
	 */
	private boolean active;

	/**
	 * Makes a conveniently decorated representation of installed content.
	 * 
	 * @param installedPair
	 *            The instance that defines installed component.
	 * @return The installed content.
	 */
	public static Content from(final Pair<Content, Optional<Content>> installedPair) {
		// The pair's second element must not be null.
		return new InstalledContent(installedPair);
	}

	private InstalledContent(final Pair<Content, Optional<Content>> installedPair) {
		this.installed = installedPair.first;
		this.toUpdate = installedPair.second;
	}

	/**
	 * Getter for installed content.
	 * 
	 * @return The installed content.
	 */
	public Content getInstalled() {
		return installed;
	}

	/**
	 * Getter for the content to update to.
	 * 
	 * @return The content to update to, if any.
	 */
	public Optional<Content> getToUpdate() {
		return toUpdate;
	}

	@Override
	public long getId() {
		return installed.getId();
	}

	@Override
	public String getName() {
		return installed.getName();
	}

	@Override
	public long getTokenBudget() {
		return installed.getTokenBudget();
	}

	@Override
	public String getRevision() {
		return installed.getRevision();
	}

	@Override
	public long getExpireDate() {
		return installed.getExpireDate();
	}

	@Override
	public int describeContents() {
		return installed.describeContents();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		installed.writeToParcel(dest, flags);
	}

	@Override
	public Content.Type getType() {
		return installed.getType();
	}

	@Override
	public long getTotalSize() {
		return installed.getTotalSize();
	}

	@Override
	public List<Content> getDependencies() {
		return installed.getDependencies();
	}

	@Override
	public boolean isBlocked() {
		// When an update exists, its blocked state takes priority over that of the installed
		// content.
		if (toUpdate.isPresent()) {
			return toUpdate.get().isBlocked();
		}
		return installed.isBlocked();
	}

	public void setActive(final boolean active) {
		this.active = active;
	}

	public boolean isActive() {
		return active;
	}

}
