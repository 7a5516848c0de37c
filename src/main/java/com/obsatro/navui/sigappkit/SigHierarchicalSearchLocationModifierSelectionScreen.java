/*
 * Shows the list of location modifiers for a point-of-interest search and opens the search screen
 * for the one the user taps. onCreateTasks obtains a RouteGuidanceTask and listens for
 * active-route changes, and onReleaseTasks undoes both. onCreateView builds a
 * SigLocationModifiers, puts its list adapter, title and subtitle into the view model, and
 * registers this screen as the list callback. A tap is matched by its displayed text against the
 * fixed modifier types and turned into a search mode for the SearchScreen intent. Each
 * active-route change resets the modifier options and refreshes the same adapter, so that adapter
 * must exist before a route event arrives.
 */
package com.obsatro.navui.sigappkit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.HierarchicalSearchLocationModifierSelectionScreen;
import com.obsatro.navui.appkit.HomeScreen;
import com.obsatro.navui.appkit.ListAdapterItem;
import com.obsatro.navui.appkit.LocationModifiers.LocationModifierOptions;
import com.obsatro.navui.appkit.LocationModifiers.LocationModifierType;
import com.obsatro.navui.appkit.SearchScreen;
import com.obsatro.navui.appkit.SearchScreen$HierarchicalSearchType;
import com.obsatro.navui.appkit.SearchScreen$ScreenMode;
import com.obsatro.navui.appkit.SearchScreen$SearchMode;
import com.obsatro.navui.controlport.NavList;
import com.obsatro.navui.controlport.NavListItem;
import com.obsatro.navui.controlport.NavOnListListener;
import com.obsatro.navui.controlport.NavOnListListener.ScrollState;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.taskkit.route.Route;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask.ActiveRouteListener;
import com.obsatro.navui.viewkit.NavHierarchicalSearchLocationModifierSelectionView;

import java.io.Serializable;
import java.util.EnumSet;
import java.util.Iterator;
import com.obsatro.navui.viewkit.NavHierarchicalSearchLocationModifierSelectionView$Attributes;

/**
 * Hierarchical search modifier selection screen and its functionality.
 */
