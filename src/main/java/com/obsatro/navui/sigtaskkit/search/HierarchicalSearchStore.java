/*
 * Keeps a bounded, persisted history of chosen city and address results as JSON strings, and turns
 * that history back into recent-city or recent-street queries. addRecentSearchResult reads
 * country, state, city, street and the map-matched coordinates from a result, serialises them into
 * one JSON record and adds it to the SettingStringListStore. getSearchQueries parses every stored
 * record, filters by the current country, state and optional city, and builds SigSearchQuery
 * objects that carry the record fields as string and int values. The two methods share only the
 * store held in searchHistory, so the JSON keys written by one must match those read by the other.
 */
package com.obsatro.navui.sigtaskkit.search;

import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.taskkit.TaskException;
import com.obsatro.navui.taskkit.search.AddressSearchResult;
import com.obsatro.navui.taskkit.search.CitySearchResult;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchOptions;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchQuery;
import com.obsatro.navui.taskkit.search.SearchResult;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.SettingStringListStore;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HierarchicalSearchStore {

    private SettingStringListStore searchHistory;

    public HierarchicalSearchStore(final TaskContext context, final int maxItems) {
        // The store lives in the "com.obsatro.navui.settings" settings group under a fixed key,
        // and maxItems is passed to it unchanged.
        searchHistory = new SettingStringListStore(context.getSystemAdaptation().getSettings("com.obsatro.navui.settings"),
                "com.obsatro.navui.sigtaskkit.search.HIERARCHICAL_SEARCH_HISTORY", maxItems);
    }

    /**
     * Adds a selected search result to the search history
     * @param result The selected search result
     */
    public void addRecentSearchResult(final SearchResult result) {
        if (Log.entryEnabled) {
            new StringBuilder("addRecentSearchResult: (").append(result).append(");");
        }

        // Coordinates are read before the type check, so every result needs a location with a
        // map-matched coordinate. A result that is neither a city nor an address leaves country
        // and city null, and nothing is stored.
        final int latitude = result.getLocation().getMapMatchedCoordinate().getLatitude();
        final int longitude = result.getLocation().getMapMatchedCoordinate().getLongitude();

        String countryCode = null;
        String stateCode = null;
        String cityName = null;
        String streetName = null;

        // Which type of selected result was it?
        if (result instanceof CitySearchResult) {
            final CitySearchResult cityResult = (CitySearchResult) result;
            countryCode = cityResult.getCountry().getCountryCode().getIsoCode();
            stateCode = cityResult.getLocation().getAddress().getStateAbbreviation();
            cityName = cityResult.getCity();
        } else if (result instanceof AddressSearchResult) {
            final AddressSearchResult addressResult = (AddressSearchResult) result;
            countryCode = addressResult.getCountry().getCountryCode().getIsoCode();
            stateCode = addressResult.getLocation().getAddress().getStateAbbreviation();
            cityName = addressResult.getCity();
            streetName = addressResult.getStreet();
        }

        // Empty state and street are stored as "", so every written record has all six keys.
        if (ComparisonUtil.isNotEmpty(countryCode) && ComparisonUtil.isNotEmpty(cityName)) {
            // Only results which have at least a country code and a city are added
            if (stateCode == null) {
                stateCode = "";
            }
            if (streetName == null) {
                streetName = "";
            }
            if (Log.entryEnabled) {
                new StringBuilder("addRecord(countryCode: ").append(countryCode).append(", stateCode: ").append(stateCode)
                        .append(", city: ").append(cityName).append(", street: ").append(streetName);
            }

            // This snapshot is taken before the add, so the duplicate check compares against the
            // records as they were before this call.
            final String[] currentRecords = searchHistory.getStringsAsArray();
            final JSONObject jsonObject = new JSONObject();
            String newString = null;
            try {
                jsonObject.put("countryCode", countryCode);
                jsonObject.put("stateCode", stateCode);
                jsonObject.put("cityName", cityName);
                jsonObject.put("streetName", streetName);
                jsonObject.put("latitude", latitude);
                jsonObject.put("longitude", longitude);
                newString = jsonObject.toString();

            } catch (final JSONException ex) {
                throw new TaskException(ex);
            }

            // Only a record equal to the first entry returned by the store is skipped. If the same
            // record exists deeper in the list, it is still added.
            if (currentRecords.length == 0 || !newString.equals(currentRecords[0])) {
                searchHistory.addString(newString);
            }
        }
    }

    /**
     * Returns an empty list when currentCountryCode is null or empty. An empty currentCity
     * switches to listing cities; otherwise the streets of that city are listed.
     */
    public List<LocationSearchTask$SearchQuery> getSearchQueries(final String currentCountryCode, final String currentStateCode, final String currentCity) {

        if (Log.entryEnabled) {
            new StringBuilder("getSearchQueries(currentCountryCode: ").append(currentCountryCode).append(", currentStateCode: ")
                    .append(currentStateCode).append(", currentCity: ").append(currentCity);
        }
        final List<LocationSearchTask$SearchQuery> result = new ArrayList<LocationSearchTask$SearchQuery>();

        if (ComparisonUtil.isNotEmpty(currentCountryCode)) {
            final String[] existingSearchQueries = searchHistory.getStringsAsArray();
            String countryCode, stateCode, cityName, streetName;
            Integer latitude = null;
            Integer longitude = null;
            List<String> fetchedCities = new ArrayList<String>();

            boolean listCities = !ComparisonUtil.isNotEmpty(currentCity);
            for (final String record : existingSearchQueries) {
                streetName = "";
                latitude = null;
                longitude = null;
                try {
                    final JSONObject jsonObject = new JSONObject(record);
                    countryCode = jsonObject.getString("countryCode");
                    stateCode = jsonObject.getString("stateCode");
                    cityName = jsonObject.getString("cityName");
                    // The inner try makes street and coordinates optional. If streetName is
                    // missing, the lookups after it are skipped, so latitude and longitude stay
                    // null. If only latitude is missing, the street is kept.
                    try {
                        streetName = jsonObject.getString("streetName");
                        latitude = jsonObject.getInt("latitude");
                        longitude = jsonObject.getInt("longitude");
                    } catch (final JSONException ex) {
                        // ignore
                    }
                } catch (final JSONException ex) {
                    // A record without countryCode, stateCode or cityName aborts the whole call
                    // with a TaskException.
                    throw new TaskException(ex);
                }

                // A record with an empty state matches any current state. For example, {US, "",
                // Springfield} matches currentStateCode "IL" or null, while a record with state
                // "CA" matches only "CA". currentCity is dereferenced only when listCities is
                // false, which means it is non-empty.
                if (ComparisonUtil.isNotEmpty(countryCode) && countryCode.equals(currentCountryCode) && (!ComparisonUtil.isNotEmpty(stateCode) || stateCode.equals(currentStateCode))
                        && (listCities || currentCity.equals(cityName))) {
                    final SigSearchQuery$SigSearchQueryBuilder builder = new SigSearchQuery$SigSearchQueryBuilder();
                    builder.setSearchOptions(EnumSet.of(listCities ? LocationSearchTask$SearchOptions.SEARCH_RECENT_CITIES
                            : LocationSearchTask$SearchOptions.SEARCH_RECENT_STREETS));
                    final SigSearchQuery query = builder.build();

                    query.putString("countryCode", countryCode);
                    query.putString("stateCode", stateCode);
                    query.putString("cityName", cityName);
                    // Coordinates are attached only when both were parsed from the record.
                    if (latitude != null && longitude != null) {
                        query.putInt("latitude", latitude);
                        query.putInt("longitude", longitude);
                    }
                    if (listCities) {
                        // each city is listed only once
                        if (!fetchedCities.contains(cityName)) {
                            fetchedCities.add(cityName);
                            result.add(query);
                        }
                    } else {
                        // only records with a street name are listed
                        if (ComparisonUtil.isNotEmpty(streetName)) {
                            query.putString("streetName", streetName);
                            result.add(query);
                        }
                    }
                }
            }
        }

        return result;
    }
}
