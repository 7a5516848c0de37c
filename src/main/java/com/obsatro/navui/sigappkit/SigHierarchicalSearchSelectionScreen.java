/*
 * Presents a sub-menu of three search kinds (address, point of interest, latitude/longitude) and
 * starts the matching search flow when one is tapped. The verb, app-screen action and forwardsTo
 * intent are read from the arguments in onCreate. They are saved in onSaveInstanceState and
 * restored in onCreateView, and those three fields decide the menu title and the extras on every
 * launched intent. onCreateView builds one menu item per enum constant and registers this screen
 * as the menu listener. onItemClicked maps the item ID back to the constant and starts either
 * SearchScreen or, for points of interest, the location modifier selection screen.
 */
package com.obsatro.navui.sigappkit;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obsatro.navui.appkit.HierarchicalSearchLocationModifierSelectionScreen;
import com.obsatro.navui.appkit.HierarchicalSearchSelectionScreen;
import com.obsatro.navui.appkit.HomeScreen;
import com.obsatro.navui.appkit.SearchScreen;
import com.obsatro.navui.appkit.SearchScreen$Verb;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.util.ResourceUtils;
import com.obsatro.navui.viewkit.NavActionMenuItemView;
import com.obsatro.navui.viewkit.NavActionMenuView;
import com.obsatro.navui.viewkit.NavOnActionMenuListener;
import com.obsatro.navui.viewkit.NavSubMenuView;
import com.obsatro.navui.viewkit.NavSubMenuView$Attributes;

/**
 * Concrete implementation of the {@link HierarchicalSearchSelectionScreen}.
 */
class SigHierarchicalSearchSelectionScreen extends SigAppScreen implements HierarchicalSearchSelectionScreen, NavOnActionMenuListener {
	
	/**
	 * Set from the container in onCreateView and used to load icons, strings and views.
	 */
	private Context             		context = null;

	/**
	 * Menu that reports clicks to this screen; its listener is removed and the field nulled in
	 * onDestroyView.
	 */
	private NavActionMenuView   		actionMenu = null; 
	
	/**
	 * Target to continue to after the search; when null, clicks supply a home-screen intent
	 * instead.
	 */
	private Intent forwardIntent;
	    /** The entries shown in the hierarchical search menu. */
	    private enum HierarchicalSearchType{
	        /**
	         * Each constant's name becomes its menu item ID, and onItemClicked turns the ID back
	         * into the constant with valueOf. Renaming a constant therefore changes the ID as
	         * well.
	         */
	        ADDRESS ("@drawable/navui_ic_menu_address_base", "@drawable/navui_ic_menu_address_color",
	                R.string.navui_hierarchical_search_address),
	        POI ("@drawable/navui_ic_menu_pois_base", "@drawable/navui_ic_menu_pois_color",
	                R.string.navui_hierarchical_search_point_of_interest),
	        LATITUDE_LONGITUDE("@drawable/navui_ic_menu_latitude_base", "@drawable/navui_ic_menu_latitude_color",
	                R.string.navui_hierarchical_search_latitude_longitude);
	        
	        /**
	         * Takes drawable resource paths for the plain and coloured icons and a string resource
	         * ID for the label.
	         */
	        private HierarchicalSearchType(String base, String color, int menuID)
	        {
	            textResourceId = menuID;
	            baseIconPath = base;
	            colorIconPath = color;
	        }
	        
	        public final String baseIconPath;
	        public final String colorIconPath;
	        public final int textResourceId;
	    }
	    /**
	     * When set, the title uses navui_search instead of navui_hierarchical_search, and the verb
	     * is passed on with each search intent.
	     */
	    private SearchScreen$Verb verb;
	    private Uri appScreenAction;
    /**
     * Default constructor of the {@link SigHierarchicalSearchSelectionScreen} object.
     *
     * @param appContext The application context to be used by this screen.
     */
    SigHierarchicalSearchSelectionScreen(final SigAppContext appContext) {

        super(appContext);
        
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only keys present in the arguments are copied, so absent ones leave the fields null.
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("navui-search-screen-verb")) {
                verb = (SearchScreen$Verb) args.getSerializable("navui-search-screen-verb");
            }
            if (args.containsKey("navui-appscreen-action")) {
                appScreenAction = (Uri) args.getParcelable("navui-appscreen-action");
            }
            if (args.containsKey("forwardsTo")) {
                forwardIntent = (Intent) args.getParcelable("forwardsTo");
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only non-null values are saved, so restoring overwrites only what was present.
        if (verb != null) {
            outState.putSerializable("navui-search-screen-verb", verb);
        }
        if (appScreenAction != null) {
            outState.putParcelable("navui-appscreen-action", appScreenAction);
        }
        if (forwardIntent != null) {
            outState.putParcelable("forwardsTo", forwardIntent);
        }
    }

    @Override
    public void onCreateTasks(TaskContext context) {
        // yeah, nothing to create here.
    }
    
