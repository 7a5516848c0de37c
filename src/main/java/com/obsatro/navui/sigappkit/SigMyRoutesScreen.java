/*
 * Shows saved itineraries and recorded tracks in one list, split into items inside the active map
 * bounds and items outside them, and lets the user drive one, delete a selection or export
 * selected tracks. onCreateTasks starts two asynchronous fetches. onItineraries and onTracks each
 * store their result, and whichever arrives second calls populateList, which rebuilds the adapter
 * created in onCreateView. The Mode read from the "screenMode" argument decides the title,
 * selection mode, row type, directive set and click handling. Changing mode starts a new instance
 * of the screen through an intent. Removal callbacks count completions and close the screen once
 * they match the checked positions.
 */
package com.obsatro.navui.sigappkit;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.obsatro.navui.appkit.HomeScreen;
import com.obsatro.navui.appkit.ListAdapterItem;
import com.obsatro.navui.appkit.MyRoutesScreen;
import com.obsatro.navui.appkit.action.Action;
import com.obsatro.navui.appkit.action.ExportRoutesAction;
import com.obsatro.navui.appkit.directive.Directive;
import com.obsatro.navui.appkit.directive.DirectiveSet;
import com.obsatro.navui.controlport.ControlContext;
import com.obsatro.navui.controlport.NavList;
import com.obsatro.navui.controlport.NavListItem;
import com.obsatro.navui.controlport.NavOnListListener;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.sigappkit.util.ShareRequestUtil;
import com.obsatro.navui.sigappkit.util.TracksUtils;
import com.obsatro.navui.systemport.SystemShareExtension;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.taskkit.route.DisplayElementComparator;
import com.obsatro.navui.taskkit.route.ItineraryDescription;
import com.obsatro.navui.taskkit.route.ItineraryStorageTask;
import com.obsatro.navui.taskkit.route.LocationSetExchangeTask;
import com.obsatro.navui.taskkit.route.TrackTask;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.ResourceUtils;
import com.obsatro.navui.util.Theme;
import com.obsatro.navui.viewkit.NavListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import com.obsatro.navui.systemport.SystemShareExtension$ShareRequest;
import com.obsatro.navui.taskkit.route.ItineraryStorageTask$ItineraryRetreivalListener;
import com.obsatro.navui.taskkit.route.ItineraryStorageTask$Result;
import com.obsatro.navui.taskkit.route.LocationSetExchangeTask$RouteFormat;
import com.obsatro.navui.viewkit.NavListView$Attributes;

/**
 * Acts as listener for its own itinerary and track tasks and as list callback for its NavListView,
 * so data and UI events all arrive at this one object. populateList uses the context, listView,
 * adapter and model set in onCreateView, so it relies on the view existing before the second data
 * callback arrives.
 */
class SigMyRoutesScreen extends SigAppScreen implements ItineraryStorageTask.ItineraryRemovalListener, ItineraryStorageTask$ItineraryRetreivalListener, MyRoutesScreen, NavOnListListener, TrackTask.TrackRemovalListener, TrackTask.TrackRetrievalListener {
    /**
     * One comparator sorts both the on-map and off-map groups, and each group holds itineraries
     * and tracks together, so the two kinds interleave in the sorted order.
     */
    private static final DisplayElementComparator COMPARATOR = new DisplayElementComparator();
    private SigButtonBarDataAdapter buttonBarDataAdapter;
    protected NavListAdapter adapter;
    /**
     * Icon resource, color and overlay for itinerary rows. They are read from the theme in
     * onCreateView and combined per row by ResourceUtils.createDrawable, and they default to 0
     * when the theme does not set the attribute.
     */
    private int itineraryIconResId;
    private int itineraryIconColor;
    private int itineraryIconOverlayResId;
    protected Context context;
    /**
     * Same three icon values as the itinerary fields, read for track rows.
     */
    private int trackIconResId;
    private int trackIconColor;
    private int trackIconOverlayResId;
    private Directive editDirective;
    private Directive exportModeDirective;
    private Directive exportDirective;
    private Directive selectAllDirective;
    /**
     * Set to STANDARD by the constructor; onCreateView may replace it from the screen arguments
     * before any row or directive is built.
     */
    protected Mode mode;
    private ItineraryStorageTask itineraryStorageTask;
    protected Model<NavListView$Attributes> model;
    private TrackTask trackTask;
    /**
     * Line limit for each row's primary text, taken from the theme with a default of 1.
     */
    private int primaryTextMaxLines;
    protected NavListView listView;
    /**
     * Checked state per adapter position, copied from the list view. It is null until populateList
     * runs and again after deselectAllItems. getSelectedItems and countCheckedPositions both read
     * it.
     */
    protected SparseBooleanArray selectedPositions;
    private Directive deselectAllDirective;
    private List<ItineraryDescription> itineraries;
    /**
     * One counter shared by itinerary and track removal callbacks. It is compared against the
     * number of checked positions to decide when to finish.
     */
    private int removedCount = 0;
    protected List<TrackTask.TrackDetails> tracks;
    /**
     * Both flags must be true before populateList runs, so the list is built once whichever fetch
     * answers last.
     */
    private boolean itinerariesReceived;
    private boolean tracksReceived;

