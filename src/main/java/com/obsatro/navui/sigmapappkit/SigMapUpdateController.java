/*
 * Keeps a list adapter of map-region items in step with the map update state reported by a
 * MapManagementTask, and turns clicks on item buttons into download, cancel and install requests.
 * After construction, attach registers the listeners, and each onBasicMapRegionInfo call rebuilds
 * the whole list: region sets and regions are sorted, a heading row is added per set, and each
 * region goes through addRegionItem, which picks a list state from its update status. Three
 * insertion-ordered maps keyed by MapRegion (downloading, update available, ready to install) hold
 * the item models. The task callbacks move a model between these maps as downloads start,
 * progress, finish, fail or are cancelled, while setListItemState rewrites the model's texts and
 * button. Download progress, cancel marks and the downloading flag survive a screen restart
 * through saveState and restoreState, and detach unregisters everything and releases the task.
 */
package com.obsatro.navui.sigmapappkit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Pair;
import android.view.View;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.mapviewkit.NavListMapItem;
import com.obsatro.navui.mapviewkit.NavListMapItem$ListMapItemState;
import com.obsatro.navui.mapviewkit.NavListMapItem$SelectionType;
import com.obsatro.navui.mapviewkit.NavListMapView;
import com.obsatro.navui.sigappkit.NavListAdapter;
import com.obsatro.navui.sigmapappkit.MapFeaturePolicy$MapOperation;
import com.obsatro.navui.sigmapappkit.MapFeaturePolicy$MapOperationStateChangedListener;
import com.obsatro.navui.sigmapappkit.util.ErrorUtils;
import com.obsatro.navui.sigmapappkit.util.FileSizeFormattingUtils;
import com.obsatro.navui.sigmapappkit.util.MapRegionSetUtils;
import com.obsatro.navui.taskkit.TaskContext.MapInfoListener;
import com.obsatro.navui.taskkit.TaskContext.MapInfoListener.MapCondition;
import com.obsatro.navui.taskkit.TaskContext.MapInfoListener.MapInfo;
import com.obsatro.navui.taskkit.mapmanagement.CategorizedMapRegions;
import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask;
import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask.AutomaticUpdateDownloadListener;
import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask.BasicMapRegionInfoListener;
import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask.MapRegionsListener;
import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask.MapUpdateDownloadProgressListener;
import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask$MapUpdateError;
import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask.MapUpdateStatusListener;
import com.obsatro.navui.taskkit.mapmanagement.MapRegion;
import com.obsatro.navui.taskkit.mapmanagement.MapRegionSet;
import com.obsatro.navui.taskkit.mapmanagement.MapUpdateInfo;
import com.obsatro.navui.taskkit.mapmanagement.MapUpdateInfo.MapUpdateStatus;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.DateFormattingUtil;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.util.ISO3166Map;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.Releasable;
import com.obsatro.navui.util.ReleasableManager;

import java.io.Serializable;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import com.obsatro.navui.mapviewkit.NavListMapItem$Attributes;
import com.obsatro.navui.mapviewkit.NavListMapView$Attributes;

/**
 * Call attach before any method that reaches mapManagementTask, such as startDownloads,
 * downloadRegion or getOrCreateItem, because those use the task without a null check. Only the
 * click listener checks it, so clicks are ignored once detach has cleared it.
 */
class SigMapUpdateController
{
    /**
     * Bundle keys shared by saveState and restoreState. Each key stores one piece of screen state:
     * the progress per region name, the names of cancelled regions that were not installed, the
     * cancelled regions themselves and the downloading flag.
     */
    private static final String MAP_UPDATE_SCREEN_ACTIVE_DOWNLOADS_PROGRESS = "MAP_UPDATE_SCREEN_ACTIVE_DOWNLOADS_PROGRESS";

    private static final String MAP_UPDATE_SCREEN_CANCELLED_NOT_INSTALLED_DOWNLOADS = "MAP_UPDATE_SCREEN_CANCELLED_NOT_INSTALLED_DOWNLOADS";

    private static final String MAP_UPDATE_SCREEN_CANCELLED_DOWNLOADS = "MAP_UPDATE_SCREEN_CANCELLED_DOWNLOADS";

    private static final String MAP_UPDATE_SCREEN_DOWNLOADING = "MAP_UPDATE_SCREEN_DOWNLOADING";

    /**
     * Read only when getOrCreateItem builds a new item, so calling setIconDrawable later does not
     * change items already in the adapter.
     */
    private Drawable iconDrawable;

    /**
     * refreshHint attaches this to the hint or removes it, depending on noMapRegions. When it is
     * null, the hint gets no click callback.
     */
    private NavOnClickListener hintClickListener;

    /**
     * Set by attach and passed to DateFormattingUtil whenever a release date is shown as secondary
     * text.
     */
    private ISO3166Map.CountryId countryId;

    /**
     * Uses the default locale, so region names are ordered by that locale's collation rules rather
     * than by raw character values.
     */
    final Collator collator = Collator.getInstance();

    ReleasableManager releasables = new ReleasableManager();

    /**
     * Orders regions by name only, through the collator. Both the full rebuild and the
     * uncategorized-region path use it.
     */
    final Comparator<MapRegion> regionComparator = new Comparator<MapRegion>()
    {
        @Override
        public int compare(final MapRegion lhs, final MapRegion rhs)
        {
            return collator.compare(lhs.getName(), rhs.getName());
        }
    };

    /**
     * Regions whose update is being downloaded, by request or automatically, mapped to the model
     * of their list item. Insertion order is kept, so iteration follows the order in which regions
     * were added. The callbacks move a model from one state map to another rather than copying it.
     */
    final Map<MapRegion, Model<NavListMapItem$Attributes>> downloadingItems =
    // A LinkedHashMap.
        new LinkedHashMap<MapRegion, Model<NavListMapItem$Attributes>>();

    /**
     * Regions with an update that can be downloaded. startDownloads and downloadRegion take
     * entries out, and the failure and cancel callbacks put them back.
     */
    final Map<MapRegion, Model<NavListMapItem$Attributes>> updateAvailableItems =
    // A LinkedHashMap.
        new LinkedHashMap<MapRegion, Model<NavListMapItem$Attributes>>();

    /**
     * Regions whose update is downloaded and waiting. installReadyRegions and installRegion remove
     * regions here before asking the app context to install them.
     */
    final Map<MapRegion, Model<NavListMapItem$Attributes>> readyToInstallItems =
    // A LinkedHashMap.
        new LinkedHashMap<MapRegion, Model<NavListMapItem$Attributes>>();

    /**
     * Each listener instance is kept in a field, so detach can remove the same object that attach
     * registered.
     */
    private final MyMapRegionsListener mapRegionsListener = new MyMapRegionsListener();

    final MyBasicMapRegionInfoListener basicMapRegionInfoListener = new MyBasicMapRegionInfoListener();

    private final MyMapUpdateDownloadProgressListener mapUpdateDownloadProgressListener = new MyMapUpdateDownloadProgressListener();

    private final MyAutomaticUpdateDownloadListener automaticUpdateDownloadListener = new MyAutomaticUpdateDownloadListener();

    private final MyMapOperationStateChangedListener mapOperationStateChangedListener =
        new MyMapOperationStateChangedListener();

    private final MyMapInfoListener mapInfoListener = new MyMapInfoListener();

    /**
     * Regions for which the user pressed cancel. While a region is in this set, setListItemState
     * builds its cancel button disabled. An entry is removed only when a new download of that
     * region starts.
     */
    Set<MapRegion> cancelledDownloads = new HashSet<MapRegion>();

    /**
     * Start of the current progress-refresh window in milliseconds, or 0 when no window is open.
     * Both progress listeners share it, so progress events from requested and automatic downloads
     * throttle each other.
     */
    long lastNotifyTime = 0;

    /**
     * Maps a region name to its last progress percent. Only saveState fills it from live models,
     * and updateProgress reads it when a downloading item is built after restoreState.
     */
    private Map<String, Integer> downloadProgress = new HashMap<String, Integer>();