    @Override
    public void onReleaseTasks() {
        // yeah, nothing to release either.
    }

    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = container.getContext();
        // Saved state is read after the onCreate arguments and overwrites the same fields, so it
        // takes precedence.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("navui-search-screen-verb")) {
                verb = (SearchScreen$Verb) savedInstanceState.getSerializable("navui-search-screen-verb");
            }
            if (savedInstanceState.containsKey("navui-appscreen-action")) {
                appScreenAction = (Uri) savedInstanceState.getParcelable("navui-appscreen-action");
            }
            if (savedInstanceState.containsKey("forwardsTo")) {
                forwardIntent = (Intent) savedInstanceState.getParcelable("forwardsTo");
            }
        }
        final NavSubMenuView view = getContext().getViewKit().newView(NavSubMenuView.class, context, null);
        actionMenu = view.getActionMenu();
        String menuTitle = null;
        // Both strings receive an empty string as their format argument.
        if (verb == null) {
            menuTitle = context.getResources().getString(R.string.navui_hierarchical_search, "");
        } else {
            menuTitle = context.getResources().getString(R.string.navui_search, "");
        }
        final Model<NavSubMenuView$Attributes> viewModel = view.getModel();
        viewModel.putString(NavSubMenuView$Attributes.TITLE, menuTitle);
        
        // Items are added in declaration order: ADDRESS, POI, LATITUDE_LONGITUDE.
        for (HierarchicalSearchType hierarchicalSearchType : HierarchicalSearchType.values()) {
			// A Resources.NotFoundException for an icon or label drops only that item; the loop
			// continues with the next type.
			try {
				final String itemId = hierarchicalSearchType.name();
				final Drawable baseIcon = ResourceUtils.getDrawableResource(context, hierarchicalSearchType.baseIconPath);
				final Drawable colorIcon = ResourceUtils.getDrawableResource(context, hierarchicalSearchType.colorIconPath);
				final String itemText = context.getString(hierarchicalSearchType.textResourceId);
				final NavActionMenuItemView item = getContext().getViewKit().newView(NavActionMenuItemView.class, context, null);
				final Model<NavActionMenuItemView.Attributes> itemModel = item.getModel();
				itemModel.putString(NavActionMenuItemView.Attributes.ID, itemId);
				itemModel.putEnum(NavActionMenuItemView.Attributes.TYPE, NavActionMenuItemView.ItemType.PRIMARY);
				itemModel.putEnum(NavActionMenuItemView.Attributes.STATE, NavActionMenuItemView.ItemState.NORMAL);
				itemModel.putString(NavActionMenuItemView.Attributes.TEXT, itemText);
				itemModel.putObject(NavActionMenuItemView.Attributes.BASE_ICON, baseIcon);
				itemModel.putObject(NavActionMenuItemView.Attributes.COLOR_ICON, colorIcon);
				actionMenu.addItem(item, true);
			} catch (Resources.NotFoundException e) {
				// we won't add the item to the list
			}
		}

        final Model<NavActionMenuView.Attributes> actionMenuModel = actionMenu.getModel();
        // Without this registration onItemClicked would never be called; onDestroyView removes it
        // again.
        actionMenuModel.addModelCallback(NavActionMenuView.Attributes.MENU_LISTENER, this);
        return view.getView();
	}
    
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The null check keeps a second onDestroyView, or one after a view that was never created,
		// from touching a missing menu.
		if (actionMenu != null) {
			final Model<NavActionMenuView.Attributes> actionMenuModel = actionMenu.getModel();
			actionMenuModel.removeModelCallback(NavActionMenuView.Attributes.MENU_LISTENER, this);
			actionMenu = null;
		}
	}

	/**
	 * Only clicks act; add, remove and reorder callbacks from the menu are ignored.
	 */
	@Override
	public void onItemAdded(String itemId) {
		// noop.
		
	}

	@Override
	public void onItemRemoved(String itemId) {
		// noop.

	}

	@Override
	public void onItemClicked(String itemId) {
		// The ID is the constant name set in onCreateView.
		final HierarchicalSearchType hierarchicalSearchType= HierarchicalSearchType.valueOf(itemId);
		if (hierarchicalSearchType!= null) {			
			final Intent searchIntent = new Intent(SearchScreen.class.getSimpleName());
			searchIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			// Given forwardsTo is passed on as is; otherwise the search ends at the home screen,
			// flagged to keep no history.
			if (forwardIntent != null) {
				searchIntent.putExtra("forwardsTo", forwardIntent);
			}else{
				Intent forwardTo = new Intent(HomeScreen.class.getSimpleName());
				forwardTo.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				searchIntent.putExtra("forwardsTo", forwardTo);
			}
			
			if (verb != null) {
				searchIntent.putExtra("navui-search-screen-verb", verb);
			}
            if (appScreenAction != null) {
                searchIntent.putExtra("navui-appscreen-action", appScreenAction);
            }
			// ADDRESS and LATITUDE_LONGITUDE both ask SearchScreen not to store a changed search
			// mode and set their hierarchical mode, and only ADDRESS also disables screen-mode
			// changes. POI instead renames the action to the modifier selection screen. That
			// screen receives the same verb, action and forwardsTo and passes them on to
			// SearchScreen.
			if (hierarchicalSearchType == HierarchicalSearchType.ADDRESS){
				searchIntent.putExtra("navui-search-screen-store-changed-search-mode", "false");
				searchIntent.putExtra("navui-search-screen-hierarchical-mode", "ADDRESS");
				searchIntent.putExtra("navui-search-screen-disable-screen-mode-changing", "true");
			}else if (hierarchicalSearchType == HierarchicalSearchType.POI){
				searchIntent.setAction(HierarchicalSearchLocationModifierSelectionScreen.class.getSimpleName());
			}else if (hierarchicalSearchType == HierarchicalSearchType.LATITUDE_LONGITUDE){
				searchIntent.putExtra("navui-search-screen-store-changed-search-mode", "false");
				searchIntent.putExtra("navui-search-screen-hierarchical-mode", "LATLONG");
			}
			
			// Started through the system port with SINGLE_TOP set above.
			getContext().getSystemPort().startScreen(searchIntent);
		}
	}

	@Override
	public void onItemSelectedForReorder(String itemId) {
		// noop.

	}

	@Override
	public void onItemReorderAnimationStart() {
		// noop.

	}

	@Override
	public void onItemReorderAnimationEnd() {
		// noop.

	}

}
