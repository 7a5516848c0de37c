/*
 * Task posted by a search session to publish results. It replaces the adapter content with the
 * prepared rows, each shown as a contact result view, refreshes the list and reports completion
 * with the provider's current query. The provider's adapter is read when the task runs, not when
 * it is posted.
 */
package com.obsatro.navui.mobilesearchkit;

import com.obsatro.navui.util.Log;
import com.obsatro.navui.viewkit.NavContactSearchResultView;

import java.util.ArrayList;
import java.util.List;

class MobileBaseSearchProvider$MobileSearchSessionImpl$1
  implements Runnable
{
  final MobileBaseSearchProvider$MobileSearchSessionImpl session;
  final ArrayList items;
  final List results;

  MobileBaseSearchProvider$MobileSearchSessionImpl$1(MobileBaseSearchProvider$MobileSearchSessionImpl session, ArrayList items, List results)
  {
    this.session = session;
    this.items = items;
    this.results = results;
  }

  @Override
  public void run()
  {
    this.session.provider.adapter.clear();
    this.session.provider.adapter.addItems(this.items, NavContactSearchResultView.class);
    this.session.provider.adapter.notifyDataSetChanged();
    this.session.callback.onSearchComplete(this.session.provider, this.session.provider.currentQuery);
    if (Log.debugEnabled)
    {
      StringBuilder message = new StringBuilder("returning ");
      message.append(this.results.size());
      message.append(" results");
    }
  }
}