    /**
     * Names of regions that were not installed when their download was cancelled. addRegionItem
     * keeps such regions listed, with texts disabled, even when their status alone would hide
     * them.
     */
    List<String> cancelledNotInstalled = new LinkedList<String>();

    final AppContext appContext;

    final SigMapAppContext sigMapAppContext;

    final Context context;

    final NavListAdapter adapter;

    final Model<NavListMapView$Attributes> mapViewModel;

    final MapUpdateControllerListener controllerListener;

    /**
     * True while at least one download is believed to be running, and it keeps install buttons
     * disabled. It is set to true when a download starts. After each completion, failure or
     * cancellation it is recomputed from whether downloadingItems is empty.
     */
    boolean downloading;

    /**
     * Set only when a region that is not installed reports an available update and is therefore
     * left out of the list. Each rebuild clears it.
     */
    boolean availableUpdates;

    /**
     * Set when any listed region reports itself uninstallable. Each rebuild clears it.
     */
    boolean uninstallable;

    /**
     * True when the last region info had no regions, which makes refreshHint show the empty-list
     * hint.
     */
    boolean noMapRegions;

    /**
     * Set when a listed region that is not installed reports DOWNLOADING. refreshHint uses it to
     * decide whether to scan for such items.
     */
    boolean hasDownloadingRegion;

    /**
     * Null before attach and again after detach.
     */
    MapManagementTask mapManagementTask;

    /**
     * The listener is checked because refreshList calls it on nearly every change. The adapter
     * notifies on each change from the start; the rebuild turns this off while it fills the list,
     * and refreshHint turns it back on. The map view model receives the adapter, title and link
     * texts here. The link secondary text stays empty until MyMapInfoListener reports an active
     * map.
     */
    SigMapUpdateController(SigMapAppContext sigMapAppContext, AppContext appContext, Context context, final Model<NavListMapView$Attributes> mapViewModel,
            final MapUpdateControllerListener listener)
    {
        ComparisonUtil.checkNotNull(listener, "listener cannot be null!");
        this.appContext = appContext;
        this.sigMapAppContext = sigMapAppContext;
        this.context = context;
        this.mapViewModel = mapViewModel;
        this.controllerListener = listener;
        this.adapter = new NavListAdapter(this.context);
        this.adapter.setNotifyOnChange(true);
        this.adapter.notifyDataSetChanged();
        this.mapViewModel.putObject(NavListMapView$Attributes.LIST_ADAPTER, this.adapter);
        this.mapViewModel.putCharSequence(NavListMapView$Attributes.TITLE, this.context.getResources().getString(R.string.navui_maps_management_mapslist_title));
        this.mapViewModel.putCharSequence(NavListMapView$Attributes.LINK_TEXT, this.context.getResources().getString(R.string.navui_change_the_region));
        this.mapViewModel.putCharSequence(NavListMapView$Attributes.LINK_SECONDARY_TEXT, "");
    }

    /**
     * Registers every listener: four on the task, one on the task kit and one on the map feature
     * policy. countryId is stored before the listeners are added, so it is in place for any date
     * formatting their callbacks trigger.
     */
    final void attach(final MapManagementTask taskKit, final ISO3166Map.CountryId countryId)
    {
        this.mapManagementTask = taskKit;
        this.countryId = countryId;
        this.mapManagementTask.addBasicMapRegionInfoListener(this.basicMapRegionInfoListener);
        this.mapManagementTask.addInstalledMapsChangedListener(this.mapRegionsListener);
        this.mapManagementTask.addMapDownloadProgressListener(this.mapUpdateDownloadProgressListener);
        this.mapManagementTask.addAutomaticUpdateDownloadListener(this.automaticUpdateDownloadListener);
        this.appContext.getTaskKit().addMapInfoListener(this.mapInfoListener);
        this.sigMapAppContext.getMapFeaturePolicy().addListener(this.mapOperationStateChangedListener);
    }

    /**
     * The per-item status listeners held in releasables are removed first, while mapManagementTask
     * is still set, because each Releasable calls back into it. Nulling the task afterwards makes
     * the click listener ignore further clicks. The policy listener is removed outside the null
     * check, so this happens even when no task was attached.
     */
    final void detach()
    {
        if (this.mapManagementTask != null)
        {
            this.releasables.release();
            this.mapManagementTask.removeInstalledMapsChangedListener(this.mapRegionsListener);
            this.mapManagementTask.removeMapDownloadProgressListener(this.mapUpdateDownloadProgressListener);
            this.mapManagementTask.removeAutomaticUpdateDownloadListener(this.automaticUpdateDownloadListener);
            this.mapManagementTask.removeBasicMapRegionInfoListener(this.basicMapRegionInfoListener);
            this.mapManagementTask.release();
            this.mapManagementTask = null;
            this.appContext.getTaskKit().removeMapInfoListener(this.mapInfoListener);
        }
        final MapFeaturePolicy policy = this.sigMapAppContext.getMapFeaturePolicy();
        if (policy != null)
        {
            policy.removeListener(this.mapOperationStateChangedListener);
        }
    }

    /**
     * True as long as any model is in downloadingItems, whether the download was requested or
     * automatic.
     */
    final boolean hasDownloadingItems()
    {
        return !this.downloadingItems.isEmpty();
    }

    final boolean hasUpdateAvailableItems()
    {
        return !this.updateAvailableItems.isEmpty();
    }

    final boolean hasReadyToInstallItems()
    {
        return !this.readyToInstallItems.isEmpty();
    }

    final boolean getAvailableUpdates()
    {
        return availableUpdates;
    }

    final boolean getUninstallable()
    {
        return uninstallable;
    }

    final boolean getNoMapRegions()
    {
        return noMapRegions;
    }

    /**
     * Counts every adapter row, including the set heading rows, not only region items.
     */
    final boolean hasListItems()
    {
        return this.adapter.getCount() > 0;
    }

    final void setIconDrawable(final Drawable icon)
    {
        this.iconDrawable = icon;
    }

    final void setHintClickListener(final NavOnClickListener hintClickListener)
    {
        this.hintClickListener = hintClickListener;
    }

    /*
     * Restores the previous state of the mapupdate screen.
     */
    @SuppressWarnings("unchecked")
    final void restoreState(final Bundle bundle)
    {
        // A key replaces the current field only when it is present in the bundle; a missing key
        // leaves that field unchanged. The casts are unchecked and expect the values saveState
        // wrote. Restored progress reaches only the items built after this call, through
        // updateProgress.
        if (bundle != null)
        {
            if (bundle.containsKey(MAP_UPDATE_SCREEN_ACTIVE_DOWNLOADS_PROGRESS))
            {
                this.downloadProgress = (Map<String, Integer>) bundle.getSerializable(MAP_UPDATE_SCREEN_ACTIVE_DOWNLOADS_PROGRESS);
            }
            if (bundle.containsKey(MAP_UPDATE_SCREEN_CANCELLED_NOT_INSTALLED_DOWNLOADS))
            {
                this.cancelledNotInstalled = (List<String>) bundle.getSerializable(MAP_UPDATE_SCREEN_CANCELLED_NOT_INSTALLED_DOWNLOADS);

            }
            if (bundle.containsKey(MAP_UPDATE_SCREEN_CANCELLED_DOWNLOADS))
            {
                this.cancelledDownloads = (Set<MapRegion>) bundle.getSerializable(MAP_UPDATE_SCREEN_CANCELLED_DOWNLOADS);

            }
            if (bundle.containsKey(MAP_UPDATE_SCREEN_DOWNLOADING))
            {
                this.downloading = bundle.getBoolean(MAP_UPDATE_SCREEN_DOWNLOADING);
            }
        }
    }

