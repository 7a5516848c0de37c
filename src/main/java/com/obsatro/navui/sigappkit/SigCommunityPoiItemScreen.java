/*
 * Lets the user choose how one community POI category appears on the map. The first radio item
 * hides the category, and each later item is an icon choice. onCreateView builds the view and
 * reads the category and its URI from the arguments; it throws if either is missing. It also
 * checks whether the category has an installed icon and shows a restart warning if it does not.
 * onResume fills the list and marks the stored choice. Clicks write the choice back through
 * CustomPoiSettingsHandler. onPause empties the list so the next onResume can rebuild it.
 */
package com.obsatro.navui.sigappkit;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.obsatro.navui.appkit.CommunityPoiItemScreen;
import com.obsatro.navui.controlport.NavList;
import com.obsatro.navui.controlport.NavListItem;
import com.obsatro.navui.controlport.NavOnListListener;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.sigappkit.maprenderer.CustomPoiSettingsHandler;
import com.obsatro.navui.taskkit.PoiCategory;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.util.Theme;
import com.obsatro.navui.viewkit.DrawableUriResolver.ResolvedDrawableListener;
import com.obsatro.navui.viewkit.DrawableUriResolver.SizeHint;
import com.obsatro.navui.viewkit.DrawableUriResolver.StyleHint;
import com.obsatro.navui.viewkit.DrawableUriResolver.Usage;
import com.obsatro.navui.viewkit.NavCommunityPoiItemView;
import com.obsatro.navui.viewkit.NavCommunityPoiItemView$Attributes;

public class SigCommunityPoiItemScreen extends SigAppScreen implements CommunityPoiItemScreen {
    private NavCommunityPoiItemView communityPoiView;
    /**
     * Set from the screen arguments in onCreateView, and never null once that method returns,
     * because a null value throws there.
     */
    String categoryUri;
    PoiCategory category;
    NavListAdapter adapter;
    private Context viewContext;
    /**
     * True when the category has its own installed icon. It decides whether the list offers that
     * single resolved icon or the full built-in set, and whether a click must create an icon file.
     */
    boolean iconExists;
    /**
     * List position of the chosen item, always one more than the stored icon id, so 0 means the
     * category is hidden.
     */
    int selectedIndex;

    SigCommunityPoiItemScreen(SigAppContext appContext) {
        super(appContext);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The container's context supplies every view, string and drawable on this screen,
        // including those built later in onResume and addItem.
        viewContext = container.getContext();
        communityPoiView = getContext().getViewKit().newView(NavCommunityPoiItemView.class, viewContext, null);
        adapter = new NavListAdapter(viewContext);

        Model<NavCommunityPoiItemView$Attributes> panelModel = communityPoiView.getModel();
        panelModel.putObject(NavCommunityPoiItemView$Attributes.LIST_ADAPTER, adapter);
        panelModel.addModelCallback(NavCommunityPoiItemView$Attributes.LIST_CALLBACK, new NavOnListListener() {

            @Override
            public void onItemClick(View itemView, Object parent, int position) {
                // Set before the settings are written, so it always matches the radio item the
                // user just tapped.
                selectedIndex = position;
                if (position == 0) {
                    // first option, do not show POIs from category
                    CustomPoiSettingsHandler.setSelectedIconId(category, getContext(), -1);
                    CustomPoiSettingsHandler.setShouldShowPoiCategory(category, getContext(), false);
                } else {
                    // list positions after the first one map to icon indexes
                    int iconImageIndex = position - 1;
                    // Example: tapping position 3 stores icon id 2; the next onResume adds 1 to it
                    // and selects position 3 again.
                    CustomPoiSettingsHandler.setSelectedIconId(category, getContext(), iconImageIndex);
                    CustomPoiSettingsHandler.setShouldShowPoiCategory(category, getContext(), true);
                    // An icon file is built from a chosen built-in resource only when the category
                    // has no installed icon. In that case the list holds the built-in icons in the
                    // order of iconResourceIds, so position - 1 indexes that list directly.
                    if (!iconExists) {
                        new CustomPoiSettingsHandler.PoiIconCreator(getContext(), CustomPoiSettingsHandler.iconResourceIds.get(iconImageIndex)).createPoiIcon(categoryUri);
                    }
                }
            }

            @Override
            public void onItemSelected(View itemView, Object parent, int position) {
            }

            @Override
            public void onItemTouch(View itemView, Object parent, int position, MotionEvent event) {
            }

            @Override
            public void onScroll(NavList view) {
            }

            @Override
            public void onScrollStateChanged(AbsListView view, NavOnListListener.ScrollState newState) {
            }

        });

        // These are the same keys that the settings screen puts into the intent when it opens this
        // screen.
        category = (PoiCategory) getArguments().getSerializable("POI_CATEGORY_ARGUMENT");
        categoryUri = getArguments().getString("POI_CATEGORY_URI_ARGUMENT");
        if ((category == null) || (categoryUri == null)) {
            throw new IllegalArgumentException("Community POI information is not provided to the icon selection screen.");
        } 

        Model<NavCommunityPoiItemView$Attributes> model = communityPoiView.getModel();
        model.putString(NavCommunityPoiItemView$Attributes.TITLE, category.getName());

        // This result is kept in iconExists and reused by onResume and the click handler, so it is
        // computed once per view creation.
        iconExists = CustomPoiSettingsHandler.checkCommunityPoiIconExists(category, getContext(), categoryUri);
        if (!iconExists) {
            // The warning is shown only in the built-in icon case, the one in which a click
            // creates a new icon file.
            String restartWarningText = container.getContext().getString(R.string.navui_appearance_community_poi_restart_warning);
            communityPoiView.getModel().putString(NavCommunityPoiItemView$Attributes.MESSAGE_TEXT, restartWarningText);
        }

        return communityPoiView.getView();
    }

