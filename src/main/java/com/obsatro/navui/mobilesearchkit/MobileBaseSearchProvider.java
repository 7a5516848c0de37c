/*
 * Search provider that searches contacts through a SearchProviderController and shows the results
 * in a ModelListAdapter. Both search entry points lead to searchContacts, which first checks the
 * contacts read permission. Without the permission, a posted task shows a prompt whose button
 * requests it. With it, a fresh item factory and a session are created and passed to the
 * controller, and the session later posts the result rows. onInitialize must run before any
 * search, because it sets the permission port, the factory handler and the display strings.
 */
package com.obsatro.navui.mobilesearchkit;


import com.obsatro.navui.appkit.SearchScreen;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.obsatro.mobilesearchport.R;
import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.SearchScreen$ResultItemType;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.core.BaseModel;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.searchext.ModelListAdapter;
import com.obsatro.navui.searchext.ModelListAdapter;
import com.obsatro.navui.searchext.SearchItem;
import com.obsatro.navui.searchext.SearchListItemFactory;
import com.obsatro.navui.searchext.SearchProvider;
import com.obsatro.navui.searchext.SearchProvider;
import com.obsatro.navui.searchext.SearchProvider;
import com.obsatro.navui.searchext.SearchProvider;
import com.obsatro.navui.searchext.SearchProvider;
import com.obsatro.navui.searchkit.MobileSearchAddress;
import com.obsatro.navui.searchkit.MobileSearchItem;
import com.obsatro.navui.searchkit.UpdatableSearchProvider;
import com.obsatro.navui.systemport.extsystemport.ExtSystemPortProvider;
import com.obsatro.navui.systemport.extsystemport.permissions.PermissionExtSystemPort;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchOptions;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchQuery;
import com.obsatro.navui.util.BoundingBox;
import com.obsatro.navui.util.MapRectangle;
import com.obsatro.navui.viewkit.NavButtonSearchResultView$Attributes;
import com.obsatro.navui.viewkit.NavSearchResultView;
import com.obsatro.navui.viewkit.NavSearchResultView;

import java.net.URI;
import java.util.Collection;
import java.util.EnumSet;

public class MobileBaseSearchProvider implements SearchProvider, UpdatableSearchProvider
{
  private String alongRouteText;
  /**
   * Set in onInitialize and also used by the permission button's click listener.
   */
  PermissionExtSystemPort permissionPort;
  /**
   * Query reported back through onSearchComplete: null for a plain text search, and the task's
   * query for a structured one.
   */
  LocationSearchTask$SearchQuery currentQuery;
  private String permissionButtonText;
  private String permissionMessage;
  private URI name;
  private URI resultName;
  private URI iconUri;
  private String id;
  private String noResultsText;
  private SearchProviderController controller;
  private EnumSet<SearchProvider.SearchProviderCapability> capabilities;
  /**
   * Adapter of the latest search; it is replaced on each search and is read by the posted tasks
   * when they run.
   */
  ModelListAdapter adapter;
  /**
   * Recreated on each permitted contacts search and read by the session when results arrive.
   */
  SearchListItemFactory itemFactory;
  private NavOnClickListener permissionClickListener;
  private MobileListItemFactoryHandler listItemFactoryHandler;

  private MobileBaseSearchProvider()
  {
    this.id = null;
    this.iconUri = null;
    this.name = null;
    this.resultName = null;
    this.adapter = null;
    this.itemFactory = null;
    this.permissionClickListener = new MobileBaseSearchProvider$2(this);
  }

  /**
   * Resets the defaults and then copies the builder's fields; build has already checked that none
   * of these is null.
   */
  private MobileBaseSearchProvider(MobileBaseSearchProvider$Builder builder)
  {
    this.id = null;
    this.iconUri = null;
    this.name = null;
    this.resultName = null;
    this.adapter = null;
    this.itemFactory = null;
    this.permissionClickListener = new MobileBaseSearchProvider$2(this);
    this.id = builder.id;
    this.iconUri = builder.iconUri;
    this.controller = builder.controller;
    this.name = builder.nameUri;
    this.resultName = builder.resultNameUri;
    this.capabilities = builder.capabilities;
  }

  @Override
  public String getDescription()
  {
    return "Generic search provider for mobile.";
  }

