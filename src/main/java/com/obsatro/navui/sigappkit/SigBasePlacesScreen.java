/*
 * Builds and keeps the list of saved places shown in a NavListView. onCreateViewBase makes the
 * adapter, reads theme attributes into the static icon maps and registers a listener on the
 * mark-location setting; onDestroyViewBase undoes each of these. Subclasses query
 * LocationStorageTask through loadFolderLocations or loadCurrentFolder and hand the result to
 * setLocations. That copies the list, clears the adapter and, for the root folder "/", adds the
 * Home, Work and Recent rows through cancelPendingTasks. updateDirectiveSetActive then sets
 * empty-list labels and adds the Work and Marked rows. Community POI categories arrive in
 * onCommunityPois and become rows in notifyArgumentsUpdated. Adapter change notification is
 * switched off during bulk edits and switched back on afterwards.
 */
package com.obsatro.navui.sigappkit;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.obsatro.navui.appkit.ListAdapterItem;
import com.obsatro.navui.controlport.ControlContext;
import com.obsatro.navui.controlport.NavListItem;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.sigappkit.util.LocationUtils;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.Location2$LocationType;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.taskkit.location.FtsIndexing$CommunityPoiCategoryRecord;
import com.obsatro.navui.taskkit.location.FtsIndexing$IndexStatus;
import com.obsatro.navui.taskkit.location.FtsIndexingTask;
import com.obsatro.navui.taskkit.location.FtsIndexingTask$CommunityPoiRecordCallback;
import com.obsatro.navui.taskkit.location.LocationStorageTask;
import com.obsatro.navui.taskkit.location.LocationStorageTask$LocationListener;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.util.ResourceUtils;
import com.obsatro.navui.viewkit.NavListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import com.obsatro.navui.viewkit.NavListView$Attributes;

class SigBasePlacesScreen extends SigAppScreen implements FtsIndexingTask$CommunityPoiRecordCallback {
    /**
     * One shared instance, passed to copyLocationList for every folder except an over-long Recent
     * list.
     */
    private static final SigBasePlacesScreen$FavoriteFilter favoriteFilter;
    protected static final Map<String, Integer> rootTitles = new HashMap<>();
    /**
     * Insertion order is Home, Work, Recent, Marked. cancelPendingTasks adds rows in this order,
     * and releaseTasksMarked counts Marked's index from it (3).
     */
    protected static final Map<String, Integer> folderTitles = new LinkedHashMap<>(5);
    /**
     * The three icon maps are static, so every screen shares them. Each onCreateViewBase
     * overwrites them, keyed by folder path or by one of the two category keys.
     */
    protected static Map<String, Integer> folderIconBackgrounds;
    protected static Map<String, Integer> folderIconIds;
    protected static Map<String, Integer> folderIconColors;
    private int primaryTextMaxLines;
    /**
     * Set at view creation and again by the settings listener; while true, the root list shows a
     * Marked row.
     */
    boolean markLocationEnabled;
    protected NavListAdapter adapter;
    private SigButtonBarDataAdapter buttonBarDataAdapter;
    /**
     * Replaced wholesale by onCommunityPois, and may become null that way; it stays empty until
     * the first callback.
     */
    protected List<FtsIndexing$CommunityPoiCategoryRecord> communityPoiCategories = new ArrayList<>();
    protected Context context = null;
    final SystemSettings.OnSettingChangeListener settingChangeListener = new SigBasePlacesScreen$1(this);
    /**
     * When true, folder and category icons go into the secondary icon slot and the rows are added
     * disabled.
     */
    protected boolean secondaryIconMode = false;
    /**
     * Owned copies made in setLocations; they are released through LocationUtils before being
     * replaced and when the view is destroyed.
     */
    protected List<Location2> locations;
    protected FtsIndexingTask ftsIndexingTask = null;
    /**
     * The path of the folder being shown, "/" for the root; it is null after onDestroyViewBase.
     */
    protected String folder;
    protected Model<NavListView$Attributes> listModel = null;
    protected NavListView listView = null;
    /**
     * Home or Work rows whose location is not on the active map: they are kept out of the adapter,
     * and any entry here suppresses the empty-list labels.
     */
    protected ArrayList<SigListAdapterItem> disabledItems = new ArrayList<>();
    /**
     * Read from the theme with a default of 0.
     */
    private int recentDestinationsLimit;
    protected LocationStorageTask locationStorageTask = null;

