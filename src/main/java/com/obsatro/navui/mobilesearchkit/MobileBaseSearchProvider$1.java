/*
 * Task posted to a Handler when the contacts permission is missing. It replaces the adapter
 * content with a single permission prompt row, refreshes the list, and then reports the search
 * complete with the provider's current query.
 */
package com.obsatro.navui.mobilesearchkit;


import com.obsatro.navui.searchext.SearchProvider;
import com.obsatro.navui.searchext.SearchProvider;
import com.obsatro.navui.viewkit.NavButtonSearchResultView;

class MobileBaseSearchProvider$1
  implements Runnable
{
  final MobileBaseSearchProvider provider;
  final SearchProvider.SearchEventCallback callback;

  MobileBaseSearchProvider$1(MobileBaseSearchProvider provider, SearchProvider.SearchEventCallback callback)
  {
    this.provider = provider;
    this.callback = callback;
  }

  @Override
  public void run()
  {
    this.provider.adapter.clear();
    this.provider.adapter.addItem(this.provider.createPermissionModel(), NavButtonSearchResultView.class);
    this.provider.adapter.notifyDataSetChanged();
    this.callback.onSearchComplete(this.provider, this.provider.currentQuery);
  }
}
