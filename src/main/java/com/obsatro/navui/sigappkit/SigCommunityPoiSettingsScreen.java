/*
 * Lists every installed community POI category with its current show or hide state and its icon.
 * Tapping a row opens the icon selection screen for that category. onCreateTasks creates the
 * indexing task and asks it for all categories. onCommunityPois then builds one row per record. A
 * row uses the themed default icon when the category is hidden (stored id -1). Otherwise it uses
 * the installed category icon, resolved asynchronously, or the built-in icon at the stored index.
 * onReleaseTasks releases the task and empties the list.
 */
package com.obsatro.navui.sigappkit;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.obsatro.navui.appkit.CommunityPoiItemScreen;
import com.obsatro.navui.appkit.CommunityPoiSettingsScreen;
import com.obsatro.navui.appkit.HomeScreen;
import com.obsatro.navui.appkit.ListAdapterItem;
import com.obsatro.navui.controlport.NavList;
import com.obsatro.navui.controlport.NavListItem;
import com.obsatro.navui.controlport.NavOnListListener;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.sigappkit.maprenderer.CustomPoiSettingsHandler;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.taskkit.location.FtsIndexing;
import com.obsatro.navui.taskkit.location.FtsIndexingTask;
import com.obsatro.navui.taskkit.location.FtsIndexingTask$CommunityPoiRecordCallback;
import com.obsatro.navui.util.ResourceUtils;
import com.obsatro.navui.util.Theme;
import com.obsatro.navui.viewkit.DrawableUriResolver.ResolvedDrawableListener;
import com.obsatro.navui.viewkit.DrawableUriResolver.SizeHint;
import com.obsatro.navui.viewkit.DrawableUriResolver.StyleHint;
import com.obsatro.navui.viewkit.DrawableUriResolver.Usage;
import com.obsatro.navui.viewkit.NavListView;

import java.util.List;
import com.obsatro.navui.taskkit.location.FtsIndexing$CommunityPoiCategoryRecord;
import com.obsatro.navui.viewkit.NavListView$Attributes;

public class SigCommunityPoiSettingsScreen extends SigAppScreen implements CommunityPoiSettingsScreen, FtsIndexingTask$CommunityPoiRecordCallback {

    /**
     * Holds a live task only between onCreateTasks and onReleaseTasks, and is null otherwise.
     */
    private FtsIndexingTask ftsTask;
    NavListAdapter adapter;
    private Context viewContext;

