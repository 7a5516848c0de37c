/*
 * Accepts only favorite states whose value carries a name. FavoritesSyncTask applies it to the
 * differences it pushes to NavKit, so nameless entries are never sent there.
 */
package com.obsatro.navcloud.connector;

import com.google.common.base.Predicate;
import com.google.common.base.Strings;
import com.obsatro.navcloud.client.domain.FavoriteState;

class FavoriteNamePresentFilter implements Predicate<FavoriteState> {
    final FavoritesSyncTask task;

    /**
     * Instantiates a new favorite name present filter.
     * @param favoritesSyncTask the FavoritesSyncTask
     */
    FavoriteNamePresentFilter(final FavoritesSyncTask favoritesSyncTask) {
        task = favoritesSyncTask;
    }

    @Override
    public boolean apply(final FavoriteState input) {
        // A null name and an empty string are both treated as missing.
        return !Strings.isNullOrEmpty(input.getValue().getName());
    }
}
