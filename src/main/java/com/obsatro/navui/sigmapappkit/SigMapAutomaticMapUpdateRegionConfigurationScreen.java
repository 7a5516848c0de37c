/*
 * Shows one on/off toggle per installed map region, grouped under region-set headers, and records
 * which regions should get automatic map updates. The map management task sends two inputs on its
 * own schedule: the available regions and region sets, and the current configuration for each
 * region. The list is built only after both have arrived. Each toggle change creates a new
 * configuration through the task and stores it in the shared configurations map, and the whole map
 * is handed back to the task when tasks are released. A caption above the list says whether
 * updates are limited to Wi-Fi, and it is refreshed when the map feature policy reports that this
 * operation changed.
 */
package com.obsatro.navui.sigmapappkit;

import com.obsatro.navui.appkit.AppContext;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obsatro.navui.controlport.NavOnSwitchButtonChangeListener;
import com.obsatro.navui.controlport.NavSwitchButton;
import com.obsatro.navui.controlport.NavSwitchButton.Enabled;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.mapappkit.AutomaticMapUpdateRegionConfigurationScreen;
import com.obsatro.navui.sigappkit.SigAppScreen;
import com.obsatro.navui.sigmapappkit.MapFeaturePolicy$MapOperation;
import com.obsatro.navui.sigmapappkit.util.MapRegionSetUtils;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask;
import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask.AutomaticUpdateConfiguration;
import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask.AutomaticUpdateConfigurationSetting;
import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask.AutomaticUpdateRegionsChangedListener;
import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask.BasicMapRegionInfoListener;
import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask$MapUpdateError;
import com.obsatro.navui.taskkit.mapmanagement.MapRegion;
import com.obsatro.navui.taskkit.mapmanagement.MapRegionSet;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.viewkit.NavSettingCaptionView;
import com.obsatro.navui.viewkit.NavSettingCategoryView;
import com.obsatro.navui.viewkit.NavSettingView;
import com.obsatro.navui.viewkit.NavToggleSettingView;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.obsatro.navui.viewkit.NavSettingCaptionView$Attributes;
import com.obsatro.navui.viewkit.NavSettingCategoryView$Attributes;
import com.obsatro.navui.viewkit.NavSettingView$Attributes;

/**
 * Map view for settings of automatic map updater. Settings are shown as list of toggle settings.
 */
