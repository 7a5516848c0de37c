/*
 * Shows the saved places of one folder, taken from the "currentFolder" argument or "/" by default,
 * and routes each tapped row to a preview, a drive, a subfolder screen or a POI search.
 * onCreateView and onCreateTasks ask the location storage task for the folder's contents, and
 * locationsListener turns the reply into rows: one per location directly in the folder, and one
 * per titled subfolder. Rows for locations not on the active map are held back and added after a
 * header. The fields folder, locations and favoritesNames are shared by the listeners, the
 * directive handlers and the click handler. For the Recent folder, root-level names are gathered
 * first when none were passed in, and only then is the Recent list loaded.
 */
package com.obsatro.navui.sigappkit;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.obsatro.navui.appkit.DeletePlacesScreen;
import com.obsatro.navui.appkit.HomeScreen;
import com.obsatro.navui.appkit.ListAdapterItem;
import com.obsatro.navui.appkit.LocationPreviewScreen;
import com.obsatro.navui.appkit.MyPlacesScreen;
import com.obsatro.navui.appkit.SearchScreen;
import com.obsatro.navui.appkit.action.Action;
import com.obsatro.navui.appkit.directive.Directive;
import com.obsatro.navui.appkit.directive.DirectiveSet;
import com.obsatro.navui.controlport.NavList;
import com.obsatro.navui.controlport.NavListItem;
import com.obsatro.navui.controlport.NavOnListListener;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.sigappkit.maprenderer.MapElement;
import com.obsatro.navui.sigappkit.maprenderer.SigDefaultMap;
import com.obsatro.navui.sigappkit.search.providers.SigPoiSearchProvider;
import com.obsatro.navui.sigappkit.util.time.TimeFormattingUtil;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.PoiCategory;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.taskkit.location.FtsIndexing;
import com.obsatro.navui.taskkit.location.LocationStorageTask;
import com.obsatro.navui.util.ResourceUtils;
import com.obsatro.navui.util.Theme;
import com.obsatro.navui.viewkit.NavListView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import com.obsatro.navui.appkit.SearchScreen$ScreenMode;
import com.obsatro.navui.appkit.SearchScreen$SearchMode;
import com.obsatro.navui.taskkit.Location2$LocationType;
import com.obsatro.navui.taskkit.location.FtsIndexing$CommunityPoiCategoryRecord;
import com.obsatro.navui.taskkit.location.LocationStorageTask$LocationListener;
import com.obsatro.navui.taskkit.location.LocationStorageTask$LocationPopulatedListener;
import com.obsatro.navui.viewkit.NavListView$Attributes;

public class SigMyPlacesScreen extends SigBasePlacesScreen implements NavOnListListener, MyPlacesScreen
{

    /**
     * Built once in the constructor with the back token as its parameter, and bound to the
     * add-place directive in onUpdateDirectives only while the root folder is shown.
     */
    private final Action addPlaceAction;

    /**
     * This array list contains the full list of names of the Favorite
     * items for the current context, where the context is the current
     * root folder.
     */
    ArrayList<String> favoritesNames = null;

    /**
     * Receives the "/Home/" folder requested from onItemClick. If it is empty, the user is sent to
     * pick a Home location. Otherwise the first location is previewed as a HOME map element.
     */
    private final LocationStorageTask$LocationListener homeLocationListener = new LocationStorageTask$LocationListener(){
            @Override
            public void onLocationsRetrieved(List<Location2> locations)
            {
                if (locations.isEmpty() == true) {
                    String scheme = "action://StartSpecialLocationSelection";
               
                    String specialLocationType = "Home";
                    String uri = scheme + "/" + MyPlacesScreen.class.getSimpleName();
                    uri = uri + "?" + "returnTo";
                    uri = uri + "=" + getBackToken();
                    Uri actionUri = Uri.parse(uri);

                    final Action sls = getContext().newAction(actionUri);
                    sls.addParameter(specialLocationType);
                    
                    sls.dispatchAction();
                } else {
                    // Keep track of which folder we were in
                    folder = "/Home/";
                    // folder was set just above, so hasWorkLocation() yields the "/Home/" title
                    // rather than the title of the folder that was on screen.
                    showLocationPreview(locations.get(0), MapElement.Type.HOME, hasWorkLocation());
                }
            }

            @Override
            public void onLocationAdded(boolean a, Location2 b) {
                // Nothing
            }
            
        };

