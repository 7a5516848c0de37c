/*
 * Immutable holder for the parts of one query: the table, the select, where and order-by strings,
 * and the maximum number of results. These are the same parts that Query takes one by one, and
 * QuerySet receives them as an array of these holders.
 */
package com.obsatro.reflection2.iDrivingContextInfo;

public final class iDrivingContextInfo$TiDrivingContextInfoQueryParameters {
	public final short aTable;
	public final String aSelect;
	public final String aWhere;
	public final String aOrderBy;
	public final short aMaxResults;

	public iDrivingContextInfo$TiDrivingContextInfoQueryParameters(short aTable, String aSelect, String aWhere, String aOrderBy,
			short aMaxResults) {
		this.aTable = aTable;
		this.aSelect = aSelect;
		this.aWhere = aWhere;
		this.aOrderBy = aOrderBy;
		this.aMaxResults = aMaxResults;
	}
}