    SigMyRoutesScreen(SigAppContext sigAppContext) {
        super(sigAppContext);
        this.mode = Mode.STANDARD;
    }

    @Override
    public void onItineraryRemoveComplete(ItineraryStorageTask$Result result, String name) {
        if (Log.verboseEnabled) {
            StringBuilder sb = new StringBuilder("onItineraryRemoveComplete() result=");
            sb.append(result);
            sb.append(", name=");
            sb.append(name);
        }
        // Removal is asynchronous and gives one callback per item. The screen closes only when the
        // count reaches the number of checked entries in selectedPositions, e.g. three checked rows
        // close it on the third callback.
        this.removedCount++;
        if (this.selectedPositions != null && this.removedCount == countCheckedPositions()) {
            finish();
        }
    }

    @Override
    public void onTrackRemoval(TrackTask.TrackDetails trackDetails, int error) {
        if (Log.verboseEnabled) {
            StringBuilder sb = new StringBuilder("onTrackRemoval() track[");
            sb.append(trackDetails);
            sb.append("] err[");
            sb.append(error);
            sb.append("]");
        }
        this.removedCount++;
        if (this.selectedPositions != null && this.removedCount == countCheckedPositions()) {
            finish();
        }
    }

    @Override
    public void onCreateTasks(TaskContext taskContext) {
        this.itinerariesReceived = false;
        this.tracksReceived = false;
        this.itineraryStorageTask = taskContext.newTask(ItineraryStorageTask.class);
        this.itineraryStorageTask.getItineraries(Integer.MAX_VALUE, this);
        this.trackTask = taskContext.newTask(TrackTask.class);
        this.trackTask.getTracks(Integer.MAX_VALUE, this);
    }

    @Override
    public void onItineraries(List<ItineraryDescription> list) {
        if (Log.verboseEnabled) {
            StringBuilder sb = new StringBuilder("onItineraries(), itineraries: ");
            sb.append(list.size());
        }
        // Keeps the list reference as given; populateList clears it after building the rows.
        this.itineraries = list;
        this.itinerariesReceived = true;
        if (this.tracksReceived) {
            populateList();
        }
    }

    @Override
    public void onTracks(List<TrackTask.TrackDetails> list) {
        if (Log.verboseEnabled) {
            StringBuilder sb = new StringBuilder("onTracks(), tracks: ");
            sb.append(list.size());
        }
        // Copies the tracks into a new ArrayList, which populateList iterates and then drops.
        this.tracks = new ArrayList(list);
        this.tracksReceived = true;
        if (this.itinerariesReceived) {
            populateList();
        }
    }

