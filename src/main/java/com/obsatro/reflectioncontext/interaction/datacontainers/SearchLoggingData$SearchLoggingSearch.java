/*
 * Holds one logged search and converts it into the logging interface's TiSearchLoggingSearch
 * record. The record holds query text, label, start and target coordinates, a location handle,
 * type and target enums, category and a result array. The coordinate fields are package-private,
 * so the coordinate listeners in this package write them directly. equals and hashCode rest on six
 * fields and leave out the coordinates and results.
 */
package com.obsatro.reflectioncontext.interaction.datacontainers;

import com.obsatro.reflection2.iSearchLogging.iSearchLogging$TiSearchLoggingCoordinates;
import com.obsatro.reflection2.iSearchLogging.iSearchLogging$TiSearchLoggingSearch;
import com.obsatro.reflection2.iSearchLogging.iSearchLogging$TiSearchLoggingSearchResult;
import com.obsatro.reflectioncontext.interaction.enums.SearchLoggingSearchTarget;
import com.obsatro.reflectioncontext.interaction.enums.SearchLoggingSearchType;
import com.obsatro.reflectioncontext.utils.EqualsUtils;

public final class SearchLoggingData$SearchLoggingSearch {
	private String query;
	private String label;
	/**
	 * Package-private; written by the current-location listener's callback.
	 */
	iSearchLogging$TiSearchLoggingCoordinates startCoordinates;
	private long locationHandle;
	private SearchLoggingSearchType type;
	private String category;
	private SearchLoggingSearchTarget target;
	/**
	 * Package-private. The target-location listener and the location listener both overwrite it,
	 * so the last callback to arrive wins.
	 */
	iSearchLogging$TiSearchLoggingCoordinates targetCoordinates;
	private iSearchLogging$TiSearchLoggingSearchResult[] searchResults;
	
	public final String getQuery() {
		return query;
	}
	
	public final String getLabel() {
		return label;
	}
	
	public final iSearchLogging$TiSearchLoggingCoordinates getStartCoordinates() {
		return startCoordinates;
	}
	
	public final long getLocationHandle() {
		return locationHandle;
	}
	
	public final SearchLoggingSearchType getType() {
		return type;
	}
	
	public final String getCategory() {
		return category;
	}
	
	public final SearchLoggingSearchTarget getTarget() {
		return target;
	}
	
	public final iSearchLogging$TiSearchLoggingCoordinates getTargetCoordinates() {
		return targetCoordinates;
	}
	
	/**
	 * Returns the stored array itself, so changes the caller makes to it show up here.
	 */
	public final iSearchLogging$TiSearchLoggingSearchResult[] getSearchResults() {
		return searchResults;
	}
	
	public final void setSearchResults(iSearchLogging$TiSearchLoggingSearchResult[] searchResults) {
		this.searchResults = searchResults;
	}
	
	public final iSearchLogging$TiSearchLoggingSearch toTiSearchLoggingSearch() {
		// Reads each enum's value field, so type and target must be non-null before this call or a
		// NullPointerException is thrown.
		return new iSearchLogging$TiSearchLoggingSearch(query, label, startCoordinates, locationHandle, type.value, category, target.value, targetCoordinates, searchResults);
	}

	@Override
	public final int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + (query == null ? 0 : query.hashCode());
		result = prime * result + (label == null ? 0 : label.hashCode());
		result = prime * result + ((category == null) ? 0 : category.hashCode());
		result = prime * result + ((type == null) ? 0 : type.hashCode());
		result = prime * result + ((target == null) ? 0 : target.hashCode());
		// Folds the long into an int as Long.hashCode does: a handle of 0x100000002 has high half
		// 1 and low half 2, giving 1 ^ 2 = 3.
		result = prime * result + (int) (locationHandle ^ (locationHandle >>> 32));
		return result;
	}

	@Override
	public final boolean equals(Object obj) {
		// Null fails the instanceof check, and because the class is final only exact instances
		// match.
		if (this == obj)
			return true;
		if (!(obj instanceof SearchLoggingData$SearchLoggingSearch))
			return false;
		SearchLoggingData$SearchLoggingSearch other = (SearchLoggingData$SearchLoggingSearch) obj;
		if (!EqualsUtils.equalObjects(query, other.query))
			return false;
		if (!EqualsUtils.equalObjects(label, other.label))
			return false;
		if (!EqualsUtils.equalObjects(category, other.category))
			return false;
		if (!EqualsUtils.equalObjects(type, other.type))
			return false;
		if (!EqualsUtils.equalObjects(target, other.target))
			return false;
		if (!EqualsUtils.equalLongs(locationHandle, other.locationHandle))
			return false;
		return true;
	}
}