    static {
        rootTitles.put("/", R.string.navui_myplaces);
        folderTitles.put("/Home/", R.string.navui_home_location);
        folderTitles.put("/Work/", R.string.navui_work_location);
        folderTitles.put("/Recent/", R.string.navui_recent_destinations);
        folderTitles.put("/Marked/", R.string.navui_marked_locations);
        folderIconBackgrounds = new HashMap<>();
        folderIconIds = new HashMap<>();
        folderIconColors = new HashMap<>();
        favoriteFilter = new SigBasePlacesScreen$FavoriteFilter((byte) 0);
    }

    SigBasePlacesScreen(SigAppContext sigAppContext) {
        super(sigAppContext);
    }

    /**
     * Must run before the other list methods, which use adapter, listView and context without
     * checking for null. Everything registered here is undone in onDestroyViewBase.
     */
    public void onCreateViewBase(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        super.onCreateView(layoutInflater, viewGroup, bundle);
        this.context = viewGroup.getContext();
        this.listView = getContext().getViewKit().newView(NavListView.class, this.context, null);
        SystemSettings settings = getContext().getSystemPort().getSettings("com.obsatro.navui.settings");
        // The listener is registered before the flag is read, so a change made after registration
        // still reaches the listener.
        settings.registerOnSettingChangeListener(this.settingChangeListener, "com.obsatro.navui.setting.feature.MarkLocation");
        this.markLocationEnabled = settings.getBoolean("com.obsatro.navui.setting.feature.MarkLocation", false);
        this.listModel = this.listView.getModel();
        this.adapter = new NavListAdapter(this.context);
        // Notification stays off while setLocations and the folder-row code add rows in bulk;
        // cancelPendingTasks turns it back on.
        this.adapter.setNotifyOnChange(false);
        this.listModel.putObject(NavListView$Attributes.LIST_ADAPTER, this.adapter);
        // Each block reads the same styleable with a different default style, giving one folder's
        // icon id, color and background; missing values become 0.
        TypedArray obtainStyledAttributes = this.context.obtainStyledAttributes(null, R.styleable.hR, R.attr.mr, R.attr.mr);
        folderIconIds.put("/Home/", obtainStyledAttributes.getResourceId(R.styleable.hT, 0));
        folderIconColors.put("/Home/", obtainStyledAttributes.getInteger(R.styleable.hS, 0));
        folderIconBackgrounds.put("/Home/", obtainStyledAttributes.getResourceId(R.styleable.hU, 0));
        obtainStyledAttributes.recycle();
        TypedArray obtainStyledAttributes2 = this.context.obtainStyledAttributes(null, R.styleable.hR, R.attr.mu, R.attr.mu);
        folderIconIds.put("/Work/", obtainStyledAttributes2.getResourceId(R.styleable.hT, 0));
        folderIconColors.put("/Work/", obtainStyledAttributes2.getColor(R.styleable.hS, 0));
        folderIconBackgrounds.put("/Work/", obtainStyledAttributes2.getResourceId(R.styleable.hU, 0));
        obtainStyledAttributes2.recycle();
        TypedArray obtainStyledAttributes3 = this.context.obtainStyledAttributes(null, R.styleable.hR, R.attr.mt, R.attr.mt);
        // Recent gets no icon id or color, only a background from its style.
        folderIconIds.put("/Recent/", 0);
        folderIconColors.put("/Recent/", 0);
        folderIconBackgrounds.put("/Recent/", obtainStyledAttributes3.getResourceId(R.styleable.hU, 0));
        obtainStyledAttributes3.recycle();
        TypedArray obtainStyledAttributes4 = this.context.obtainStyledAttributes(null, R.styleable.hR, R.attr.mq, R.attr.mq);
        folderIconIds.put("/", obtainStyledAttributes4.getResourceId(R.styleable.hT, 0));
        folderIconColors.put("/", obtainStyledAttributes4.getColor(R.styleable.hS, 0));
        folderIconBackgrounds.put("/", obtainStyledAttributes4.getResourceId(R.styleable.hU, 0));
        obtainStyledAttributes4.recycle();
        TypedArray obtainStyledAttributes5 = this.context.obtainStyledAttributes(R.styleable.hX);
        // With the default 0, any non-empty Recent list is cut to nothing in setLocations: size 3
        // is not <= 0, so subList(0, 0) is copied.
        this.recentDestinationsLimit = obtainStyledAttributes5.getInteger(R.styleable.hY, 0);
        obtainStyledAttributes5.recycle();
        TypedArray obtainStyledAttributes6 = this.context.obtainStyledAttributes(R.styleable.hV);
        this.primaryTextMaxLines = obtainStyledAttributes6.getInteger(R.styleable.hW, 1);
        obtainStyledAttributes6.recycle();
        TypedArray obtainStyledAttributes7 = this.context.obtainStyledAttributes(null, R.styleable.hR, R.attr.ms, R.attr.ms);
        // Marked and the two POI category keys store -1 for id and color and take only a
        // background from their styles.
        folderIconIds.put("/Marked/", -1);
        folderIconColors.put("/Marked/", -1);
        folderIconBackgrounds.put("/Marked/", obtainStyledAttributes7.getResourceId(R.styleable.hU, 0));
        obtainStyledAttributes7.recycle();
        TypedArray obtainStyledAttributes8 = this.context.obtainStyledAttributes(null, R.styleable.hR, R.attr.mo, R.attr.mo);
        folderIconIds.put("IndexedCPoiCategory", -1);
        folderIconColors.put("IndexedCPoiCategory", -1);
        folderIconBackgrounds.put("IndexedCPoiCategory", obtainStyledAttributes8.getResourceId(R.styleable.hU, 0));
        obtainStyledAttributes8.recycle();
        TypedArray obtainStyledAttributes9 = this.context.obtainStyledAttributes(null, R.styleable.hR, R.attr.mp, R.attr.mp);
        folderIconIds.put("UnindexedCPoiCategory", -1);
        folderIconColors.put("UnindexedCPoiCategory", -1);
        folderIconBackgrounds.put("UnindexedCPoiCategory", obtainStyledAttributes9.getResourceId(R.styleable.hU, 0));
        obtainStyledAttributes9.recycle();
        // The button bar adapter listens on the list view's button bar model; registering it lets
        // directive sets reach the bar.
        this.buttonBarDataAdapter = new SigButtonBarDataAdapter(this.listView.getButtonBarFilterModel());
        registerDirectiveAdapter(this.buttonBarDataAdapter);
    }

