package com.obsatro.navui.sigmapappkit;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.systemport.SystemNetworkObservable;
import com.obsatro.navui.systemport.SystemNetworkObservable$Attributes;
import com.obsatro.navui.systemport.SystemPubSubManager;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.systemport.SystemSettingsConstants$NdsMapManagementRequiredInternetConnectionType;
import com.obsatro.navui.systemport.SystemWifiObservable;
import com.obsatro.navui.systemport.SystemWifiObservable$Attributes;
import com.obsatro.navui.util.ComparisonUtil;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;

/**
 * Controller that manages the visibility and enabled state of all UI elements that relate to map
 * region management operations. The controller takes the status of the feature settings, network
 * connectivity and nds map type into account.
 */
public class MapFeaturePolicy implements Model.ModelChangedListener, SystemPubSubManager.OnValueChangeListener,
        SystemSettings.OnSettingChangeListener {

    /**
     * Every table is indexed by MapOperation ordinal. The constructor must fill every slot, or
     * updateOperationStates throws a NullPointerException on the empty one.
     */
    private final MapFeaturePolicy$OperationPolicy[] operationPolicies = new MapFeaturePolicy$OperationPolicy[MapFeaturePolicy$MapOperation.values().length];
    /**
     * The cached states start as false. The first updateOperationStates call records the real
     * values, and no listener can be registered yet to hear it.
     */
    private final boolean[] operationVisible = new boolean[MapFeaturePolicy$MapOperation.values().length];
    private final boolean[] operationEnabled = new boolean[MapFeaturePolicy$MapOperation.values().length];
    private final Set<MapFeaturePolicy$MapOperationStateChangedListener> listeners = new HashSet<MapFeaturePolicy$MapOperationStateChangedListener>();
    final SystemPubSubManager pubSubManager;
    private final SystemSettings settings;
    final SystemWifiObservable wifiObservable;
    final SystemNetworkObservable networkObservable;
    /**
     * These fields are package-visible so the operation policies can read them. Only the settings
     * and pub/sub callbacks refresh them.
     */
    boolean regionManagementEnabled;
    boolean automaticUpdatesEnabled;
    EnumSet<SystemSettingsConstants$NdsMapManagementRequiredInternetConnectionType> requiredConnectionTypes;
    boolean ndsMapLocal;

    /**
     * Construct controller that manages the visibility/enabled status of map region management options.
     *
     * @param appContext application context.
     */
    public MapFeaturePolicy(final AppContext appContext) {
        // The collaborators below come from the system port. The constructor must run only once
        // the port can supply settings, pub/sub and both observables.
        ComparisonUtil.checkNotNull(appContext, "appContext");

        pubSubManager = appContext.getSystemPort().getPubSubManager();
        settings = appContext.getSystemPort().getSettings("com.obsatro.navui.settings");
        wifiObservable = appContext.getSystemPort().getSystemObservable(SystemWifiObservable.class);
        networkObservable = appContext.getSystemPort().getSystemObservable(SystemNetworkObservable.class);

        // Each policy is stored at the ordinal of the operation it reports. A new MapOperation
        // constant needs its policy added here.
        operationPolicies[MapFeaturePolicy$MapOperation.ADD_MAP_REGIONS.ordinal()] = new MapFeaturePolicy$MapAdditionPolicy(this);
        operationPolicies[MapFeaturePolicy$MapOperation.REMOVE_MAP_REGIONS.ordinal()] = new MapFeaturePolicy$MapDeletionPolicy(this);
        operationPolicies[MapFeaturePolicy$MapOperation.CONFIGURE_REGIONS_FOR_AUTOMATIC_UPDATES.ordinal()]
                = new MapFeaturePolicy$ConfigureRegionsForAutomaticUpdatesPolicy(this);
        operationPolicies[MapFeaturePolicy$MapOperation.REGIONS_CONFIGURED_FOR_AUTOMATIC_UPDATES_VIA_WIFI_ONLY.ordinal()]
                = new MapFeaturePolicy$RegionsConfiguredForAutomaticUpdatesViaWifiOnlyPolicy(this);
        operationPolicies[MapFeaturePolicy$MapOperation.UPDATE_MAP_REGION.ordinal()]
                = new MapFeaturePolicy$UpdateMapRegionPolicy(this);
        operationPolicies[MapFeaturePolicy$MapOperation.DISPLAY_INTERNET_CONNECTION_WARNING.ordinal()]
                = new MapFeaturePolicy$DisplayInternetConnectionWarningPolicy(this);
        operationPolicies[MapFeaturePolicy$MapOperation.DISPLAY_WIFI_CONNECTION_WARNING.ordinal()]
                = new MapFeaturePolicy$DisplayWifiConnectionWarningPolicy(this);
        operationPolicies[MapFeaturePolicy$MapOperation.DISPLAY_INCREMENTAL_UPDATE_AND_MAP_MANAGEMENT_SCREENS.ordinal()]
                = new MapFeaturePolicy$IncrementalUpdateAndMapManagementScreensAllowed(this);

        // Each listener is registered before the value is read. A change arriving between the two
        // steps is then still delivered rather than lost.
        settings.registerOnSettingChangeListener(this, "com.obsatro.navui.setting.feature.map.region.management");
        regionManagementEnabled = settings.getBoolean("com.obsatro.navui.setting.feature.map.region.management", false);

        settings.registerOnSettingChangeListener(this, "com.obsatro.navui.setting.feature.map.management.automatic.updates");
        automaticUpdatesEnabled = settings.getBoolean("com.obsatro.navui.setting.feature.map.management.automatic.updates", false);

        settings.registerOnSettingChangeListener(this,
                "com.obsatro.navui.setting.feature.nds.map.management.required.internet.connection.type");
        // A missing setting becomes {ALL}. A non-hexadecimal value makes Integer.parseInt throw
        // NumberFormatException out of the constructor.
        requiredConnectionTypes = settingToConnectionType(settings.getString(
                "com.obsatro.navui.setting.feature.nds.map.management.required.internet.connection.type", null));

        wifiObservable.getModel().addModelChangedListener(SystemWifiObservable$Attributes.WIFI_STATUS, this);
        networkObservable.getModel().addModelChangedListener(
                SystemNetworkObservable$Attributes.NETWORK_CONNECTION_STATUS, this);

        pubSubManager.registerOnValueChangeListener(this, "com.obsatro.navui.pubsub.nds_map_local");
        ndsMapLocal = pubSubManager.getBoolean("com.obsatro.navui.pubsub.nds_map_local", false);

        // This key is not cached here. IncrementalUpdateAndMapManagementScreensAllowed reads it
        // live, so the registration only triggers a recompute.
        pubSubManager.registerOnValueChangeListener(this, "com.obsatro.navui.pubsub.nds_map_management_allowed");

        // This computes the initial states. No listener is notified because none can be registered
        // yet.
        updateOperationStates();
    }

    /**
     * Converts the hexadecimal bitmask setting into the set of required connection types. A missing setting
     * means all connection types.
     */
    public static EnumSet<SystemSettingsConstants$NdsMapManagementRequiredInternetConnectionType> settingToConnectionType(
            String setting) {
        // The exact NONE or ALL masks map to a single-element set. Any other value maps to each
        // type, except ALL, whose mask shares a bit with it. That result can be empty when no bits
        // match.
        final EnumSet<SystemSettingsConstants$NdsMapManagementRequiredInternetConnectionType> connTypes;

        connTypes = EnumSet.noneOf(SystemSettingsConstants$NdsMapManagementRequiredInternetConnectionType.class);

        if (setting == null) {
            connTypes.clear();
            connTypes.add(SystemSettingsConstants$NdsMapManagementRequiredInternetConnectionType.ALL);
        } else {
            final int bitmask = Integer.parseInt(setting, 16);
            if (bitmask == SystemSettingsConstants$NdsMapManagementRequiredInternetConnectionType.NONE.bitmask()) {
                connTypes.clear();
                connTypes.add(SystemSettingsConstants$NdsMapManagementRequiredInternetConnectionType.NONE);
            } else if (bitmask == SystemSettingsConstants$NdsMapManagementRequiredInternetConnectionType.ALL.bitmask()) {
                connTypes.clear();
                connTypes.add(SystemSettingsConstants$NdsMapManagementRequiredInternetConnectionType.ALL);
            } else {
                for (SystemSettingsConstants$NdsMapManagementRequiredInternetConnectionType connType : SystemSettingsConstants$NdsMapManagementRequiredInternetConnectionType
                        .values()) {
                    if (connType != SystemSettingsConstants$NdsMapManagementRequiredInternetConnectionType.ALL
                            && (connType.bitmask() & bitmask) != 0) {
                        connTypes.add(connType);
                    }
                }
            }
        }

        return connTypes;
    }

    /**
     * This detaches every registration made in the constructor and drops all state listeners.
     * After it returns, no further notifications are sent.
     */
    public void release() {
        settings.unregisterOnSettingChangeListener(this, "com.obsatro.navui.setting.feature.map.region.management");
        settings.unregisterOnSettingChangeListener(this, "com.obsatro.navui.setting.feature.map.management.automatic.updates");
        settings.unregisterOnSettingChangeListener(this,
                "com.obsatro.navui.setting.feature.nds.map.management.required.internet.connection.type");
        wifiObservable.getModel().removeModelChangedListener(SystemWifiObservable$Attributes.WIFI_STATUS, this);
        networkObservable.getModel().removeModelChangedListeners(SystemNetworkObservable$Attributes.NETWORK_CONNECTION_STATUS,
                this);
        pubSubManager.unregisterOnValueChangeListener(this, "com.obsatro.navui.pubsub.nds_map_local");
        pubSubManager.unregisterOnValueChangeListener(this, "com.obsatro.navui.pubsub.nds_map_management_allowed");
        listeners.clear();
    }

    /**
     * Unrelated keys still reach updateOperationStates. That is harmless because listeners only
     * hear about actual changes.
     */
    @Override
    public void onSettingChanged(final SystemSettings changedSettings, String changedKey) {
        if (changedKey.equals("com.obsatro.navui.setting.feature.map.region.management")) {
            regionManagementEnabled = settings.getBoolean("com.obsatro.navui.setting.feature.map.region.management", false);
        } else if (changedKey.equals("com.obsatro.navui.setting.feature.map.management.automatic.updates")) {
            automaticUpdatesEnabled = settings.getBoolean("com.obsatro.navui.setting.feature.map.management.automatic.updates", false);
        } else if (changedKey.equals("com.obsatro.navui.setting.feature.nds.map.management.required.internet.connection.type")) {
            requiredConnectionTypes = settingToConnectionType(settings.getString(
                    "com.obsatro.navui.setting.feature.nds.map.management.required.internet.connection.type", null));
        }

        updateOperationStates();
    }

    /**
     * nds_map_management_allowed is not cached, so it simply falls through to the recompute below.
     */
    @Override
    public void onValueChanged(final SystemPubSubManager changedManager, String changedKey) {
        if (changedKey.equals("com.obsatro.navui.pubsub.nds_map_local")) {
            ndsMapLocal = pubSubManager.getBoolean("com.obsatro.navui.pubsub.nds_map_local", false);
        }

        updateOperationStates();
    }

    /**
     * This recomputes every policy and reports each operation whose visible or enabled flag
     * flipped. An operation with both flipped appears once, because the set is an EnumSet.
     */
    private void updateOperationStates() {
        EnumSet<MapFeaturePolicy$MapOperation> operations = EnumSet.noneOf(MapFeaturePolicy$MapOperation.class);

        for (int i = 0; i < MapFeaturePolicy$MapOperation.values().length; ++i) {
            final MapFeaturePolicy$OperationPolicy policy = operationPolicies[i];
            final boolean visible = policy.isOperationVisible();
            final boolean enabled = policy.isOperationEnabled();

            if (operationVisible[i] != visible) {
                operations.add(policy.operation());
                operationVisible[i] = visible;
            }
            if (operationEnabled[i] != enabled) {
                operations.add(policy.operation());
                operationEnabled[i] = enabled;
            }
        }

        // Listeners are only called with a non-empty set, which is the guarantee their interface
        // promises.
        if (!operations.isEmpty()) {
            for (MapFeaturePolicy$MapOperationStateChangedListener listener : listeners) {
                listener.onOperationStateChanged(operations);
            }
        }
    }

    @Override
    public void onModelChanged() {
        updateOperationStates();
    }

    /**
     * Check if the given map operation is visible/available. When a map operation is visible it can be triggered,
     * however this does not necessarily mean that it will work. This depends on whether the operation has been
     * enabled.
     *
     * @param mapOperation the map operation for which the status will be retrieved.
     * @return <code>true</code> when the map operation is available, <code>false</code> otherwise.
     */
    public boolean isMapOperationVisible(MapFeaturePolicy$MapOperation mapOperation) {
        // This returns the state cached at the last recompute, not a fresh evaluation of the
        // policy.
        ComparisonUtil.checkNotNull(mapOperation, "mapOperation");
        return operationVisible[mapOperation.ordinal()];
    }

    /**
     * Check if the given map operation is enabled. When a map operation is visible it can be triggered,
     * however this does not necessarily mean that it will work. This depends on whether the operation has been
     * enabled.
     *
     * @param mapOperation the map operation for which the status will be retrieved.
     * @return <code>true</code> when the map operation is enabled, <code>false</code> otherwise.
     */
    public boolean isMapOperationEnabled(MapFeaturePolicy$MapOperation mapOperation) {
        ComparisonUtil.checkNotNull(mapOperation, "mapOperation");
        return operationEnabled[mapOperation.ordinal()];
    }

    /**
     * Add a listener that should be notified when the state (visibility/availability) of a map operation has been
     * changed.
     *
     * @param listener listener to be added.
     * @throws IllegalArgumentException when the given listener is already added.
     */
    public void addListener(MapFeaturePolicy$MapOperationStateChangedListener listener) {
        // A newly added listener is not told the current states. It has to query them through
        // isMapOperationVisible and isMapOperationEnabled.
        ComparisonUtil.checkNotNull(listener, "listener");

        if (listeners.contains(listener)) {
            throw new IllegalArgumentException("Listener already added");
        }

        listeners.add(listener);
    }

    /**
     * Remove a listener to stop receiving notifications when the state (visibility/availability) a map operation has
     * been changed.
     *
     * @param listener listener to be removed.
     * @throws IllegalArgumentException when the given listener is not known.
     */
    public void removeListener(MapFeaturePolicy$MapOperationStateChangedListener listener) {
        ComparisonUtil.checkNotNull(listener, "listener");

        // Removing a listener twice, or one never added, throws an IllegalArgumentException.
        if (!listeners.contains(listener)) {
            throw new IllegalArgumentException("Unknown listener");
        }

        listeners.remove(listener);
    }
}
