/*
 * Lets the user tick stored places in one folder and delete them. The folder comes from the
 * "currentFolder" argument, with "/" as the default. Once the stored locations arrive, the list is
 * filled with checkbox rows for the folder's own places and one icon row per subfolder; entries
 * not on the active map go at the end under a header. Each tap flags a selection change and
 * invalidates the directives. onUpdateDirectives then collects the ticked locations and enables
 * the delete directive only when at least one is ticked. Clicking the directive removes the
 * matching rows, deletes the selected locations and closes the screen.
 */
package com.obsatro.navui.sigappkit;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.obsatro.navui.appkit.DeletePlacesScreen;
import com.obsatro.navui.appkit.ListAdapterItem;
import com.obsatro.navui.appkit.directive.Directive;
import com.obsatro.navui.appkit.directive.DirectiveSet;
import com.obsatro.navui.controlport.NavList;
import com.obsatro.navui.controlport.NavListItem;
import com.obsatro.navui.controlport.NavOnListListener;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.sigappkit.util.LocationUtils;
import com.obsatro.navui.sigappkit.util.time.TimeFormattingUtil;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.taskkit.location.LocationStorageTask;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.ResourceUtils;
import com.obsatro.navui.viewkit.NavListView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import com.obsatro.navui.taskkit.location.LocationStorageTask$LocationListener;
import com.obsatro.navui.viewkit.NavListView$Attributes;

/**
 * The Class SigDeletePlacesScreen.
 * 
 */
public class SigDeletePlacesScreen extends SigBasePlacesScreen implements DeletePlacesScreen, NavOnListListener, LocationStorageTask$LocationListener {

    /**
     * Starts false, so the delete directive stays disabled until locations have loaded or an item
     * has been tapped.
     */
    private boolean selectionChanged = false;

    /**
     * Rebuilt by onUpdateDirectives from the ticked rows; only rows tagged with a Location2 are
     * added.
     */
    private final List<Location2> selectedLocations = new ArrayList<Location2>();

    /**
     * The constructor for this class.
     * 
     * @param appContext The application context.
     */
    public SigDeletePlacesScreen(SigAppContext appContext) {
        super(appContext);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The folder string is later compared with each location's folder to decide how its row is
        // shown.
        if (getArguments() != null) {
            folder = getArguments().getString("currentFolder");
        }

        if (folder == null) {
            folder = "/";
        }

        // Set before onCreateViewBase is called.
        secondaryIconMode = true;

        super.onCreateViewBase(inflater, container, savedInstanceState);

        // Multiple selection gives each row its own checked state, which onUpdateDirectives reads
        // through getSelectedItemPositions.
        listView.setSelectionMode(NavList.SelectionMode.MULTIPLE);
        // Registering this screen as the list callback is what routes taps to onItemClick.
        listModel.addModelCallback(NavListView$Attributes.LIST_CALLBACK, this);
        listModel.putCharSequence(NavListView$Attributes.TITLE, context.getString(R.string.navui_edit_list));
        loadCurrentFolder(this);
        return listView.getView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The callback is removed before listModel is cleared, so the model no longer points back
        // at this screen.
        if (listModel != null) {
            listModel.removeModelCallback(NavListView$Attributes.LIST_CALLBACK, this);
            listModel = null;
        }

        super.onDestroyViewBase();
    }

    @Override
    public void onCreateTasks(TaskContext taskContext) {
        super.onCreateTasks(taskContext);

        // Passing this as the listener means the results arrive in onLocationsRetrieved.
        loadFolderLocations(this);
        notifyDirectivesUpdated();
    }

    @Override
    public void onReleaseTasks() {
        super.onReleaseTasks();
    }

    protected final boolean clearLocations() {
        // True only for the root folder "/".
        return "/".equals(folder);
    }

    protected final NavListAdapter findHomeLocation() {
        return adapter;
    }