    /*
     * Saves the current state of the mapupdate screen.
     */
    final void saveState(final Bundle outState)
    {
        // downloadProgress is rebuilt from scratch, so regions that are no longer downloading are
        // not saved. Each progress value is read from the downloading item's model.
        this.downloadProgress.clear();
        for (final Map.Entry<MapRegion, Model<NavListMapItem$Attributes>> entry : this.downloadingItems.entrySet())
        {
            final String mapRegionName = entry.getKey().getName();
            final Integer progressValue = entry.getValue().getInt(NavListMapItem$Attributes.PROGRESS_VALUE);
            this.downloadProgress.put(mapRegionName, progressValue);
        }
        // The casts to Serializable hold for the HashMap, LinkedList and HashSet these fields
        // start with.
        outState.putSerializable(MAP_UPDATE_SCREEN_ACTIVE_DOWNLOADS_PROGRESS, (Serializable) this.downloadProgress);
        outState.putSerializable(MAP_UPDATE_SCREEN_CANCELLED_NOT_INSTALLED_DOWNLOADS, (Serializable) this.cancelledNotInstalled);
        outState.putSerializable(MAP_UPDATE_SCREEN_CANCELLED_DOWNLOADS, (Serializable) this.cancelledDownloads);
        outState.putBoolean(MAP_UPDATE_SCREEN_DOWNLOADING, this.downloading);
    }

    /**
     * Copies the keys before clearing the map, since clearing first would leave nothing to
     * install; the copy keeps insertion order. The items keep their READY_TO_INSTALL look on
     * screen, and only the map entries are dropped.
     */
    final void installReadyRegions()
    {
        final List<MapRegion> regions = new ArrayList<MapRegion>();
        for (final MapRegion mapRegion : this.readyToInstallItems.keySet())
        {
            regions.add(mapRegion);
        }
        this.readyToInstallItems.clear();
        this.sigMapAppContext.installRegionsMapUpdates(regions);
    }

    /**
     * Moves every region with an available update into downloadingItems and switches its item to
     * DOWNLOADING_UPDATE. All of them then go to the task in one call. Install buttons are
     * disabled before the request is made. An entry with a null model is dropped from the map and
     * not downloaded.
     */
    final void startDownloads()
    {
        this.downloading = true;
        final List<MapUpdateInfo> mapsToDownload = new ArrayList<MapUpdateInfo>();
        for (final Map.Entry<MapRegion, Model<NavListMapItem$Attributes>> entry : this.updateAvailableItems.entrySet())
        {
            final MapRegion mapRegion = entry.getKey();
            final Model<NavListMapItem$Attributes> model = entry.getValue();
            if (model != null)
            {
                this.downloadingItems.put(mapRegion, model);
                // Cancel marks from an earlier attempt are removed first, so the new download gets
                // an enabled cancel button and the name no longer forces the region into the list.
                this.cancelledNotInstalled.remove(mapRegion.getName());
                this.cancelledDownloads.remove(mapRegion);
                mapsToDownload.add(mapRegion.getMapUpdateInfo());
                setListItemState(NavListMapItem$ListMapItemState.DOWNLOADING_UPDATE, mapRegion, model);
            }
        }
        // downloading was set to true above, so this disables every READY_TO_INSTALL button.
        this.setReadyItemsEnabled(!this.downloading);
        // Cleared after the loop, because removing entries inside the for-each over entrySet would
        // throw ConcurrentModificationException.
        this.updateAvailableItems.clear();
        this.mapManagementTask.downloadMultipleMapUpdates(mapsToDownload);
        this.refreshList();
    }

    /**
     * Decides whether a region is listed and in which state. When the policy hides
     * UPDATE_MAP_REGION, the status is treated as UNKNOWN. Installed regions are always listed,
     * with texts enabled. Regions that are not installed are listed with texts disabled only when
     * DOWNLOADED, INSTALLING, DOWNLOADING or named in cancelledNotInstalled. For example, a region
     * that is not installed and has status AVAILABLE returns early and only sets availableUpdates.
     * One with DOWNLOADING_AUTOMATICALLY is skipped the same way.
     */
    final void addRegionItem(final MapRegion mapRegion)
    {
        final MapUpdateInfo mapUpdateInfo = mapRegion.getMapUpdateInfo();
        final MapUpdateStatus mapStatus;
        if (this.sigMapAppContext.getMapFeaturePolicy().isMapOperationVisible(MapFeaturePolicy$MapOperation.UPDATE_MAP_REGION))
        {
            mapStatus = mapUpdateInfo.getMapUpdateStatus();
        }
        else
        {
            mapStatus = MapUpdateStatus.UNKNOWN;
        }
        final boolean enableTextsInItem;
        if (mapRegion.isInstalled())
        {
            enableTextsInItem = true;
        }
        else if ((MapUpdateStatus.DOWNLOADED == mapStatus) || (MapUpdateStatus.INSTALLING == mapStatus)
                || this.cancelledNotInstalled.contains(mapRegion.getName()))
        {
            enableTextsInItem = false;
        }
        else if (MapUpdateStatus.DOWNLOADING == mapStatus)
        {
            enableTextsInItem = false;
            hasDownloadingRegion = true;
        }
        else
        // Any other status of a region that is not installed: the region is
        // not listed.
        {
            if (Log.debugEnabled)
            {
                new StringBuilder("Skipping map: ").append(mapRegion.getName());
            }
            // Only this skipped case sets availableUpdates, so an update available for an
            // installed region does not set it.
            if (MapUpdateStatus.AVAILABLE == mapStatus)
            {
                this.availableUpdates = true;
            }
            return;
        }
        // Counted only for regions that passed the checks above, so skipped regions never set the
        // flag.
        if (mapRegion.isUninstallable())
        {
            uninstallable = true;
        }
        // Returns the existing item when one already carries this region as tag, so repeated calls
        // for the same region update one row instead of adding another.
        final SigMapListAdapterItem item = getOrCreateItem(mapRegion, enableTextsInItem);

        item.setTag(mapRegion);
        final Model<NavListMapItem$Attributes> model = item.getModel();
        // INSTALLING has no case, so its item keeps its earlier state, which for a new item is
        // IDLE. Every other case also files the model in the state map that matches the status.
        switch (mapStatus)
        {
            case AVAILABLE:
                this.updateAvailableItems.put(mapRegion, model);
                setListItemState(NavListMapItem$ListMapItemState.UPDATE_AVAILABLE, mapRegion, model);
                break;
            case DOWNLOADING:
                this.downloadingItems.put(mapRegion, model);
                // Applies any progress saved before a restart before the item switches to its
                // downloading state.
                updateProgress(mapRegion, model);
                setListItemState(NavListMapItem$ListMapItemState.DOWNLOADING_UPDATE, mapRegion, model);
                break;
            case DOWNLOADING_AUTOMATICALLY:
                this.downloadingItems.put(mapRegion, model);
                updateProgress(mapRegion, model);
                setListItemState(NavListMapItem$ListMapItemState.DOWNLOADING_UPDATE_AUTOMATICALLY, mapRegion, model);
                break;
            case DOWNLOADED:
                this.readyToInstallItems.put(mapRegion, model);
                setListItemState(NavListMapItem$ListMapItemState.READY_TO_INSTALL, mapRegion, model);
                break;
            case NO_UPDATE_AVAILABLE:
                setListItemState(NavListMapItem$ListMapItemState.NO_UPDATE_AVAILABLE, mapRegion, model);
                break;
            case UNKNOWN:
                setListItemState(NavListMapItem$ListMapItemState.IDLE, mapRegion, model);
                break;
            default:
                break;
        }
        this.adapter.setItemEnabled(this.adapter.getCount() - 1, false);

        // Disable the button while a cancellation is pending.
        final boolean cancellationPending = mapRegion.getMapUpdateInfo().isCancellationPending();
        // Checked after the switch, because setListItemState may have just enabled the button.
        if (cancellationPending)
        {
            setButtonEnabled(model, false);
        }
    }

