/*
 * Builds a network of boolean controllers that read feature flags, user settings and pub/sub
 * values, and derives from them the visibility values stored under user-settings and pub/sub keys.
 * The constructor wraps the three sources as SettingKeyValueObservable bridges, creates
 * controllers, and combines them with the builder. It then registers each finished controller
 * under the keys it must react to. Every registration goes through register, which attaches a
 * DependencyValueListener, records a ListenerRegistration for release() and adds the controller to
 * a set. The constructor ends by updating every controller in that set once, so values are correct
 * before any key changes.
 */
package com.obsatro.navui.sigappkit.featurecontrol;

import com.obsatro.navui.core.SettingKeyValueObservable;
import com.obsatro.navui.sigappkit.util.PubSubKeyValueObservableBridge;
import com.obsatro.navui.sigappkit.util.SystemSettingsKeyValueObservableBridge;
import com.obsatro.navui.systemport.SystemPubSubManager;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.Releasable;
import com.obsatro.navui.util.ReleasableManager;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * This class binds feature toggles to settings, making sure the feature gets
 * hidden when either the feature flag is set to unavailable, or the related
 * settings toggle is set to off.
 */
public class FeatureControlledSettingsController implements Releasable {

    /**
     * Holds one ListenerRegistration per register call; release() hands them all back so every
     * listener added in the constructor is unregistered.
     */
    private final ReleasableManager releasables = new ReleasableManager();
    /**
     * We keep track of all our dependencies (well, their controllers really) to be able
     * to initialize them once everything has been setup.
     * It is an easy way to ensure that no setting gets accidentally forgotten.
     */
    private final Set<BooleanSettingDependencyController> dependencyControllers = new HashSet<BooleanSettingDependencyController>();