    @Override
    public void onLocationsRetrieved(final List<Location2> locationsList) {
        super.setLocations(locationsList);

        Set<String> folders = new HashSet<String>();
        String primaryText;

        for (Location2 loc : this.locations) {
            SigListAdapterItem item = new SigListAdapterItem(getSigAppContext().getViewKit().getControlContext(), context);
            Model itemModel = item.getModel();
            applyPrimaryTextMaxLines(itemModel);
            String locationFolder = loc.getFolder();
            // Case-insensitive match for the folder itself. Subfolders below are found with
            // startsWith, which is case-sensitive.
            if (locationFolder.equalsIgnoreCase(folder)) {
                itemModel.putEnum(NavListItem.Attributes.TYPE, NavListItem.Type.DELETE_CHECKBOX);

                // Items in "/Marked/" are labelled with their formatted timestamp instead of their
                // name; hasWorkLocation matches on the same text.
                primaryText = locationFolder.equals("/Marked/") ? TimeFormattingUtil.toFormattedDisplayString(context, loc.getTimestamp()) : loc.getName();

                itemModel.putCharSequence(NavListItem.Attributes.PRIMARY_TEXT, primaryText);

                if (locationFolder.equalsIgnoreCase("/") || locationFolder.equals("/Marked/")) {
                    Drawable foldericon = ResourceUtils.createDrawable(context, this.folderIconIds.get(locationFolder), this.folderIconColors.get(locationFolder),
                            this.folderIconBackgrounds.get(locationFolder));
                    itemModel.putObject(NavListItem.Attributes.SECONDARY_ICON_DRAWABLE, foldericon);
                    folders.add(locationFolder);
                }

                item.setTag(loc);
                // Rows for places not on the active map are held back and added after the header
                // once the loop ends.
                if (!loc.isOnActiveMap()) {
                    disabledItems.add(item);
                } else {
                    this.adapter.add(item);
                    this.adapter.setItemEnabled(this.adapter.getCount() - 1, true);
                }

            } else if (locationFolder.startsWith(folder)) {

                // The folders set makes sure each subfolder gets only one row, so the first
                // location seen in a subfolder decides whether that row counts as on or off the
                // active map.
                if (!folders.contains(locationFolder)) {
                    Integer resId = rootTitles.get(locationFolder);
                    if (resId != null) {
                        itemModel.putEnum(NavListItem.Attributes.TYPE, NavListItem.Type.ICON);

                        String folderTitle = context.getString(resId);
                        itemModel.putCharSequence(NavListItem.Attributes.PRIMARY_TEXT, folderTitle);

                        Drawable folderIcon = ResourceUtils.createDrawable(context, this.folderIconIds.get(locationFolder), this.folderIconColors.get(locationFolder),
                                this.folderIconBackgrounds.get(locationFolder));

                        itemModel.putObject(NavListItem.Attributes.SECONDARY_ICON_DRAWABLE, folderIcon);

                        folders.add(locationFolder);
                        // The tag is a String, not a Location2, so folder rows are never collected
                        // for deletion.
                        item.setTag(locationFolder);
                        if (!loc.isOnActiveMap()) {
                            disabledItems.add(item);
                        } else {
                            this.adapter.add(item);
                            this.adapter.setItemEnabled(this.adapter.getCount() - 1, true);
                        }

                    } else if (folderTitles.get(locationFolder) == null) {
                        throw new IllegalArgumentException("No mapping available for folder " + locationFolder);
                    }
                }
            }
        }

        updateDirectiveSetActive();

        notifyArgumentsUpdated();

        // The header is added only when at least one row was held back. Clearing the list
        // afterwards keeps a later retrieval from adding the same rows twice.
        if (disabledItems.size() > 0) {
            addNotOnCurrentMapHeader();

            for (SigListAdapterItem item : disabledItems) {
                this.adapter.add(item);
            }
            disabledItems.clear();
        }

        this.adapter.notifyDataSetChanged();
        this.adapter.setNotifyOnChange(true);

        if (EventLog.enabled) {
            EventLog.logEvent(EventType.MY_PLACES_DELETE_MODE);
        }

        // Forces onUpdateDirectives to re-read the selection for the freshly loaded list.
        this.selectionChanged = true;
        invalidateDirectives();
    }

    @Override
    public void onLocationAdded(final boolean added, final Location2 location) {
    }

    @Override
    public void onCreateDirectives(final DirectiveSet directiveSet) {
        getSigAppContext().inflateDirectiveSet(R.xml.g, directiveSet);
    }