class SigMapAutomaticMapUpdateRegionConfigurationScreen extends SigAppScreen implements
        AutomaticMapUpdateRegionConfigurationScreen,
        MapFeaturePolicy$MapOperationStateChangedListener,
        AutomaticUpdateRegionsChangedListener,
        BasicMapRegionInfoListener {

    /**
     * Root list view returned from onCreateView; the caption, every header and every toggle are
     * attached to it as setting views.
     */
    private NavSettingView settingView;
    /**
     * Attached first on every rebuild; it must exist before cancelPendingTasks writes its text,
     * and onDestroyView sets it to null.
     */
    private NavSettingCaptionView captionView;
    /**
     * Context of the parent view group, used for string resources and for creating headers and
     * toggles.
     */
    private Context context;

    /**
     * List of map regions to show in this screen
     */
    private List<MapRegion> regions;

    /**
     * List of map region sets to show in this screen
     */
    private List<MapRegionSet> regionSets;

    /**
     * Map to hold current automatic update configuration per map region.
     */
    Map<MapRegion, AutomaticUpdateConfiguration> configurations;

    /**
     * Map holding the toggle setting model per map region
     */
    Map<MapRegion, Model<NavToggleSettingView.Attributes>> toggleModels = new HashMap<MapRegion, Model<NavToggleSettingView.Attributes>>();

    /**
     * Link to our app context.
     */
    SigMapAppContext appContext;

    /**
     * The map management task.
     */
    MapManagementTask mapManagementTask;

    /**
     * Collator used to sort map region names.
     */
    Collator collator = Collator.getInstance();

    /**
     * Each flag is set when its input arrives and is not reset anywhere in this class, so after
     * the first pair of callbacks any later callback rebuilds the list at once.
     */
    private boolean hasRegions, hasConfiguration;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup viewGroup,
            final Bundle savedInstanceState) {
        context = viewGroup.getContext();

        this.settingView = getContext().getViewKit().newView(NavSettingView.class,
                viewGroup.getContext(), null);

        // Set title
        settingView.getModel().putString(NavSettingView$Attributes.TITLE,
                context.getResources().getString(R.string.navui_automatic_region_setting_title));

        captionView = getContext().getViewKit().newView(NavSettingCaptionView.class,
                viewGroup.getContext(), null);

        // Runs after captionView is created because the caption text is written into that view's
        // model; calling it earlier would dereference a null captionView.
        cancelPendingTasks();

        return settingView.getView();
    }

    @Override
    public void onDestroyView() {
        // The toggle models belong to views of this view tree, so they are dropped along with it;
        // the next rebuild fills the map again.
        toggleModels.clear();
        captionView = null;
    }

    @Override
    public void onCreateTasks(final TaskContext taskContext) {
        // Listeners are added right after the task is created so that both the region and the
        // configuration callbacks reach this screen; updateDirectiveSetActive waits for both.
        mapManagementTask = taskContext.newTask(MapManagementTask.class);
        mapManagementTask.addBasicMapRegionInfoListener(this);
        mapManagementTask.addAutomaticUpdateRegionsChangedListener(this);
        // Policy changes reach onOperationStateChanged, which refreshes the caption.
        appContext.getMapFeaturePolicy().addListener(this);
    }

    @Override
    public void onReleaseTasks() {
        final MapFeaturePolicy mapFeaturePolicy = appContext.getMapFeaturePolicy();
        if (mapFeaturePolicy != null) {
            mapFeaturePolicy.removeListener(this);
        }
        if (mapManagementTask != null) {
            // Apply the configuration chosen on this screen
            if (configurations != null) {
                // Every stored configuration, including those changed by toggles, is copied into a
                // new list and sent in one call; if no configuration callback ever arrived,
                // nothing is sent.
                mapManagementTask.setAutomaticUpdateRegions(new ArrayList<AutomaticUpdateConfiguration>(
                        configurations.values()));
            }

            // Listeners are removed before release so no callback reaches this screen afterwards;
            // the field is then cleared so a repeated call skips this block.
            mapManagementTask.removeAutomaticUpdateRegionsChangedListener(this);
            mapManagementTask.removeBasicMapRegionInfoListener(this);
            mapManagementTask.release();
            mapManagementTask = null;

        }
    }

    /**
     * Sets the caption message, depending on whether automatic updates are restricted to Wi-Fi.
     */
    private void cancelPendingTasks() {
        final MapFeaturePolicy mapFeaturePolicy = appContext.getMapFeaturePolicy();
        // The policy is asked on each call, so the caption follows the policy's current state
        // rather than a cached value.
        if (mapFeaturePolicy.isMapOperationEnabled(MapFeaturePolicy$MapOperation.REGIONS_CONFIGURED_FOR_AUTOMATIC_UPDATES_VIA_WIFI_ONLY)) {
            captionView.getModel().putString(NavSettingCaptionView$Attributes.TITLE,
                    context.getResources().getString(R.string.navui_automatic_region_setting_wifi_message));
        } else {
            captionView.getModel().putString(NavSettingCaptionView$Attributes.TITLE,
                    context.getResources().getString(R.string.navui_automatic_region_setting_message));
        }
    }

    @Override
    public void onAutomaticUpdateRegionsSet(final MapManagementTask$MapUpdateError error) {
    }

    @Override
    public void onAutomaticUpdateRegionsChanged(final Map<MapRegion, AutomaticUpdateConfiguration> configurations) {
        // The map is kept by reference, so toggle changes are later written into this same map
        // object.
        this.configurations = configurations;
        hasConfiguration = true;
        // Rebuilds the list if the regions have already arrived; otherwise it waits for
        // onBasicMapRegionInfo.
        updateDirectiveSetActive();
    }

    @Override
    public void onBasicMapRegionInfo(final List<MapRegion> availableMapRegions,
            final List<MapRegion> takenMapRegions, final List<MapRegionSet> availableMapRegionSets) {
        // Create sorted list of available regions
        this.regions = new ArrayList<MapRegion>(availableMapRegions);
        // The copy is sorted so the task's own list is not reordered; the collator order on region
        // names sets the display order within each set.
        Collections.sort(regions, regionComparator);
        // Sort map region sets
        this.regionSets = MapRegionSetUtils.sortMapRegionSets(availableMapRegionSets);
        hasRegions = true;
        updateDirectiveSetActive();
    }

    /**
     * Rebuilds the list of region toggle settings once both the regions and their configuration
     * are known.
     */
    private void updateDirectiveSetActive() {
        // Building from only one of the two inputs is avoided; regions without a configuration map
        // would read a null map at the selected check.
        if (hasRegions && hasConfiguration) {
            // The rebuild starts from scratch: old models and views are discarded, so toggles that
            // are not re-added lose their callbacks.
            this.toggleModels.clear();
            // Remove all setting views attached to the settingView
            settingView.clearSettingViews();
            // Re-add caption view
            settingView.attachSettingView(captionView.getView());
            // Loop through all map region sets
            for (final MapRegionSet mapRegionSet : this.regionSets) {
            	// Records whether this set's header is placed, so the header is added once, just
            	// before the set's first installed region; a set with no installed regions gets no
            	// header.
            	boolean headerAdded = false;
                for (final MapRegion mapRegion : this.regions) {
                	// Regions that are not installed are skipped. A region in several sets gets a
                	// toggle under each set, and toggleModels keeps the model from the last of
                	// those sets.
                	if (mapRegionSet.contains(mapRegion) && mapRegion.isInstalled()) {
                		// Headers appear only when there is more than one region set; with a
                		// single set the toggles follow the caption directly.
                		if (!headerAdded && this.regionSets.size() > 1) {
                			// Add header
                            final NavSettingCategoryView headerView = getContext().getViewKit()
                                    .newView(NavSettingCategoryView.class, context, null);
                            headerView.getModel().putString(
                                    NavSettingCategoryView$Attributes.TEXT,
                                    MapRegionSetUtils.getMapRegionSetName(mapRegionSet, context));
                            settingView.attachSettingView(headerView.getView());
                            headerAdded = true;
                		}
                        // Create new toggle setting for this region
                        final NavToggleSettingView mapSettingView = getContext().getViewKit()
                                .newView(NavToggleSettingView.class, context, null);

                        // Create local model for callback for this setting
                        final Model<NavToggleSettingView.Attributes> model = mapSettingView.getModel();
                        model.putString(NavToggleSettingView.Attributes.TEXT, mapRegion.getName());

                        // The model is registered before the callback is wired so the listener can
                        // look it up by region.
                        toggleModels.put(mapRegion, model);

                        // set toggle button
                        final Model<NavToggleSettingView.Attributes> mapSettingModel = toggleModels
                                .get(mapRegion);

                        // Selected means the region has a configuration with at least one setting.
                        // Example: a region missing from configurations, or mapped to an empty
                        // setting set, shows LEFT (off); a region mapped to {WIFI} shows RIGHT
                        // (on).
                        final boolean selected = configurations.containsKey(mapRegion) ? !configurations
                                .get(mapRegion).getConfiguration().isEmpty() : false;
                        // if configured for automatic updates the on button, else the off button
                        if (selected) {
                            mapSettingModel.putEnum(
                                    NavToggleSettingView.Attributes.TOGGLE_SELECTED,
                                    NavSwitchButton.Enabled.RIGHT);
                        } else {
                            mapSettingModel.putEnum(
                                    NavToggleSettingView.Attributes.TOGGLE_SELECTED,
                                    NavSwitchButton.Enabled.LEFT);
                        }

                        // Each toggle gets its own listener bound to its region.
                        model.addModelCallback(NavToggleSettingView.Attributes.TOGGLE_STATE_CHANGE_LISTENER,
                                new MapSettingClickListener(mapRegion));
                        settingView.attachSettingView(mapSettingView.getView());
                    }
                }
            }
            // Logged on every rebuild, not only the first one.
            if (EventLog.enabled) {
                EventLog.logEvent(EventType.AUTOMATIC_UPDATE_LIST_SHOWN);
            }
        }
    }

    @Override
    public void onOperationStateChanged(final EnumSet<MapFeaturePolicy$MapOperation> changedMapOperations) {
        // Only the wifi-only operation affects this screen. Its change updates the caption text,
        // while the toggles and stored configurations stay as they are until they are toggled
        // again.
        if (changedMapOperations.contains(MapFeaturePolicy$MapOperation.REGIONS_CONFIGURED_FOR_AUTOMATIC_UPDATES_VIA_WIFI_ONLY)) {
            cancelPendingTasks();
        }
    }

    /**
     * Passes no AppContext to the superclass and leaves appContext unset.
     */
    protected SigMapAutomaticMapUpdateRegionConfigurationScreen() {
        super(null);
    }

    /**
     * appContext supplies the map feature policy used for the caption, for listener registration
     * and by the toggle listener.
     */
    SigMapAutomaticMapUpdateRegionConfigurationScreen(final AppContext context, final SigMapAppContext sigMapAppContext) {
        super(context);
        this.appContext = sigMapAppContext;
    }

    /**
     * The collator from Collator.getInstance compares by the default locale, so names sort as that
     * locale expects rather than by raw character code.
     */
    private final Comparator<MapRegion> regionComparator = new Comparator<MapRegion>() {
        @Override
        public int compare(final MapRegion lhs, final MapRegion rhs) {
            return collator.compare(lhs.getName(), rhs.getName());
        }
    };

    /**
     * Listener for a toggle change. It stores the new automatic update configuration of its region.
     */
    private final class MapSettingClickListener implements NavOnSwitchButtonChangeListener {
        /**
         * Region whose toggle model and configuration this listener updates.
         */
        private final MapRegion region;

        /**
         * Instantiate a MapSettingClickListener.
         *
         * @param region
         *            The map region to be controlled by this.
         */
        MapSettingClickListener(final MapRegion region) {
            this.region = region;
        }

        @Override
        public final void onSwitchButtonChange(final View view, final Enabled selected) {
            // A missing model, for example after onDestroyView cleared the map, makes the change
            // do nothing.
            final Model<NavToggleSettingView.Attributes> model = toggleModels.get(region);
            if (model != null) {
                final EnumSet<AutomaticUpdateConfigurationSetting> config;
                // The state is read from the model's TOGGLE_SELECTED value, not from the selected
                // argument.
                final boolean state = model.getEnum(NavToggleSettingView.Attributes.TOGGLE_SELECTED) == NavSwitchButton.Enabled.RIGHT;
                if (state) {
                    // On: with wifi-only enabled the region gets {WIFI}, otherwise every
                    // AutomaticUpdateConfigurationSetting value; a null policy counts as not
                    // wifi-only. Off: an empty set, which the list shows as off on its next
                    // rebuild.
                    if (appContext.getMapFeaturePolicy() != null &&
                            appContext.getMapFeaturePolicy().isMapOperationEnabled(MapFeaturePolicy$MapOperation.REGIONS_CONFIGURED_FOR_AUTOMATIC_UPDATES_VIA_WIFI_ONLY)) {
                        config = EnumSet.of(AutomaticUpdateConfigurationSetting.WIFI);
                    } else {
                        config = EnumSet.allOf(AutomaticUpdateConfigurationSetting.class);
                    }
                } else {
                    config = EnumSet.noneOf(AutomaticUpdateConfigurationSetting.class);
                }
                // The task builds the configuration object, which replaces the region's entry in
                // the shared map; it takes effect only when onReleaseTasks sends all entries.
                final AutomaticUpdateConfiguration configuration = mapManagementTask.createAutomaticUpdateConfiguration(region, config);
                // store the new configuration
                configurations.put(region, configuration);
            }
        }
    }

}