    public void onDestroyViewBase() {
        super.onDestroyView();
        // Locations are released while the list is still set, before the adapter and folder are
        // dropped.
        clearLocations();
        this.adapter = null;
        this.listView = null;
        this.folder = null;
        unregisterDirectiveAdapter(this.buttonBarDataAdapter);
        // Removes the adapter's click callback from the button bar model.
        this.buttonBarDataAdapter.release();
        this.disabledItems.clear();
        // Unregisters with the same settings name and key used for registration in
        // onCreateViewBase.
        getContext().getSystemPort().getSettings("com.obsatro.navui.settings").unregisterOnSettingChangeListener(this.settingChangeListener, "com.obsatro.navui.setting.feature.MarkLocation");
    }

    /**
     * Releases every held location and empties the list, but the list object stays, so locations
     * is non-null afterwards.
     */
    private void clearLocations() {
        if (this.locations != null) {
            LocationUtils.releaseLocations(this.locations);
            this.locations.clear();
        }
    }

    @Override
    public void onCreateTasks(TaskContext taskContext) {
        // Both tasks are null before this runs and after onReleaseTasks; loadCurrentFolder and
        // notifyDirectivesUpdated skip their queries while they are null.
        this.locationStorageTask = getSigAppContext().getTaskKit().newTask(LocationStorageTask.class);
        this.ftsIndexingTask = getSigAppContext().getTaskKit().newTask(FtsIndexingTask.class);
    }