  @Override
  public void onInitialize(AppContext appContext)
  {
    // Contacts factory handler that searchContacts uses to create a fresh item factory for each
    // search.
    this.listItemFactoryHandler = new MobileContactListItemFactoryHandler(appContext);
    // The cast needs a system port that also provides extension ports; any other port throws
    // ClassCastException here.
    this.permissionPort = ((ExtSystemPortProvider)appContext.getSystemPort()).getExtSystemPort(PermissionExtSystemPort.class);
    Context applicationContext = appContext.getSystemPort().getApplicationContext();
    this.noResultsText = applicationContext.getString(R.string.mobile_search_no_results);
    this.permissionMessage = applicationContext.getString(R.string.mobile_search_contacts_permission_message);
    this.permissionButtonText = applicationContext.getString(R.string.mobile_search_contacts_permission_button);
    this.alongRouteText = applicationContext.getString(R.string.mobile_search_along_route_no_results);
  }

  @Override
  public void onShutdown(AppContext appContext)
  {
  }

  @Override
  public URI getName()
  {
    return this.name;
  }

  public SearchProviderController getController()
  {
    return this.controller;
  }

  @Override
  public URI getResultName()
  {
    return this.resultName;
  }

  @Override
  public URI getIcon()
  {
    return this.iconUri;
  }

  @Override
  public boolean hasCapability(SearchProvider.SearchProviderCapability capability)
  {
    // Answers from the controller's current capabilities, whereas getCapabilities returns the set
    // that was copied when the builder took the controller.
    return this.controller.getCapabilities().contains(capability);
  }

  @Override
  public EnumSet<SearchProvider.SearchProviderCapability> getCapabilities()
  {
    return this.capabilities;
  }

  @Override
  public void search(String query, BoundingBox boundingBox, SearchListItemFactory factory, ModelListAdapter modelListAdapter, SearchProvider.SearchEventCallback callback)
  {
    // Clears the stored query so the completion callback for this plain text search reports null.
    this.currentQuery = null;
    searchContacts(query, boundingBox, modelListAdapter, callback);
  }

  private void searchContacts(String query, BoundingBox boundingBox, ModelListAdapter modelListAdapter, SearchProvider.SearchEventCallback callback)
  {
    // Stored before the permission check so that the prompt task can fill it.
    this.adapter = modelListAdapter;
    if (!this.permissionPort.isGranted("android.permission.READ_CONTACTS"))
    {
      // new Handler() binds to the calling thread's Looper, so the caller needs a thread with a
      // Looper; the prompt appears only after this method has returned.
      Handler handler = new Handler();
      handler.post(new MobileBaseSearchProvider$1(this, callback));
      return;
    }
    this.itemFactory = this.listItemFactoryHandler.createListItemFactory();
    // The session's Handler is also bound to the calling thread, which is where the result rows
    // are later posted.
    MobileBaseSearchProvider$MobileSearchSessionImpl session = new MobileBaseSearchProvider$MobileSearchSessionImpl(this, query, boundingBox, new Handler(), callback);
    this.controller.search(session);
  }

  @Override
  public void search(LocationSearchTask$SearchQuery searchQuery, Wgs84Coordinate coordinate, MapRectangle rectangle, ModelListAdapter modelListAdapter, SearchListItemFactory factory, SearchProvider.SearchEventCallback callback)
  {
    this.adapter = modelListAdapter;
    this.currentQuery = searchQuery;
    EnumSet<LocationSearchTask$SearchOptions> options = EnumSet.copyOf(searchQuery.getOptions());
    String searchString = searchQuery.getSearchString();
    // Along-route queries are not searched: the adapter shows one no-results row with the
    // along-route text, and completion is reported at once below.
    if (searchQuery.getOptions().contains(LocationSearchTask$SearchOptions.SEARCH_ALONG_ROUTE))
    {
      this.adapter.clear();
      this.adapter.addItem(createResultModel(SearchScreen$ResultItemType.ADDRESS_NONE_FOUND, this.alongRouteText), NavSearchResultView.class);
      this.adapter.notifyDataSetChanged();
    }
    else if ((!options.contains(LocationSearchTask$SearchOptions.SEARCH_POIS)
        || !options.contains(LocationSearchTask$SearchOptions.MULTIPLY_RESULTS_BY_SUB_CATEGORIES))
        && !TextUtils.isEmpty(searchString))
    {
      // Reached when the text is non-empty and the query does not carry both SEARCH_POIS and
      // MULTIPLY_RESULTS_BY_SUB_CATEGORIES. For example, an AddressSearchQuery with text comes
      // here, while empty text or both flags fall through with the adapter untouched. The return
      // is needed because completion is reported by the task that searchContacts posts.
      searchContacts(searchString, null, modelListAdapter, callback);
      return;
    }
    // Reports completion synchronously for along-route queries and for the skipped cases, passing
    // the stored query.
    callback.onSearchComplete(this, this.currentQuery);
  }

  /**
   * Used by the session when the controller returns no items.
   */
  protected final Model<NavSearchResultView.Attributes> createNoResultsModel()
  {
    return createResultModel(SearchScreen$ResultItemType.ADDRESS_NONE_FOUND, this.noResultsText);
  }

