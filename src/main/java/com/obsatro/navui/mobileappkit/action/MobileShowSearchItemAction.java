/*
 * Shows the details of a mobile search result. The constructor prepares an intent for the search
 * provider detail screen, with extras copied from the action URI's query parameters. onAction
 * requires exactly one parameter. When that parameter is a MobileSearchItem, it passes the item
 * and the intent as arguments to the current screen.
 */
package com.obsatro.navui.mobileappkit.action;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.google.common.base.Preconditions;
import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.SearchProviderDetailScreen;
import com.obsatro.navui.appkit.action.ShowSearchItemAction;
import com.obsatro.navui.searchkit.MobileSearchItem;
import com.obsatro.navui.sigappkit.action.SigAction;
import com.obsatro.navui.sigappkit.menu.MenuUtils;

import java.util.List;

public class MobileShowSearchItemAction extends SigAction implements ShowSearchItemAction
{
  /**
   * Built once per action instance, so every run forwards the same intent with the same extras.
   */
  private Intent intent;
  
  public MobileShowSearchItemAction(AppContext appContext, Uri uri)
  {
    super(appContext, uri);
    this.intent = new Intent(SearchProviderDetailScreen.class.getSimpleName());
    this.intent.addFlags(536870912);
    MenuUtils.addIntentExtrasFromUriQueryParams(uri, this.intent);
  }
  
  @Override
  public void addParameter(Object parameter)
  {
    super.addParameter(parameter);
  }
  
  @Override
  public boolean onAction()
  {
    boolean handled = true;
    List parameters = getParameters();
    int size = parameters.size();
    // Guava throws IllegalArgumentException with this message for any other count.
    Preconditions.checkArgument(size == 1, "Expecting 1 argument. Got " + size);
    Bundle bundle = new Bundle(1);
    Object parameter = parameters.get(0);
    MobileSearchItem searchItem;
    if ((parameter instanceof MobileSearchItem)) {
      searchItem = (MobileSearchItem)parameter;
    } else {
      searchItem = null;
    }
    // A parameter that is not a MobileSearchItem leaves the current screen untouched and returns
    // false.
    if (searchItem != null)
    {
      bundle.putSerializable("navui-mobilelocationpreviewscreen-mobile-search-item",  searchItem);
      bundle.putParcelable("forwardsTo", this.intent);
      getAppContext().getSystemPort().getCurrentScreen().setArguments(bundle);
    }
    else
    {
      handled = false;
    }
    return handled;
  }
}