    @Override
    protected void onUpdateDirectives(final DirectiveSet directiveSet) {
        super.onUpdateDirectives(directiveSet);

        // With no selection change since creation, the delete directive stays disabled without the
        // list being read.
        if (this.selectionChanged) {
            this.selectedLocations.clear();
            SparseBooleanArray selectedPositions = this.listView.getSelectedItemPositions();

            // No selected positions or an empty adapter leaves selectedLocations empty, which
            // disables the directive below.
            if (selectedPositions == null || this.adapter.isEmpty()) {
                // no positions for this view
            } else {
                for (int i = 0; i < selectedPositions.size(); i++) {
                    int key = selectedPositions.keyAt(i);

                    // SparseBooleanArray can hold positions that were unchecked, so only keys
                    // mapped to true count.
                    if (selectedPositions.get(key)) {
                        SigListAdapterItem item = (SigListAdapterItem) this.adapter.getItem(key);

                        if (item.getTag() instanceof Location2) {
                            Location2 location = (Location2) item.getTag();
                            this.selectedLocations.add(location);
                        }
                    }
                }
            }
            // The directive with id cR is enabled only while at least one ticked row is a
            // location.
            directiveSet.find(R.id.cR).setEnabled(!this.selectedLocations.isEmpty());
        } else {
            directiveSet.find(R.id.cR).setEnabled(false);
        }
    }

    @Override
    public void onDirectiveClick(final Directive directive) {
        if (Log.entryEnabled) {
            new StringBuilder("onDirectiveClick()").append(directive);
        }

        if (this.locationStorageTask != null) {
            // Deletion in storage happens only when hasWorkLocation matched at least one selected
            // location to a row. finish() runs in every case.
            if (!this.selectedLocations.isEmpty()) {
                if (hasWorkLocation()) {
                    LocationUtils.deleteLocations(this.selectedLocations);
                    this.selectedLocations.clear();
                }
            }
        }
        finish();
    }

    /**
     * Removes from the adapter and from locations the first row whose text matches each selected
     * location. It returns true if any row was removed: workIndex keeps the index of the last
     * match and stays -1 if nothing matched.
     */
    private boolean hasWorkLocation() {
        int workIndex = -1;

        // Change notifications are paused so the removals refresh the list once, at the
        // notifyDataSetChanged below.
        this.adapter.setNotifyOnChange(false);

        for (Location2 location : this.selectedLocations) {
            // Remove locations from adapter accordingly:
            for (int i = 0; i < this.adapter.getCount(); i++) {
                ListAdapterItem item = this.adapter.getItem(i);
                String primaryText = ((Model) item.getModel()).getString(NavListItem.Attributes.PRIMARY_TEXT);

                // A row matches on the location's name or, for "/Marked/" places, on the same
                // formatted timestamp used as its label.
                if ((primaryText.equals(location.getName())) || ("/Marked/".equals(location.getFolder()) && primaryText.equals(TimeFormattingUtil.toFormattedDisplayString(context, location.getTimestamp())))) {
                    this.adapter.remove(item);
                    workIndex = i;
                    this.locations.remove(location);
                    // Stops at the first match so each selected location removes at most one row.
                    break;
                }
            }
        }

        // Once "/Recent/" is emptied, the list shows the no-recent-destinations label.
        if (this.locations.isEmpty() && folder.equals("/Recent/")) {
            this.listModel.putCharSequence(NavListView$Attributes.NO_ITEM_LABEL, context.getString(R.string.navui_norecentdestinations));
        }

        this.adapter.notifyDataSetChanged();
        this.adapter.setNotifyOnChange(true);

        return (workIndex >= 0);
    }

    @Override
    public void onScrollStateChanged(final AbsListView view, final ScrollState scrollState) {
    }

    @Override
    public void onScroll(final NavList listView) {
    }

    @Override
    public void onItemSelected(final View view, final Object data, final int position) {
    }

    @Override
    public void onItemClick(final View view, final Object data, final int position) {
        // Each tap marks the selection as changed; invalidating the directives makes
        // onUpdateDirectives recount the ticked locations.
        this.selectionChanged = true;
        invalidateDirectives();
    }

    @Override
    public void onItemTouch(final View view, final Object data, final int position, final MotionEvent event) {
    }
}
