/*
 * Abstract base for drill-down searches that keeps the trail of chosen results across saved state
 * and screen launches. Live results sit in searchResults. Restored ones wait in serializable form
 * in resultTrail until updateInputAction rebuilds them through the search task and calls
 * persistSession. onSaveInstanceState writes each result's persisted form under a built state key.
 * createSearchIntent packs a trail with the verb, action URI and forward intent into a search
 * screen intent, and endSession releases results on destroy. The address, city, category,
 * information and POI result callbacks do nothing here.
 */
package com.obsatro.navui.sigappkit.controllers.search;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.HomeScreen;
import com.obsatro.navui.appkit.LocationModifiers;
import com.obsatro.navui.appkit.SearchScreen;
import com.obsatro.navui.appkit.SearchScreen$ScreenMode;
import com.obsatro.navui.appkit.SearchScreen$Verb;
import com.obsatro.navui.controlport.NavInputField;
import com.obsatro.navui.taskkit.mapmanagement.MapArea;
import com.obsatro.navui.taskkit.search.AddressSearchResult;
import com.obsatro.navui.taskkit.search.CitySearchResult;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchInformation;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchQuery;
import com.obsatro.navui.taskkit.search.PoiCategorySearchResult;
import com.obsatro.navui.taskkit.search.PoiSearchResult;
import com.obsatro.navui.taskkit.search.SearchResult;
import com.obsatro.navui.taskkit.search.SearchResult$SerializableSearchResult;
import com.obsatro.navui.util.ComparisonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import com.obsatro.navui.controlport.NavInputField$InputAction;