    SigCommunityPoiSettingsScreen(SigAppContext appContext) {
        super(appContext);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        viewContext = container.getContext();
        NavListView listView = getContext().getViewKit().newView(NavListView.class, viewContext, null);
        adapter = new NavListAdapter(viewContext);
        // Automatic change notification is turned off, so the code calls notifyDataSetChanged
        // itself after each change to the list or to an item's icon.
        adapter.setNotifyOnChange(false);

        Model<NavListView$Attributes> panelModel = listView.getModel();
        panelModel.putObject(NavListView$Attributes.LIST_ADAPTER, adapter);
        panelModel.addModelCallback(NavListView$Attributes.LIST_CALLBACK, new NavOnListListener() {

            @Override
            public void onItemClick(View itemView, Object parent, int position) {
                // The parent passed in is the clicked adapter item. Its tag is the record attached
                // in onCommunityPois, and items without a tag are ignored.
                ListAdapterItem clickedItem = (ListAdapterItem) parent;
                FtsIndexing$CommunityPoiCategoryRecord item = (FtsIndexing$CommunityPoiCategoryRecord) clickedItem.getTag();
                if (item != null) {
                    // open the icon selection screen for the category
                    Intent intent = new Intent(CommunityPoiItemScreen.class.getSimpleName());
                    // These keys must match the ones SigCommunityPoiItemScreen reads, because that
                    // screen throws when either value is missing.
                    intent.putExtra("POI_CATEGORY_ARGUMENT", item.getPoiCategory());
                    intent.putExtra("POI_CATEGORY_URI_ARGUMENT", item.getUri());
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

                    // A home-screen intent flagged as no-history is attached under the
                    // "forwardsTo" extra of the screen intent.
                    Intent afterThat = new Intent(HomeScreen.class.getSimpleName());
                    afterThat.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.putExtra("forwardsTo", afterThat);

                    getContext().getSystemPort().startScreen(intent);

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

        panelModel.putCharSequence(NavListView$Attributes.TITLE, container.getContext().getString(R.string.navui_appearance_show_community_pois));

        return listView.getView();
    }

    @Override
    public void onCreateTasks(TaskContext taskContext) {
        // Categories are requested as soon as the task exists, and the results arrive later
        // through onCommunityPois on this screen.
        ftsTask = getSigAppContext().getTaskKit().newTask(FtsIndexingTask.class);
        ftsTask.getAllCommunityPoiCategories(this);
    }

    @Override
    public void onReleaseTasks() {
        // Both fields are checked and the task reference is cleared, so a repeated call does
        // nothing.
        if (ftsTask != null) {
            ftsTask.release();
            ftsTask = null;
        }

        if (adapter != null) {
            adapter.clear();
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onCommunityPois(List<FtsIndexing$CommunityPoiCategoryRecord> value) {
        // A null or empty result leaves the list as it is.
        if (value == null) {
            return;
        }

        if (value.isEmpty()) {
            return;
        }

        if (!isScreenActive()) {
            // screen has been discarded while waiting for async task to complete
            return;
        }

        for (FtsIndexing$CommunityPoiCategoryRecord record : value) {
            SigListAdapterItem item = new SigListAdapterItem(getSigAppContext().getViewKit().getControlContext(), viewContext);
            final Model<NavListItem.Attributes> model = item.getModel();

            model.putEnum(NavListItem.Attributes.TYPE, NavListItem.Type.ICON);
            model.putCharSequence(NavListItem.Attributes.PRIMARY_TEXT, record.getPoiCategory().getName());

            // -1 is the id the item screen stores for its "do not show" choice, so any other value
            // means the category is shown.
            int iconId = CustomPoiSettingsHandler.getSelectedIconId(record.getPoiCategory(), getContext());
            boolean showPoiCategory = (iconId != -1);

            model.putCharSequence(NavListItem.Attributes.ACTIVE_TEXT, viewContext.getString(showPoiCategory ? R.string.navui_appearance_show_community_poi_category : R.string.navui_appearance_not_show_community_poi_category));

            // The record stored here is read back in onItemClick to build the intent for the item
            // screen.
            item.setTag(record);
            adapter.add(item);
            // Each row is added and announced before its icon is set, so rows appear even while an
            // icon is still being resolved.
            adapter.notifyDataSetChanged();

            if (iconId == -1) {
                // set default icon
                final TypedArray themedAttributes = viewContext.obtainStyledAttributes(null, R.styleable.navui_CommunityPoiSettingsScreen, R.attr.navui_communityPoiSettingsScreenStyle, 0);
                final int defaultIconResourceId = themedAttributes.getResourceId(R.styleable.navui_CommunityPoiSettingsScreen_navui_defaultPoiIcon, 0);
                Drawable defaultDrawable = ResourceUtils.createDrawable(viewContext, -1, -1, defaultIconResourceId);
                model.putObject(NavListItem.Attributes.PRIMARY_ICON_DRAWABLE, defaultDrawable);
                themedAttributes.recycle();
            } else {
                // use the installed category icon if there is one
                if (CustomPoiSettingsHandler.checkCommunityPoiIconExists(record.getPoiCategory(), getContext(), record.getUri())) {
                    // The model is captured as final, so the callback updates this record's own
                    // row even if the loop has moved on. The later notify redraws the row once the
                    // icon arrives.
                    getContext().getViewKit().getDrawableUriResolver().resolveDrawableUri(
                        viewContext,
                        record.getPoiCategory().getIconSetId(),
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
                                model.putObject(NavListItem.Attributes.PRIMARY_ICON_DRAWABLE, resolvedDrawable);
                                adapter.notifyDataSetChanged();
                            }

                     }
                    );

                } else {
                    // The stored id indexes iconResourceIds in the same way the item screen stores
                    // it (position - 1), and the theme resolves that entry to a drawable.
                    Drawable drawable = viewContext.getResources().getDrawable(Theme.getResourceId(viewContext, CustomPoiSettingsHandler.iconResourceIds.get(iconId)));
                    model.putObject(NavListItem.Attributes.PRIMARY_ICON_DRAWABLE, drawable);
                }
            }
        }
    }
}