    /**
     * Looks up an item by tag with a linear scan. If none matches, it builds a new one with
     * default attributes: installed regions are appended, and others are inserted at position 0.
     * Each new item also gets a status listener on the task that disables its button once a
     * cancellation becomes pending. The listener's removal is queued in releasables, so the next
     * rebuild or detach unregisters it.
     */
    private SigMapListAdapterItem getOrCreateItem(final MapRegion mapRegion, final boolean enableTextsInItem)
    {
        for (int i = 0; i < this.adapter.getCount(); i++)
        {
            final SigMapListAdapterItem item =
                ComparisonUtil.checkAndGetInstanceOf(this.adapter.getItem(i), SigMapListAdapterItem.class);
            if (item != null && item.getTag().equals(mapRegion))
            {
                return item;
            }
        }

        // New item required
        final SigMapListAdapterItem newItem = new SigMapListAdapterItem(this.appContext.getViewKit(), this.context);
        final Model<NavListMapItem$Attributes> model = newItem.getModel();
        newItem.setTag(mapRegion);

        CharSequence secondaryText = "";
        // A release date of 0 means there is none, and the secondary text stays empty. The stored
        // value is multiplied by 1000 to get milliseconds, so 1,600,000,000 becomes
        // 1,600,000,000,000.
        if (mapRegion.getMapReleaseDateUtc() != 0)
        {
            final long releaseDateUtcMillis = mapRegion.getMapReleaseDateUtc() * 1000;
            secondaryText = DateFormattingUtil.format(this.context, this.countryId, releaseDateUtcMillis);
        }

        model.putEnum(NavListMapItem$Attributes.SELECTION_TYPE, NavListMapItem$SelectionType.NO_SELECTION);
        model.putCharSequence(NavListMapItem$Attributes.NAME_TEXT, mapRegion.getName());
        model.putBoolean(NavListMapItem$Attributes.ENABLE_TEXTS, enableTextsInItem);
        model.putCharSequence(NavListMapItem$Attributes.SECONDARY_TEXT, secondaryText);
        model.putObject(NavListMapItem$Attributes.ICON, this.iconDrawable);
        model.putBoolean(NavListMapItem$Attributes.ENABLED, true);
        // Every item shares itemClickListener. It is an instance field, so it is already set when
        // any item is built. It reads the region from the clicked view's tag and the state from
        // the enclosing item's model.
        model.addModelCallback(NavListMapItem$Attributes.CLICK_LISTENER, this.itemClickListener);
        model.putEnum(NavListMapItem$Attributes.ITEM_STATE, NavListMapItem$ListMapItemState.IDLE);
        model.putBoolean(NavListMapItem$Attributes.SHOW_ITEM_STATE_TEXT, false);
        model.putString(NavListMapItem$Attributes.LOADING_TEXT, "");

        // enableTextsInItem is true only for installed regions, so it also serves as the placement
        // rule.
        if (enableTextsInItem)
        {
            this.adapter.add(newItem);
        }
        else
        {
            // Put non installed maps above installed maps if applicable in
            // order to make them more visible to the user
            this.adapter.insert(newItem, 0);
        }

        // This callback only ever disables the button. Re-enabling happens elsewhere, for instance
        // in onMapDownloadCancelFailed.
        final MapUpdateStatusListener listener = new MapUpdateStatusListener()
        {
            @Override
            public void onMapUpdateStatusChanged(final MapUpdateInfo mapUpdateInfo)
            {
                final boolean cancellationPending = mapUpdateInfo.isCancellationPending();
                if (cancellationPending)
                {
                    setButtonEnabled(model, false);
                }
            }
        };
        this.mapManagementTask.addMapUpdateInfoStatusListener(mapRegion, listener);
        this.releasables.add(new Releasable()
        {
            @Override
            public void release()
            {
                mapManagementTask.removeMapUpdateInfoStatusListener(mapRegion, listener);
            }
        });
        return newItem;
    }

    /**
     * Looks up the progress by region name, matching the keys saveState writes. A region with no
     * saved entry keeps whatever progress its model already holds.
     */
    private void updateProgress(final MapRegion mapRegion, final Model<NavListMapItem$Attributes> model)
    {
        final Integer savedProgress = this.downloadProgress.get(mapRegion.getName());
        if (savedProgress != null)
        {
            model.putInt(NavListMapItem$Attributes.PROGRESS_VALUE, savedProgress);
        }
    }

    /**
     * Removes the region from readyToInstallItems before requesting its install as a one-element
     * list, so a later installReadyRegions call does not request it again.
     */
    final void installRegion(final MapRegion mapRegion)
    {
        this.readyToInstallItems.remove(mapRegion);
        final List<MapRegion> regions = new ArrayList<MapRegion>();
        regions.add(mapRegion);
        this.sigMapAppContext.installRegionsMapUpdates(regions);
    }

    /**
     * Moves one region from available to downloading, the same way startDownloads does for all of
     * them. The task request is made even when the region had no model in updateAvailableItems. In
     * that case the list changes only in that install buttons are disabled.
     */
    final void downloadRegion(final MapRegion mapRegion)
    {
        this.downloading = true;
        final Model<NavListMapItem$Attributes> model = this.updateAvailableItems.remove(mapRegion);
        if (model != null)
        {
            this.downloadingItems.put(mapRegion, model);
            this.cancelledNotInstalled.remove(mapRegion.getName());
            this.cancelledDownloads.remove(mapRegion);
            setListItemState(NavListMapItem$ListMapItemState.DOWNLOADING_UPDATE, mapRegion, model);
        }
        this.mapManagementTask.downloadMapUpdate(mapRegion.getMapUpdateInfo());
        this.setReadyItemsEnabled(!this.downloading);
        this.refreshList();
    }

    /**
     * For installed regions (ENABLE_TEXTS true) this returns the release date, or empty text when
     * the date is 0. For others it returns the update size as number and unit joined by a space;
     * for example, the pair ("12.5", "MB") gives "12.5 MB". It returns null only when texts are
     * enabled and mapRegion is null.
     */
    @SuppressWarnings("unchecked")
    private CharSequence getSecondaryText(final MapRegion mapRegion, final Model<NavListMapItem$Attributes> model)
    {
        CharSequence secondaryText = null;
        final Boolean enableTexts = model.getBoolean(NavListMapItem$Attributes.ENABLE_TEXTS);
        if (enableTexts)
        {
            if (mapRegion != null)
            {
                secondaryText = "";
                if (mapRegion.getMapReleaseDateUtc() != 0)
                {
                    final long releaseDateUtcMillis = mapRegion.getMapReleaseDateUtc() * 1000;
                    secondaryText = DateFormattingUtil.format(this.context, this.countryId, releaseDateUtcMillis);
                }
            }
        }
        else
        {
            final long sizeInBytes = mapRegion.getMapUpdateInfo().getUpdateSizeBytes();
            final Pair<String, String> formattedSizeInBytes = FileSizeFormattingUtils.toFormattedByteSize(this.context, sizeInBytes);
            secondaryText = formattedSizeInBytes.first + " " + formattedSizeInBytes.second;
        }
        return secondaryText;
    }