    @Override
    public void onReleaseTasks() {
        if (this.locationStorageTask != null) {
            this.locationStorageTask.release();
            this.locationStorageTask = null;
        }
        if (this.ftsIndexingTask != null) {
            this.ftsIndexingTask.release();
            this.ftsIndexingTask = null;
        }
    }

    /**
     * Replaces the held locations and resets the adapter. Trace: folder "/Recent/", limit 10, 15
     * entries, so the first 10 are copied with no filter. With 8 entries, or in any other folder,
     * the whole list is copied through favoriteFilter.
     */
    protected final void setLocations(List<Location2> list) {
        if (this.locations != null) {
            clearLocations();
        }
        if (list.size() <= this.recentDestinationsLimit || !"/Recent/".equals(this.folder)) {
            this.locations = LocationUtils.copyLocationList(list, favoriteFilter);
        } else {
            this.locations = LocationUtils.copyLocationList(list.subList(0, this.recentDestinationsLimit));
        }
        // The view is already gone, so the fresh copy is released at once.
        if (this.adapter == null) {
            clearLocations();
            return;
        }
        this.adapter.setNotifyOnChange(false);
        this.adapter.clear();
        // Clears the empty-list label; updateDirectiveSetActive may set it again once rows are
        // known.
        this.listModel.putCharSequence(NavListView$Attributes.NO_ITEM_LABEL, "");
        // For the root this appends the folder rows; in every folder it turns notification back
        // on, so later adds redraw at once.
        cancelPendingTasks();
    }

    /**
     * Meant to run after rows are added; it needs adapter, folder and context to be set.
     */
    protected final void updateDirectiveSetActive() {
        // A label is shown only when the adapter is empty and no row is held aside in
        // disabledItems.
        if (this.adapter.isEmpty() && this.folder.equals("/Recent/") && this.disabledItems.size() == 0) {
            this.listModel.putCharSequence(NavListView$Attributes.NO_ITEM_LABEL, this.context.getString(R.string.navui_norecentdestinations));
        }
        if (this.adapter.isEmpty() && this.folder.equals("/Marked/") && this.disabledItems.size() == 0) {
            this.listModel.putCharSequence(NavListView$Attributes.NO_ITEM_LABEL, this.context.getString(R.string.navui_nomarkedlocations));
        }
        if (EventLog.ENABLED) {
            EventLog.logEvent(EventType.ALL_LOCATIONS_RETRIEVED);
        }
        // Position -2 makes addFolderItem drop the existing row tagged "/Work/" and append a new
        // one at the end.
        if ("/".equals(this.folder) && !hasWorkLocation()) {
            addFolderItem(folderTitles.get("/Work/").intValue(), -2);
        }
        // The Marked row is appended last, and only while the feature setting is on.
        if ("/".equals(this.folder) && this.markLocationEnabled) {
            addFolderItem(folderTitles.get("/Marked/").intValue(), -1);
        }
    }

    protected final void loadCurrentFolder(LocationStorageTask$LocationListener locationListener) {
        // Runs first, which for the root adds the folder rows before the query; results come back
        // through the listener.
        cancelPendingTasks();
        if (this.locationStorageTask != null) {
            this.locationStorageTask.getLocationsByFolder(this.folder, locationListener);
        }
    }

    protected final void applyPrimaryTextMaxLines(Model<NavListItem.Attributes> model) {
        model.putInt(NavListItem.Attributes.PRIMARY_TEXT_MAX_LINES, this.primaryTextMaxLines);
    }

    /**
     * For the root, appends one row per folderTitles entry except Marked, in map order Home, Work,
     * Recent. It needs a non-null adapter and always ends with notification on.
     */
    protected void cancelPendingTasks() {
        if ("/".equals(this.folder)) {
            for (Integer num : folderTitles.values()) {
                if (num.intValue() != folderTitles.get("/Marked/").intValue()) {
                    addFolderItem(num.intValue(), -1);
                }
            }
            this.adapter.notifyDataSetChanged();
        }
        this.adapter.setNotifyOnChange(true);
    }