    /**
     * All wiring happens in this constructor, and all keys must be registered before the final
     * updateAllDependencies call, which only covers controllers already added to
     * dependencyControllers.
     */
    public FeatureControlledSettingsController(SystemSettings systemFeatureSettings,
            SystemSettings systemUserSettings, SystemPubSubManager pubSubManager) {
        // Only the two settings sources are checked before they are wrapped; the check message is
        // the literal text "null".
        ComparisonUtil.checkNotNull(systemFeatureSettings, "null");
        ComparisonUtil.checkNotNull(systemUserSettings, "null");
        // Adapt settings interface to uniform observable, so we can cleanly bind observers
        SystemSettingsKeyValueObservableBridge featureSettingsObservable = new SystemSettingsKeyValueObservableBridge(
                systemFeatureSettings);
        // Feature and user settings get separate bridges, so the same key name in each is read and
        // observed independently.
        SystemSettingsKeyValueObservableBridge userSettingsObservable = new SystemSettingsKeyValueObservableBridge(
                systemUserSettings);
        // Adapt the pubsub manager to the same observable interface
        PubSubKeyValueObservableBridge pubSubObservable = new PubSubKeyValueObservableBridge(
                pubSubManager);

        // Basic controllers
        SimpleBooleanSettingDependencyController mapColorAvailable =
                new SimpleBooleanSettingDependencyController(featureSettingsObservable,
                        "com.obsatro.navui.setting.feature.MapColorScheme");
        // Reads the map type flag from user settings, not from feature settings, which is why its
        // key is registered on userSettingsObservable below.
        SimpleBooleanSettingDependencyController mapTypeTtc =
                new SimpleBooleanSettingDependencyController(userSettingsObservable,
                        "com.obsatro.navui.setting.MapTypeTTC");
        // Our map color toggle setting further depends on the map type
        BooleanSettingDependencyController mapColor =
                new BooleanSettingDependencyController$Builder(mapColorAvailable) // feature
                        .and(mapTypeTtc)
                        .addDependency(new SettingDependency(userSettingsObservable,
                                        "com.obsatro.navui.setting.MapColorScheme.VISIBILITY"))
                        .build();
        // mapColor is registered twice, once for each source key it reads, giving it two
        // listeners; the set keeps the instance once. The VISIBILITY key is added only as a
        // SettingDependency, whose setValue writes a boolean into user settings, so it is an
        // output and is not observed.
        registerKey(featureSettingsObservable, "com.obsatro.navui.setting.feature.MapColorScheme", mapColor);
        registerKey(userSettingsObservable, "com.obsatro.navui.setting.MapTypeTTC", mapColor);

        // FEATURE: TOLL_ROADS
        BooleanSettingDependencyController fromFeatureTollRoads =
                new SimpleBooleanSettingDependencyController(featureSettingsObservable,
                        "com.obsatro.navui.feature.show.toll.roads.in.route.bar");
        // Our toll roads setting further depends on having tollroads set to visible.
        fromFeatureTollRoads.addDependency(new SettingDependency(
                userSettingsObservable,
                "com.obsatro.navui.setting.tollroad.toggle.visibility"));
        // Only the feature key is observed; the toll road visibility key is a SettingDependency
        // written through putBoolean, not a key this controller reacts to.
        registerKey(featureSettingsObservable, "com.obsatro.navui.feature.show.toll.roads.in.route.bar",
                fromFeatureTollRoads);

        // FEATURE: FERRY_TRANSPORT
        BooleanSettingDependencyController fromFeatureFerryTransport =
                new SimpleBooleanSettingDependencyController(featureSettingsObservable,
                        "com.obsatro.navui.feature.show.ferries.or.car.shuttle.trains.in.route.bar");
        // Our ferry transport setting further depends on having ferry transport set to visible.
        fromFeatureFerryTransport.addDependency(new SettingDependency(
                userSettingsObservable,
                "com.obsatro.navui.setting.ferry.or.car.shuttle.train.toggle.visibility"));
        // Same pattern as toll roads: one observed feature key, one written visibility key in user
        // settings.
        registerKey(featureSettingsObservable,
                "com.obsatro.navui.feature.show.ferries.or.car.shuttle.trains.in.route.bar",
                fromFeatureFerryTransport);

        // FEATURE: MAP_CORRECTIONS + USER_CHOICE
        SimpleBooleanSettingDependencyController featureMapCorrections =
                new SimpleBooleanSettingDependencyController(featureSettingsObservable,
                        "com.obsatro.navui.setting.feature.MapErrorReport");
        // This controller reads the data usage value from the pub/sub bridge, so its key appears
        // in the pub/sub key list rather than the feature list.
        SimpleBooleanSettingDependencyController pubsubUnAnsweredConsent =
                new SimpleBooleanSettingDependencyController(pubSubObservable,
                        "com.obsatro.navui.pubsub.datausage");
        // newServiceBuilder also reads the override-availability flag, so that key must be in the
        // observed feature keys below for changes to it to reach this controller.
        BooleanSettingDependencyController fromEnableMapCorrectionsSettings =
                newServiceBuilder(featureSettingsObservable, pubSubObservable,
                        "com.obsatro.navui.setting.feature.services.mapcorrections",
                        "com.obsatro.navui.pubsub.service.map_change_report_authenticated")
                        .and(pubsubUnAnsweredConsent)
                        .and(featureMapCorrections)
                        .addDependency(pubSubObservable,
                                "com.obsatro.navui.pubsub.service.map_change_report_visible")
                        .build();
        // Lists every feature key this controller reads: its own feature flag, the service enabler
        // and the override flag added inside newServiceBuilderWithController.
        List<String> mapCorrectionsUsedFeatureKeys = Arrays.asList(
                "com.obsatro.navui.setting.feature.MapErrorReport",
                "com.obsatro.navui.setting.feature.services.mapcorrections",
                "com.obsatro.navui.setting.feature.services.overrideavailability");
        // The map_change_report_visible key is left out because it is an output dependency, not an
        // input.
        List<String> mapCorrectionsUsedPubSubKeys = Arrays.asList(
                "com.obsatro.navui.pubsub.datausage",
                "com.obsatro.navui.pubsub.service.map_change_report_authenticated");
        // Each of the two calls creates its own listener and registration; the controller still
        // ends up in the set once.
        registerKeys(featureSettingsObservable, mapCorrectionsUsedFeatureKeys,
                fromEnableMapCorrectionsSettings);
        registerKeys(pubSubObservable, mapCorrectionsUsedPubSubKeys,
                fromEnableMapCorrectionsSettings);

        // FEATURE: SPEED_CAMERA_WARNINGS + USER_CHOICE
        SimpleBooleanSettingDependencyController fromFeatureSpeedCameraWarnings =
                new SimpleBooleanSettingDependencyController(featureSettingsObservable,
                        "com.obsatro.navui.setting.feature.SpeedCamVisibility");
        // Despite the name, this reads SpeedCameraWarnings from the feature settings bridge,
        // matching the key's place in cameraWarningFeatureKeys below.
        SimpleBooleanSettingDependencyController fromUserSpeedCameraWarnings =
                new SimpleBooleanSettingDependencyController(featureSettingsObservable,
                        "com.obsatro.navui.setting.SpeedCameraWarnings");

        // Built but never registered itself; it only serves as the starting controller for the
        // five builders that follow, which are registered instead.
        BooleanSettingDependencyController fromEnableCameraWarningsSettings =
                newServiceBuilder(featureSettingsObservable, pubSubObservable,
                        "com.obsatro.navui.setting.feature.services.speedcam.warning",
                        "com.obsatro.navui.pubsub.service.speedcam.warning_active")
                        .and(fromFeatureSpeedCameraWarnings)
                        .build();

        // For shortcut button
        SimpleBooleanSettingDependencyController speedCameraWarningInCountry =
                new SimpleBooleanSettingDependencyController(featureSettingsObservable,
                        "com.obsatro.navui.setting.SpeedCameraWarningsInCountryAllowed");
        // This and speedCameraWarningInCountry each read one country permission from feature
        // settings; the next three builders combine them in different ways.
        SimpleBooleanSettingDependencyController hazardWarningInCountry =
                new SimpleBooleanSettingDependencyController(featureSettingsObservable,
                        "com.obsatro.navui.setting.HazardWarningsInCountryAllowed");
        // The three shortcut builders all start from fromEnableCameraWarningsSettings and differ
        // only in how the two country flags are combined and which VISIBILITY key they write.
        BooleanSettingDependencyController speedCameraShortcutButton =
                new BooleanSettingDependencyController$Builder(fromEnableCameraWarningsSettings)
                        .and(speedCameraWarningInCountry)
                        .and(hazardWarningInCountry)
                        .addDependency(userSettingsObservable,
                                "com.obsatro.navui.setting.SpeedCameraWarnings.VISIBILITY")
                        .build();
        // The chain passes speedCameraWarningInCountry to not() instead of and(), unlike the speed
        // camera shortcut above.
        BooleanSettingDependencyController warningsShortcutButton =
                new BooleanSettingDependencyController$Builder(fromEnableCameraWarningsSettings)
                        .and()
                        .not(speedCameraWarningInCountry)
                        .and(hazardWarningInCountry)
                        .addDependency(userSettingsObservable,
                                "com.obsatro.navui.setting.Warnings.VISIBILITY")
                        .build();
        // Both country controllers are passed together to or(), unlike the two shortcut builders
        // above.
        BooleanSettingDependencyController otherWarningsDivider =
               new BooleanSettingDependencyController$Builder(fromEnableCameraWarningsSettings)
                       .and()
                       .or(speedCameraWarningInCountry, hazardWarningInCountry)
                       .addDependency(userSettingsObservable,
                                "com.obsatro.navui.setting.other_situations_divider.VISIBILITY")
                       .build();

        // For showSpeedCameraAlerts & showHazardAlerts
        // SpeedCameraWarnings and SpeedCameraWarningsInCountry are also used
        BooleanSettingDependencyController fromEnableSpeedCameraSettings =
                new BooleanSettingDependencyController$Builder(fromEnableCameraWarningsSettings)
                        .and(fromUserSpeedCameraWarnings)
                        .and(speedCameraWarningInCountry)
                        .addDependency(userSettingsObservable,
                                "com.obsatro.navui.setting.speed_cameras_fixed.VISIBILITY")
                        .addDependency(userSettingsObservable,
                                "com.obsatro.navui.settings.SpeedCameraAlertsMobile.VISIBILITY")
                        .addDependency(userSettingsObservable,
                                "com.obsatro.navui.settings.SpeedCameraAlertsLikelyMobile.VISIBILITY")
                        .addDependency(userSettingsObservable,
                                "com.obsatro.navui.setting.speed_cameras_average_zone.VISIBILITY")
                        .addDependency(userSettingsObservable,
                                "com.obsatro.navui.setting.speed_cameras_enforcement_zone.VISIBILITY")
                        .addDependency(userSettingsObservable,
                                "com.obsatro.navui.setting.speed_cameras_traffic_lights.VISIBILITY")
                        .addDependency(userSettingsObservable,
                                "com.obsatro.navui.setting.speed_cameras_traffic_restriction.VISIBILITY")
                        .addDependency(userSettingsObservable,
                                "com.obsatro.navui.setting.SafetyAlertsBlackspot.VISIBILITY")
                        .build();

        // For Hazard Category
        BooleanSettingDependencyController fromEnableHazardCategory =
                new BooleanSettingDependencyController$Builder(fromEnableCameraWarningsSettings)
                        // Warning
                        .and(fromUserSpeedCameraWarnings)
                        // OtherHazardCategory
                        .and(hazardWarningInCountry)
                        .addDependency(userSettingsObservable,
                                "com.obsatro.navui.setting.SafetyAlertsDangerZone.VISIBILITY")
                        .addDependency(userSettingsObservable,
                                "com.obsatro.navui.setting.SafetyAlertsRiskZone.VISIBILITY")
                        .build();

        // All features, dependencies that we need for listening display cameras and warnings
        List<String> cameraWarningFeatureKeys = Arrays.asList(
                "com.obsatro.navui.setting.feature.services.speedcam.warning",
                "com.obsatro.navui.setting.feature.services.overrideavailability",
                "com.obsatro.navui.setting.feature.SpeedCamVisibility",
                "com.obsatro.navui.setting.SpeedCameraWarningsInCountryAllowed",
                "com.obsatro.navui.setting.HazardWarningsInCountryAllowed",
                "com.obsatro.navui.setting.SpeedCameraWarnings");
        // These five controllers read the same inputs, so they share one key list;
        // fromEnableCameraWarningsSettings is absent because it is only a building block.
        List<BooleanSettingDependencyController> cameraWarningRelatedControllers =
                Arrays.asList(speedCameraShortcutButton,
                        warningsShortcutButton,
                        fromEnableSpeedCameraSettings,
                        fromEnableHazardCategory,
                        otherWarningsDivider);
        // Each controller gets its own listener on all six keys, giving five listeners and five
        // registrations for this call.
        registerKeysForAll(featureSettingsObservable, cameraWarningFeatureKeys,
                cameraWarningRelatedControllers);

        // The warning_active pub/sub key is read by the service builder shared by all five, so
        // each one also observes it.
        registerKeyForAll(pubSubObservable, "com.obsatro.navui.pubsub.service.speedcam.warning_active",
                cameraWarningRelatedControllers);

        // SERVICE: TRAFFIC
        BooleanSettingDependencyController enableTraffic =
                newServiceBuilderWithController(featureSettingsObservable, pubSubObservable,
                        new SimpleBooleanSettingDependencyController(
                            pubSubObservable, "com.obsatro.navui.pubsub.device_connectivity_active"),
                        "com.obsatro.navui.setting.feature.services.traffic",
                        "com.obsatro.navui.pubsub.service.traffic_authenticated")
                        .addDependency(pubSubObservable, "com.obsatro.navui.pubsub.service.traffic_visible")
                        .build();
        // The override flag is included because newServiceBuilderWithController reads it for every
        // service.
        List<String> trafficFeatureKeys = Arrays.asList(
                "com.obsatro.navui.setting.feature.services.traffic",
                "com.obsatro.navui.setting.feature.services.overrideavailability");
        // Lists the connectivity key, read by the extra controller passed in, and the
        // authenticated key, read as the connectivity argument; the traffic_visible output key is
        // not observed.
        List<String> trafficPubsubKeys = Arrays.asList(
                "com.obsatro.navui.pubsub.device_connectivity_active",
                "com.obsatro.navui.pubsub.service.traffic_authenticated");
        // Registration is split by source because a listener is bound to one observable at a time.
        registerKeys(featureSettingsObservable, trafficFeatureKeys, enableTraffic);
        registerKeys(pubSubObservable, trafficPubsubKeys, enableTraffic);

        // SERVICE: SPEED_CAM_REPORTING
        BooleanSettingDependencyController enableSpeedCamReporting =
                newServiceBuilderWithController(featureSettingsObservable, pubSubObservable,
                        new SimpleBooleanSettingDependencyController(
                            pubSubObservable, "com.obsatro.navui.pubsub.speed_cam_subscription_active"),
                        "com.obsatro.navui.setting.feature.services.speedcam.report",
                        "com.obsatro.navui.pubsub.service.speedcam.report_active")
                        .addDependency(pubSubObservable, "com.obsatro.navui.pubsub.service.speedcam.report_visible")
                        .build();
        // Changes to any of these four feature keys trigger a recompute of the reporting
        // controller.
        List<String> speedCamReportingFeatures = Arrays.asList(
                "com.obsatro.navui.setting.feature.services.speedcam.report",
                "com.obsatro.navui.setting.SpeedCameraWarningsInCountryAllowed",
                "com.obsatro.navui.setting.HazardWarningsInCountryAllowed",
                "com.obsatro.navui.setting.feature.services.overrideavailability");
        // Mirrors the traffic setup, with the subscription key taking the place of device
        // connectivity.
        List<String> speedCamReportingPubSubKeys = Arrays.asList(
                "com.obsatro.navui.pubsub.speed_cam_subscription_active",
                "com.obsatro.navui.pubsub.service.speedcam.report_active");
        registerKeys(featureSettingsObservable, speedCamReportingFeatures, enableSpeedCamReporting);
        registerKeys(pubSubObservable, speedCamReportingPubSubKeys, enableSpeedCamReporting);

        // SERVICE: ONLINE_SEARCH
        BooleanSettingDependencyController enableOnlineSearch =
                newServiceBuilderWithController(featureSettingsObservable, pubSubObservable,
                        new SimpleBooleanSettingDependencyController(
                            pubSubObservable, "com.obsatro.navui.pubsub.device_connectivity_active"),
                        "com.obsatro.navui.setting.feature.services.onlinesearch",
                        "com.obsatro.navui.pubsub.service.onlinesearch_authenticated")
                        .addDependency(pubSubObservable, "com.obsatro.navui.pubsub.service.onlinesearch_visible")
                        .build();
        // Online search uses the same device connectivity key as traffic but with its own
        // controller instance and listener.
        List<String> onlineSearchFeatureKeys = Arrays.asList(
                "com.obsatro.navui.setting.feature.services.onlinesearch",
                "com.obsatro.navui.setting.feature.services.overrideavailability");
        List<String> onlineSearchPubSubKeys = Arrays.asList(
                "com.obsatro.navui.pubsub.device_connectivity_active",
                "com.obsatro.navui.pubsub.service.onlinesearch_authenticated");
        // Registration for online search is the last in the constructor, so every controller is in
        // dependencyControllers before the final update.
        registerKeys(featureSettingsObservable, onlineSearchFeatureKeys, enableOnlineSearch);
        registerKeys(pubSubObservable, onlineSearchPubSubKeys, enableOnlineSearch);

        // Explicitly update all dependencies so everything is in a consistent state
        updateAllDependencies(dependencyControllers);
    }