  /**
   * Prompt row carrying the message, the button label and the listener that requests the contacts
   * permission; both strings are loaded in onInitialize.
   */
  protected final Model<NavButtonSearchResultView$Attributes> createPermissionModel()
  {
    Model model = new BaseModel<>(NavButtonSearchResultView$Attributes.class);
    model.putCharSequence(NavButtonSearchResultView$Attributes.MESSAGE, this.permissionMessage);
    model.putCharSequence(NavButtonSearchResultView$Attributes.BUTTON_TEXT, this.permissionButtonText);
    model.addModelCallback(NavButtonSearchResultView$Attributes.BUTTON_CLICK_LISTENER, this.permissionClickListener);
    return model;
  }

  /**
   * Shared builder for rows that only show text; the image URI is stored as null.
   */
  private static Model<NavSearchResultView.Attributes> createResultModel(SearchScreen$ResultItemType resultItemType, String text)
  {
    Model model = new BaseModel<>(NavSearchResultView.Attributes.class);
    model.putCharSequence(NavSearchResultView.Attributes.PRIMARY_TEXT, text);
    model.putEnum(NavSearchResultView.Attributes.RESULT_TYPE, resultItemType);
    model.putObject(NavSearchResultView.Attributes.IMAGE_URI, null);
    return model;
  }

  @Override
  public void cancelSearch(LocationSearchTask$SearchQuery searchQuery)
  {
    // The query argument is not passed on; cancellation is left entirely to the controller.
    this.controller.cancelSearch();
  }

  @Override
  public void addExternalSearchResults(ModelListAdapter modelListAdapter, Collection<SearchItem> items)
  {
    throw new UnsupportedOperationException();
  }

  @Override
  public void clearAdapter(ModelListAdapter modelListAdapter)
  {
    // Every item is checked before anything is cleared, so a foreign item type throws
    // ClassCastException and leaves the adapter unchanged; null items pass the check.
    for (ModelListAdapter.ModelAdapterItem adapterItem : modelListAdapter.getAllItems())
    {
      SearchItem searchItem = adapterItem.getItem();
      if (searchItem != null && !(searchItem instanceof MobileSearchItem))
      {
        throw new ClassCastException("incompatible SearchItem type passed: " + searchItem.getClass().getSimpleName());
      }
    }
    modelListAdapter.clear();
    modelListAdapter.notifyDataSetChanged();
  }

  @Override
  public String getId()
  {
    return this.id;
  }

  @Override
  public MobileSearchItem updateSearchItem(MobileSearchItem item)
  {
    // Must run off the main thread; a null item returns null without calling the controller.
    if (Looper.myLooper() == Looper.getMainLooper())
      throw new IllegalThreadStateException("This method cannot be called from UI thread!");
    if (item == null)
      return null;
    return this.controller.updateSearchItem(item);
  }

  @Override
  public MobileSearchAddress newAddress(MobileSearchItem item)
  {
    // A null item yields null without calling the controller.
    if (item == null)
      return null;
    return this.controller.newAddress(item);
  }

  @Override
  public int getPriority()
  {
    return 1;
  }

  @Override
  public EnumSet<SearchProvider.UsageFlag> getUsageFlags()
  {
    return EnumSet.noneOf(SearchProvider.UsageFlag.class);
  }

  @Override
  public void onCreate(Context context, Bundle bundle)
  {
  }

  @Override
  public void onRestoreInstanceState(Bundle bundle)
  {
  }

  @Override
  public void onResume()
  {
  }

  @Override
  public void onPause()
  {
  }

  @Override
  public void onSaveInstanceState(Bundle bundle)
  {
  }

  @Override
  public void onDestroy()
  {
  }

  @Override
  public String persistAdapter(ModelListAdapter modelListAdapter, SearchListItemFactory factory)
  {
    // Adapter persistence is not supported here; persistAdapter and retrieveAdapter both throw
    // UnsupportedOperationException.
    throw new UnsupportedOperationException("Provider doesn't support adapter persistence");
  }

  @Override
  public void retrieveAdapter(LocationSearchTask$SearchQuery searchQuery, String persistedData, ModelListAdapter modelListAdapter, SearchListItemFactory factory, boolean flag)
  {
    throw new UnsupportedOperationException("Provider doesn't support adapter persistence");
  }

  @Override
  public void sendActionHint(SearchProvider.ActionHint actionHint)
  {
  }

  /**
   * Package-visible constructor used by Builder.build; the byte parameter only sets it apart from
   * the private constructor that takes a builder.
   */
  MobileBaseSearchProvider(MobileBaseSearchProvider$Builder builder, byte ignored)
  {
    this(builder);
  }
}
