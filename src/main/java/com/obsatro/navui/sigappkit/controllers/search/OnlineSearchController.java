package com.obsatro.navui.sigappkit.controllers.search;

import android.content.Context;
import android.os.Bundle;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.LocationModifiers.LocationModifierType;
import com.obsatro.navui.controlport.NavInputField$InputAction;
import com.obsatro.navui.controlport.NavInputFieldActionListener;
import com.obsatro.navui.library.R;
import com.obsatro.navui.taskkit.search.PoiCategorySearchResult;
import com.obsatro.navui.taskkit.search.SearchResult;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.viewkit.NavSearchView$Attributes;

/**
 * Search controller for online search. The search is executed manually, when the user confirms
 * the search input.
 */
public class OnlineSearchController extends FullSearchController {

    /**
     * Whether the search-string has been modified by the user since the last executed search.
     */
    boolean searchStringDirty = true;

    /**
     * Instantiates a new online search controller.
     * 
     * @param master
     *            the reference to the master controller.
     * @param appContext
     *            the app context instance.
     * @param callback
     *            the search list item callback.
     */
    public OnlineSearchController(final MasterController master, final AppContext appContext,
            final SearchController.SearchListItemCallback callback) {
        super(master, appContext, callback);
        // Searches run only when the user confirms the input, not on every keystroke.
        setManualSearchExecution(true);
    }

    @Override
    protected final NavInputField$InputAction getInputAction() {
        // Gives the input field a search action. Confirming it reaches inputActionListener.
        return NavInputField$InputAction.SEARCH;
    }

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);

        if (bundle != null) {
            // A missing key counts as dirty, matching the field's initial value.
            searchStringDirty = bundle.getBoolean(buildStateKey(".SEARCH_STRING_DIRTY"), true);
        }

        // A session is only kept when the restored search string had already been searched for.
        setSessionPersisted(!searchStringDirty);
    }

    @Override
    public void onCreateView(final Context ctx, final SearchViewModelController viewModel) {

        super.onCreateView(ctx, viewModel);
        this.viewModel.addActionListenerCallback(inputActionListener);
        this.viewModel.addChangeListener(NavSearchView$Attributes.SEARCH_STRING, searchStringListener2);
    }

    @Override
    final void detachView() {
        viewModel.removeActionListenerCallback(inputActionListener);
        viewModel.removeChangeListener(NavSearchView$Attributes.SEARCH_STRING, searchStringListener2);
        super.detachView();
    }

    @Override
    void onPause() {
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {

        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putBoolean(buildStateKey(".SEARCH_STRING_DIRTY"), searchStringDirty);
        }
    }

    @Override
    protected final void persistSession() {

        // No session is persisted.
    }

    /**
     * Executes the search for the current search text.
     */
    final void updateInputAction() {

        // Cleared before searching, so edits made after this point mark the string dirty again.
        searchStringDirty = false;
        search(getSearchText());
    }

    private final NavInputFieldActionListener inputActionListener = new NavInputFieldActionListener() {

        @Override
        public void onInputFieldAction(final CharSequence text) {

            updateInputAction();
        }
    };

    /**
     * Remembers the search string when it changes and marks it as dirty.
     */
    private final BaseSearchController$ModifierListener searchStringListener2 = new SearchStringListener();

    /**
     * Changes the controller makes itself are ignored. Only other edits update the saved string
     * and set the dirty flag.
     */
    final class SearchStringListener extends BaseSearchController$ModifierListener {
        SearchStringListener() {
            super(OnlineSearchController.this);
        }


        @Override
        public final void onModelChanged() {

            if (!isIgnoringChange()) {
                // Remember search string
                String text = getSearchText();
                setSavedSearchString(text);

                searchStringDirty = true;
            }
        }
    }

    @Override
    protected final void openResult(final SearchResult result) {

        if (Log.entryEnabled) {
            new StringBuilder("handleSearchResultAction- result:").append(result).append(" type:")
                    .append(result.getResultType());
        }

        switch (result.getResultType()) {
            case POI_CATEGORY:
                // Puts the category name in the search field and runs the search straight away.
                // For "Parking" the cursor is placed at 7, the end of the text.
                final PoiCategorySearchResult poiCategory = (PoiCategorySearchResult) result;
                String categoryName = poiCategory.getName();
                setSearchStringAndView(categoryName);
                viewModel.setSearchCursorPosition(categoryName.length());
                updateInputAction();
                break;
            default:
                super.openResult(result);
        }
    }

    @Override
    protected final void updatePersistedSession(final boolean showResultButtons) {
        // Results are only refreshed while the result action bar is hidden.
        if (!showResultButtons) {
            // Only when the search results action bar is not visible we update the results.

            if (ComparisonUtil.isNotEmpty(searchString) && getCurrentResult() == null) {
                // A search string is set but no result is selected: search for it.
                viewModel.setSearchStringAndCursor(searchString);
                search(searchString);
                updateInputAction();
            }

            else if ((!hasActiveSearchCriteria() || searchStringDirty) && getCurrentResult() == null) {
                // No active search criteria or a dirty search string: search for everything.
                searchAll();
                // After searching for everything, focus returns to the search field so the user
                // can type a query.
                focusSearchString();
            }
            else {
                if (ComparisonUtil.isNotEmpty(searchString)) {
                    viewModel.setSearchStringAndCursor(searchString);
                }
                super.updatePersistedSession(showResultButtons);
            }
        }
    }

    @Override
    protected final String getHintText() {

        return context.getString(R.string.navui_search_online_hint);
    }

    @Override
    protected final LocationModifierType getDefaultLocationModifier() {

        // Online search starts near the current position unless another modifier is chosen.
        return LocationModifierType.NEAR_ME;
    }
}