/* package */abstract class BaseHierarchicalSearchController extends BaseResultsListSearchController {
	/**
	 * Used as a raw extra key in createSearchIntent and restoreState, and through buildStateKey
	 * for the saved instance state.
	 */
	protected static final String RESULT_TRAIL_ARGUMENT_KEY = "com.obsatro.navui.sigappkit.HierarchicalSearchController.RESULT_TRAIL_ARGUMENT_KEY";

	/**
	 * Live results of the current trail; null until updateInputAction or a subclass fills it.
	 */
	protected List<SearchResult> searchResults;
	/**
	 * Serializable trail read from state; set back to null once it has been turned into live
	 * results.
	 */
	protected List<SearchResult$SerializableSearchResult> resultTrail;

	protected SearchScreen$Verb verb;
	protected Uri appScreenActionUri;
	protected Intent forwardIntent;

	/* package */BaseHierarchicalSearchController(final MasterController controller, final AppContext context, final SearchController.SearchListItemCallback listItemCallback) {
		super(controller, context, listItemCallback);
	}

	/**
	 * Called from onCreate right after the base class has handled the same arguments.
	 */
	protected abstract void initFromArguments(Bundle arguments);

	protected abstract void persistSession();

	@Override
	public void onSearchAddressResult(final LocationSearchTask$SearchQuery query, final List<AddressSearchResult> results) {
	}

	@Override
	public void onSearchCityResult(final LocationSearchTask$SearchQuery query, final List<CitySearchResult> results) {
	}

	@Override
	public void onSearchPoiCategoryResult(final LocationSearchTask$SearchQuery query, final List<PoiCategorySearchResult> poiCategories) {
	}

	@Override
	public void onSearchInformation(final LocationSearchTask$SearchQuery query, final LocationSearchTask$SearchInformation information, final String source, final SearchResult result) {
	}

	@Override
	public void onSearchPoiResult(final LocationSearchTask$SearchQuery query, final List<PoiSearchResult> results) {
	}

	/**
	 * A null bundle changes nothing, and each field is replaced only when its key is present. A
	 * restored trail is converted at once through updateInputAction.
	 */
	protected void restoreState(final Bundle state) {
		if (state != null) {
			if (state.containsKey("navui-search-screen-verb")) {
				verb = (SearchScreen$Verb) state.getSerializable("navui-search-screen-verb");
			}
			if (state.containsKey("navui-appscreen-action")) {
				appScreenActionUri = (Uri) state.getParcelable("navui-appscreen-action");
			}
			if (state.containsKey("forwardsTo")) {
				forwardIntent = (Intent) state.getParcelable("forwardsTo");
			}
			if (state.containsKey(RESULT_TRAIL_ARGUMENT_KEY)) {
				resultTrail = (List<SearchResult$SerializableSearchResult>) state.getSerializable(RESULT_TRAIL_ARGUMENT_KEY);
				updateInputAction();
			}
		}
	}

	protected final void updateInputAction() {
		// Does nothing without a search task or when searchResults already has entries; a restored
		// trail then stays in resultTrail.
		if (getSearchTask() != null) {
			if (ComparisonUtil.collectionIsEmpty(searchResults)) {
				if (resultTrail != null) {
					// Each serialized entry is retrieved in order, so a trail of two entries
					// yields two live results in the same order.
					searchResults = new ArrayList<SearchResult>(resultTrail.size());
					for (SearchResult$SerializableSearchResult result : resultTrail) {
						searchResults.add(getSearchTask().retrieveSearchResult(result));
					}
				} else {
					// With no trail the results become an empty list, so later calls see a
					// non-null list.
					searchResults = new ArrayList<SearchResult>(1);
				}
				// Clearing the trail stops a second conversion; persistSession then lets the
				// subclass store the new results.
				resultTrail = null;
				persistSession();
			}
		}
	}

	@Override
	/* package */void onSaveInstanceState(final Bundle outState) {
		// The inherited house number session is dropped before the base class saves its state.
		houseNumberSession = null;
		super.onSaveInstanceState(outState);
		// Nothing is written when searchResults is null; an empty list is still written.
		if (searchResults != null) {
			final List<Object> persistedResults = new ArrayList<Object>(searchResults.size());
			for (SearchResult result : ComparisonUtil.emptyIfNull(searchResults)) {
				persistedResults.add(result.persist());
			}
			// The ArrayList built above is Serializable, which makes this cast hold.
			outState.putSerializable(buildStateKey(RESULT_TRAIL_ARGUMENT_KEY), (Serializable) persistedResults);
		}
	}

	protected final String getTrailStateKey() {
		return buildStateKey(RESULT_TRAIL_ARGUMENT_KEY);
	}

	/**
	 * Create search intent based on a search selection.
	 *
	 * @param intentState The serializable list of search results selection trail
	 * @return The search intent that will allow the search screen to be set.
	 */
	protected final Intent createSearchIntent(final Serializable intentState) {
		// The action is the simple class name of SearchScreen, and the trail goes under the
		// unbuilt key.
		final Intent intent = new Intent(SearchScreen.class.getSimpleName());
		intent.putExtra(BaseHierarchicalSearchController.RESULT_TRAIL_ARGUMENT_KEY, intentState);
		intent.putExtra("navui-search-screen-screen-mode", SearchScreen$ScreenMode.ITEMS_AS_LIST.name());
		// SINGLE_TOP lets an existing search screen on top of the stack receive this intent
		// instead of starting a new one.
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

		if (verb != null) {
			intent.putExtra("navui-search-screen-verb", verb);
		}
		if (appScreenActionUri != null) {
			intent.putExtra("navui-appscreen-action", appScreenActionUri);
		}
		// With no stored forward intent, it defaults to a home screen intent with NO_HISTORY, so
		// that screen is not kept in history.
		if (forwardIntent != null) {
			intent.putExtra("forwardsTo", forwardIntent);
		} else {
			Intent defaultForwardIntent = new Intent(HomeScreen.class.getSimpleName());
			defaultForwardIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			intent.putExtra("forwardsTo", defaultForwardIntent);
		}
		return intent;
	}

	@Override
	protected final NavInputField$InputAction getInputAction() {
		// SEARCH is offered only on API level 23 (M) and later; older systems get NO_ACTION.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			return NavInputField$InputAction.SEARCH;
		}
		return NavInputField$InputAction.NO_ACTION;
	}

	@Override
	public void onCreate(final Bundle arguments) {
		super.onCreate(arguments);
		initFromArguments(arguments);
	}

	@Override
	/* package */void onPause() {
		super.onPause();
		// Edit mode is saved after the base class has paused.
		saveEditMode();
	}

	/*
	 * Releases and clears the search results when the session ends for destruction.
	 */
	@Override
	/* package */final void endSession(final boolean destroying) {
		super.endSession(destroying);
		// Only on destroy and with results: each result is released, then the list is emptied but
		// kept as the same object.
		if (destroying && !ComparisonUtil.collectionIsEmpty(searchResults)) {
			for (SearchResult result : searchResults) {
				result.release();
			}
			searchResults.clear();
		}
	}

	/**
	 * Returns a new list with the given search results followed by one country search result for each
	 * selected area.
	 *
	 * @param searchResults the search results to copy; may be null.
	 * @return A list containing all the elements of the search parameter as well as one country search result for each selected area.
	 */
	protected final List<SearchResult> appendCountryResults(final List<SearchResult> searchResults) {
		final List<SearchResult> searchResultsWithCountries = new ArrayList<SearchResult>();
		if (searchResults != null) {
			searchResultsWithCountries.addAll(searchResults);
		}
		// Uses the inherited selectedMapAreas: two results and three areas give a list of five,
		// with the countries last.
		for (final MapArea area : selectedMapAreas) {
			searchResultsWithCountries.add(getSearchTask().getCountrySearchResult(area));
		}

		return searchResultsWithCountries;
	}

	@Override
	protected final LocationModifiers.LocationModifierType getDefaultLocationModifier() {
		// Searches default to the prespecified area modifier.
		return LocationModifiers.LocationModifierType.IN_PRESPECIFIED_AREA;
	}
}
