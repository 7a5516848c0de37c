/*
 * Adds the user-entered house number and the result type override to the base memento state, so a
 * persisted address result can be rebuilt.
 */
package com.obsatro.navui.sigtaskkit.search;

import com.obsatro.navui.taskkit.search.SearchResult$ResultType;

final class SigAddressSearchResult$SigAddressSearchResultMemento extends SigSearchResult$SigSearchResultMemento {
    String userEnteredHouseNumber;
    SearchResult$ResultType resultType;
}