    /**
     * Interface method implementation.
     * 
     * {@inheritDoc}
     */
    @Override
    public void release() {
        // Unregisters every listener; the controllers stay in dependencyControllers and are not
        // updated again unless their sources are read anew.
        this.releasables.release();
    }

    /*
     * Service builder combining the override-availability flag, the feature enabler and the
     * pubsub state, with an always-true extra condition.
     */
    private static BooleanSettingDependencyController$Builder newServiceBuilder(
            SettingKeyValueObservable featureSettings, SettingKeyValueObservable pubSubObservable,
            String enabler, String connectivity) {
        // UnityDependencyController returns true for both getValueForDependencies overloads,
        // ignoring any default, so it fills the extra controller slot where traffic, reporting and
        // search pass a real pub/sub check.
        UnityDependencyController unityController = new UnityDependencyController(true);
        return newServiceBuilderWithController(
                featureSettings, pubSubObservable, unityController, enabler, connectivity);
    }

    /*
     * Configurable version of newServiceBuilder
     */
    private static BooleanSettingDependencyController$Builder newServiceBuilderWithController(
            SettingKeyValueObservable featureSettings, SettingKeyValueObservable userSettings,
            BooleanSettingDependencyController unityController, String enabler, String connectivity) {
        // The override flag is always read from feature settings, which is why each service's
        // feature key list includes overrideavailability.
        SimpleBooleanSettingDependencyController overrideFalsePossibility =
                new SimpleBooleanSettingDependencyController(featureSettings,
                        "com.obsatro.navui.setting.feature.services.overrideavailability");
        // Reads the connectivity key from the second observable; every caller passes the pub/sub
        // bridge here even though the parameter is named userSettings.
        SimpleBooleanSettingDependencyController connectivityChecker =
                new SimpleBooleanSettingDependencyController(userSettings, connectivity);
        SimpleBooleanSettingDependencyController enablerChecker =
                new SimpleBooleanSettingDependencyController(featureSettings, enabler);
        // Wraps the same override controller with Action.NOT and a null second operand, so the
        // override flag takes part in the chain both directly and through this group.
        BooleanSettingDependencyControllerGroup overrideInversionGroup =
                new BooleanSettingDependencyControllerGroup(
                        overrideFalsePossibility, null, Action.NOT);
        // Returns the builder unbuilt so callers can append further and() conditions and
        // addDependency outputs; each caller finishes with build().
        return new BooleanSettingDependencyController$Builder(overrideFalsePossibility)
                .and()
                .or(enablerChecker, connectivityChecker)
                .or()
                .and(overrideInversionGroup, unityController);
    }