    /**
     * Writes the state first, then the texts, progress bar and button that match it. The four
     * states that show a button reject a null region because they read its size or date. The
     * cancel button starts disabled for regions already in cancelledDownloads and always for
     * automatic downloads. The install button is disabled while downloading is true. Any state
     * without a case throws.
     */
    @SuppressWarnings("unchecked")
    final void setListItemState(final NavListMapItem$ListMapItemState state, final MapRegion mapRegion, final Model<NavListMapItem$Attributes> model)
    {
        model.putEnum(NavListMapItem$Attributes.ITEM_STATE, state);
        switch (state)
        {
            case DOWNLOADING_UPDATE:
                if (mapRegion == null)
                {
                    throw new IllegalArgumentException("Can't set NavListMapItem to state " + state
                            + " - invalid MapRegion parameter (MapUpdateInfo is null)");
                }
                model.putCharSequence(NavListMapItem$Attributes.SECONDARY_TEXT, getSecondaryText(mapRegion, model));
                model.putBoolean(NavListMapItem$Attributes.SHOW_PROGRESS, true);
                model.putBoolean(NavListMapItem$Attributes.SHOW_BUTTON, true);
                model.putCharSequence(NavListMapItem$Attributes.BUTTON_TEXT, this.context.getResources().getString(R.string.navui_button_cancel));
                setButtonEnabled(model, !this.cancelledDownloads.contains(mapRegion));
                model.putString(NavListMapItem$Attributes.LOADING_TEXT, "");
                break;
            case DOWNLOADING_UPDATE_AUTOMATICALLY:
                if (mapRegion == null)
                {
                    throw new IllegalArgumentException("Can't set NavListMapItem to state " + state
                            + " - invalid MapRegion parameter (MapUpdateInfo is null)");
                }
                model.putCharSequence(NavListMapItem$Attributes.SECONDARY_TEXT, getSecondaryText(mapRegion, model));
                model.putBoolean(NavListMapItem$Attributes.SHOW_PROGRESS, true);
                model.putBoolean(NavListMapItem$Attributes.SHOW_BUTTON, true);
                model.putCharSequence(NavListMapItem$Attributes.BUTTON_TEXT, this.context.getResources().getString(R.string.navui_button_cancel));
                setButtonEnabled(model, false);
                model.putString(NavListMapItem$Attributes.LOADING_TEXT, "");
                break;
            case READY_TO_INSTALL:
                if (mapRegion == null)
                {
                    throw new IllegalArgumentException("Can't set NavListMapItem to state " + state
                            + " - invalid MapRegion parameter (MapUpdateInfo is null)");
                }
                model.putCharSequence(NavListMapItem$Attributes.SECONDARY_TEXT, getSecondaryText(mapRegion, model));
                model.putBoolean(NavListMapItem$Attributes.SHOW_PROGRESS, false);
                model.putBoolean(NavListMapItem$Attributes.SHOW_BUTTON, true);
                model.putCharSequence(NavListMapItem$Attributes.BUTTON_TEXT, this.context.getResources().getString(R.string.navui_installLabel));
                setButtonEnabled(model, !this.downloading);
                model.putString(NavListMapItem$Attributes.LOADING_TEXT, "");
                break;
            case UPDATE_AVAILABLE:
                if (mapRegion == null)
                {
                    throw new IllegalArgumentException("Can't set NavListMapItem to state " + state
                            + " - invalid MapRegion parameter (MapUpdateInfo is null)");
                }
                model.putCharSequence(NavListMapItem$Attributes.SECONDARY_TEXT, getSecondaryText(mapRegion, model));
                model.putBoolean(NavListMapItem$Attributes.SHOW_PROGRESS, false);
                model.putBoolean(NavListMapItem$Attributes.SHOW_BUTTON, true);
                final NavListMapItem$Attributes buttonAttribute = NavListMapItem$Attributes.BUTTON_TEXT;
                final long sizeInBytes = mapRegion.getMapUpdateInfo().getUpdateSizeBytes();
                final Pair<String, String> formattedSizeInBytes = FileSizeFormattingUtils.toFormattedByteSize(this.context, sizeInBytes);
                final String formattedByteSizeText = formattedSizeInBytes.first + " " + formattedSizeInBytes.second;
                final String buttonTextUpdate =
                    this.context.getResources().getString(R.string.navui_updateLabel) + " " + formattedByteSizeText;
                // The span covers only the unit at the end of the text. With the label "Update"
                // and the pair ("12.5", "MB"), the text is "Update 12.5 MB", which has length 14.
                // The span then runs from 12 to 14, and only "MB" is greyed and drawn at 80% size.
                final int spanStart = buttonTextUpdate.length() - formattedSizeInBytes.second.length();
                final int spanEnd = buttonTextUpdate.length();
                final SpannableString span = new SpannableString(buttonTextUpdate);
                span.setSpan(new ForegroundColorSpan(Color.GRAY), spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                span.setSpan(new RelativeSizeSpan(0.80f), spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                model.putCharSequence(buttonAttribute, span);
                setButtonEnabled(model, true);
                model.putString(NavListMapItem$Attributes.LOADING_TEXT, "");
                break;
            case IDLE:
                model.putBoolean(NavListMapItem$Attributes.SHOW_BUTTON, false);
                model.putBoolean(NavListMapItem$Attributes.SHOW_PROGRESS, false);
                // IDLE is used both for a status of UNKNOWN and for every listed region when the
                // policy hides UPDATE_MAP_REGION. The loading text appears only in the first case.
                model.putString(
                    NavListMapItem$Attributes.LOADING_TEXT,
                    this.sigMapAppContext.getMapFeaturePolicy().isMapOperationVisible(MapFeaturePolicy$MapOperation.UPDATE_MAP_REGION) ? this.context
                        .getString(R.string.navui_maps_loading_ellipsize) : "");
                break;
            case NO_UPDATE_AVAILABLE:
                model.putBoolean(NavListMapItem$Attributes.SHOW_BUTTON, false);
                model.putBoolean(NavListMapItem$Attributes.SHOW_PROGRESS, false);
                model.putCharSequence(NavListMapItem$Attributes.ITEM_STATE_TEXT, this.context.getResources()
                    .getString(R.string.navui_maps_version_up_to_date));
                model.putBoolean(NavListMapItem$Attributes.SHOW_ITEM_STATE_TEXT, true);
                model.putString(NavListMapItem$Attributes.LOADING_TEXT, "");
                break;
            default:
                throw new IllegalArgumentException("Invalid state passed to setListItemModelToState");
        }
    }

    /**
     * When the last region info had no regions, this shows the empty-list hint with its click
     * listener. Otherwise it hides the hint and re-enables the adapter notifications that the
     * rebuild turned off. If a region that is not installed was found downloading, it notifies the
     * adapter once for the first such item in DOWNLOADING_UPDATE. It always ends with refreshList.
     */
    final void refreshHint()
    {
        if (this.noMapRegions)
        {
            final String firstLineHint = this.context.getResources().getString(R.string.navui_no_region_map_item_installed);
            final String secondLineHint = this.context.getResources().getString(R.string.navui_add_a_map_first);
            this.mapViewModel.putCharSequence(NavListMapView$Attributes.HINT_PRIMARY_TEXT, firstLineHint);
            this.mapViewModel.putCharSequence(NavListMapView$Attributes.HINT_SECONDARY_TEXT, secondLineHint);
            if (this.hintClickListener != null)
            {
                this.mapViewModel.addModelCallback(NavListMapView$Attributes.HINT_CLICK_LISTENER, hintClickListener);
            }
            this.mapViewModel.putBoolean(NavListMapView$Attributes.HINT_VISIBILITY, true);
        }
        else
        {
            this.mapViewModel.putCharSequence(NavListMapView$Attributes.HINT_PRIMARY_TEXT, null);
            this.mapViewModel.putCharSequence(NavListMapView$Attributes.HINT_SECONDARY_TEXT, null);
            if (this.hintClickListener != null)
            {
                this.mapViewModel.removeModelCallback(NavListMapView$Attributes.HINT_CLICK_LISTENER, hintClickListener);
            }

            this.mapViewModel.putBoolean(NavListMapView$Attributes.HINT_VISIBILITY, false);

            // Make sure the adapter wants notifications of data changes
            this.adapter.setNotifyOnChange(true);

            if (this.hasDownloadingRegion)
            {
                // Notify items to update state
                final int count = this.adapter.getCount();
                for (int iii = 0; iii < count; ++iii)
                {
                    final SigMapListAdapterItem item =
                        ComparisonUtil.checkAndGetInstanceOf(this.adapter.getItem(iii), SigMapListAdapterItem.class);
                    if (item != null)
                    {
                        final Model<NavListMapItem$Attributes> model = item.getModel();
                        final Boolean enableTexts = model.getBoolean(NavListMapItem$Attributes.ENABLE_TEXTS);
                        // Boolean.FALSE.equals skips a model with no ENABLE_TEXTS value instead of
                        // unboxing it.
                        if (Boolean.FALSE.equals(enableTexts))
                        {
                            final NavListMapItem$ListMapItemState itemState = (NavListMapItem$ListMapItemState) model.getEnum(NavListMapItem$Attributes.ITEM_STATE);
                            if (NavListMapItem$ListMapItemState.DOWNLOADING_UPDATE.equals(itemState))
                            {
                                this.adapter.notifyDataSetChanged();
                                // One notification redraws every row, so the scan stops at the
                                // first match.
                                break;
                            }
                        }
                    }
                }
            }
        }

        // Notify controller list has changed
        this.refreshList();
    }

    /**
     * Sets the button of each READY_TO_INSTALL item. Callers pass !downloading, so install buttons
     * stay off while any download runs. Each setButtonEnabled call also refreshes the list, so
     * three ready items cause three refreshes.
     */
    private void setReadyItemsEnabled(final boolean enabled)
    {
        for (int i = 0; i < adapter.getCount(); i++)
        {
            final SigMapListAdapterItem item = ComparisonUtil.checkAndGetInstanceOf(adapter.getItem(i), SigMapListAdapterItem.class);
            if (item != null)
            {
                final Model<NavListMapItem$Attributes> model = item.getModel();
                final NavListMapItem$ListMapItemState state = (NavListMapItem$ListMapItemState) model.getEnum(NavListMapItem$Attributes.ITEM_STATE);
                if (state == NavListMapItem$ListMapItemState.READY_TO_INSTALL)
                {
                    setButtonEnabled(model, enabled);
                }
            }
        }
    }

    /**
     * When event logging is on, an enabling call is logged by matching the button text against the
     * cancel or install label. The spanned update label matches neither, so it is not logged. The
     * method ends with refreshList, so the change reaches the adapter and the button bar at once.
     */
    private void setButtonEnabled(Model<NavListMapItem$Attributes> model, boolean enabled)
    {
        model.putBoolean(NavListMapItem$Attributes.ENABLE_BUTTON, enabled);
        if (EventLog.enabled)
        {
            final CharSequence btnTxt = model.getCharSequence(NavListMapItem$Attributes.BUTTON_TEXT);
            if (enabled && btnTxt != null)
            {
                if (btnTxt.toString().equals(context.getResources().getString(R.string.navui_button_cancel)))
                {
                    EventLog.logEvent(EventType.MAP_UPDATES_LIST_ITEM_CANCEL_BUTTON_ENABLED);
                }
                else if (btnTxt.toString().equals(context.getResources().getString(R.string.navui_installLabel)))
                {
                    EventLog.logEvent(EventType.MAP_UPDATES_LIST_ITEM_INSTALL_BUTTON_ENABLED);
                }
            }
        }
        this.refreshList();
    }

    /**
     * Both steps run on every call, so the owner's button bar is refreshed as often as the list
     * and can read hasDownloadingItems and the other query methods.
     */
    final void refreshList()
    {
        this.adapter.notifyDataSetChanged();
        this.controllerListener.refreshButtonBar();
    }

    /**
     * The region comes from the clicked view's tag. The state comes from the NavListMapItem three
     * parents up, so the cast needs the view to sit at that depth inside the item. Only
     * UPDATE_AVAILABLE, DOWNLOADING_UPDATE and READY_TO_INSTALL act; automatic downloads and all
     * other states ignore the click.
     */
    private final NavOnClickListener itemClickListener = new NavOnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            if (mapManagementTask != null)
            {
                final Object tag = v.getTag();
                if (tag instanceof MapRegion)
                {
                    final MapRegion mapRegion = (MapRegion) tag;
                    final NavListMapItem parent = (NavListMapItem) v.getParent().getParent().getParent();
                    final NavListMapItem$ListMapItemState state =
                        (NavListMapItem$ListMapItemState) parent.getModel().getEnum(NavListMapItem$Attributes.ITEM_STATE);
                    switch (state)
                    {
                        case UPDATE_AVAILABLE:
                            downloadRegion(mapRegion);
                            break;
                        case DOWNLOADING_UPDATE:
                            // Cancel is sent only for regions this controller tracks as
                            // downloading. The region is marked before the request, so any later
                            // setListItemState for it builds a disabled cancel button.
                            final Model<NavListMapItem$Attributes> model = downloadingItems.get(mapRegion);
                            if (model != null)
                            {
                                cancelledDownloads.add(mapRegion);
                                refreshList();
                                mapManagementTask.cancelMapUpdate(mapRegion);
                            }
                            break;
                        case READY_TO_INSTALL:
                            installRegion(mapRegion);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    };

    /**
     * Implemented by the owner of this controller; the constructor rejects null.
     */
    interface MapUpdateControllerListener
    {
        /**
         * Called through refreshList after every list change.
         */
        void refreshButtonBar();

        /**
         * Called once for each installed-maps result, after the uncategorized regions have been
         * added.
         */
        void onInstalledMapsRetrieved();

        /**
         * Called on every map-operation state change, whether or not the connection warning
         * changed.
         */
        void updateDirectivesOnInternetStatusChange();
    }

    /**
     * Mirrors MyMapUpdateDownloadProgressListener for downloads the task starts itself. These
     * items use DOWNLOADING_UPDATE_AUTOMATICALLY, whose cancel button is always disabled.
     */
    private class MyAutomaticUpdateDownloadListener implements AutomaticUpdateDownloadListener
    {
        @Override
        public void onAutomaticUpdateDownloadProgress(final MapRegion mapRegion, final int progressPct)
        {
            if (Log.debugEnabled)
            {
                new StringBuilder("onAutomaticUpdateDownloadProgress: ").append(mapRegion.getMapUpdateInfo().toString()).append(", progress: ").append(progressPct);
            }
            // The first progress event for a region not yet tracked moves it from available to
            // downloading. downloading is set to true even when no model was found.
            if (!downloadingItems.containsKey(mapRegion))
            {
                downloading = true;
                final Model<NavListMapItem$Attributes> model = updateAvailableItems.remove(mapRegion);
                if (model != null)
                {
                    downloadingItems.put(mapRegion, model);
                    setListItemState(NavListMapItem$ListMapItemState.DOWNLOADING_UPDATE_AUTOMATICALLY, mapRegion, model);
                }
                setReadyItemsEnabled(!downloading);
                refreshList();
            }
            final Model<NavListMapItem$Attributes> model = downloadingItems.get(mapRegion);
            if (model != null)
            {
                model.putInt(NavListMapItem$Attributes.PROGRESS_VALUE, progressPct);
            }

            // Shortcut. Try to refresh only once per 1000 milliseconds.
            final long currentTime = System.currentTimeMillis();
            // For example, a first event at 5,000 ms opens a window, and events at 5,400 and 6,000
            // only store their progress. An event at 6,001 is more than 1000 ms later, so the
            // adapter is notified and the window closes; the next event opens a new one. Progress
            // stored in a window with no later event appears only at the next refresh from
            // elsewhere.
            if (lastNotifyTime == 0)
            {
                lastNotifyTime = currentTime;
            }
            if (currentTime - lastNotifyTime > 1000)
            {
                lastNotifyTime = 0;
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onAutomaticUpdateDownloadComplete(final MapRegion mapRegion)
        {
            if (Log.debugEnabled)
            {
                new StringBuilder("onAutomaticUpdateDownloadComplete: ").append(mapRegion.getMapUpdateInfo().toString());
            }
            // Moves the model to readyToInstallItems. There is no refreshList call here; the
            // refresh comes from setButtonEnabled inside setListItemState and
            // setReadyItemsEnabled.
            final Model<NavListMapItem$Attributes> model = downloadingItems.remove(mapRegion);
            if (model != null)
            {
                readyToInstallItems.put(mapRegion, model);
                setListItemState(NavListMapItem$ListMapItemState.READY_TO_INSTALL, mapRegion, model);
            }
            // Recomputed rather than cleared, since other regions may still be downloading. When
            // it becomes false, install buttons are enabled again.
            downloading = !downloadingItems.isEmpty();
            setReadyItemsEnabled(!downloading);
        }

        @Override
        public void onAutomaticUpdateDownloadFailed(final MapRegion mapRegion, final MapManagementTask$MapUpdateError error)
        {
            if (Log.debugEnabled)
            {
                new StringBuilder("onAutomaticUpdateDownloadFailed: error: ").append(error.toString()).append(", ").append(mapRegion.toString());
            }
            // An untracked region is first passed to addRegionItem so that a row exists. If its
            // status puts it into downloadingItems there, it is moved back to updateAvailableItems
            // below.
            if (!downloadingItems.containsKey(mapRegion))
            {
                addRegionItem(mapRegion);
                refreshHint();
            }
            final Model<NavListMapItem$Attributes> model = downloadingItems.remove(mapRegion);
            if (model != null)
            {
                updateAvailableItems.put(mapRegion, model);
                setListItemState(NavListMapItem$ListMapItemState.UPDATE_AVAILABLE, mapRegion, model);
            }
            downloading = !downloadingItems.isEmpty();
            setReadyItemsEnabled(!downloading);
            refreshList();
        }

        @Override
        public void onAutomaticUpdateAllDownloadsComplete(final List<MapRegion> mapRegions)
        {
        }
    }

    private class MyBasicMapRegionInfoListener implements BasicMapRegionInfoListener
    {
        /**
         * Rebuilds the list from scratch. Per-item listeners are released, and the adapter, state
         * maps and flags are cleared before anything is added, so no row or listener from the
         * previous list survives. Regions are grouped under a heading row for each sorted set.
         */
        @Override
        public void onBasicMapRegionInfo(final List<MapRegion> allMapRegionsByName, final List<MapRegion> allMapRegionsByRegionId,
                final List<MapRegionSet> allMapRegionSetsByRegionId)
        {
            if (Log.entryEnabled)
            {
                new StringBuilder("onBasicMapRegionInfo: [").append(allMapRegionsByName.size()).append(", ").append(allMapRegionsByRegionId.size())
                        .append(", ").append(allMapRegionSetsByRegionId.size());
            }

            // Clean all elements.
            releasables.release();
            adapter.clear();
            downloadingItems.clear();
            updateAvailableItems.clear();
            readyToInstallItems.clear();
            availableUpdates = false;
            uninstallable = false;
            hasDownloadingRegion = false;
            // Emptiness is judged from allMapRegionsByName.
            noMapRegions = allMapRegionsByName.isEmpty();
            // Notifications stay off for the batch of adds and inserts below. refreshHint switches
            // them back on when there are regions, and its final refreshList notifies either way.
            adapter.setNotifyOnChange(false);
            if (!noMapRegions)
            {
                // Sort map region sets.
                final List<MapRegionSet> mapRegionSets = MapRegionSetUtils.sortMapRegionSets(allMapRegionSetsByRegionId);
                // Make a copy of the list of map regions for sorting and such.
                final List<MapRegion> mapRegionsCopy = new ArrayList<MapRegion>(allMapRegionsByName);
                Collections.sort(mapRegionsCopy, regionComparator);
                // Iterate over the sorted sets.
                for (final MapRegionSet mapRegionSet : mapRegionSets)
                {
                    // Keep track if we've already created an item for this set.
                    boolean createdTheadingItem = false;
                    // Now iterate over all map regions.
                    for (final MapRegion mapRegion : mapRegionsCopy)
                    {
                        // Each set scans all sorted regions. A region in several sets is visited
                        // more than once, and getOrCreateItem then reuses its row, which stays at
                        // its first position.
                        if (mapRegionSet.contains(mapRegion))
                        {
                            if (!createdTheadingItem)
                            {
                                // Need to create an item with the map set's name.
                                final SigMapListAdapterItem item = new SigMapListAdapterItem(appContext.getViewKit(), context);
                                final Model<NavListMapItem$Attributes> model = item.getModel();

                                model.putEnum(NavListMapItem$Attributes.SELECTION_TYPE, NavListMapItem$SelectionType.NO_SELECTION);
                                model.putString(
                                        NavListMapItem$Attributes.SUBHEADER_TEXT,
                                        MapRegionSetUtils.getMapRegionSetName(mapRegionSet, context, mapRegionSets.size()));

                                item.setTag(mapRegionSet);

                                // And add it to the the list of maps.
                                adapter.add(item);
                                // Heading rows are disabled and carry the set, not a region, as
                                // their tag.
                                adapter.setItemEnabled(adapter.getCount() - 1, false);
                                createdTheadingItem = true;
                            }
                            addRegionItem(mapRegion);
                        }
                    }
                }
            }
            if (EventLog.enabled)
            {
                EventLog.logEvent(EventType.INSTALLED_MAPS_RETRIEVED);
            }
            refreshHint();
        }
    }

    /**
     * Shows the name of the first map whose condition is ACTIVE as the link's secondary text. The
     * text is empty when no map is active or the list is null.
     */
    private class MyMapInfoListener implements MapInfoListener
    {
        @Override
        public void onMapInfoChanged(final List<MapInfo> mapInfoList)
        {
            String activeMap = "";
            for (final MapInfo mapInfo : ComparisonUtil.emptyIfNull(mapInfoList))
            {
                if (mapInfo.getMapCondition() == MapCondition.ACTIVE)
                {
                    activeMap = mapInfo.getName();
                    break;
                }
            }
            mapViewModel.putCharSequence(NavListMapView$Attributes.LINK_SECONDARY_TEXT, activeMap);
        }

        @Override
        public void onMapInfoUpdating()
        {
        }

        @Override
        public void onMapInfoUpdateComplete()
        {
        }
    }

    private class MyMapOperationStateChangedListener implements MapFeaturePolicy$MapOperationStateChangedListener
    {

        @Override
        public void onOperationStateChanged(final EnumSet<MapFeaturePolicy$MapOperation> operations)
        {
            // Only a change touching one of the two connection-warning operations rewrites the
            // warning. The Wi-Fi warning takes precedence when both are visible.
            if (operations.contains(MapFeaturePolicy$MapOperation.DISPLAY_INTERNET_CONNECTION_WARNING) || operations.contains(MapFeaturePolicy$MapOperation.DISPLAY_WIFI_CONNECTION_WARNING))
            {
                if (sigMapAppContext.getMapFeaturePolicy().isMapOperationVisible(MapFeaturePolicy$MapOperation.DISPLAY_WIFI_CONNECTION_WARNING))
                {
                    mapViewModel.putCharSequence(NavListMapView$Attributes.WARNING_MESSAGE_TEXT, context.getResources().getString(R.string.navui_connect_your_device_to_wifi_to_get_the_latest_maps));
                }
                else if (sigMapAppContext.getMapFeaturePolicy().isMapOperationVisible(MapFeaturePolicy$MapOperation.DISPLAY_INTERNET_CONNECTION_WARNING))
                {
                    mapViewModel.putCharSequence(NavListMapView$Attributes.WARNING_MESSAGE_TEXT, context.getResources().getString(R.string.navui_connect_your_device_to_internet_to_get_the_latest_maps));
                }
                else
                {
                    mapViewModel.putCharSequence(NavListMapView$Attributes.WARNING_MESSAGE_TEXT, "");
                }
            }

            // Notify the controller of the changed operation state.
            controllerListener.updateDirectivesOnInternetStatusChange();

            // The rebuild that follows is how items pick up policy changes, such as
            // addRegionItem's check of UPDATE_MAP_REGION visibility.
            if (mapManagementTask != null)
            {
                // Re-register to refresh all the data and update all items.
                mapManagementTask.removeBasicMapRegionInfoListener(basicMapRegionInfoListener);
                mapManagementTask.addBasicMapRegionInfoListener(basicMapRegionInfoListener);
            }
        }
    }

    /**
     * Handles the result of reading installed maps. Success and a failed internet connection both
     * count as usable and only refresh the warning text, while any other error is shown to the
     * user. In every case the uncategorized regions are added afterwards, without clearing the
     * list.
     */
    private class MyMapRegionsListener implements MapRegionsListener
    {
        @Override
        public void onInstalledMapsRetrieved(final CategorizedMapRegions catMapRegions, final MapManagementTask$MapUpdateError error)
        {
            if (Log.debugEnabled)
            {
                new StringBuilder("onInstalledMapsRetrieved: ").append(catMapRegions).append(", ").append(error);
            }
            if (error == MapManagementTask$MapUpdateError.SUCCESS || error == MapManagementTask$MapUpdateError.INTERNET_CONNECTION_FAILED)
            {
                // Update the internet connection message.
                if (sigMapAppContext.getMapFeaturePolicy().isMapOperationVisible(MapFeaturePolicy$MapOperation.DISPLAY_WIFI_CONNECTION_WARNING))
                {
                    mapViewModel.putCharSequence(NavListMapView$Attributes.WARNING_MESSAGE_TEXT, context.getResources().getString(R.string.navui_connect_your_device_to_wifi_to_get_the_latest_maps));
                }
                else if (sigMapAppContext.getMapFeaturePolicy().isMapOperationVisible(MapFeaturePolicy$MapOperation.DISPLAY_INTERNET_CONNECTION_WARNING))
                {
                    mapViewModel.putCharSequence(NavListMapView$Attributes.WARNING_MESSAGE_TEXT, context.getResources().getString(R.string.navui_connect_your_device_to_internet_to_get_the_latest_maps));
                }
                else
                {
                    mapViewModel.putCharSequence(NavListMapView$Attributes.WARNING_MESSAGE_TEXT, "");
                }
            }
            else
            {
                // Show the error.
                ErrorUtils.showMapUpdateError(appContext,error);
            }

            // Sort the uncategorized map regions by name in reverse order and
            // add them.
            final List<MapRegion> mapRegions = new ArrayList<MapRegion>(catMapRegions.getUncategorizedMapRegions());
            // Sorted by name, then reversed, so regions are added in descending name order. New
            // rows for regions that are not installed are each inserted at position 0, which
            // leaves them in ascending order at the top. New installed rows are appended and stay
            // in descending order.
            Collections.sort(mapRegions, regionComparator);
            Collections.reverse(mapRegions);
            for(MapRegion mapRegion: mapRegions)
            {
                addRegionItem(mapRegion);
            }

            // Notify the controller that the installed maps were retrieved.
            controllerListener.onInstalledMapsRetrieved();
            if (EventLog.enabled)
            {
                EventLog.logEvent(EventType.MAPUPDATES_LIST_SHOWN);
            }
        }
    }

    /**
     * Handles downloads requested through this controller or queued by the task. It moves models
     * between the state maps in the same way as the automatic listener, but with
     * DOWNLOADING_UPDATE items.
     */
    private class MyMapUpdateDownloadProgressListener implements MapUpdateDownloadProgressListener
    {
        @Override
        public void onMapUpdateDownloadProgress(final MapRegion mapRegion, final int progressPct)
        {
            if (Log.debugEnabled)
            {
                final MapUpdateInfo mapUpdateInfo = mapRegion.getMapUpdateInfo();
                new StringBuilder("onMapUpdateDownloadProgress: ").append(mapUpdateInfo.toString());
            }

            // addRegionItem adds an untracked region to downloadingItems only when its status is a
            // downloading one, which is why this is a second check rather than an else.
            if (!downloadingItems.containsKey(mapRegion))
            {
                addRegionItem(mapRegion);
                refreshHint();
            }
            if (downloadingItems.containsKey(mapRegion))
            {
                final Model<NavListMapItem$Attributes> model = downloadingItems.get(mapRegion);
                model.putInt(NavListMapItem$Attributes.PROGRESS_VALUE, progressPct);
            }

            // Shortcut. Try to refresh only once per 1000 milliseconds.
            final long currentTime = System.currentTimeMillis();
            if (lastNotifyTime == 0)
            {
                lastNotifyTime = currentTime;
            }
            if (currentTime - lastNotifyTime > 1000)
            {
                lastNotifyTime = 0;
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onMapDownloadQueued(final MapRegion mapRegion)
        {
            if (Log.debugEnabled)
            {
                new StringBuilder("onMapDownloadQueued: ").append(mapRegion.toString());
            }
            // Only builds or refreshes the row from the region's current status. downloading and
            // the install buttons are left as they are.
            addRegionItem(mapRegion);
        }

        @Override
        public void onMapDownloadCancelled(final MapRegion mapRegion)
        {
            if (Log.debugEnabled)
            {
                new StringBuilder("onMapDownloadCancelled: ").append(mapRegion.toString());
            }
            // A region that is not installed is remembered by name, so addRegionItem keeps listing
            // it after the next rebuild even when its status alone would hide it.
            if (!mapRegion.isInstalled())
            {
                cancelledNotInstalled.add(mapRegion.getName());
            }
            final Model<NavListMapItem$Attributes> model = downloadingItems.remove(mapRegion);
            if (model != null)
            {
                updateAvailableItems.put(mapRegion, model);
                setListItemState(NavListMapItem$ListMapItemState.UPDATE_AVAILABLE, mapRegion, model);
            }
            // Recomputed rather than cleared, since other regions may still be downloading. When
            // it becomes false, install buttons are enabled again.
            downloading = !downloadingItems.isEmpty();
            setReadyItemsEnabled(!downloading);
            refreshList();
        }

        @Override
        public void onMapDownloadFailed(final MapRegion mapRegion, final MapManagementTask$MapUpdateError error)
        {
            if (Log.debugEnabled)
            {
                new StringBuilder("onMapDownloadFailed: error: ").append(error.toString()).append(", ").append(mapRegion.toString());
            }
            // Same path as an automatic failure: a row is built for an untracked region, and a
            // tracked model goes back to updateAvailableItems with an update button.
            if (!downloadingItems.containsKey(mapRegion))
            {
                addRegionItem(mapRegion);
                refreshHint();
            }
            final Model<NavListMapItem$Attributes> model = downloadingItems.remove(mapRegion);
            if (model != null)
            {
                updateAvailableItems.put(mapRegion, model);
                setListItemState(NavListMapItem$ListMapItemState.UPDATE_AVAILABLE, mapRegion, model);
            }
            downloading = !downloadingItems.isEmpty();
            setReadyItemsEnabled(!downloading);
            refreshList();
        }

        @Override
        public void onMapDownloadCancelFailed(final MapRegion mapRegion, final MapManagementTask$MapUpdateError error)
        {
            if (Log.debugEnabled)
            {
                new StringBuilder("onMapDownloadCancelFailed: ").append(mapRegion.toString());
            }
            // Re-enables the cancel button. The region stays in cancelledDownloads, so a later
            // setListItemState to DOWNLOADING_UPDATE builds the button disabled.
            final Model<NavListMapItem$Attributes> model = downloadingItems.get(mapRegion);
            if (model != null)
            {
                setButtonEnabled(model, true);
            }
            refreshList();
        }

        @Override
        public void onMapDownloadComplete(final MapRegion mapRegion)
        {
            if (Log.debugEnabled)
            {
                new StringBuilder("onMapDownloadComplete: ").append(mapRegion.toString());
            }
            // An untracked region first gets a row through addRegionItem. The model is then moved
            // to readyToInstallItems, with its install button disabled while other downloads
            // remain.
            if (!downloadingItems.containsKey(mapRegion))
            {
                addRegionItem(mapRegion);
                refreshHint();
            }
            final Model<NavListMapItem$Attributes> model = downloadingItems.remove(mapRegion);
            if (model != null)
            {
                readyToInstallItems.put(mapRegion, model);
                setListItemState(NavListMapItem$ListMapItemState.READY_TO_INSTALL, mapRegion, model);
            }
            downloading = !downloadingItems.isEmpty();
            setReadyItemsEnabled(!downloading);
            refreshList();
        }

        @Override
        public void onAllQueuedDownloadsCompleted(final List<MapRegion> mapRegions)
        {
        }
    }
}