    @Override
    public void onCreateTasks(TaskContext taskContext) {
    }

    @Override
    public void onReleaseTasks() {
    }

    @Override
    public void onResume() {
        super.onResume();

        // This is always added first, which makes position 0 the "do not show" choice handled in
        // onItemClick.
        addItem(viewContext.getString(R.string.navui_appearance_not_show_community_poi_category), null);

        // The installed icon arrives asynchronously, so it is added only after the resolver calls
        // back. It still ends up at position 1, which maps to icon index 0.
        if (iconExists) {
            getContext().getViewKit().getDrawableUriResolver().resolveDrawableUri(
                    viewContext,
                    category.getIconSetId(),
                    StyleHint.LIGHT_COLOR,
                    SizeHint.STANDARD_ICON_SIZE,
                    Usage.UI,
                    new ResolvedDrawableListener() {
                        @Override
                        public void onResolvedDrawable(Drawable resolvedDrawable) {
                            if (!isScreenActive()) {
                                // screen has been discarded while waiting for async task to complete
                                return;
                            }
                            addItem(null, resolvedDrawable);
                            // The item is added after the list has been shown, so the adapter must
                            // be told that its data changed.
                            adapter.notifyDataSetChanged();
                        }
                    });
        } else {
            // Each theme attribute id is resolved to an actual drawable resource. The items keep
            // the order of iconResourceIds, which onItemClick relies on when it maps positions to
            // icon indexes.
            for (Integer poiDrawable : CustomPoiSettingsHandler.iconResourceIds) {
                addItem(null, viewContext.getResources().getDrawable(Theme.getResourceId(viewContext, poiDrawable)));
            }
        }
        // Example: a stored id of -1 (hidden) selects position 0, and a stored id of 2 selects
        // position 3.
        selectedIndex = CustomPoiSettingsHandler.getSelectedIconId(category, getContext()) + 1;
        communityPoiView.setItemSelected(selectedIndex, true);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Without this, each resume would append a second copy of every item.
        adapter.clear();
    }

    /**
     * Adds one radio-button row to the adapter. The text or icon is set only when it is non-null,
     * so callers pass exactly one of them.
     */
    final void addItem(String title, Drawable icon) {
        SigListAdapterItem item = new SigListAdapterItem(getSigAppContext().getViewKit().getControlContext(), viewContext);
        Model<NavListItem.Attributes> model = item.getModel();

        model.putEnum(NavListItem.Attributes.TYPE, NavListItem.Type.RADIO_BUTTON);
        if (title != null) {
            model.putCharSequence(NavListItem.Attributes.PRIMARY_TEXT, title);
        }

        if (icon != null) {
            model.putObject(NavListItem.Attributes.SECONDARY_ICON_DRAWABLE, icon);
        }
        adapter.add(item);
    }
}