        /**
         * Same flow as homeLocationListener, for "/Work/": an empty result starts selection with
         * the "Work" parameter, and otherwise the first location is previewed as a WORK map
         * element.
         */
        private final LocationStorageTask$LocationListener workLocationListener = new LocationStorageTask$LocationListener(){
            @Override
            public void onLocationsRetrieved(List<Location2> locations)
            {
                if (locations.isEmpty() == true) {
                    String scheme = "action://StartSpecialLocationSelection";

                    String specialLocationType = "Work";
                    String uri = scheme + "/" + MyPlacesScreen.class.getSimpleName();
                    uri = uri + "?" + "returnTo";
                    uri = uri + "=" + getBackToken();
                    Uri actionUri = Uri.parse(uri);

                    final Action sls = getContext().newAction(actionUri);
                    sls.addParameter(specialLocationType);

                    sls.dispatchAction();
                } else {
                    // Keep track of which folder we were in
                    folder = "/Work/";
                    // As for Home, setting folder first makes the preview title the one looked up
                    // for "/Work/".
                    showLocationPreview(locations.get(0), MapElement.Type.WORK, hasWorkLocation());
                }
            }

            @Override
            public void onLocationAdded(boolean a, Location2 b) {
                // Nothing
            }
        };

        /**
         * Runs before a Recent list is built: it collects the names of root-level locations into
         * favoritesNames, then loads the current folder with locationsListener. That reload also
         * happens when the root folder is empty.
         */
        private final LocationStorageTask$LocationListener recentFoldersListener = new LocationStorageTask$LocationListener(){
        @Override
        public void onLocationsRetrieved(List<Location2> locations)
        {
          if(!locations.isEmpty())
          {          
            for(Location2 location : locations)
            {              
              // The folder match ignores case, the same as the direct-item check in
              // locationsListener.
              if(location.getFolder().equalsIgnoreCase("/"))
              {
                favoritesNames.add(location.getName());
              }
            }
          }
            loadFolderLocations(locationsListener);
        }

        @Override
        public void onLocationAdded(boolean a, Location2 b) {
            // Nothing
        }
    };
    