    // position -2 replaces the existing Work item, -1 appends, any other value inserts at that position
    private void addFolderItem(int titleId, int position) {
        ControlContext controlContext = getSigAppContext().getViewKit().getControlContext();
        String string = this.context.getString(titleId);
        SigListAdapterItem sigListAdapterItem = new SigListAdapterItem(controlContext, this.context);
        Model<NavListItem.Attributes> model = sigListAdapterItem.getModel();
        // The row's folder key is found by its title id, so the first key whose title matches is
        // used.
        String folderKey = findKeyByValue(folderTitles, Integer.valueOf(titleId));
        model.putEnum(NavListItem.Attributes.TYPE, NavListItem.Type.ICON);
        if (titleId == folderTitles.get("/Home/").intValue()) {
            boolean homeLocationSet;
            // With no locations loaded, the persisted flag stands in. Otherwise any location in
            // "/Home/" sets it, and the result is saved for later calls.
            if (this.locations == null) {
                homeLocationSet = getContext().getSystemPort().getSettings("com.obsatro.navui.settings").getBoolean("com.obsatro.navui.sigappkit.SigBasePlacesScreen.home_location_set", false);
            } else {
                homeLocationSet = false;
                for (Location2 location : this.locations) {
                    homeLocationSet = "/Home/".equals(location.getFolder()) ? true : homeLocationSet;
                }
                getContext().getSystemPort().getSettings("com.obsatro.navui.settings").putBoolean("com.obsatro.navui.sigappkit.SigBasePlacesScreen.home_location_set", homeLocationSet);
            }
            // With no home location, the Home row reads as an add prompt instead of a folder
            // title.
            if (!homeLocationSet) {
                string = this.context.getString(R.string.navui_home_location_add);
            }
        }
        if (titleId == folderTitles.get("/Work/").intValue() && !hasWorkLocation()) {
            string = this.context.getString(R.string.navui_work_location_add);
        }
        model.putCharSequence(NavListItem.Attributes.PRIMARY_TEXT, string);
        applyPrimaryTextMaxLines(model);
        // folderKey must be in all three icon maps (Home, Work, Recent, "/" or Marked), or get
        // returns null and intValue throws.
        Drawable createDrawable = ResourceUtils.createDrawable(this.context, folderIconIds.get(folderKey).intValue(), folderIconColors.get(folderKey).intValue(), folderIconBackgrounds.get(folderKey).intValue());
        if (this.secondaryIconMode) {
            model.putObject(NavListItem.Attributes.SECONDARY_ICON_DRAWABLE, createDrawable);
        } else {
            model.putObject(NavListItem.Attributes.PRIMARY_ICON_DRAWABLE, createDrawable);
        }
        // The folder key tag is how the -2 search, releaseTasksMarked and the secondary-mode
        // enabling find folder rows.
        sigListAdapterItem.setTag(folderKey);
        if (position == -2) {
            this.adapter.setNotifyOnChange(false);
            NavListAdapter navListAdapter = this.adapter;
            NavListAdapter navListAdapter2 = this.adapter;
            // Linear search for the row tagged "/Work/", leaving workIndex at -1 if none matches.
            int workIndex = 0;
            while (true) {
                if (workIndex >= this.adapter.getCount()) {
                    workIndex = -1;
                    break;
                } else if (this.adapter.getItem(workIndex).getTag() != null && this.adapter.getItem(workIndex).getTag().equals("/Work/")) {
                    break;
                } else {
                    workIndex++;
                }
            }
            navListAdapter.remove(navListAdapter2.getItem(workIndex));
            // In secondary mode, every row tagged with a folder key is disabled and every other
            // row is enabled.
            if (this.secondaryIconMode) {
                int index = 0;
                while (index < this.adapter.getCount()) {
                    this.adapter.setItemEnabled(index, !folderTitles.containsKey(this.adapter.getItem(index).getTag()));
                    index++;
                }
            }
            this.adapter.add(sigListAdapterItem);
            this.adapter.notifyDataSetChanged();
            this.adapter.setNotifyOnChange(true);
        } else if (position != -1) {
            this.adapter.setNotifyOnChange(false);
            this.adapter.insert(sigListAdapterItem, position);
            this.adapter.notifyDataSetChanged();
            this.adapter.setNotifyOnChange(true);
        } else if (titleId == folderTitles.get("/Home/").intValue()) {
            if (findHomeLocation() == null || findHomeLocation().isOnActiveMap()) {
                this.adapter.add(sigListAdapterItem);
            } else {
                model.putBoolean(NavListItem.Attributes.ENABLED, false);
                this.disabledItems.add(sigListAdapterItem);
            }
        } else if (titleId == folderTitles.get("/Work/").intValue()) {
            if (findWorkLocation() == null || findWorkLocation().isOnActiveMap()) {
                this.adapter.add(sigListAdapterItem);
            } else {
                model.putBoolean(NavListItem.Attributes.ENABLED, false);
                this.disabledItems.add(sigListAdapterItem);
            }
        } else {
            this.adapter.add(sigListAdapterItem);
        }
        // Disables whichever row is last in the adapter.
        if (this.secondaryIconMode) {
            this.adapter.setItemEnabled(this.adapter.getCount() - 1, false);
        }
    }