public class SigHierarchicalSearchLocationModifierSelectionScreen extends SigAppScreen implements HierarchicalSearchLocationModifierSelectionScreen,
    NavOnListListener, ActiveRouteListener {

    /**
     * Serves two purposes: it is handed to SigLocationModifiers to build the list, and it is the
     * only set of types onItemClick searches when matching a tap. A type outside this set cannot
     * start a search from a click.
     */
    private static final EnumSet<LocationModifierType>  fixedModifierTypes = EnumSet.of(
            LocationModifierType.NEAR_ME_FIXED,
            LocationModifierType.IN_CITY,
            LocationModifierType.ALONG_ROUTE_FIXED,
            LocationModifierType.NEAR_DESTINATION_FIXED,
            LocationModifierType.NEAR_DEPARTURE_POINT_FIXED,
            LocationModifierType.NEAR_POINT_ON_MAP_FIXED);

    /**
     * Taken from locationModifiers rather than built here, so the adapter shown by the view is the
     * same one onActiveRoute refreshes.
     */
    private NavListAdapter listAdapter                 = null;
    private NavHierarchicalSearchLocationModifierSelectionView selectionView 
                                                      = null;
    private Model<NavHierarchicalSearchLocationModifierSelectionView$Attributes> viewModel = null;
    /**
     * Created in onCreateView; onItemClick uses it to get each modifier's display string, and
     * onActiveRoute uses it to change options.
     */
    private SigLocationModifiers locationModifiers     = null;
    private final AppContext appContext;
    private RouteGuidanceTask routeGuidanceTask        = null;
    
    /**
     * Creates the screen.
     * 
     * @param appContext the current AppContext
     */
    SigHierarchicalSearchLocationModifierSelectionScreen(SigAppContext appContext) {
        super(appContext);
        this.appContext = appContext;
    }

    @Override
    public void onCreateTasks(TaskContext context) {
        // An existing task is reused, so a repeated call without onReleaseTasks does not create a
        // second task.
        if (routeGuidanceTask == null) {
            routeGuidanceTask = appContext.getTaskKit().newTask(RouteGuidanceTask.class);
        }
        routeGuidanceTask.addActiveRouteListener(this);
    }

    @Override
    public void onReleaseTasks() {
        if (routeGuidanceTask != null) {
            // The listener is removed before release so no route callback reaches this screen
            // through a released task; nulling the field lets the next onCreateTasks create a
            // fresh task.
            routeGuidanceTask.removeActiveRouteListener(this);
            routeGuidanceTask.release();
            routeGuidanceTask = null;
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = container.getContext();
        selectionView = getContext().getViewKit().newView(NavHierarchicalSearchLocationModifierSelectionView.class, 
                context, null);

        // Starts with HAS_ACTIVE_ROUTE in the options; the first onActiveRoute call replaces them
        // with options matching the real route.
        locationModifiers = new SigLocationModifiers(
                EnumSet.of(LocationModifierOptions.HAS_ACTIVE_ROUTE),
                fixedModifierTypes,
                appContext, context);
        // Builds the adapter inside locationModifiers, passing IN_PRESPECIFIED_AREA, before
        // reading it back on the next line.
        locationModifiers.createAndUpdateListAdapter(LocationModifierType.IN_PRESPECIFIED_AREA);
        listAdapter = locationModifiers.getListAdapter();
        
        viewModel = selectionView.getModel();
        viewModel.putObject(NavHierarchicalSearchLocationModifierSelectionView$Attributes.LIST_ADAPTER, listAdapter);
        viewModel.putCharSequence(NavHierarchicalSearchLocationModifierSelectionView$Attributes.TITLE_TEXT,
                context.getString(com.obsatro.navui.library.R.string.navui_hierarchical_search_point_of_interest));
        
        viewModel.putCharSequence(NavHierarchicalSearchLocationModifierSelectionView$Attributes.SUBTITLE_TEXT,
                context.getString(com.obsatro.navui.library.R.string.navui_hierarchical_search_modifier_list_hint_title));
        
        // Makes this screen receive the list's click, scroll, selection and touch events;
        // onDestroyView removes the same callback.
        viewModel.addModelCallback(NavHierarchicalSearchLocationModifierSelectionView$Attributes.LIST_CALLBACK, this);
        
        return selectionView.getView();
    }

    @Override
    public void onDestroyView() {
    	
    	viewModel.removeModelCallback(NavHierarchicalSearchLocationModifierSelectionView$Attributes.LIST_CALLBACK, this);
        listAdapter     = null;
        selectionView   = null;
    }

    @Override
    public void onItemClick(View view, Object item, int pos) {
    	
        // Stays null when no fixed modifier's display string equals the tapped item's text, and
        // then nothing is started.
        SearchScreen$SearchMode searchMode = null;
        
        // Each fixed type's display string is compared with the item's PRIMARY_TEXT, and the first
        // match wins. For example, if the item reads the same as the IN_CITY string, searchMode
        // becomes the mode mapped from IN_CITY.
        Iterator<LocationModifierType> modifierType = SigHierarchicalSearchLocationModifierSelectionScreen.fixedModifierTypes.iterator();
        while(modifierType.hasNext()){
        	LocationModifierType modifier = modifierType.next();
        	ListAdapterItem adapterItem = (ListAdapterItem)item;
        	Model<NavListItem.Attributes> viewModel = (Model<NavListItem.Attributes>) adapterItem.getModel();
        	String modifierString = viewModel.getCharSequence(NavListItem.Attributes.PRIMARY_TEXT).toString();
        	
        	if(locationModifiers.getString(modifier).equals(modifierString)){              		
        		searchMode = SigLocationModifiers.modifierTypeToSearchScreenSearchMode(modifier);
        		break;
        	}
        }
		if (searchMode != null) {
			String searchLocationFolderName = searchMode.name();

			Intent searchIntent = new Intent(SearchScreen.class.getSimpleName());

			// Action, verb and forwardsTo are carried over from this screen's arguments. When
			// there are no arguments at all, none of these extras is set, not even the default
			// forwardsTo.
			Bundle extras = getArguments();
			if (extras != null) {
				if (extras.containsKey("navui-appscreen-action")) {
					Parcelable appScreenAction = extras.getParcelable("navui-appscreen-action");
					searchIntent.putExtra("navui-appscreen-action", appScreenAction);
				}

				if (extras.containsKey("navui-search-screen-verb")) {
					Serializable appScreenVerb = extras.getSerializable("navui-search-screen-verb");
					searchIntent.putExtra("navui-search-screen-verb", appScreenVerb);
				}

				if (extras.containsKey("forwardsTo")) {
					Parcelable forwardTo = extras.getParcelable("forwardsTo");
					searchIntent.putExtra("forwardsTo", forwardTo);
				} else {
					// Without a given forwardsTo, the search screen is told to go on to the home
					// screen, which is flagged to keep no history.
					Intent forwardTo = new Intent(HomeScreen.class.getSimpleName());
					forwardTo.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					searchIntent.putExtra("forwardsTo", forwardTo);
				}
				
				
			}

			// The search location is passed as the mode's enum name, and results are shown as a
			// list in POI hierarchical mode.
			searchIntent.putExtra("navui-search-screen-search-location", searchLocationFolderName);
			searchIntent.putExtra("navui-search-screen-screen-mode", SearchScreen$ScreenMode.ITEMS_AS_LIST.name());
			searchIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			searchIntent.putExtra("navui-search-screen-hierarchical-mode", SearchScreen$HierarchicalSearchType.POI.toString());

			appContext.getSystemPort().startScreen(searchIntent);
		}
    }

    /**
     * Scroll, selection and touch events are ignored; only clicks act.
     */
    @Override
    public void onScroll(NavList wrapper) {
        // Unused
    }

    @Override
    public void onScrollStateChanged(AbsListView view, ScrollState scrollState) {
        // Unused
    }

    @Override
    public void onItemSelected(View view, Object item, int pos) {
        // Unused
    }

    @Override
    public void onItemTouch(View view, Object item, int pos, MotionEvent event) {
        // Unused
    }

    @Override
    public void onActiveRoute(Route route) {
        EnumSet<LocationModifierOptions> availableModifiers;
        // A null route means no route options. A route adds HAS_ACTIVE_ROUTE, plus
        // ENABLE_DEPARTURE_POINT when it is an A-to-B route.
        if (route == null) {
            availableModifiers = EnumSet.noneOf(LocationModifierOptions.class);
        } else {
            availableModifiers = EnumSet.of(LocationModifierOptions.HAS_ACTIVE_ROUTE);
            if (route.isABRoute()) {
                availableModifiers.add(LocationModifierOptions.ENABLE_DEPARTURE_POINT);
            }
        }
        // Automatic notification is turned off while the options change. The list is then
        // refreshed once explicitly, and automatic notification is turned back on.
        listAdapter.setNotifyOnChange(false);
        locationModifiers.setModifierOptions(availableModifiers);
        listAdapter.notifyDataSetChanged();
        listAdapter.setNotifyOnChange(true);
    }
}
