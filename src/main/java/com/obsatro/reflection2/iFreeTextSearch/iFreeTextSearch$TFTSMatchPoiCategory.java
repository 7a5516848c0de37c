package com.obsatro.reflection2.iFreeTextSearch;

/**
 * Public Reflection structure, representing the category record (POI category).
\detail categoryCode: The category code identifier of the match.
\detail categoryName: The category name of this match.
\detail matchedName: The name that was matched.
\detail searchTextSuggestion: A suggested search text.
\detail nearAddressSuggestions: Suggested addresses near which to search.
\detail score: The score awarded to this result.
 */
public final class iFreeTextSearch$TFTSMatchPoiCategory {


	/**
	 * @param categoryCode
	 * @param categoryName
	 * @param matchedPoiName
	 * @param searchTextSuggestion
	 * @param nearAddressSuggestions
	 * @param score
	 */
	public iFreeTextSearch$TFTSMatchPoiCategory(long categoryCode, 
			String categoryName,  String matchedPoiName, 
			String searchTextSuggestion,
			iFreeTextSearch$TFTSMatchAddresses nearAddressSuggestions, short score) {
		// No field is validated; nulls and overlong strings are stored as given.
		this.categoryCode = categoryCode;
		this.categoryName = categoryName;
		// The parameter matchedPoiName is stored in the field matchedName; only the names differ.
		this.matchedName = matchedPoiName;
		this.searchTextSuggestion = searchTextSuggestion;
		// nearAddressSuggestions carries a full address list, including its own moreAvailable
		// flag.
		this.nearAddressSuggestions = nearAddressSuggestions;
		this.score = score;
	}
	
	public /* readonly */ final long categoryCode;
	public /* readonly */ final String categoryName;
	public /* readonly */ final String matchedName;
	public /* readonly */ final String searchTextSuggestion; 
	public /* readonly */ final iFreeTextSearch$TFTSMatchAddresses nearAddressSuggestions;
	public /* readonly */ final short score; 

}