    /**
     * Listeners only react to later changes, so this pass sets initial values; iteration order
     * over the HashSet is unspecified, so each controller must not rely on another being updated
     * first.
     */
    private static void updateAllDependencies(Set<BooleanSettingDependencyController> controllers) {
        for (BooleanSettingDependencyController controller : controllers) {
            controller.updateDependenciesValues();
        }
    }

    /**
     * Register on a single key to a {@link SettingKeyValueObservable}
     * 
     * @param observable target observable
     * @param key observation key
     * @param controller what to do when something is changed
     */
    private void registerKey(SettingKeyValueObservable observable, String key,
            BooleanSettingDependencyController controller) {
        // The singleton list is immutable and is kept in the ListenerRegistration for
        // unregistering.
        registerKeys(observable, Collections.singletonList(key), controller);
    }

    /**
     * Multi-registration helper to a {@link SettingKeyValueObservable}.
     *
     * @param observable target observable
     * @param keys all keys of interest
     * @param controllers controller whose state depends on the value of any provided key
     */
    private void registerKeysForAll(SettingKeyValueObservable observable, Collection<String> keys,
            Collection<BooleanSettingDependencyController> controllers) {
        // Calls registerKeys once per controller, so each controller gets a separate listener and
        // registration over the whole key collection.
        for (BooleanSettingDependencyController controller : controllers) {
            registerKeys(observable, keys, controller);
        }
    }

