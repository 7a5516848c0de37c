/*
 * Represents a matched POI category as a search result, keeping only the category code and the
 * matched name. The PoiCategory itself is not stored; getName, getPoiCategory, hashCode and
 * toString each look it up again through the LocationProvider by code. Results come from a
 * free-text category match (score from the match), from a bare code (fixed score 1000, no matched
 * name), or from a memento restored by PoiCategoryInternalSerializableSearchResult. Two results
 * are equal when their category codes match, regardless of score or matched name.
 */
package com.obsatro.navui.sigtaskkit.search;

import com.obsatro.navui.sigtaskkit.managers.location.LocationProvider;
import com.obsatro.navui.taskkit.PoiCategory;
import com.obsatro.navui.taskkit.search.PoiCategorySearchResult;
import com.obsatro.navui.taskkit.search.SearchResult;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.reflection2.iFreeTextSearch.iFreeTextSearch;
import com.obsatro.navui.taskkit.search.SearchResult$ResultType;
import com.obsatro.navui.taskkit.search.SearchResult$SerializableSearchResult;
import com.obsatro.reflection2.iFreeTextSearch.iFreeTextSearch$TFTSMatchPoiCategory;

/**
 * Implements @PoiCategorySearchResult interface. This interface returns the information
 * related to PoiCategorySearchResult.
 */
public class SigPoiCategorySearchResult extends SigSearchResult implements PoiCategorySearchResult {
    final String matchedName;
    final long categoryCode;
    /**
     * Kept because the category is resolved on every call instead of being cached at construction.
     */
    private final LocationProvider locationProvider;

    public SigPoiCategorySearchResult(iFreeTextSearch$TFTSMatchPoiCategory category, LocationProvider locationProvider) {
        super(category.score);
        this.matchedName = category.matchedName;
        this.categoryCode = category.categoryCode;
        this.locationProvider = locationProvider;
    }

    public SigPoiCategorySearchResult(long categoryCode, LocationProvider locationProvider) {
        // Results built from a bare code get a fixed score of 1000 and a null matched name, so
        // getMatchedName returns null for them.
        super(1000);
        this.matchedName = null;
        this.categoryCode = categoryCode;
        this.locationProvider = locationProvider;
    }

    private SigPoiCategorySearchResult(SigPoiCategorySearchResultMemento memento, LocationProvider locationProvider) {
        super(memento, locationProvider);
        this.categoryCode = memento.categoryCode;
        this.matchedName = memento.matchedName;
        // The provider comes from the retrieval call, since the snapshot holds only the base
        // state, the code and the matched name.
        this.locationProvider = locationProvider;
    }

    /**
     * Returns the Name of the category
     *
     * @return Name of the category
     */
    @Override
    public String getName() {
        // Does not check for a null category, so a code the provider cannot resolve throws
        // NullPointerException here; toString checks for that case before calling it.
        return getPoiCategory().getName();
    }

    /**
     * Returns the MatchedName of the category
     *
     * @return MatchedName of the category
     */
    @Override
    public String getMatchedName() {
        return matchedName;
    }

    /*
     * (non-Javadoc)
     * @see com.obsatro.navui.taskkit.search.SearchResult#getResultType()
     */
    @Override
    public SearchResult$ResultType getResultType() {
        return SearchResult$ResultType.POI_CATEGORY;
    }

    /**
     * Gets the poi category.
     *
     * @return the poi category
     */
    @Override
    public PoiCategory getPoiCategory() {
        // Each call asks the provider again, so the returned category follows whatever the
        // provider currently holds for this code.
        return this.locationProvider.getPoiCategory(this.categoryCode);
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // equals compares category codes, so equal results resolve through the same code; their
        // hashes agree as long as the provider returns equal categories for the same code.
        return ComparisonUtil.hashCodeOfObject(getPoiCategory());
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object object) {
        boolean result = false;
        if (object != null) {
            if (object == this) {
                result = true;
            } else if (getClass().isAssignableFrom(object.getClass())) {
                SigPoiCategorySearchResult sigPoiCategorySearchResult = (SigPoiCategorySearchResult) object;
                // Score and matched name are ignored; for example, a free-text match and a
                // bare-code result for code 42 are equal.
                if (this.categoryCode == sigPoiCategorySearchResult.categoryCode) {
                    result = true;
                }
            }
        }
        return result;
    }

    /*
     * (non-Javadoc)
     * @see com.obsatro.navui.taskkit.search.SearchResult#copy()
     */
    @Override
    public SearchResult copy() {
        // Returns this; every field is final, so no separate copy is made.
        return this;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("PoiCategorySearchResult [ ");
        builder.append("Name:");
        // Name and matched name are printed only when the provider resolves the category; the code
        // is appended in both cases.
        if (getPoiCategory() != null) {
            builder.append(getName());
            builder.append(" MatchedName: ");
            builder.append(getMatchedName());
        }
        builder.append(" categoryId: ");
        builder.append(this.categoryCode);
        builder.append("]");
        return builder.toString();
    }

    /**
     * Returns the category code.
     *
     * @return category code
     */
    public long getCategoryCode() {
        return this.categoryCode;
    }

    static final class SigPoiCategorySearchResultMemento extends SigSearchResult$SigSearchResultMemento {
        String matchedName;
        long categoryCode;

        private SigPoiCategorySearchResultMemento() {
        }
    }

    static final class PoiCategoryInternalSerializableSearchResult implements
            SigSearchResult$InternalSerializableSearchResult {
        private final SigPoiCategorySearchResultMemento memento = new SigPoiCategorySearchResultMemento();

        PoiCategoryInternalSerializableSearchResult(SigPoiCategorySearchResult poiCategorySearchResult) {
            // Saves the inherited state first and then adds the category fields to the same
            // memento, so retrieval restores both.
            poiCategorySearchResult.saveToMemento(memento);
            memento.matchedName = poiCategorySearchResult.matchedName;
            memento.categoryCode = poiCategorySearchResult.categoryCode;
        }

        @Override
        public final SearchResult retrieveSearchResult(LocationProvider locationProvider) {
            return new SigPoiCategorySearchResult(memento, locationProvider);
        }

    }

    @Override
    public SearchResult$SerializableSearchResult persist() {
        return new PoiCategoryInternalSerializableSearchResult(this);
    }

}
