/*
 * Collects one search, its result list and its action list for search logging. The search and the
 * result list are package-private, so the coordinate listeners here fill them in. equals compares
 * all four fields, while hashCode uses only the search, which still keeps equal objects hashing
 * alike.
 */
package com.obsatro.reflectioncontext.interaction.datacontainers;

import com.obsatro.reflection2.iSearchLogging.iSearchLogging$TiSearchLoggingAction;
import com.obsatro.reflection2.iSearchLogging.iSearchLogging$TiSearchLoggingSearchResult;
import com.obsatro.reflectioncontext.interaction.ReflectionInteraction;
import com.obsatro.reflectioncontext.utils.EqualsUtils;

import java.util.ArrayList;

public class SearchLoggingData {
	/**
	 * Must be non-null before any listener callback runs, since every listener dereferences it.
	 */
	SearchLoggingData$SearchLoggingSearch search;
	/**
	 * The location listener appends to this list, so it must exist before that callback.
	 */
	ArrayList<iSearchLogging$TiSearchLoggingSearchResult> searchResultList;
	private ArrayList<iSearchLogging$TiSearchLoggingAction> actionList;
	private ReflectionInteraction reflectionInteraction;

	public final SearchLoggingData$SearchLoggingSearch getSearch() {
		return search;
	}

	public final ArrayList<iSearchLogging$TiSearchLoggingSearchResult> getSearchResultList() {
		return searchResultList;
	}

	public final ArrayList<iSearchLogging$TiSearchLoggingAction> getActionList() {
		return actionList;
	}

	@Override
	public String toString() {
		return "SearchLoggingData [mSearch=" + search + ", mSearchResultList=" + searchResultList
				+ ", mActionList=" + actionList + ", mReflectionInteraction=" + reflectionInteraction
				+ "]";
	}

	@Override
	public int hashCode() {
		final int prime = 31;

		int result = 1;

		// Only the search contributes, so objects that differ only in their lists or interaction
		// share a hash but still compare unequal.
		result = prime * result + (search == null ? 0 : search.hashCode());

		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;

		if (!(obj instanceof SearchLoggingData))
			return false;

		SearchLoggingData other = (SearchLoggingData) obj;

		if (!EqualsUtils.equalObjects(actionList, other.actionList))
			return false;

		if (!EqualsUtils.equalObjects(reflectionInteraction, other.reflectionInteraction))
			return false;

		if (!EqualsUtils.equalObjects(search, other.search))
			return false;

		return EqualsUtils.equalObjects(searchResultList, other.searchResultList);
	}
}