    /**
     * Returns the key of the first entry, in map iteration order, whose value equals num, or null
     * if none does.
     */
    private static String findKeyByValue(Map<String, Integer> map, Integer num) {
        for (Map.Entry<String, Integer> entry : map.entrySet()) {
            if (num.equals(entry.getValue())) {
                return entry.getKey();
            }
        }
        return null;
    }

    /**
     * Called by the settings listener after markLocationEnabled changes, and only acts on the
     * root. It finds Marked's index in folderTitles order (3), inserts the Marked row there when
     * enabled, and otherwise removes the row at that index if it is tagged "/Marked/".
     */
    protected final void releaseTasksMarked() {
        if ("/".equals(this.folder)) {
            int i = 0;
            Iterator<Map.Entry<String, Integer>> it = folderTitles.entrySet().iterator();
            while (true) {
                if (!it.hasNext()) {
                    i = -1;
                    break;
                } else if (it.next().getKey().equals("/Marked/")) {
                    break;
                } else {
                    i++;
                }
            }
            if (this.markLocationEnabled) {
                addFolderItem(folderTitles.get("/Marked/").intValue(), i);
                return;
            }
            ListAdapterItem item = this.adapter.getItem(i);
            // The lookup gives back "/Marked/" as long as no earlier folder shares its title id.
            if (item.getTag().equals(findKeyByValue(folderTitles, folderTitles.get("/Marked/")))) {
                this.adapter.setNotifyOnChange(false);
                this.adapter.remove(item);
                this.adapter.notifyDataSetChanged();
                this.adapter.setNotifyOnChange(true);
            }
        }
    }

    /**
     * Returns the last location of type HOME, or null; it matches on type, while hasWorkLocation
     * matches on folder path.
     */
    private Location2 findHomeLocation() {
        Location2 homeLocation = null;
        if (this.locations != null) {
            for (Location2 location : this.locations) {
                if (Location2$LocationType.HOME.equals(location.getLocationType())) {
                    homeLocation = location;
                }
            }
        }
        return homeLocation;
    }

    private boolean hasWorkLocation() {
        boolean hasWork = false;
        if (this.locations != null) {
            for (Location2 location : this.locations) {
                hasWork = "/Work/".equals(location.getFolder()) ? true : hasWork;
            }
        }
        return hasWork;
    }

    private Location2 findWorkLocation() {
        Location2 workLocation = null;
        if (this.locations != null) {
            for (Location2 location : this.locations) {
                if (Location2$LocationType.WORK.equals(location.getLocationType())) {
                    workLocation = location;
                }
            }
        }
        return workLocation;
    }

    /**
     * Does nothing once the adapter is gone. Folders other than the five listed are not loaded.
     */
    protected final void loadFolderLocations(LocationStorageTask$LocationListener locationListener) {
        if (this.adapter != null) {
            if (this.folder.equals("/")) {
                // The root asks for all locations, so setLocations sees every folder's entries for
                // the Home and Work checks.
                this.locationStorageTask.getLocations(locationListener);
            } else if (this.folder.equals("/Home/")) {
                this.locationStorageTask.getLocationsByFolder(this.folder, locationListener);
            } else if (this.folder.equals("/Work/")) {
                this.locationStorageTask.getLocationsByFolder("/Work/", locationListener);
            } else if (this.folder.equals("/Recent/")) {
                this.locationStorageTask.getLocationsByFolder("/Recent/", locationListener);
            } else if (this.folder.equals("/Marked/")) {
                this.locationStorageTask.getLocationsByFolder("/Marked/", locationListener);
            }
        }
    }

