/*
 * Supplies a LocationInfoTableCache of SigLocation2 with the queries it needs for one named table.
 * createQuery builds a path query through the enclosing creator's locationPathQueryBuilder using
 * the stored table name. getTableSize delegates to the static tableCountQuery for the given table
 * id and count callback.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.location.SigLocation2;
import com.obsatro.navui.sigtaskkit.managers.LocationInfoManager$LocationTableCountCallback;
import com.obsatro.navui.sigtaskkit.managers.location.LocationInfoTableCache;
import com.obsatro.navui.sigtaskkit.managers.location.LocationInfoTableCache$CacheQueryCreator;
import com.obsatro.navui.sigtaskkit.internals.LocationInfoInternals;

final class LocationInfoQueryCreator$LocationCacheQueryCreator
		implements LocationInfoTableCache$CacheQueryCreator<SigLocation2> {
	final LocationInfoQueryCreator creator;
	private final String tableName;

	LocationInfoQueryCreator$LocationCacheQueryCreator(LocationInfoQueryCreator creator, String tableName) {
		this.creator = creator;
		this.tableName = tableName;
	}

	@Override
	public final LocationInfoInternals.LocationInfoQuery createQuery(LocationInfoQueries$QueryInfo info,LocationInfoTableCache<SigLocation2> queryCreator) {
		// The cache is passed through to the builder along with tableName and the fixed argument
		// 1, and the builder is built at once.
		return creator.locationPathQueryBuilder(info, queryCreator, tableName, 1).build();
	}

	@Override
	public final LocationInfoInternals.LocationInfoQuery getTableSize(final int tableId,final LocationInfoManager$LocationTableCountCallback callback) {
		return LocationInfoQueryCreator.tableCountQuery(tableId, callback);
	}
}