    /**
     * Builds the list from one folder reply. setLocations stores the reply, and the loop then
     * walks the stored field. Each location becomes a row only in one of two cases: its folder
     * equals the current folder, or its folder is a titled subfolder that has not yet been given a
     * row.
     */
    final LocationStorageTask$LocationListener locationsListener = new LocationStorageTask$LocationListener(){
            @Override
            public void onLocationsRetrieved(List<Location2> locations)
            {
                setLocations(locations);
                // Holds the folder paths that already received an icon, so a subfolder shared by
                // many locations yields one row. Example: at "/" with three locations in "/Home/",
                // only the first makes a Home row.
                final HashSet<String> processedSubfolders = new HashSet<>();
                for (Location2 l : SigMyPlacesScreen.this.locations) {
                    // A fresh item is made for every location; it is thrown away if no branch
                    // below adds it.
                    final SigListAdapterItem item = new SigListAdapterItem(getSigAppContext().getViewKit().getControlContext(), context);
                    final Model<NavListItem.Attributes> itemModel = item.getModel();
                    final String p = l.getFolder();
                    // Direct match, ignoring case. At folder "/", a location in "/" becomes a row,
                    // while one in "/Home/" falls through to the subfolder check.
                    if (p.equalsIgnoreCase(folder)) {
                        itemModel.putEnum(NavListItem.Attributes.TYPE, NavListItem.Type.ICON);
                        CharSequence text;
                        // Marked locations are listed by their formatted timestamp instead of
                        // their name.
                        if (p.equals("/Marked/"))
                        {
                            text = TimeFormattingUtil.toFormattedDisplayString(context, l.getTimestamp());
                        }
                        else
                        {
                            text = l.getName();
                        }
                        itemModel.putCharSequence(NavListItem.Attributes.PRIMARY_TEXT, text);
                        applyPrimaryTextMaxLines(itemModel);

                        if(p.equalsIgnoreCase("/"))
                        {
                          // Root-level names are recorded here as well, and onItemClick hands them
                          // to the Recent screen.
                          favoritesNames.add(l.getName());
                          applyFolderIcon(processedSubfolders, itemModel, p);
                        }
                        else if (p.equals("/Recent/"))
                        {
                            // Check location type
                            switch (l.getLocationType()) {
                                case HOME:
                                    // Recent Home and Work entries show the "/Home/" or "/Work/"
                                    // folder title in place of the name, and take that folder's
                                    // icon settings. The path that gets marked as processed stays
                                    // "/Recent/".
                                    itemModel.putCharSequence(NavListItem.Attributes.PRIMARY_TEXT, context.getString(folderTitles.get("/Home/").intValue()));
                                    applyIconByKey(processedSubfolders, itemModel, p, "/Home/");
                                    break;
                                case WORK:
                                    itemModel.putCharSequence(NavListItem.Attributes.PRIMARY_TEXT, context.getString(folderTitles.get("/Work/").intValue()));
                                    applyIconByKey(processedSubfolders, itemModel, p, "/Work/");
                                    break;
                                case FAVORITE:
                                    applyIconByKey(processedSubfolders, itemModel, p, "/");
                                    break;
                                // RECENT_DESTINATION and every other type use the Recent icon.
                                case RECENT_DESTINATION:
                                default:
                                    applyIconByKey(processedSubfolders, itemModel, p, "/Recent/");
                                    break;
                            }
                        }
                        else if (p.equals("/Marked/"))
                        {
                            applyFolderIcon(processedSubfolders, itemModel, p);
                        }

                        item.setTag(l);
                        // Recent rows are always enabled. Other rows are enabled only when their
                        // location is on the active map; otherwise they are disabled and parked in
                        // disabledItems so they come after every enabled row.
                        if (l.isOnActiveMap() || p.equals("/Recent/")) {
                            adapter.add(item);
                        } else {
                            itemModel.putBoolean(NavListItem.Attributes.ENABLED, false);
                            disabledItems.add(item);
                        }
                        // Skips the subfolder check, since this location has already been listed.
                        continue;
                    }
                    // startsWith is case-sensitive, unlike the direct match above. Example: at
                    // "/", a location in "/Marked/" gives one Marked folder row, as long as
                    // "/Marked/" has a rootTitles entry.
                    if (p.startsWith(folder) && !processedSubfolders.contains(p)) {
                        // A path listed only in folderTitles gets no row and is skipped quietly. A
                        // path in neither map throws, which aborts the rest of this fill.
                        final Integer titleValue = rootTitles.get(p);
                        if (titleValue != null) {
                            itemModel.putEnum(NavListItem.Attributes.TYPE, NavListItem.Type.ICON);
                            String text = context.getString(titleValue.intValue());
                            itemModel.putCharSequence(NavListItem.Attributes.PRIMARY_TEXT, text);
                            applyPrimaryTextMaxLines(itemModel);
                           
                            applyFolderIcon(processedSubfolders, itemModel, p);
                            // The path string is the tag that onItemClick uses to open the
                            // subfolder or the Home and Work flows.
                            item.setTag(p); // Store path to this item
                            adapter.add(item);
                        } else if (folderTitles.get(p) == null) {
                            throw new IllegalArgumentException("No mapping available for folder " + p);
                        }
                    }
                }
                // Done after the loop because the enabled state of the delete directive depends on
                // the locations just stored.
                updateDirectiveSetActive();
                notifyArgumentsUpdated();

                // Parked rows are appended after addNotOnCurrentMapHeader runs. getCount() - 1 is
                // the index of the row just added. Example: with 6 entries before the add, the new
                // row sits at index 6 and is disabled there.
                if (disabledItems.size() > 0) {
                    addNotOnCurrentMapHeader();
                    int idx;
                    for (SigListAdapterItem item : disabledItems) {
                        adapter.add(item);
                        idx = adapter.getCount() - 1;
                        adapter.setItemEnabled(idx, false);
                    }
                    // Emptied so that a later reload does not append these rows a second time.
                    disabledItems.clear();
                }
                // One notification covers the whole batch; after that, the adapter reports each
                // change on its own.
                adapter.notifyDataSetChanged();
                adapter.setNotifyOnChange(true);
                if (com.obsatro.navui.util.EventLog.enabled) {
                    com.obsatro.navui.util.EventLog.logEvent(com.obsatro.navui.util.EventType.MYPLACES_LIST_SHOWN);
                }
                invalidateDirectives();
            }

            @Override
            public void onLocationAdded(boolean a, Location2 b) {
                // Nothing
            }
        };
        