    protected final void notifyDirectivesUpdated() {
        // Only the root asks for categories; the answer is just stored by onCommunityPois.
        if (this.ftsIndexingTask != null && "/".equals(this.folder)) {
            this.ftsIndexingTask.getAllCommunityPoiCategories(this);
        }
    }

    /**
     * Shows only the categories received before this call, appending one icon row for each.
     */
    protected final void notifyArgumentsUpdated() {
        if (this.communityPoiCategories != null) {
            for (FtsIndexing$CommunityPoiCategoryRecord communityPoiCategoryRecord : this.communityPoiCategories) {
                SigListAdapterItem sigListAdapterItem = new SigListAdapterItem(getSigAppContext().getViewKit().getControlContext(), this.context);
                Model<NavListItem.Attributes> model = sigListAdapterItem.getModel();
                model.putEnum(NavListItem.Attributes.TYPE, NavListItem.Type.ICON);
                model.putCharSequence(NavListItem.Attributes.PRIMARY_TEXT, communityPoiCategoryRecord.getCategoryName());
                // A category whose index status is COMPLETE gets the indexed icon; any other
                // status gets the unindexed one.
                Drawable createDrawable = communityPoiCategoryRecord.getIndexStatus() == FtsIndexing$IndexStatus.COMPLETE ? ResourceUtils.createDrawable(this.context, folderIconIds.get("IndexedCPoiCategory").intValue(), folderIconColors.get("IndexedCPoiCategory").intValue(), folderIconBackgrounds.get("IndexedCPoiCategory").intValue()) : ResourceUtils.createDrawable(this.context, folderIconIds.get("UnindexedCPoiCategory").intValue(), folderIconColors.get("UnindexedCPoiCategory").intValue(), folderIconBackgrounds.get("UnindexedCPoiCategory").intValue());
                if (this.secondaryIconMode) {
                    model.putObject(NavListItem.Attributes.SECONDARY_ICON_DRAWABLE, createDrawable);
                } else {
                    model.putObject(NavListItem.Attributes.PRIMARY_ICON_DRAWABLE, createDrawable);
                }
                applyPrimaryTextMaxLines(model);
                // The tag is the record, not a folder key, so the secondary-mode pass in
                // addFolderItem leaves these rows enabled.
                sigListAdapterItem.setTag(communityPoiCategoryRecord);
                this.adapter.add(sigListAdapterItem);
                if (this.secondaryIconMode) {
                    this.adapter.setItemEnabled(this.adapter.getCount() - 1, false);
                }
            }
        }
    }

    @Override
    public void onCommunityPois(List<FtsIndexing$CommunityPoiCategoryRecord> list) {
        this.communityPoiCategories = list;
    }

    /**
     * Appends a disabled sub-header row, so callers add it just before the rows for places off the
     * current map.
     */
    protected final void addNotOnCurrentMapHeader() {
        Resources resources = this.context.getResources();
        ControlContext controlContext = getSigAppContext().getViewKit().getControlContext();
        SigListAdapterItem sigListAdapterItem = new SigListAdapterItem(controlContext, this.context);
        Model<NavListItem.Attributes> model = sigListAdapterItem.getModel();
        model.putEnum(NavListItem.Attributes.TYPE, NavListItem.Type.SUB_HEADER);
        String string = resources.getString(R.string.navui_not_on_current_map);
        model.putCharSequence(NavListItem.Attributes.SUB_HEADER_TEXT, string);
        model.putCharSequence(NavListItem.Attributes.PRIMARY_TEXT, string);
        this.adapter.add(sigListAdapterItem);
        this.adapter.setItemEnabled(this.adapter.getCount() - 1, false);
    }
}
