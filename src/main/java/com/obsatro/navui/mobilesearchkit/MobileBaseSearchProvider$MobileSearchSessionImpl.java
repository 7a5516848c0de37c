/*
 * Search session that is handed to the controller for one contacts query. It keeps the query
 * string, the bounding box, the callback and a Handler from the thread that started the search.
 * When the controller delivers results, the session turns each item into a result model using the
 * provider's item factory and posts the finished list to that Handler, which fills the adapter.
 */
package com.obsatro.navui.mobilesearchkit;




import com.obsatro.navui.searchext.SearchProvider;
import com.obsatro.navui.viewkit.NavSearchResultView;
import com.obsatro.navui.searchext.SearchProvider;
import android.os.Handler;
import android.util.Pair;

import com.obsatro.navui.core.BaseModel;
import com.obsatro.navui.searchext.SearchProvider;
import com.obsatro.navui.searchkit.MobileSearchItem;
import com.obsatro.navui.util.BoundingBox;
import com.obsatro.navui.viewkit.NavSearchResultView;

import java.util.ArrayList;
import java.util.List;

class MobileBaseSearchProvider$MobileSearchSessionImpl
  implements MobileSearchSession
{
  final MobileBaseSearchProvider provider;
  private final String queryString;
  private final BoundingBox boundingBox;
  private final Handler handler;
  final SearchProvider.SearchEventCallback callback;

  MobileBaseSearchProvider$MobileSearchSessionImpl(MobileBaseSearchProvider provider, String queryString, BoundingBox boundingBox, Handler handler, SearchProvider.SearchEventCallback callback)
  {
    this.provider = provider;
    this.queryString = queryString;
    this.boundingBox = boundingBox;
    this.handler = handler;
    this.callback = callback;
  }

  @Override
  public void onSearchResults(List<? extends MobileSearchItem> results)
  {
    ArrayList items = new ArrayList<>();
    // An empty result list becomes one row that pairs a null item with the no-results model, so
    // the user sees a message instead of an empty list.
    if (results.isEmpty())
    {
      items.add(new Pair(null, this.provider.createNoResultsModel()));
    }
    else
    {
      for (MobileSearchItem item : results)
      {
        // The model is filled by provider.itemFactory, which searchContacts assigns before it
        // creates the session.
        BaseModel model = new BaseModel<>(NavSearchResultView.Attributes.class);
        this.provider.itemFactory.fillModel(item, model);
        items.add(new Pair(item, model));
      }
    }
    // Adapter changes run on the Handler's thread instead of the thread that delivered the
    // results.
    this.handler.post(new MobileBaseSearchProvider$MobileSearchSessionImpl$1(this, items, results));
  }

  @Override
  public String getQueryString()
  {
    return this.queryString;
  }

  @Override
  public BoundingBox getBoundingBox()
  {
    return this.boundingBox;
  }
}