    private void registerKeyForAll(SettingKeyValueObservable observable, String key,
            Collection<BooleanSettingDependencyController> controllers) {
        // Same as registerKeysForAll but for one key, wrapped per controller in its own singleton
        // list.
        for (BooleanSettingDependencyController controller : controllers) {
            registerKeys(observable, Collections.singletonList(key), controller);
        }
    }

    /**
     * All-purpose observable-registration helper.
     *
     * @param observable target {@link SettingKeyValueObservable}
     * @param keys collection of keys to observe
     * @param controller what to do when a change occurs
     */
    private void registerKeys(SettingKeyValueObservable observable, Collection<String> keys,
            BooleanSettingDependencyController controller) {
        // Passes this instance's releasables and dependencyControllers, tying the registration to
        // this controller's release().
        register(observable, keys, controller, releasables, dependencyControllers);
    }

    /**
     * Public and static so callers can register against their own manager and controller
     * collection. With an empty key collection nothing is observed, yet a registration is still
     * recorded and the controller is still added.
     */
    public static void register(SettingKeyValueObservable observable,
            Collection<String> keys, BooleanSettingDependencyController controller,
            ReleasableManager releasables, Collection<BooleanSettingDependencyController> dependencyControllers) {
        // register, whenever a key changes we must update this setting
        DependencyValueListener listener = new DependencyValueListener(controller);
        // One listener instance is shared across all keys of this call, so unregistering it key by
        // key in ListenerRegistration reverses exactly these calls.
        for (String key : keys) {
            observable.register(listener, key);
        }
        // and keep track whatever is used, for removal
        releasables.add(new ListenerRegistration(keys, observable, listener));
        // and also keeping track of our controllers, to make sure absolutely all dependencies get
        // bound.
        dependencyControllers.add(controller);
    }
}
