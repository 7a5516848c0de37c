/*
 * Delivers changed favorites as a list of iLocationSync$TiLocationSyncChangedLocation entries in
 * one callback that returns nothing, so no Subscription is given back.
 */
package com.obsatro.reflectioncontext.interaction.listeners;

import com.obsatro.reflection2.iLocationSync.iLocationSync;

import java.util.List;
import com.obsatro.reflection2.iLocationSync.iLocationSync$TiLocationSyncChangedLocation;

public interface GetChangedFavoriteListener extends BaseListener {
    void onChangedFavoritesReceived(final List<iLocationSync$TiLocationSyncChangedLocation> changedFavorites);
}