    /**
     * Only the add-place action is prepared here; folder and list state are set in onCreateView.
     */
    protected SigMyPlacesScreen(SigAppContext appContext)
    {
        super(appContext);
        addPlaceAction = getContext().newAction(Uri.parse("action://StartAddPlace"));
        addPlaceAction.addParameter(getBackToken());

    }

    @Override
    public void onCreateViewBase(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState)
    {
        super.onCreateViewBase(inflater, parent, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState)
    {
        // De-serialize incoming arguments
        Bundle args = getArguments();
        if (args != null) {
            // A null "currentFolder" is replaced with "/" just below.
            folder = args.getString("currentFolder");
            
            favoritesNames = args.getStringArrayList("FAVORITES_NAMES");
        }
        if (folder == null) {
            folder = "/";
        }
        // Defaulting to an empty list lets the listeners and onCreateTasks add to or clear it
        // without null checks.
        if(favoritesNames == null)
        {
          favoritesNames = new ArrayList<String>();
        }
        // Runs only after folder is known, because the title set next depends on it.
        super.onCreateViewBase(inflater, parent, savedInstanceState);

        // Kick off loading of my places contents
        listModel.addModelCallback(NavListView$Attributes.LIST_CALLBACK, this);
        // hasWorkLocation() returns the current folder's title string, which is used as the list
        // title.
        listModel.putCharSequence(NavListView$Attributes.TITLE, hasWorkLocation());

        loadCurrentFolder(locationsListener);
        
        return listView.getView();
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // The callback is removed before listModel is nulled, so this screen no longer gets list
        // events once its view is gone.
        if (listModel != null) {
            listModel.removeModelCallback(NavListView$Attributes.LIST_CALLBACK, this);
        }
        listModel = null;
        super.onDestroyViewBase();
    }

    /**
     * Reloads the folder each time tasks are created. Which listener runs first depends on the
     * folder and on the names already held.
     */
    @Override
    public void onCreateTasks(TaskContext tc)
    {
        super.onCreateTasks(tc);
        // In the root folder, locationsListener adds every root name again, so the list is cleared
        // first to avoid duplicates.
        if (adapter != null && folder.equals("/")) {
          if(favoritesNames != null)
          {
            favoritesNames.clear();
          }
        }
        
        // A Recent screen opened without favourite names (none passed in, or none found) fetches
        // the root folder first, through recentFoldersListener.
        if(favoritesNames != null && favoritesNames.isEmpty() == true && folder.equals("/Recent/") == true)
        {
          // Check if one of the recent locations was added as a favorite
          locationStorageTask.getLocationsByFolder("/", recentFoldersListener);
        }
        else
        {
          loadFolderLocations(locationsListener);
        }

        notifyDirectivesUpdated();
        ((SigDefaultMap)getSigAppContext().getDefaultMap()).setTrackVisibility(true);
    }

    @Override
    public void onReleaseTasks()
    {
        super.onReleaseTasks();
    }

    /**
     * True only while the root folder is shown.
     */
    protected final boolean clearLocations()
    {
        return ("/".equals(folder));
    }

    /**
     * Returns the list adapter itself.
     */
    protected final NavListAdapter findHomeLocation()
    {
        return adapter;
    }

    /**
     * Uses the folder path as its own key for the icon settings.
     */
    private void applyFolderIcon(HashSet<String> processedSubfolders,
            Model<NavListItem.Attributes> model, String p) {
        applyIconByKey(processedSubfolders, model, p, p);
    }

    /**
     * Applies an icon, which can only be a folder icon, to the given Model, depending on the given key.
     *
     * Related icon configuration is handled per folder, but when folder content is listed all of these
     * values are stored by the key, which normally is the folder value from {@link Location2}.
     *
     * @param processedSubfolders The list of (sub)folders that have been processed, add the 'p' to this.
     * @param model The Model to add the icon to.
     * @param p The folder for the live item which handles the icon property. This is
     * the actual folder, which will be added to the processedSubfolders, to make sure we don't
     * process it again.
     * @param key Key to retrieve the icon configuration. This is normally the same as p,
     * the folder name. But in case of 'Recent' the key will in case of Home or Work be
     * something different, but we need to do the same handling.
     */
    final void applyIconByKey(HashSet<String> processedSubfolders,
            Model<NavListItem.Attributes> model, String p, String key) {
        // folderIconIds, folderIconColors and folderIconBackgrounds must all hold key; if any
        // lacks it, intValue() on the null result throws a NullPointerException.
        Drawable cpl = ResourceUtils.createDrawable(context, folderIconIds.get(key).intValue(), folderIconColors.get(key).intValue(), folderIconBackgrounds.get(key).intValue());
        model.putObject(NavListItem.Attributes.PRIMARY_ICON_DRAWABLE, cpl);
        // p is recorded, not key, so the subfolder check in locationsListener compares real folder
        // paths.
        processedSubfolders.add(p);
    }
    
    /**
     * Clicks arriving before the first load, while locations is still null, are ignored.
     */
    @Override
    public void onDirectiveClick(Directive directive)
    {
        if (com.obsatro.navui.util.Log.entryEnabled) {
            StringBuilder b = new StringBuilder("onDirectiveClick()");
            b.append(directive);
        }
        if (locations != null) {
            if (directive.getId() == R.id.cR) {
                // findWorkLocation() is true when the folder has nothing to delete.
                // onUpdateDirectives disables this directive in the same case, so reaching the
                // throw means a click came through while it should have been disabled.
                if (findWorkLocation()) {
                    throw new IllegalStateException("Delete directive called when nothing available to delete");
                }

                final Intent deleteActivityIntent = new Intent(DeletePlacesScreen.class.getSimpleName());
                deleteActivityIntent.putExtra("currentFolder", folder);
                // Four theme attributes are resolved to resource ids and passed to
                // DeletePlacesScreen under the custom-animation key.
                final int[] animations = {
                        Theme.getResourceId(context, R.attr.fp),
                        Theme.getResourceId(context, R.attr.fq),
                        Theme.getResourceId(context, R.attr.fr),
                        Theme.getResourceId(context, R.attr.fs)
                        };
                deleteActivityIntent.putExtra("navui-appscreen-custom-animation", animations);
                deleteActivityIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                getContext().getSystemPort().startScreen(deleteActivityIntent);
            } else if (directive.getId() == R.id.directive_add_new_place) {
                // In the root folder this runs addPlaceAction, which onUpdateDirectives bound to
                // the directive.
                directive.invoke();
            } else {
                // Any directive id other than the two handled above throws.
                throw new IllegalStateException("not recognized directive: " + directive);
            }
        }
    }


    @Override
    public void onCreateDirectives(DirectiveSet directives)
    {
      getSigAppContext().inflateDirectiveSet(R.xml.k, directives);
    }

    @Override
    protected void onUpdateDirectives(DirectiveSet directives)
    {
        // The add new place directive is bound to the add-place action only in the root folder.
        if (folder.equals("/"))
        {
            // Outside the root folder the add directive keeps the settings it was inflated with.
            directives.find(R.id.directive_add_new_place).setContextAffinity(0).setDrawable(0).setAction(addPlaceAction);
        }
        // Enabled only after a load has filled locations and the folder holds something deletable.
        directives.find(R.id.cR).setEnabled((locations != null) && !findWorkLocation());
    }

    /**
     * Handles three kinds of tag: a Location2, a folder path String, or a community POI category
     * record. Any other tag does nothing beyond detaching the list callback.
     */
    @Override
    public void onItemClick(View parent, Object obj, int position)
    {
        final Object tag = ((ListAdapterItem) obj).getTag();
        if (com.obsatro.navui.util.Log.debugEnabled) {
            StringBuilder b = new StringBuilder("onItemClick ");
            b.append(tag);
        }

        // The list callback is detached before leaving, so further list events are not handled
        // here; onCreateView attaches it again.
        listModel.removeModelCallback(NavListView$Attributes.LIST_CALLBACK, this);
        if (tag instanceof Location2) {
            Location2 location = (Location2) tag;

            // Favorites, recent destinations and marked locations open a
            // preview; any other location is driven to directly.
            Location2$LocationType locationType = location.determineLocationTypeFromFolder();
            if (locationType == Location2$LocationType.FAVORITE || locationType == Location2$LocationType.RECENT_DESTINATION || locationType == Location2$LocationType.MARKED_LOCATION)
            {            	
              // The current folder's title is captured once and used for the preview in either
              // branch below.
              String contextStr = hasWorkLocation();
              if (com.obsatro.navui.util.Log.entryEnabled) {
                StringBuilder b = new StringBuilder("startLocationPreviewScreen(), location: ");
                b.append(location);
              }
    
              String folder = location.getFolder();
              // Locations in the root, Recent or Marked folders are populated first, and the
              // preview opens in the callback. If there is no storage task, nothing opens.
              if("/".equals(folder) || "/Recent/".equals(folder) || "/Marked/".equals(folder))
              {
                if (locationStorageTask != null) {
                    locationStorageTask.populateLocation(location, new LocationStorageTask$LocationPopulatedListener(){
                        @Override
                        public void onLocationPopulate(Location2 location) {
                            showLocationPreview(location, null, contextStr);
                        }
                    });
                }
              }
              else // other folders: show the preview without populating the location first
              {
                showLocationPreview(location, null, contextStr);
                // The location is released right after its persisted form has gone into the
                // preview intent.
                location.release();
              }
            }
            else
            {
                // Load selected location and drive to it
                if (com.obsatro.navui.util.Log.entryEnabled) {
                    StringBuilder b = new StringBuilder("startHomeScreenAndPlanRoute(), location: ");
                    b.append(location);
                }

                final String actionUri = "action://StartDriveTo";
                final Action drive = getContext().newAction(Uri.parse(actionUri));
                // The drive action takes three parameters: the persisted location, the HomeScreen
                // name and the NO_HISTORY flag.
                drive.addParameter(location.persist());
                drive.addParameter(HomeScreen.class.getSimpleName());
                drive.addParameter(Intent.FLAG_ACTIVITY_NO_HISTORY);
                drive.dispatchAction();
            }
        } else if (tag instanceof String) {
            /*
             * Must differentiate between the list of subfolders and one of the
             * distinguished items that will result in the display of a preview.
             */
            if (tag.equals("/Home/")) {
                if (locationStorageTask != null) {
                    locationStorageTask.getLocationsByFolder("/Home/", homeLocationListener);
                }
            } else if (tag.equals("/Work/")) {
                if (locationStorageTask != null) {
                    locationStorageTask.getLocationsByFolder("/Work/", workLocationListener);
                }
            } else {
                // Any other path opens another instance of this screen with that path as its
                // folder.
                final String svf = (String) tag;
                Intent newPlacesIntent = new Intent(MyPlacesScreen.class.getSimpleName());
                newPlacesIntent.putExtra("currentFolder", svf);
                newPlacesIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                
                if(svf != null && svf.equals("/Recent/"))
                {
                  // Passing the names lets the Recent screen skip its own root fetch, because
                  // onCreateTasks fetches only when the list is empty.
                  newPlacesIntent.putStringArrayListExtra("FAVORITES_NAMES", favoritesNames);
                }
                getContext().getSystemPort().startScreen(newPlacesIntent);
            }
        }
        else if(tag instanceof FtsIndexing$CommunityPoiCategoryRecord) {
            final PoiCategory poiCategory = ((FtsIndexing$CommunityPoiCategoryRecord) tag).getPoiCategory();
            // A record without a category does nothing.
            if (poiCategory != null) {
                final Intent searchIntent = new Intent(SearchScreen.class.getSimpleName());
                searchIntent.putExtra("navui-search-screen-search-poi-category-filter", poiCategory);
                // When the hierarchical-search setting is false or absent, the search covers the
                // whole map; when it is true, it is limited to the prespecified area.
                boolean hierarchicalSearchEnabled = getSigAppContext().getSystemPort().getSettings("com.obsatro.navui.settings").getBoolean("com.obsatro.navui.setting.feature.hierarchical.search", false);
                searchIntent.putExtra("navui-search-screen-search-location", hierarchicalSearchEnabled?SearchScreen$SearchMode.IN_PRESPECIFIED_AREA.name():SearchScreen$SearchMode.WHOLE_MAP.name());
                searchIntent.putExtra("navui-search-screen-screen-mode", SearchScreen$ScreenMode.ITEMS_AS_LIST.name());
                searchIntent.putExtra("navui-search-screen-screen-focus-provider", SigPoiSearchProvider.class.getCanonicalName());
                searchIntent.putExtra("navui-search-screen-poi-filter-mode", "true");
                searchIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // The search screen receives an intent for HomeScreen, flagged NO_HISTORY, under
                // "forwardsTo".
                Intent forwardsTo = new Intent(HomeScreen.class.getSimpleName());
                forwardsTo.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                searchIntent.putExtra("forwardsTo", forwardsTo);
                getContext().getSystemPort().startScreen(searchIntent);
             }
        }
    }

    @Override
    public void onItemSelected(View parent, Object obj, int position)
    {}

    @Override
    public void onItemTouch(View parent, Object viewModelObject, int position, MotionEvent e)
    {}

    @Override
    public void onScroll(NavList navList)
    {}

    @Override
    public void onScrollStateChanged(AbsListView view, NavOnListListener.ScrollState st)
    {}

    /**
     * Returns the current folder's title. It looks first in rootTitles, then uses the fixed Recent
     * and Marked strings, then looks in folderTitles, and returns "" if none match. Example:
     * "/Marked/" with no rootTitles entry gives navui_marked_locations_title.
     */
    final String hasWorkLocation()
    {
        CharSequence title = null;
        Integer titleValue = rootTitles.get(folder);
        if (titleValue == null) {
            if (folder.equals("/Recent/")) {
                titleValue = Integer.valueOf(R.string.navui_recent_destinations_title);
            } else if (folder.equals("/Marked/")) {
                titleValue = Integer.valueOf(R.string.navui_marked_locations_title);
            } else {
                titleValue = folderTitles.get(folder);
            }
        }
        if (titleValue != null) {
            title = context.getString(titleValue.intValue());
        } else {
            title = "";
        }
        return title.toString();
    }

    private void showLocationPreview(final Location2 location, final MapElement.Type mapElementType, final String title)
    {
        final Intent previewIntent = new Intent(LocationPreviewScreen.class.getSimpleName());
        previewIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        previewIntent.putExtra("navui-appscreen-location", location.persist());
        // mapElementType is null for previews opened from onItemClick, and HOME or WORK for
        // previews opened from the Home and Work listeners.
        previewIntent.putExtra("navui-locationpreviewscreen-location-type", mapElementType);
        previewIntent.putExtra("navui-appscreen-title", title);
        getContext().getSystemPort().startScreen(previewIntent);
    }
    
    /**
     * Returns true when there is nothing to delete. In the root folder it is true unless some
     * location sits directly in "/"; in Recent or Marked it is true when locations is empty; in
     * any other folder it is always true. Example: at "/" with only "/Home/" locations, it returns
     * true.
     */
    private boolean findWorkLocation()
    {
        if (folder.equals("/")) {
            for (Location2 l : locations) {
                String cp = l.getFolder();
                if (cp.equalsIgnoreCase("/")) {
                    return false;
                }
            }
            return true;
        } else if(folder.equals("/Recent/") || folder.equals("/Marked/")) {
            return locations.isEmpty();
        }
        return true;
    }

}
