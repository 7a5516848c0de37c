/*
 * Search query for address and city matches over the whole map that asks for at most one result at
 * low priority. It carries only the search string: the category, radius and search-area location
 * are left unset as null or -1, and release has nothing to free.
 */
package com.obsatro.navui.mobilesearchkit;


import com.obsatro.navui.taskkit.PoiCategory;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.PoiCategory;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchOptions;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchPriority;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchQuery;
import com.obsatro.navui.util.ValueBundle;

import java.util.EnumSet;

public class AddressSearchQuery extends ValueBundle
  implements LocationSearchTask$SearchQuery
{
  private final String query;

  public AddressSearchQuery(String query)
  {
    this.query = query;
  }

  @Override
  public LocationSearchTask$SearchPriority getPriority()
  {
    return LocationSearchTask$SearchPriority.LOW;
  }

  @Override
  public String getSearchString()
  {
    return this.query;
  }

  @Override
  public EnumSet<LocationSearchTask$SearchOptions> getOptions()
  {
    // EnumSet.of builds a new set on each call, so a caller can change the returned set without
    // affecting later calls.
    return EnumSet.of(LocationSearchTask$SearchOptions.SEARCH_ADDRESSES, LocationSearchTask$SearchOptions.SEARCH_CITIES, LocationSearchTask$SearchOptions.SEARCH_WHOLE_MAP);
  }

  @Override
  public PoiCategory.CategoryType getPoiCategory()
  {
    return null;
  }

  @Override
  public String getPoiCategoryName()
  {
    return null;
  }

  @Override
  public int getSearchRadius()
  {
    return -1;
  }

  @Override
  public int getMaxResultCount()
  {
    return 1;
  }

  @Override
  public Location2 getSearchAreaLocation()
  {
    return null;
  }

  @Override
  public void release() {}

  @Override
  public boolean equals(Object other)
  {
    // These overrides add nothing to ValueBundle's equality and hash code; they do not read the
    // query field themselves.
    return super.equals(other);
  }

  @Override
  public int hashCode()
  {
    return super.hashCode();
  }
}