    // Fills the list with items on the active map first, then a sub header followed by the items outside it
    private void populateList() {
        // Itineraries are skipped entirely in EXPORT mode because only track tags are collected by
        // exportSelectedItems. For example, an export screen with saved itineraries but no tracks
        // shows the no-saved-routes label.
        boolean hasItineraries = !ComparisonUtil.collectionIsEmpty(this.itineraries) && this.mode != Mode.EXPORT;
        boolean hasTracks = !ComparisonUtil.collectionIsEmpty(this.tracks);
        this.adapter.clear();
        // The empty-list label is cleared first so a populated list never keeps an old label; it
        // is set again only when both sources are empty.
        this.model.putCharSequence(NavListView$Attributes.NO_ITEM_LABEL, "");
        ArrayList onMapItems = new ArrayList();
        ArrayList offMapItems = new ArrayList();
        if (!hasItineraries && !hasTracks) {
            this.model.putCharSequence(NavListView$Attributes.NO_ITEM_LABEL, this.context.getString(R.string.navui_nosavedroutes));
        } else {
            if (hasItineraries) {
                Iterator<ItineraryDescription> itineraryIterator = this.itineraries.iterator();
                while (itineraryIterator.hasNext()) {
                    ItineraryDescription itinerary = itineraryIterator.next();
                    if (itinerary.isItineraryWithinActiveMapBounds()) {
                        onMapItems.add(itinerary);
                    } else {
                        offMapItems.add(itinerary);
                    }
                }
            }
            if (hasTracks) {
                Iterator<TrackTask.TrackDetails> trackIterator = this.tracks.iterator();
                while (trackIterator.hasNext()) {
                    TrackTask.TrackDetails track = trackIterator.next();
                    if (track.isTrackWithinActiveMapBounds()) {
                        onMapItems.add(track);
                    } else {
                        offMapItems.add(track);
                    }
                }
            }
            // Sorting happens after both loops have filled the groups, so each group is ordered as
            // a whole rather than per kind.
            Collections.sort(onMapItems, COMPARATOR);
            Collections.sort(offMapItems, COMPARATOR);
            for (Object item : onMapItems) {
                if (item instanceof ItineraryDescription) {
                    addItinerary((ItineraryDescription) item, true);
                } else if (item instanceof TrackTask.TrackDetails) {
                    addTrack((TrackTask.TrackDetails) item, true);
                } else if (Log.warningEnabled) {
                    StringBuilder sb = new StringBuilder("Invalid time stamped object class: ");
                    sb.append(item.getClass());
                }
            }
            // The sub header is added only when at least one item lies outside the map. Its tag is
            // an empty string rather than null, so onItemClick's null check passes and the String
            // branch ignores a click on it.
            if (offMapItems.size() > 0) {
                Resources resources = this.context.getResources();
                ControlContext controlContext = getSigAppContext().getViewKit().getControlContext();
                SigListAdapterItem sigListAdapterItem = new SigListAdapterItem(controlContext, this.context);
                Model model = sigListAdapterItem.getModel();
                model.putEnum(NavListItem.Attributes.TYPE, NavListItem.Type.SUB_HEADER);
                model.putCharSequence(NavListItem.Attributes.SUB_HEADER_TEXT, resources.getString(R.string.navui_not_on_current_map));
                sigListAdapterItem.setTag("");
                this.adapter.add(sigListAdapterItem);
                // getCount() - 1 is the index of the header just added; disabling it keeps it from
                // acting like a route row.
                this.adapter.setItemEnabled(this.adapter.getCount() - 1, false);
                for (Object item : offMapItems) {
                    if (item instanceof TrackTask.TrackDetails) {
                        // Tracks outside the active map can still be edited or exported, but not driven
                        boolean enabled = false;
                        // In EDIT or EXPORT an off-map track is enabled so it can be selected,
                        // while in STANDARD it is shown disabled.
                        if (this.mode != Mode.STANDARD) {
                            enabled = true;
                        }
                        addTrack((TrackTask.TrackDetails) item, enabled);
                    }
                    if (item instanceof ItineraryDescription) {
                        // Off-map itineraries are added disabled in every mode. In EXPORT none
                        // reach this point, since hasItineraries is false there.
                        addItinerary((ItineraryDescription) item, false);
                    } else if (Log.warningEnabled) {
                        StringBuilder sb = new StringBuilder("Invalid time stamped object class: ");
                        sb.append(item.getClass());
                    }
                }
            }
        }
        // The adapter was set not to notify on each add in onCreateView, so this single call
        // publishes all rows at once.
        this.adapter.notifyDataSetChanged();
        // The selection is re-read from the list view after the rebuild, and invalidateDirectives
        // then lets onUpdateDirectives judge the directives against the new row count.
        this.selectedPositions = this.listView.getSelectedItemPositions();
        invalidateDirectives();
        // From here on the data lives only in the row tags; the fetched lists are released.
        this.itineraries = null;
        this.tracks = null;
        if (EventLog.enabled) {
            EventLog.logEvent(EventType.MYROUTES_LIST_SHOWN);
        }
    }

    /**
     * Builds a new drawable for every row from the theme values captured in onCreateView.
     */
    private void addItinerary(ItineraryDescription itineraryDescription, boolean enabled) {
        addListItem(ResourceUtils.createDrawable(this.context, this.itineraryIconResId, this.itineraryIconColor, this.itineraryIconOverlayResId), itineraryDescription, itineraryDescription.getDisplayName(), enabled);
    }

    private void addTrack(TrackTask.TrackDetails trackDetails, boolean enabled) {
        Drawable drawable = ResourceUtils.createDrawable(this.context, this.trackIconResId, this.trackIconColor, this.trackIconOverlayResId);
        // Overwrites the track's display name with one from TracksUtils before using it as row
        // text, so the tag object carries the same name the row shows.
        trackDetails.setDisplayName(TracksUtils.createTrackName(this.context, trackDetails));
        addListItem(drawable, trackDetails, trackDetails.getDisplayName(), enabled);
    }

    @Override
    public void onReleaseTasks() {
        if (this.itineraryStorageTask != null) {
            this.itineraryStorageTask.release();
            this.itineraryStorageTask = null;
        }
        if (this.trackTask != null) {
            this.trackTask.release();
            this.trackTask = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // A missing bundle leaves the current mode unchanged, while a bundle without a
        // "screenMode" value resets it to STANDARD.
        Bundle arguments = getArguments();
        if (arguments != null) {
            Mode screenMode = (Mode) arguments.get("screenMode");
            if (screenMode != null) {
                this.mode = screenMode;
            } else {
                this.mode = Mode.STANDARD;
            }
        }
        if (Log.debugEnabled) {
            StringBuilder sb = new StringBuilder("Using mode: ");
            sb.append(this.mode);
        }
        // The parent's context is used for strings, theme attributes, drawables and list items
        // throughout the screen.
        this.context = viewGroup.getContext();
        this.listView = getContext().getViewKit().newView(NavListView.class, this.context, null);
        this.adapter = new NavListAdapter(this.context);
        // Turning off per-add notification lets populateList add many rows and refresh the view
        // once.
        this.adapter.setNotifyOnChange(false);
        this.model = this.listView.getModel();
        this.model.putObject(NavListView$Attributes.LIST_ADAPTER, this.adapter);
        // Registers this screen for list clicks. It is removed again in onDestroyView and on a
        // STANDARD-mode click.
        this.model.addModelCallback(NavListView$Attributes.LIST_CALLBACK, this);
        // The same styleable is read with a different default style attribute for each kind, so
        // identical indices yield itinerary values here and track values below.
        TypedArray itineraryIconAttributes = this.context.obtainStyledAttributes(null, R.styleable.hZ, R.attr.mv, R.attr.mv);
        this.itineraryIconResId = itineraryIconAttributes.getResourceId(R.styleable.ib, 0);
        this.itineraryIconColor = itineraryIconAttributes.getInteger(R.styleable.ia, 0);
        this.itineraryIconOverlayResId = itineraryIconAttributes.getResourceId(R.styleable.ic, 0);
        // Each TypedArray is recycled after reading, as Android requires for obtained styled
        // attributes.
        itineraryIconAttributes.recycle();
        TypedArray trackIconAttributes = this.context.obtainStyledAttributes(null, R.styleable.hZ, R.attr.mw, R.attr.mw);
        this.trackIconResId = trackIconAttributes.getResourceId(R.styleable.ib, 0);
        this.trackIconColor = trackIconAttributes.getInteger(R.styleable.ia, 0);
        this.trackIconOverlayResId = trackIconAttributes.getResourceId(R.styleable.ic, 0);
        trackIconAttributes.recycle();
        TypedArray listAttributes = this.context.obtainStyledAttributes(R.styleable.hV);
        this.primaryTextMaxLines = listAttributes.getInteger(R.styleable.hW, 1);
        listAttributes.recycle();
        // The button bar is driven by this screen's directives. It is registered here and
        // unregistered and released in onDestroyView.
        this.buttonBarDataAdapter = new SigButtonBarDataAdapter(this.listView.getButtonBarFilterModel());
        registerDirectiveAdapter(this.buttonBarDataAdapter);
        NavList.SelectionMode selectionMode = NavList.SelectionMode.NONE;
        String title = null;
        // STANDARD rows are plain tappable icons with no selection, while EXPORT and EDIT allow
        // many rows to be checked. A mode outside the enum's three values fails fast.
        switch (this.mode) {
            case STANDARD:
                title = this.context.getString(R.string.navui_myroutes);
                selectionMode = NavList.SelectionMode.NONE;
                break;
            case EXPORT:
                title = this.context.getString(R.string.navui_export_routes_title);
                selectionMode = NavList.SelectionMode.MULTIPLE;
                break;
            case EDIT:
                title = this.context.getString(R.string.navui_edit_list);
                selectionMode = NavList.SelectionMode.MULTIPLE;
                break;
            default:
                StringBuilder sb = new StringBuilder("Unknown mode: ");
                sb.append(this.mode);
                throw new IllegalStateException(sb.toString());
        }
        this.model.putCharSequence(NavListView$Attributes.TITLE, title);
        this.listView.setSelectionMode(selectionMode);
        return this.listView.getView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (this.model != null) {
            this.model.removeModelCallback(NavListView$Attributes.LIST_CALLBACK, this);
            this.model = null;
        }
        this.adapter = null;
        this.listView = null;
        unregisterDirectiveAdapter(this.buttonBarDataAdapter);
        this.buttonBarDataAdapter.release();
    }

    /**
     * The mode picks both the row type and which icon slot holds the drawable. STANDARD puts it in
     * the primary slot as an ICON row, while EXPORT and EDIT move it to the secondary slot with a
     * tick or delete checkbox. The enabled flag is written both to the item model and to the
     * adapter.
     */
    private void addListItem(Drawable drawable, Object tag, String text, boolean enabled) {
        ControlContext controlContext = getSigAppContext().getViewKit().getControlContext();
        SigListAdapterItem sigListAdapterItem = new SigListAdapterItem(controlContext, this.context);
        sigListAdapterItem.setTag(tag);
        NavListItem.Attributes attributes = null;
        NavListItem.Type type = null;
        switch (this.mode) {
            case STANDARD:
                attributes = NavListItem.Attributes.PRIMARY_ICON_DRAWABLE;
                type = NavListItem.Type.ICON;
                break;
            case EXPORT:
                attributes = NavListItem.Attributes.SECONDARY_ICON_DRAWABLE;
                type = NavListItem.Type.TICK_CHECKBOX;
                break;
            case EDIT:
                attributes = NavListItem.Attributes.SECONDARY_ICON_DRAWABLE;
                type = NavListItem.Type.DELETE_CHECKBOX;
                break;
            default:
                StringBuilder sb = new StringBuilder("Unknown mode: ");
                sb.append(this.mode);
                throw new IllegalStateException(sb.toString());
        }
        Model model = sigListAdapterItem.getModel();
        model.putInt(NavListItem.Attributes.PRIMARY_TEXT_MAX_LINES, this.primaryTextMaxLines);
        model.putCharSequence(NavListItem.Attributes.PRIMARY_TEXT, text);
        // Secondary text is set to null so each row shows only its name.
        model.putCharSequence(NavListItem.Attributes.SECONDARY_TEXT, null);
        model.putObject(attributes, drawable);
        model.putEnum(NavListItem.Attributes.TYPE, type);
        model.putBoolean(NavListItem.Attributes.ENABLED, enabled);
        this.adapter.add(sigListAdapterItem);
        // getCount() - 1 addresses the item added on the previous line.
        this.adapter.setItemEnabled(this.adapter.getCount() - 1, enabled);
    }

    /**
     * Scroll events need no handling; only onItemClick acts on list events.
     */
    @Override
    public void onScroll(NavList navList) {
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, NavOnListListener.ScrollState scrollState) {
    }

    @Override
    public void onItemClick(View view, Object item, int position) {
        Object tag = ((ListAdapterItem) item).getTag();
        if (Log.verboseEnabled) {
            StringBuilder sb = new StringBuilder("onItemClick(), item tag: ");
            sb.append(tag);
        }
        if (tag == null) {
            throw new NullPointerException("Tag is null. Unexpected behavior");
        }
        switch (this.mode) {
            case STANDARD:
                // The list callback is removed before leaving the screen, so further taps during
                // the hand-over are not handled, and nothing in this class adds it back.
                this.model.removeModelCallback(NavListView$Attributes.LIST_CALLBACK, this);
                if (tag instanceof ItineraryDescription) {
                    ItineraryDescription itineraryDescription = (ItineraryDescription) tag;
                    if (Log.verboseEnabled) {
                        StringBuilder sb = new StringBuilder("startHomeScreenAndPlanRoute(), itinerary: ");
                        sb.append(itineraryDescription);
                    }
                    // The action's parameters are, in order, the itinerary name, the target
                    // screen's simple name and a flag value.
                    Action action = getContext().newAction(Uri.parse("action://StartDriveFromTo"));
                    action.addParameter(itineraryDescription.getName());
                    action.addParameter(HomeScreen.class.getSimpleName());
                    action.addParameter(1073741824);
                    action.dispatchAction();
                    return;
                }
                if (tag instanceof TrackTask.TrackDetails) {
                    TrackTask.TrackDetails trackDetails = (TrackTask.TrackDetails) tag;
                    if (Log.verboseEnabled) {
                        StringBuilder sb = new StringBuilder("startHomeScreenAndPlanRoute(), track: ");
                        sb.append(trackDetails);
                    }
                    // The intent names HomeScreen by its simple class name and carries the track
                    // under the "navui-appscreen-track" extra.
                    Intent intent = new Intent(HomeScreen.class.getSimpleName());
                    intent.addFlags(1073741824);
                    intent.putExtra("navui-appscreen-track", trackDetails);
                    getContext().getSystemPort().startScreen(intent);
                    return;
                }
                // Only the sub header has a String tag, so any other class here means a row built
                // outside addListItem and the header code.
                if (!(tag instanceof String)) {
                    StringBuilder sb = new StringBuilder("List item has unknown tag class: ");
                    sb.append(tag.getClass());
                    throw new IllegalStateException(sb.toString());
                }
                return;
            case EXPORT:
            case EDIT:
                // In the multi-select modes the list view has already toggled the row. The
                // snapshot is re-read and the directives invalidated so the button enabled states
                // follow the new selection.
                this.selectedPositions = this.listView.getSelectedItemPositions();
                invalidateDirectives();
                return;
            default:
                return;
        }
    }

    @Override
    public void onItemSelected(View view, Object item, int position) {
    }

    @Override
    public void onItemTouch(View view, Object item, int position, MotionEvent motionEvent) {
    }

    @Override
    public void onCreateDirectives(DirectiveSet directiveSet) {
        switch (this.mode) {
            case STANDARD:
                getSigAppContext().inflateDirectiveSet(R.xml.n, directiveSet);
                // The probe request is built from Uri.EMPTY's path rather than a real file,
                // because it only asks whether export sharing is possible at all.
                ArrayList<SystemShareExtension$ShareRequest> shareRequests = new ArrayList<>(Arrays.asList(ShareRequestUtil.getExportShareRequest(Uri.EMPTY.getPath())));
                if (!getContext().getSystemPort().getShareExtension().isShareable(shareRequests)) {
                    directiveSet.remove(R.id.cX);
                    break;
                }
                break;
            case EDIT:
                getSigAppContext().inflateDirectiveSet(R.xml.m, directiveSet);
                break;
            case EXPORT:
                getSigAppContext().inflateDirectiveSet(R.xml.l, directiveSet);
                break;
            default:
                throw new IllegalStateException("Invalid mode for screen: " + this.mode);
        }
        // The edit directive is looked up in every mode. In EDIT it is the delete trigger that
        // removeSelectedItems checks for.
        this.editDirective = directiveSet.find(R.id.cR);
        // The setting defaults to false, so unless it is set the export entry point is removed and
        // exportModeDirective stays null.
        if (!getContext().getSystemPort().getSettings("com.obsatro.navui.settings").getBoolean("com.obsatro.navui.setting.feature.RoutesImportExport", false)) {
            directiveSet.remove(R.id.cX);
            this.exportModeDirective = null;
        } else {
            this.exportModeDirective = directiveSet.find(R.id.cX);
        }
        this.exportDirective = directiveSet.find(R.id.cX);
        this.selectAllDirective = directiveSet.find(R.id.dz);
        this.deselectAllDirective = directiveSet.find(R.id.cT);
    }

    @Override
    protected void onUpdateDirectives(DirectiveSet directiveSet) {
        switch (this.mode) {
            case STANDARD:
                this.editDirective.setEnabled(!this.adapter.isEmpty());
                if (this.exportModeDirective != null) {
                    this.exportModeDirective.setEnabled(!this.adapter.isEmpty());
                    break;
                }
                break;
            case EDIT:
                List<ListAdapterItem> selectedItems = getSelectedItems();
                this.editDirective.setEnabled(!ComparisonUtil.collectionIsEmpty(selectedItems));
                break;
            case EXPORT:
                List<ListAdapterItem> exportSelection = getSelectedItems();
                // For example, with 4 rows, a null selection enables select all, 2 of 4 selected
                // keeps it enabled, and 4 of 4 disables it. An empty adapter with no selection
                // disables it too. Export and deselect all follow hasSelection alone.
                boolean hasSelection = !ComparisonUtil.collectionIsEmpty(exportSelection);
                this.exportDirective.setEnabled(hasSelection);
                this.deselectAllDirective.setEnabled(hasSelection);
                // Select all stays available unless the list is empty or every item is already selected
                this.selectAllDirective.setEnabled(!((this.adapter.isEmpty() || exportSelection != null)
                        && (exportSelection == null || exportSelection.size() == this.adapter.getCount())));
                break;
            default:
                break;
        }
        if (EventLog.enabled) {
            EventLog.logEvent(EventType.MYROUTES_DIRECTIVES_UPDATED);
        }
    }

    @Override
    public void onDirectiveClick(Directive directive) {
        if (Log.verboseEnabled) {
            StringBuilder sb = new StringBuilder("onDirectiveClick(), directive: ");
            sb.append(directive);
        }
        switch (this.mode) {
            case STANDARD:
                if (directive == this.editDirective) {
                    // The mode is not changed in place; switchToMode starts a fresh instance of
                    // this screen that reads the new mode in onCreateView.
                    switchToMode(Mode.EDIT);
                    return;
                } else if (directive == this.exportModeDirective) {
                    switchToMode(Mode.EXPORT);
                    return;
                } else {
                    StringBuilder sb = new StringBuilder("Unrecognized directive: ");
                    sb.append(directive);
                    throw new IllegalStateException(sb.toString());
                }
            case EXPORT:
                if (directive == this.exportDirective) {
                    exportSelectedItems();
                    return;
                } else if (directive == this.selectAllDirective) {
                    selectAllItems();
                    return;
                } else if (directive == this.deselectAllDirective) {
                    deselectAllItems();
                    return;
                } else {
                    StringBuilder sb = new StringBuilder("Unrecognized directive: ");
                    sb.append(directive);
                    throw new IllegalStateException(sb.toString());
                }
            case EDIT:
                removeSelectedItems(directive);
                return;
            default:
                return;
        }
    }

    private void switchToMode(Mode newMode) {
        // The intent targets this screen by MyRoutesScreen's simple name and carries the new mode
        // under "screenMode", the key onCreateView reads back. A custom animation of four theme
        // resource ids is added only when leaving STANDARD.
        Intent intent = new Intent(MyRoutesScreen.class.getSimpleName());
        intent.addFlags(536870912);
        intent.putExtra("screenMode", newMode);
        if (newMode != Mode.STANDARD) {
            intent.putExtra("navui-appscreen-custom-animation", new int[]{Theme.getResourceId(this.context, R.attr.fp), Theme.getResourceId(this.context, R.attr.fq), Theme.getResourceId(this.context, R.attr.fr), Theme.getResourceId(this.context, R.attr.fs)});
        }
        getContext().getSystemPort().startScreen(intent);
    }

    /**
     * Returns null when there is no snapshot or the adapter is empty, otherwise a list that may be
     * empty. Keys of the sparse array are adapter positions and only true values count: {1:true,
     * 3:false, 4:true} yields the items at positions 1 and 4.
     */
    private List<ListAdapterItem> getSelectedItems() {
        ArrayList selectedItems = null;
        if (this.selectedPositions != null && !this.adapter.isEmpty()) {
            selectedItems = new ArrayList();
            for (int i = 0; i < this.selectedPositions.size(); i++) {
                int keyAt = this.selectedPositions.keyAt(i);
                if (this.selectedPositions.get(keyAt)) {
                    selectedItems.add(this.adapter.getItem(keyAt));
                }
            }
        }
        return selectedItems;
    }

    /**
     * Counts true values in the snapshot, so the example {1:true, 3:false, 4:true} gives 2. It
     * dereferences selectedPositions, so callers check it for null first, as both removal
     * callbacks do.
     */
    private int countCheckedPositions() {
        int count = 0;
        for (int i = 0; i < this.selectedPositions.size(); i++) {
            if (this.selectedPositions.valueAt(i)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Only the edit directive is accepted, and a null selection throws. Each selected item starts
     * one asynchronous removal with this screen as listener. The screen is finished later by the
     * removal callbacks, not here.
     */
    private void removeSelectedItems(Directive directive) {
        if (directive != this.editDirective) {
            StringBuilder sb = new StringBuilder("Unrecognized directive: ");
            sb.append(directive);
            throw new IllegalStateException(sb.toString());
        }
        List<ListAdapterItem> selectedItems = getSelectedItems();
        if (selectedItems == null) {
            throw new IllegalStateException("No selected items");
        }
        for (ListAdapterItem listAdapterItem : selectedItems) {
            Object tag = listAdapterItem.getTag();
            if (tag instanceof ItineraryDescription) {
                ItineraryDescription itineraryDescription = (ItineraryDescription) tag;
                this.itineraryStorageTask.removeItineraryByDescription(itineraryDescription, this);
                if (Log.debugEnabled) {
                    StringBuilder sb = new StringBuilder("Removed itinerary: ");
                    sb.append(itineraryDescription);
                }
            } else if (tag instanceof TrackTask.TrackDetails) {
                this.trackTask.removeTrackByDetails((TrackTask.TrackDetails) tag, this);
            } else {
                StringBuilder sb = new StringBuilder("Invalid tag class: ");
                sb.append(tag.getClass());
                throw new IllegalStateException(sb.toString());
            }
        }
    }

    /**
     * With no selection nothing happens. Otherwise the screen finishes first, then only track tags
     * are collected, and an ExportRoutes action is dispatched with the track list and the GPX
     * format.
     */
    private void exportSelectedItems() {
        List<ListAdapterItem> selectedItems = getSelectedItems();
        if (selectedItems != null) {
            finish();
            ArrayList selectedTracks = new ArrayList(selectedItems.size());
            for (ListAdapterItem listAdapterItem : selectedItems) {
                Object tag = listAdapterItem.getTag();
                if (tag instanceof TrackTask.TrackDetails) {
                    selectedTracks.add((TrackTask.TrackDetails) tag);
                } else if (tag == null) {
                    if (Log.warningEnabled) {
                    }
                } else if (Log.warningEnabled) {
                    StringBuilder sb = new StringBuilder("Skipping selected item with invalid tag class [");
                    sb.append(tag.getClass());
                    sb.append("]");
                }
            }
            ExportRoutesAction exportRoutesAction = (ExportRoutesAction) getContext().newAction(Uri.parse("action://ExportRoutes"));
            exportRoutesAction.addParameter(selectedTracks);
            exportRoutesAction.addParameter(LocationSetExchangeTask$RouteFormat.FORMAT_GPX);
            exportRoutesAction.dispatchAction();
        }
    }

    /**
     * Every row with a non-null tag is marked selected. The snapshot is then re-read so the
     * directive states reflect the full selection.
     */
    private void selectAllItems() {
        for (int i = 0; i < this.adapter.getCount(); i++) {
            if (this.adapter.getItem(i).getTag() != null) {
                this.listView.setItemSelected(i, true);
            }
        }
        this.selectedPositions = this.listView.getSelectedItemPositions();
        invalidateDirectives();
    }

    /**
     * The snapshot is set to null rather than re-read, so getSelectedItems returns null and export
     * and deselect all become disabled.
     */
    private void deselectAllItems() {
        for (int i = 0; i < this.adapter.getCount(); i++) {
            this.listView.setItemSelected(i, false);
        }
        this.selectedPositions = null;
        invalidateDirectives();
    }

    /**
     * Passed between screen instances as the "screenMode" extra. Each value selects the title,
     * selection mode, row type, directive XML and click handling.
     */
    public enum Mode {
        STANDARD,
        EDIT,
        EXPORT
    }
}
