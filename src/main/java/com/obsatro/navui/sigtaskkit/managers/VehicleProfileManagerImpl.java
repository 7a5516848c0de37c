/*
 * Keeps the set of vehicle profiles that routing can pick from, and keeps a runtime cache, the
 * persisted metadata and the profile operations of internals in step with each other. Public
 * requests and the callbacks from internals are wrapped in ManagerRunnable actions and run one at
 * a time on the base class queue. Each action ends by calling runNext, either directly or through
 * the removal, creation, update or activation reference it hands to internals, so that the next
 * action can start. cachedProfiles and activeProfile are shared by the queued actions and by
 * direct getters, so every access to them holds profileLock. Usability of each profile is derived
 * from whether the active map carries truck restrictions and from the vehicle types the settings
 * manager reports, and getVehicleProfileForVehicleType uses it to choose the profile that fits a
 * route type.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.SigTaskContext;
import com.obsatro.navui.sigtaskkit.internals.VehicleProfileInternals;
import com.obsatro.navui.sigtaskkit.managers.route.SigRoutePlan;
import com.obsatro.navui.sigtaskkit.managers.vehicleprofile.SigVehicleProfile;
import com.obsatro.navui.sigtaskkit.managers.vehicleprofile.SigVehicleProfile.SigVehicleProfileBuilder;
import com.obsatro.navui.sigtaskkit.managers.vehicleprofile.VehicleProfileMetaDataManager;
import com.obsatro.navui.sigtaskkit.managers.vehicleprofile.VehicleProfileMetaDataManagerImpl;
import com.obsatro.navui.sigtaskkit.reflection.publication.TaskDependencies;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.systemport.SystemSettingsConstants$PlanningRoute;
import com.obsatro.navui.taskkit.mapselection.MapDetails;
import com.obsatro.navui.taskkit.route.RoutePlan.Criteria.RouteType;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.SettingsUtils;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import com.obsatro.navui.sigtaskkit.internals.VehicleProfileInternals$VehicleProfileActivationListener;
import com.obsatro.navui.sigtaskkit.internals.VehicleProfileInternals$VehicleProfileRemovalListener;
import com.obsatro.navui.sigtaskkit.internals.VehicleProfileInternals$VehicleProfilesListener;
import com.obsatro.navui.sigtaskkit.managers.route.SigRoutePlan$State;
import com.obsatro.navui.sigtaskkit.managers.route.SigRoutePlan$StateChangeListener;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfile;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfile$VehicleType;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfileActivationListener;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfileCreationListener;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfileRemovalListener;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfileRetrievalListener;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfileUpdateAndActiveListener;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfileUpdateListener;

/**
 * Besides the public manager interface, the class acts as the listener for profile details,
 * removal and activation from internals, for changes to the available vehicle types, and for route
 * plan state changes. onInitialize registers it for all of these.
 */
public class VehicleProfileManagerImpl extends TaskKitManagerQueueBase implements
    VehicleProfileInternals$VehicleProfileActivationListener, VehicleProfileInternals$VehicleProfileRemovalListener,
    VehicleProfileInternals$VehicleProfilesListener, SettingsManager$AvailableVehicleTypesChangedListener,
    VehicleProfileManager, SigRoutePlan$StateChangeListener {

    /**
     * Dependency descriptor for this manager, keyed by its interface and this implementation. The
     * constructor can only fetch a manager or internal that the static block below has registered
     * here.
     */
    private final static TaskKitManagerBase$ManagerDependencyAccess dependencyAccess = new TaskKitManagerBase$ManagerDependencyAccess(
        VehicleProfileManager.class, VehicleProfileManagerImpl.class);
    static {
        // Registers the map selection, settings and route managers and the vehicle profile
        // internals. collectDependenciesAndRegister hands this same list to the task dependencies,
        // and the constructor's getManager and getInternal calls rely on it.
        dependencyAccess.addManagerDependency(MapSelectionManager.class);
        dependencyAccess.addManagerDependency(SettingsManager.class);
        dependencyAccess.addManagerDependency(RouteManager.class);
        dependencyAccess.addInternalDependency(VehicleProfileInternals.class);
    }

    /**
     * Sets the usable flag from three inputs. The standard profile is always usable. BUS and TRUCK
     * need a truck map and must be in the available set. Any other type needs a truck map only
     * when it carries a truck attribute: a weight, an axle weight, a dimension or a hazmat
     * category. Example: a CAR profile with 3500 kg on a map without truck restrictions is
     * unusable even when CAR is available, while the same CAR profile with all of these at zero
     * and no hazmat is usable.
     */
    static void updateUsability2(boolean isTruckMap, SigVehicleProfile vehicleProfile, EnumSet<VehicleProfileTask$VehicleProfile$VehicleType> availableVehicleTypes) {
        if (vehicleProfile.isStandard()) {
            vehicleProfile.setUsable(true);
            if (Log.verboseEnabled) {
                new StringBuilder("updateUsability() => (1) vehicleProfile[").append(vehicleProfile.toString()).append("]");
            }
        } else {
            VehicleProfileTask$VehicleProfile$VehicleType vehicleType = vehicleProfile.getVehicleType();
            if (Log.verboseEnabled) {
                new StringBuilder("updateUsability() isTruckMap[").append(isTruckMap).append("] vehicleType[")
                        .append(vehicleType).append("]");
            }
            // Bus and truck profiles always depend on the map's truck restrictions, even when all
            // of their measurements are zero.
            if (vehicleType == VehicleProfileTask$VehicleProfile$VehicleType.BUS || vehicleType == VehicleProfileTask$VehicleProfile$VehicleType.TRUCK) {
                vehicleProfile.setUsable(isTruckMap && availableVehicleTypes.contains(vehicleType));
                if (Log.verboseEnabled) {
                    new StringBuilder("updateUsability() => (2) vehicleProfile[").append(vehicleProfile.toString()).append("]");
                }
            } else {
                // A nonzero value in any one of these fields is enough to put a non-truck profile
                // under the truck-map rule.
                if (0 != vehicleProfile.getWeightInKilograms() || 0 != vehicleProfile.getAxleWeightInKilograms()
                        || 0 != vehicleProfile.getLengthInMillimeters() || 0 != vehicleProfile.getWidthInMillimeters()
                        || 0 != vehicleProfile.getHeightInMillimeters() || !vehicleProfile.getHazmat().isEmpty()) {
                    vehicleProfile.setUsable(isTruckMap && availableVehicleTypes.contains(vehicleType));
                    if (Log.verboseEnabled) {
                        new StringBuilder("updateUsability() => (3) vehicleProfile[").append(vehicleProfile.toString())
                                .append("]");
                    }

                } else {
                    // Without truck attributes, only the settings decide, so the map type plays no
                    // part here.
                    vehicleProfile.setUsable(availableVehicleTypes.contains(vehicleType));
                    if (Log.verboseEnabled) {
                        new StringBuilder("updateUsability() => (4) vehicleProfile[").append(vehicleProfile.toString())
                                .append("]");
                    }

                }
            }
        }
    }

    /**
     * Returns a copy of the given profile without the attributes that do not apply to its vehicle type.
     */
    private static SigVehicleProfile removeInvalidAttributes(SigVehicleProfile vehicleProfile) {
        // Works on a builder filled from the given profile, so the original object keeps its
        // values and the caller receives a new instance.
        SigVehicleProfileBuilder builder = new SigVehicleProfileBuilder();
        builder.populate(vehicleProfile);
        // Hazmat categories are kept only for TRUCK, so a BUS profile loses them as well as every
        // other non-truck type.
        if (!VehicleProfileTask$VehicleProfile$VehicleType.TRUCK.equals(vehicleProfile.getVehicleType()) && !vehicleProfile.getHazmat().isEmpty()) {
            if (Log.verboseEnabled) {
                new StringBuilder("removeInvalidAttributes removing hazmat from[").append(vehicleProfile).append("]");
            }
            builder.clearHazmatCategories();
        }
        // Pedestrian and bicycle profiles keep none of the motor vehicle attributes. Example: a
        // BICYCLE profile with 12 kg weight, 1800 mm length and a speed limit comes back with
        // weight, axle weight, all three dimensions, engine types, fuel types and speed limit
        // cleared or set to 0.
        if (VehicleProfileTask$VehicleProfile$VehicleType.PEDESTRIAN.equals(vehicleProfile.getVehicleType())
                || VehicleProfileTask$VehicleProfile$VehicleType.BICYCLE.equals(vehicleProfile.getVehicleType())) {
            if (!vehicleProfile.getEngineTypes().isEmpty()) {
                if (Log.verboseEnabled) {
                    new StringBuilder("removeInvalidAttributes removing engine types from[").append(vehicleProfile).append("]");
                }
                builder.clearEngineTypes();
            }
            // Weight and axle weight are reset together even when only one of them is set.
            if (vehicleProfile.getWeightInKilograms() != 0 || vehicleProfile.getAxleWeightInKilograms() != 0) {
                if (Log.verboseEnabled) {
                    new StringBuilder("removeInvalidAttributes removing weights from[").append(vehicleProfile).append("]");
                }
                builder.setWeightInKilograms(0);
                builder.setAxleWeightInKilograms(0);
            }
            // All three dimensions are reset together once any of them is nonzero.
            if (vehicleProfile.getHeightInMillimeters() != 0 || vehicleProfile.getWidthInMillimeters() != 0
                    || vehicleProfile.getLengthInMillimeters() != 0) {
                if (Log.verboseEnabled) {
                    new StringBuilder("removeInvalidAttributes removing dimensions from[").append(vehicleProfile).append("]");
                }
                builder.setHeightInMillimeters(0);
                builder.setWidthInMillimeters(0);
                builder.setLengthInMillimeters(0);
            }
            if (!vehicleProfile.getFuelTypes().isEmpty()) {
                if (Log.verboseEnabled) {
                    new StringBuilder("removeInvalidAttributes removing fuel types from[").append(vehicleProfile).append("]");
                }
                builder.clearFuelTypes();
            }
            if (vehicleProfile.getSpeedRestrictionInMetersPerHour() != 0) {
                if (Log.verboseEnabled) {
                    new StringBuilder("removeInvalidAttributes removing speed limit from[").append(vehicleProfile).append("]");
                }
                builder.setSpeedLimitInMetersPerHour(0);
            }
        }
        return builder.build();
    }

    /**
     * Publishes the dependencies declared in the static block, so the task framework can provide
     * them before this manager is built.
     */
    public static void collectDependenciesAndRegister(TaskDependencies taskDependencies) {
        dependencyAccess.registerDependencies(taskDependencies);
    }

    public VehicleProfileManagerImpl(SigTaskContext sigTaskContext, TaskKitManager$InitializationObserver initializationObserver) {
        super(sigTaskContext, initializationObserver);
        // Suspends the queue from the base class. pollNext, called at the end of onInitialize and
        // onMapActivated, resumes it.
        suspend();
        mapSelectionManager = VehicleProfileManagerImpl.dependencyAccess.getManager(sigTaskContext, MapSelectionManager.class);
        settingsManager = VehicleProfileManagerImpl.dependencyAccess.getManager(sigTaskContext, SettingsManager.class);
        routeManager = VehicleProfileManagerImpl.dependencyAccess.getManager(sigTaskContext, RouteManager.class);
        internals = VehicleProfileManagerImpl.dependencyAccess.getInternal(sigTaskContext, VehicleProfileInternals.class);
        // A metadata manager is created for each instance of this manager. onInitialize builds it
        // before anything reads the persisted profiles.
        metaDataManager = new VehicleProfileMetaDataManagerImpl(sigTaskContext);
        // All system settings reads of this manager, including the route planning pick used by
        // applySystemProfile, go through this settings group.
        systemSettings = sigTaskContext.getSystemAdaptation().getSettings("com.obsatro.navui.settings");
        // These three fields refer to the same objects as routeManager, internals and
        // systemSettings. They exist only under a second set of names.
        routePlanManager = routeManager;
        vehicleProfileInternals = internals;
        settings = systemSettings;
    }

    @Override
    protected final void onInitialize() {
        // The metadata must be built before getPersistedVehicleProfiles is read in the loop below.
        metaDataManager.build();
        settingsManager.addAvailableVehicleTypesChangedListener(this);
        synchronized (profileLock) {
            // Each persisted profile is stored as both key and value. A caller's equal profile
            // then finds the stored instance through findCachedProfile.
            for (SigVehicleProfile meta : metaDataManager.getPersistedVehicleProfiles()) {
                cachedProfiles.put(meta, meta);
            }
        }
        // The callbacks from internals are registered only after the cache holds the persisted
        // profiles, so a profile list or an activation that arrives next can be matched against
        // them.
        internals.setVehicleProfileDetailsListener(this);
        internals.setVehicleProfileRemovalListener(this);
        internals.setVehicleProfileActivationListener(this);
        routeManager.addRoutePlanStateChangeListener(this);
        // Resumes the queue and enqueues the first follow-up action once all listeners are in
        // place.
        pollNext();
    }

    @Override
    protected final void onShutdown() {
        // Unregisters the route plan listener before completeShutdown, so that no state change
        // arrives while the manager shuts down.
        routeManager.removeRoutePlanStateChangeListener(this);
        completeShutdown();
    }

    @Override
    protected void onNoMap() {
        // Without a map, the queue is held until onMapActivated calls pollNext again.
        suspend();

        synchronized (profileLock) {
            cachedProfiles.clear();
            // The active profile becomes a fresh standard profile marked unusable, so the
            // usability rule of updateUsability2, under which the standard profile is always
            // usable, is not applied while there is no map.
            activeProfile = SigVehicleProfile.createStandardProfile();
            activeProfile.setUsable(false);
        }
    }

    @Override
    protected final void onMapActivated() {
        synchronized (profileLock) {
            // Ids are reset before the persisted profiles are read again. The put calls then
            // overwrite any cache entry that has an equal key.
            metaDataManager.resetVehicleProfileIds();
            for (SigVehicleProfile meta : metaDataManager.getPersistedVehicleProfiles()) {
                cachedProfiles.put(meta, meta);
            }
        }

        pollNext();
    }

    /**
     * Builds a copy that differs only in its name and swaps it in for the original in the cache
     * and in the metadata. Callers must use the returned instance from then on.
     */
    private SigVehicleProfile copyWithName(SigVehicleProfile vehicleProfile, String name) {
        SigVehicleProfileBuilder builder = new SigVehicleProfileBuilder();
        builder.populate(vehicleProfile);
        builder.setName(name);
        SigVehicleProfile sigVehicleProfile = builder.build();
        replaceProfile(vehicleProfile, sigVehicleProfile);
        return sigVehicleProfile;
    }

    /**
     * metaDataManager.addVehicleProfile returns a name. That name is applied only when the profile
     * has none, so a name the caller supplied always stays.
     */
    private SigVehicleProfile addProfile(SigVehicleProfile vehicleProfile) {
        synchronized (profileLock) {
            String name = metaDataManager.addVehicleProfile(vehicleProfile);
            if (!ComparisonUtil.isNotEmpty(vehicleProfile.getName())) {
                SigVehicleProfileBuilder builder = new SigVehicleProfileBuilder();
                builder.populate(vehicleProfile);
                builder.setName(name);
                vehicleProfile = builder.build();
            }
            // The profile that ends up cached, renamed or not, is the one returned. Callers store
            // it, for example as the active profile.
            cachedProfiles.put(vehicleProfile, vehicleProfile);
            return vehicleProfile;
        }

    }

    /**
     * The old key is removed before the new one is put, so when the two are equal the new instance
     * replaces the stored one. setActiveVehicleProfile passes the same object twice so that the
     * metadata receives the changed active flag.
     */
    private void replaceProfile(SigVehicleProfile oldProfile, SigVehicleProfile newProfile) {
        synchronized (profileLock) {
            cachedProfiles.remove(oldProfile);
            cachedProfiles.put(newProfile, newProfile);
            metaDataManager.updateVehicleProfiles(oldProfile, newProfile);
        }
    }

    /**
     * Resolves the active profile in three steps. First the remembered field. Then the first
     * persisted profile flagged active, which becomes the active profile through
     * setActiveVehicleProfile. If neither exists, it returns a new standard profile that is
     * neither stored nor remembered, so each such call returns a different instance.
     */
    @Override
    public SigVehicleProfile getActiveVehicleProfile() {
        synchronized (profileLock) {
            if (activeProfile != null) {
                if (Log.verboseEnabled) {
                    new StringBuilder("getActiveVehicleProfile() returning the active profile mActiveProfile[")
                            .append(activeProfile).append("]");
                }
                return activeProfile;
            }
            for (SigVehicleProfile profile : metaDataManager.getPersistedVehicleProfiles()) {
                if (profile.isActive()) {
                    setActiveVehicleProfile(profile);
                    if (Log.verboseEnabled) {
                        new StringBuilder("getActiveVehicleProfile() returning active profile from meta manager [")
                                .append(profile).append("]");
                    }
                    return profile;
                }
            }
            return SigVehicleProfile.createStandardProfile();
        }
    }

    /**
     * Clears the active flag on the previous active profile and on the cached entries, then marks
     * and stores the new one. Passing null leaves no active profile, so the next
     * getActiveVehicleProfile call falls back to the persisted flags.
     */
    public void setActiveVehicleProfile(SigVehicleProfile vehicleProfile) {
        if (Log.verboseEnabled) {
            new StringBuilder("setActiveVehicleProfile(").append(vehicleProfile).append(") current active(")
                    .append(activeProfile).append(")");
        }
        synchronized (profileLock) {
            if (activeProfile != null) {
                activeProfile.setActive(false);
            }
            // A cache key and its value can be different instances after onVehicleProfiles, so the
            // flag is cleared on the value that the key's lookup returns as well.
            for (SigVehicleProfile profile : cachedProfiles.values()) {
                profile.setActive(false);
                cachedProfiles.get(profile).setActive(false);
            }
            // replaceProfile with the same instance pushes the new active flag into the metadata,
            // which getActiveVehicleProfile reads when the field is null.
            if (vehicleProfile != null) {
                vehicleProfile.setActive(true);
                replaceProfile(vehicleProfile, vehicleProfile);
            }
            activeProfile = vehicleProfile;
        }
    }

    /**
     * Reports profiles from a queued action. Until any profile is persisted, the listener receives
     * the static list from SigVehicleProfile.getProfiles. With RESTORE_SAVED, each persisted
     * profile is copied, given its usability and added to the cache. In any other mode, the
     * listener receives copies of the cached profiles, so that changes made by the listener do not
     * reach the cache.
     */
    @Override
    public void getVehicleProfiles(final int restoreMode, final VehicleProfileTask$VehicleProfileRetrievalListener listener) {

        enqueue(new ManagerRunnable() {
            @Override
            public void run() {

                List<VehicleProfileTask$VehicleProfile> vehicleProfiles;
                if (isProfilesSaved()) {
                    vehicleProfiles = new ArrayList<VehicleProfileTask$VehicleProfile>();
                    if (restoreMode == VehicleProfileTask$VehicleProfileRetrievalListener.RESTORE_SAVED) {
                        synchronized (profileLock) {
                            for (SigVehicleProfile profile : metaDataManager.getPersistedVehicleProfiles()) {
                                vehicleProfiles.add(copyAndAddProfile(profile));
                            }
                        }
                    } else {
                        synchronized (profileLock) {
                            for (SigVehicleProfile cachedProfile : cachedProfiles.values()) {
                                vehicleProfiles.add(new SigVehicleProfile(cachedProfile));
                            }
                        }
                    }
                    listener.onVehicleProfiles(vehicleProfiles);
                    // Ensure the active profile is set.
                    getActiveVehicleProfile();
                    runNext();
                } else {
                  listener.onVehicleProfiles(SigVehicleProfile.getProfiles());
                  runNext();
                }
            }
        });
    }

    /**
     * Restored profiles go through the update helper with no old profile and with the activate
     * flag. New profiles go to doCreateVehicleProfile marked as not restored.
     */
    @Override
    public void createVehicleProfile(SigVehicleProfile vehicleProfile, boolean isRestored, boolean activate,
            VehicleProfileTask$VehicleProfileCreationListener listener) {
        if (isRestored) {
            enqueue(new VehicleProfileManagerImpl$VehicleUpdateHelper(this, null, vehicleProfile, activate, listener));
        } else {
            enqueue(new ManagerRunnable(vehicleProfile, listener) {
                @Override
                protected void run() {
                    doCreateVehicleProfile(this.vehicleProfileA, false, listener);
                }
            });
        }
    }

    /**
     * A queued removal has three outcomes. A profile that is not cached is reported to the
     * listener with status 0. An inactive profile is handed to internals. The active profile is
     * refused with STATUS_ILLEGAL_OPERATION. The listener may be null, as in applySystemProfile.
     */
    @Override
    public void removeVehicleProfile(final VehicleProfileTask$VehicleProfile vehicleProfile, final VehicleProfileTask$VehicleProfileRemovalListener listener) {
        enqueue(new ManagerRunnable(vehicleProfile, listener) {
            @Override
            public void run() {
                // The cast requires the caller to pass a SigVehicleProfile. The lookup returns the
                // stored instance, whose active flag can differ from that of the argument.
                SigVehicleProfile toRemove = findCachedProfile((SigVehicleProfile) vehicleProfile);
                if (Log.messageSequenceChartEnabled) {
                    new StringBuilder("removeVehicleProfile(").append(toRemove).append(")");
                }
                if (toRemove == null) {
                    if (listener != null) {
                      listener.onVehicleProfileRemoval(vehicleProfile, 0);
                    }
                    runNext();
                } else if (!toRemove.isActive()) {
                    // No runNext here; the removal reference's onVehicleProfileRemoved ends with
                    // runNext.
                    internals.removeVehicleProfile(toRemove, new VehicleProfileManagerImpl$VehicleProfileRemovalReference(VehicleProfileManagerImpl.this, toRemove, listener));
                } else {
                    if (listener != null) {
                        listener.onVehicleProfileRemoval(vehicleProfile, TaskKitConstants.STATUS_ILLEGAL_OPERATION);
                    }
                    runNext();
                }
            }
        });
    }

    /**
     * The incoming profile is always marked inactive first. An equal cached profile with an id
     * above 1 is updated in place rather than created again. A match with id 1 or less is ignored,
     * so such a request goes on to internals as a new creation.
     */
    public void doCreateVehicleProfile(final SigVehicleProfile vehicleProfile, final boolean isRestored,
            final VehicleProfileTask$VehicleProfileCreationListener listener) {
        vehicleProfile.setActive(false);
        SigVehicleProfile existing = null;
        boolean replace = false;
        synchronized (profileLock) {
            existing = cachedProfiles.get(vehicleProfile);
            // Id 1 is the id for which getVehicleProfileById falls back to the standard profile.
            if (existing != null && existing.getId() > 1) {
                replace = true;
            } else {
                existing = null;
            }
            if (Log.verboseEnabled && existing != null) {
                new StringBuilder("createVehicleProfile() - found oldProfile[").append(existing).append("]");
            }
        }
        // Replacing keeps every stored attribute and takes only the name and registration from the
        // request. It writes to the cache and the metadata, without a call to internals.
        if (replace) {
            if (Log.verboseEnabled) {
                new StringBuilder("creating a profile that already exists: old=").append(existing).append("new=")
                        .append(vehicleProfile);
            }
            // Example: a cached profile named "Van" with registration "X1", requested again with
            // name "Van 2" and registration "Y2", keeps all stored attributes and becomes "Van 2"
            // with registration "Y2". The listener receives status 0.
            SigVehicleProfileBuilder builder = new SigVehicleProfileBuilder();
            builder.populate(existing);
            builder.setName(vehicleProfile.getName());
            builder.setVehicleRegistration(vehicleProfile.getRegistration());
            SigVehicleProfile newProfile = builder.build();
            replaceProfile(existing, newProfile);

            if (listener != null) {
                if (Log.debugEnabled) {
                    new StringBuilder("no point in creating a new profile, this one exists: ").append(newProfile);
                }
                listener.onVehicleProfileCreated(newProfile, 0);
            }
            runNext();
        } else {
            if (Log.messageSequenceChartEnabled) {
                new StringBuilder("createVehicleProfile(").append(vehicleProfile).append(")");
            }
            if (Log.debugEnabled) {
                new StringBuilder("createVehicleProfile() - ")
                        .append(isRestored ? "restoring profile in NavKit" : "creating a new profile in NavKit");
            }
            // runNext is not called on this path. The creation reference receives the restore flag
            // and the listener of the request.
            internals.createVehicleProfile(vehicleProfile, new VehicleProfileManagerImpl$VehicleProfileCreationReference(VehicleProfileManagerImpl.this,
                    isRestored, listener));
        }
    }

    /**
     * If the old profile is not cached, the listener gets STATUS_ERROR and the queue moves on.
     * Otherwise the cache and the metadata are updated before internals is asked. The update
     * reference receives the new instance and the listener.
     */
    @Override
    public void updateVehicleProfile(SigVehicleProfile oldVehicleProfile, SigVehicleProfile newVehicleProfile,
          VehicleProfileTask$VehicleProfileUpdateListener listener)
    {
        enqueue(new ManagerRunnable(oldVehicleProfile, newVehicleProfile, listener) {
            @Override
            public void run() {
                SigVehicleProfile existingProfile = findCachedProfile(vehicleProfileA);
                if (existingProfile == null) {
                    if (listener != null) {
                        listener.onVehicleProfileUpdated(vehicleProfileA, TaskKitConstants.STATUS_ERROR);
                    }
                    runNext();
                } else {
                    // The stored instance is marked inactive, which also changes the instance that
                    // updateProfileFields copies from when it is the same object as the request's
                    // old profile.
                    existingProfile.setActive(false);
                    SigVehicleProfile updatedProfile = updateProfileFields(vehicleProfileA, vehicleProfileB);
                    internals.updateVehicleProfile(vehicleProfileA, updatedProfile, new VehicleProfileManagerImpl$VehicleProfileUpdateReference(VehicleProfileManagerImpl.this, updatedProfile, listener));
                }
            }
        });
    }

    /**
     * Returns the stored instance for an equal key, not the argument itself. The value can differ
     * from the key after onVehicleProfiles.
     */
    final SigVehicleProfile findCachedProfile(SigVehicleProfile toRemove) {
        synchronized (profileLock) {
            if (cachedProfiles.containsKey(toRemove)) {
                return cachedProfiles.get(toRemove);
            } else {
                return null;
            }
        }
    }

    /**
     * Only the name and the registration are taken from newProfile. Every other attribute comes
     * from oldProfile. An empty name keeps the old one, while the registration is always copied.
     * Example: old "Van" with "AB1" and new "" with "CD2" gives "Van" with "CD2".
     */
    final SigVehicleProfile updateProfileFields(SigVehicleProfile oldProfile, SigVehicleProfile newProfile) {
        SigVehicleProfileBuilder builder = new SigVehicleProfileBuilder();
        builder.populate(oldProfile);
        if (ComparisonUtil.isNotEmpty(newProfile.getName())) {
            builder.setName(newProfile.getName());
        }
        builder.setVehicleRegistration(newProfile.getRegistration());
        SigVehicleProfile updatedProfile = builder.build();
        // The old entry is replaced in the cache and in the metadata before internals hears of the
        // change, so the cache already reflects the update if internals later reports a failure.
        replaceProfile(oldProfile, updatedProfile);
        return updatedProfile;
    }

    @Override
    public void updateVehicleProfileAndSetActive(SigVehicleProfile oldVehicleProfile, SigVehicleProfile newVehicleProfile,
            boolean isSaved, VehicleProfileTask$VehicleProfileUpdateAndActiveListener listener) {
        if (Log.debugEnabled) {
            new StringBuilder("updateVehicleProfileAndSetActive oldProfile[").append(oldVehicleProfile)
                    .append("] newProfile[").append(newVehicleProfile).append("]");
        }
        // All of the old-and-new work, including saving and activation, is done by the helper,
        // which ends through finishVehicleUpdate.
        enqueue(new VehicleProfileManagerImpl$VehicleUpdateHelper(this, oldVehicleProfile, newVehicleProfile, isSaved, listener));
    }

    /**
     * Resumes the queue first, so the action enqueued next can run and is not held by the suspend
     * from the constructor or from onNoMap.
     */
    private void pollNext() {
        resume();
        enqueue(new VehicleProfileManagerImpl$7(this));
    }

    /**
     * The profile is cast to SigVehicleProfile before it goes to internals. The activation
     * reference receives the listener, and runNext is not called on this path.
     */
    @Override
    public void activateVehicleProfile(final VehicleProfileTask$VehicleProfile vehicleProfile, final VehicleProfileTask$VehicleProfileActivationListener listener) {
        enqueue(new ManagerRunnable() {
            @Override
            public void run() {
                if (Log.messageSequenceChartEnabled) {
                    new StringBuilder("activateVehicleProfile(").append(((SigVehicleProfile) vehicleProfile).getId()).append(")");
                }
                internals.activateVehicleProfile((SigVehicleProfile) vehicleProfile, new VehicleProfileManagerImpl$VehicleProfileActivationReference(VehicleProfileManagerImpl.this, listener));
            }
        });
    }

    /**
     * Unlike activateVehicleProfile, the manager itself is the activation listener here, so the
     * result arrives through onVehicleProfileActivated.
     */
    private void enqueueActivation(final SigVehicleProfile vehicleProfile) {
        enqueue(new ManagerRunnable() {
            @Override
            protected void run() {
                internals.activateVehicleProfile(vehicleProfile, VehicleProfileManagerImpl.this);
            }
        });
    }

    /**
     * Returns the first cached profile whose name equals the argument. Iteration order of the
     * HashMap is unspecified, so with duplicate names either one may be returned. Returns null
     * when no name matches.
     */
    @Override
    public SigVehicleProfile getVehicleProfileByName(String name) {
        synchronized (profileLock) {
            for (SigVehicleProfile vehicleProfile : cachedProfiles.values()) {
                if (vehicleProfile.getName().equals(name)) {
                    return vehicleProfile;
                }
            }
        }
        return null;
    }

    /**
     * Searches the cached values by id. Only for a missing id 1 does it return a new standard
     * profile, which is not put in the cache. Any other missing id gives null.
     */
    @Override
    public SigVehicleProfile getVehicleProfileById(long id) {
        SigVehicleProfile profily = null;
        synchronized (profileLock) {
            for (SigVehicleProfile vehicleProfile : cachedProfiles.values()) {
                if (vehicleProfile.getId() == id) {
                    profily = vehicleProfile;
                    break;
                }
            }
        }
        if (profily == null) {
            if (id == 1) {
                profily = SigVehicleProfile.createStandardProfile();
            }
        }
        if (Log.verboseEnabled) {
            new StringBuilder("getVehicleProfileById(").append(id).append(") returning [").append(profily).append("]");
        }
        return profily;
    }

    /**
     * Returns usable profiles of the given type in cache iteration order. The list holds the
     * stored instances, not copies.
     */
    @Override
    public List<VehicleProfileTask$VehicleProfile> getVehicleProfilesByVehicleType(VehicleProfileTask$VehicleProfile$VehicleType type) {
        List<VehicleProfileTask$VehicleProfile> ret = new ArrayList<VehicleProfileTask$VehicleProfile>();
        synchronized (profileLock) {
            for (SigVehicleProfile vehicleProfile : cachedProfiles.values()) {
                if (type == vehicleProfile.getVehicleType() && vehicleProfile.isUsable()) {
                    ret.add(vehicleProfile);
                }
            }
        }
        return ret;
    }

    /**
     * Returns the first usable cached profile of the type, or null. The choice among several
     * depends on HashMap order.
     */
    private VehicleProfileTask$VehicleProfile findUsableProfileByType(VehicleProfileTask$VehicleProfile$VehicleType type) {
        synchronized (profileLock) {
            for (SigVehicleProfile vehicleProfile : cachedProfiles.values()) {
                if (type == vehicleProfile.getVehicleType() && vehicleProfile.isUsable()) {
                    return vehicleProfile;
                }
            }
        }
        return null;
    }

    /**
     * Keeps the active profile when it already has the wanted type or when no usable profile of
     * that type is cached.
     */
    private SigVehicleProfile substituteForVehicleType(SigVehicleProfile activeVehicleProfile, VehicleProfileTask$VehicleProfile$VehicleType vehicleType) {
        if (activeVehicleProfile.getVehicleType() != vehicleType) {
            VehicleProfileTask$VehicleProfile replacement = findUsableProfileByType(vehicleType);
            if (replacement != null) {
               return (SigVehicleProfile) replacement;
            }
        }
        return activeVehicleProfile;
    }

    /**
     * Maps a route type to a profile, starting from the active one. Truck routes keep a BUS or
     * TRUCK profile; otherwise they take a usable TRUCK, then a usable BUS, then keep the active
     * profile. Bicycle and walking routes swap in a usable profile of that type if one exists. Car
     * route types throw IllegalStateException for a truck or bus profile. For a pedestrian or
     * bicycle profile they take the system profile, or a usable car profile when needed. Example:
     * active CAR with a WALKING_ROUTE and a usable PEDESTRIAN profile gives that PEDESTRIAN
     * profile.
     */
    @Override
    public VehicleProfileTask$VehicleProfile getVehicleProfileForVehicleType(RouteType routeType) {
        SigVehicleProfile activeVehicleProfile = getActiveVehicleProfile();
        switch (routeType) {
            case FASTEST_TRUCK_ROUTE:
            case SHORT_TRUCK_ROUTE:
            case SHORTEST_TRUCK_ROUTE:
                // A BUS profile is accepted for truck routes as it stands. Only other types look
                // for a TRUCK first.
                if (activeVehicleProfile.getVehicleType() != VehicleProfileTask$VehicleProfile$VehicleType.BUS && activeVehicleProfile.getVehicleType() != VehicleProfileTask$VehicleProfile$VehicleType.TRUCK) {
                    activeVehicleProfile = substituteForVehicleType(activeVehicleProfile, VehicleProfileTask$VehicleProfile$VehicleType.TRUCK);
                    // The BUS search runs only when no usable TRUCK replaced the profile.
                    if (activeVehicleProfile.getVehicleType() != VehicleProfileTask$VehicleProfile$VehicleType.TRUCK) {
                        activeVehicleProfile = substituteForVehicleType(activeVehicleProfile, VehicleProfileTask$VehicleProfile$VehicleType.BUS);
                    }
                }
                break;
            case BICYCLE_ROUTE:
                activeVehicleProfile = substituteForVehicleType(activeVehicleProfile, VehicleProfileTask$VehicleProfile$VehicleType.BICYCLE);
                break;
            case WALKING_ROUTE:
                activeVehicleProfile = substituteForVehicleType(activeVehicleProfile, VehicleProfileTask$VehicleProfile$VehicleType.PEDESTRIAN);
                break;
            case FASTEST:
            case SHORTEST:
            case MOST_ECONOMICAL:
            case AVOID_MOTORWAYS:
            case FASTEST_ON_NETWORK:
            case WINDING:
                switch (activeVehicleProfile.getVehicleType()) {
                    case TRUCK:
                    case BUS:
                        if (Log.errorEnabled) {
                            new StringBuilder().append(routeType).append(" : not possible");
                        }
                        throw new IllegalStateException(activeVehicleProfile.getVehicleType() + " : not possible for route type="
                                + routeType);
                    case PEDESTRIAN:
                    case BICYCLE:
                        //use the special system selectable profile in walking or cycling mode 
                        SigVehicleProfile systemProfile = getVehicleProfileByName("__SystemProfile");
                        // Example: active BICYCLE with a usable "__SystemProfile" of type CAR
                        // gives that system profile. If the system profile is also BICYCLE, or is
                        // missing or unusable, the first usable CAR is taken, and without one the
                        // bicycle profile stays.
                        if ((systemProfile == null || !systemProfile.isUsable()) || (systemProfile.getVehicleType() == activeVehicleProfile.getVehicleType())) {
                            //if the system profile isn't defined, isn't usable or has the same vehicle type, get the first usable car profile
                            VehicleProfileTask$VehicleProfile carProfile = findUsableProfileByType(VehicleProfileTask$VehicleProfile$VehicleType.CAR);
                            if (carProfile != null) {
                                activeVehicleProfile = (SigVehicleProfile) carProfile;
                            }
                        } else {
                            activeVehicleProfile = systemProfile;
                        }
                        break;
                    default:
                        // don't change
                        break;
                }
                break;
            default:
                // Other route types return the active profile unchanged.
                break;
        }

        return activeVehicleProfile;
    }

    @Override
    public void onAvailableVehicleTypesChanged() {
        // Changes that arrive while the manager is still initializing are dropped. The available
        // types are read at call time and carried into the queued action.
        if (getManagerState() != TaskKitManager$ManagerState.INITIALIZING) {
            enqueue(new VehicleProfileManagerImpl$AvailableVehicleTypeRunnable(this, settingsManager.getAvailableVehicleTypes()));
        }

    }

    /**
     * Replaces the system profile by a copy of the profile picked by the route planning setting, falling back to the
     * standard profile, and makes that copy the active profile.
     */
    private void applySystemProfile(EnumSet<VehicleProfileTask$VehicleProfile$VehicleType> availableVehicleTypes, SigVehicleProfile oldSystemProfile) {
        // Only the bicycle and walking picks of the setting select a profile, and then only if
        // that vehicle type is available and a usable profile of it is cached. Every other pick
        // falls back to profile id 1, which is the standard profile when none with that id is
        // cached.
        SystemSettingsConstants$PlanningRoute planningRoute = SettingsUtils.getListSetting(systemSettings,
                "com.obsatro.navui.setting.WhenPlanningARouteAlwaysPick", SystemSettingsConstants$PlanningRoute.class);
        SigVehicleProfile systemProfile = null;
        switch (planningRoute) {
            case BICYCLE_ROUTE:
                if (availableVehicleTypes.contains(VehicleProfileTask$VehicleProfile$VehicleType.BICYCLE)) {
                    systemProfile = (SigVehicleProfile) findUsableProfileByType(VehicleProfileTask$VehicleProfile$VehicleType.BICYCLE);
                }
                break;
            case WALKING_ROUTE:
                if (availableVehicleTypes.contains(VehicleProfileTask$VehicleProfile$VehicleType.PEDESTRIAN)) {
                    systemProfile = (SigVehicleProfile) findUsableProfileByType(VehicleProfileTask$VehicleProfile$VehicleType.PEDESTRIAN);
                }
                break;
            default:
                break;
        }
        if (systemProfile == null) {
            systemProfile = getVehicleProfileById(1L);
        }
        // The old system profile is first renamed to an empty name in the cache and the metadata.
        // Its removal is then queued with no listener, so it runs after the current action.
        if (oldSystemProfile != null) {
            copyWithName(oldSystemProfile, "");
            removeVehicleProfile(oldSystemProfile, null);
        }
        // The chosen profile is replaced in the cache by a copy named "__SystemProfile", which
        // becomes the active profile. getVehicleProfileForVehicleType looks it up by that name.
        setActiveVehicleProfile(copyWithName(systemProfile, "__SystemProfile"));
    }

    /**
     * Maps each profile to its stored instance, and the two are usually the same object.
     * onVehicleProfiles maps a persisted key to a different, updated instance. Every access holds
     * profileLock.
     */
    final Map<SigVehicleProfile, SigVehicleProfile> cachedProfiles = new HashMap<SigVehicleProfile, SigVehicleProfile>();
    /**
     * Route plans still being planned, keyed by construction handle. They are written from route
     * callbacks without profileLock, hence the concurrent map.
     */
    final Map<Long, SigRoutePlan> routePlans = new ConcurrentHashMap<Long, SigRoutePlan>();
    /**
     * Null until a profile is activated or restored from the persisted flags, and set again to
     * null whenever setActiveVehicleProfile receives null. Guarded by profileLock.
     */
    private SigVehicleProfile activeProfile = null;
    /**
     * Guards cachedProfiles and activeProfile. The metadata calls made inside the sections it
     * guards are serialized by it as well.
     */
    final Object profileLock = new Object();
    final MapSelectionManager mapSelectionManager;
    final SettingsManager settingsManager;
    final RouteManager routeManager;
    final VehicleProfileInternals internals;
    final VehicleProfileMetaDataManager metaDataManager;
    final SystemSettings systemSettings;
    /**
     * The names VehicleProfileManagerImpl$VehicleUpdateHelper uses for routeManager, internals and
     * systemSettings.
     */
    final RouteManager routePlanManager;
    final VehicleProfileInternals vehicleProfileInternals;
    final SystemSettings settings;

    /**
     * The copy keeps the source object unchanged. Usability is set before the copy is added, so
     * the cached entry already carries it.
     */
    private SigVehicleProfile copyAndAddProfile(VehicleProfileTask$VehicleProfile copyFrom) {
        synchronized (profileLock) {
            SigVehicleProfile copyTo = new SigVehicleProfile((SigVehicleProfile)copyFrom);
            applyUsability(copyTo);
            return addProfile(copyTo);
        }
    }

    /**
     * Returns the cached profile with that id and drops it from the cache. For a missing id 1, a
     * new standard profile is returned and passed to the metadata. For another missing id, null is
     * passed to the metadata and returned.
     */
    private SigVehicleProfile removeProfileById(long id) {
        synchronized (profileLock) {
            SigVehicleProfile profile = getVehicleProfileById(id);
            if (profile != null) {
                cachedProfiles.remove(profile);
            }
            metaDataManager.removeVehicleProfile(profile);
            return profile;
        }
    }

    /**
     * Derives the truck-map flag, false when there is no active map, and the available types, then
     * applies the single-profile rule of updateUsability2.
     */
    final void applyUsability(SigVehicleProfile vehicleProfile) {
        MapDetails activeMap = mapSelectionManager.getActiveMapDetails();
        EnumSet<VehicleProfileTask$VehicleProfile$VehicleType> availableVehicleTypes = settingsManager.getAvailableVehicleTypes();
        boolean isTruckMap = (activeMap != null && activeMap.isVehicleRestrictionsTruck());
        updateUsability2(isTruckMap, vehicleProfile, availableVehicleTypes);
    }

    /**
     * On a truck map each profile is usable exactly when its type is available; the
     * standard-profile and truck-attribute rules are skipped. Example: a CAR with a weight set, on
     * a truck map with CAR available, is usable. Without a truck map, updateUsability2 runs with
     * isTruckMap false.
     */
    private void updateUsability(List<SigVehicleProfile> vehicleProfiles) {
        MapDetails activeMap = mapSelectionManager.getActiveMapDetails();
        EnumSet<VehicleProfileTask$VehicleProfile$VehicleType> availableVehicleTypes = settingsManager.getAvailableVehicleTypes();
        boolean isTruckMap = (activeMap != null && activeMap.isVehicleRestrictionsTruck());
        for (SigVehicleProfile vehicleProfile : vehicleProfiles) {
            if (isTruckMap) {
                vehicleProfile.setUsable(availableVehicleTypes.contains(vehicleProfile.getVehicleType()));
                if (Log.verboseEnabled) {
                    new StringBuilder("updateUsability(profiles) => vehicleProfile[").append(vehicleProfile.toString())
                            .append("]");
                }
            } else {
                updateUsability2(false, vehicleProfile, availableVehicleTypes);
            }
        }
    }

    /**
     * Status 0 counts as success, and any other status leaves the cache as it was. Removing the
     * active profile makes profile id 1 active and asks internals to activate a new standard
     * profile, with this manager as the listener. The final runNext ends the queue step that
     * removeVehicleProfile left open.
     */
    @Override
    public void onVehicleProfileRemoved(long vehicleProfileId, int status) {
        if (Log.messageSequenceChartEnabled) {
            new StringBuilder("onVehicleProfileRemoved(").append(vehicleProfileId).append(",").append(status).append(")");
        }
        if (status == 0) {
            SigVehicleProfile profile = getVehicleProfileById(vehicleProfileId);
            if (profile != null) {
                if (profile.isActive()) {
                    SigVehicleProfile activeProfile = getVehicleProfileById(1L);
                    setActiveVehicleProfile(activeProfile);
                    SigVehicleProfile profileToActivate = SigVehicleProfile.createStandardProfile();
                    if (Log.messageSequenceChartEnabled) {
                        new StringBuilder("activateVehicleProfile(").append(profileToActivate.getId()).append(")");
                    }
                    internals.activateVehicleProfile(profileToActivate, this);
                }
                synchronized (profileLock) {
                    cachedProfiles.remove(profile);
                }
            }
        }
        runNext();
    }

    @Override
    public void onVehicleProfiles(final List<SigVehicleProfile> list, final int resultReason) {
        enqueue(new ManagerRunnable() {
            @Override
            protected void run() {
                if (isProfilesSaved()) {
                    if (Log.verboseEnabled) {
                        // on restoring navkit vehicle Profiles
                        int i = 0;

                        for (SigVehicleProfile profilepass : list) {
                            new StringBuilder("NavKit Profile: ").append(i++).append(" : ").append(profilepass);
                        }
                    }
                    metaDataManager.resetVehicleProfileIds();
                    synchronized (profileLock) {
                        for (SigVehicleProfile meta : metaDataManager.getPersistedVehicleProfiles()) {
                            // Equal creation and modification times mean that the persisted
                            // profile was never modified.
                            boolean timeDiff = meta.getLastModificationTimeInMillis() != meta.getCreationTimeInMillis();
                            if (Log.verboseEnabled) {
                                new StringBuilder("meta=").append(meta).append(" from properties has last-updated=")
                                        .append(timeDiff);
                            }
                            for (SigVehicleProfile profile : list) {
                                if (profile.getName().equals(meta.getName())) {
                                    SigVehicleProfileBuilder builder = new SigVehicleProfileBuilder();
                                    // either take the original timestamp, but only if it was set in the first place,
                                    // or - if not set yet - take the one coming from navkit
                                    long timestamp = timeDiff ? meta.getLastModificationTimeInMillis()
                                            : profile.getCreationTimeInMillis();
                                    if (Log.verboseEnabled) {
                                        new StringBuilder("updating meta=").append(meta).append(" with time=")
                                                .append(timestamp).append(" from navkit");
                                    }
                                    builder.populate(profile).setLastModificationTimeInMillis(timestamp);
                                    if (ComparisonUtil.isNotEmpty(meta.getRegistration())) {
                                        builder.setVehicleRegistration(meta.getRegistration());
                                    }
                                    SigVehicleProfile updatedProfile = builder.build();
                                    // The persisted key now maps to the merged instance, so key
                                    // and value differ from here on.
                                    cachedProfiles.put(meta, updatedProfile);
                                    metaDataManager.addVehicleProfile(updatedProfile);
                                    break;
                                }
                            }
                        }
                    }
                }
                runNext();
            }

        });
    }

    /**
     * Returns false only for a nonzero status.
     */
    private boolean handleProfileActivated(SigVehicleProfile vehicleProfile, int status) {
        SigVehicleProfile profileFromNK = vehicleProfile;
        if (Log.debugEnabled) {
            new StringBuilder("profile activated=").append(profileFromNK).append(" error=").append(status);
        }
        // A failed activation may come without a profile, so the status is checked first.
        if (status != 0) {
            return false;
        }
        long id = profileFromNK.getId();
        if (Log.messageSequenceChartEnabled) {
            new StringBuilder("onVehicleProfileActivated(").append(id).append(")");
        }
        // getVehicleProfileById gives a new standard profile for an uncached id 1. That case goes
        // to the last branch, where replaceProfile stores it.
        SigVehicleProfile cachedProfile = getVehicleProfileById(id);
        SigVehicleProfile updatedProfile = null;
        if (cachedProfile == null) {
            if (Log.errorEnabled) {
                new StringBuilder("profile is not under management, Navkit created profile: ").append(profileFromNK);
            }
            updatedProfile = addProfile(profileFromNK);
        } else if (cachedProfile.isActive()) {
            if (Log.verboseEnabled) {
                new StringBuilder("activation indication for profile that is already active: ").append(cachedProfile);
            }
            return true;
        } else {
            SigVehicleProfileBuilder builder = new SigVehicleProfileBuilder();
            builder.populate(profileFromNK);
            builder.setName(cachedProfile.getName());
            builder.setVehicleRegistration(cachedProfile.getRegistration());
            updatedProfile = builder.build();
            replaceProfile(cachedProfile, updatedProfile);
        }
        // The instance stored in the cache, not the one from internals, becomes the active
        // profile.
        setActiveVehicleProfile(updatedProfile);
        return true;
    }

    @Override
    public void onVehicleProfileActivated(final SigVehicleProfile resultProfile, final int status) {
        enqueue(new ManagerRunnable() {
            @Override
            protected void run() {
                // The result of handleProfileActivated is not used here. The queue moves on either
                // way.
                handleProfileActivated(resultProfile, status);
                runNext();
            }
        });
    }

    /**
     * Tracks plans whose construction handle is positive while they are in the INIT, UNDER_PLAN or
     * PLANNING state. Any of the later states removes the plan, so only plans still in planning
     * remain for destroyPendingRoutePlans.
     */
    @Override
    public void onRoutePlanStateChange(SigRoutePlan routePlan, SigRoutePlan$State state) {
      if (Log.entryEnabled) {
        new StringBuilder("onRoutePlanStateChange(").append(routePlan.getConstructionHandle()).append(",").append(state)
                .append(")");
      }
      switch (state) {
        case INIT:
        case UNDER_PLAN:
        case PLANNING:
          // A handle of 0 or less is not stored. The removal cases below pass every handle to
          // remove, which does nothing when the handle is absent.
          if (routePlan.getConstructionHandle() > 0) {
            routePlans.put(routePlan.getConstructionHandle(), routePlan);
          }
          break;
        case ACTIVE:
        case STARTED:
        case ARRIVED:
        case PASSED:
        case INVALIDATING:
        case INVALID:
        case DEAD:
          routePlans.remove(routePlan.getConstructionHandle());
          break;
      }
    }

    /**
     * The cached values are copied under the lock, and usability is computed outside it from that
     * snapshot. Profiles added meanwhile wait for the next run.
     */
    @Override
    public void onRouteCriteriaChanged() {
        enqueue(new ManagerRunnable() {
            protected void run() {
                List<SigVehicleProfile> vehicleProfiles;
                synchronized (profileLock) {
                    vehicleProfiles = new ArrayList<SigVehicleProfile>(cachedProfiles.values());
                }
                updateUsability(vehicleProfiles);
                runNext();
            }
        });
    }

    /**
     * Sets error code 5 on each tracked plan before destroying it. The concurrent map allows a
     * state-change callback to remove a plan while this loop is still iterating.
     */
    private void destroyPendingRoutePlans() {
        if (!routePlans.isEmpty()) {
            for (SigRoutePlan routePlan : routePlans.values()) {
                if (Log.messageSequenceChartEnabled) {
                    new StringBuilder("destroyPlan [").append(routePlan.getConstructionHandle()).append(", ")
                            .append(routePlan.getState()).append("]");
                }
                routePlan.setErrorCode(5);
                routePlan.destroyPlan();
            }
        }
    }

    /**
     * Builds a line for each cached profile only when verbose logging is on.
     */
    private void logProfiles() {
        if (Log.verboseEnabled) {
            synchronized (profileLock) {
                for (SigVehicleProfile vehicleProfile : cachedProfiles.values()) {
                    new StringBuilder("  id[").append(vehicleProfile.getId()).append("]  profile[").append(vehicleProfile)
                            .append("]");
                }
            }
        }
    }


    /**
     * The argument is not passed on. The queued action reads the available types itself.
     */
    @Override
    public void checkValidityOfSystemProfile(EnumSet<VehicleProfileTask$VehicleProfile$VehicleType> availableVehicleTypes) {
        // The check reads the available types from the settings manager when it runs.
        enqueue(new VehicleProfileManagerImpl$11(this));
    }

    /**
     * Returns true when profiles have been persisted; until then getVehicleProfiles reports the
     * static profile list.
     */
    private boolean isProfilesSaved() {
        // The static profile list returned by getVehicleProfiles is used only while this returns
        // false. Any persisted profile makes it true.
        return !metaDataManager.getPersistedVehicleProfiles().isEmpty();
    }

    /**
     * Another name for findCachedProfile, used by the helper classes.
     */
    final SigVehicleProfile findStoredProfile(SigVehicleProfile vehicleProfile) {
        return findCachedProfile(vehicleProfile);
    }

    /**
     * Another name for updateProfileFields. It also replaces the old profile in the cache and the
     * metadata.
     */
    final SigVehicleProfile updateStoredProfile(SigVehicleProfile oldProfile, SigVehicleProfile newProfile) {
        return updateProfileFields(oldProfile, newProfile);
    }

    /**
     * Ends a VehicleProfileManagerImpl$VehicleUpdateHelper command, so the queue moves on.
     */
    final void finishVehicleUpdate() {
        runNext();
    }

    /**
     * An action of this manager's queue. It may carry the profiles of its request; the listener of
     * the request is captured by the action itself.
     */
    abstract class ManagerRunnable {
        final SigVehicleProfile vehicleProfileA;
        final SigVehicleProfile vehicleProfileB;

        ManagerRunnable() {
            this(null, null, null);
        }

        ManagerRunnable(VehicleProfileTask$VehicleProfile vehicleProfile, Object requestListener) {
            this(vehicleProfile, null, requestListener);
        }

        ManagerRunnable(VehicleProfileTask$VehicleProfile vehicleProfileA, VehicleProfileTask$VehicleProfile vehicleProfileB,
                Object requestListener) {
            this.vehicleProfileA = (SigVehicleProfile) vehicleProfileA;
            this.vehicleProfileB = (SigVehicleProfile) vehicleProfileB;
        }

        protected abstract void run();
    }

    /**
     * Wraps an action as a Runnable for the base class queue. Whatever the action does, it must
     * end with a call to runNext, directly or through a callback, or no later action can start.
     */
    private void enqueue(final ManagerRunnable action) {
        enqueue(new Runnable() {
            @Override
            public void run() {
                action.run();
            }
        });
    }

    /*
     * Accessors for the helper classes of this manager, which stand in files of their own.
     */

    static SigVehicleProfile access$2000(VehicleProfileManagerImpl manager, long id) {
        // Forwarding accessors for the helper classes. Each one simply calls the private member of
        // the given manager.
        return manager.removeProfileById(id);
    }

    static SigVehicleProfile access$2300(VehicleProfileManagerImpl manager, SigVehicleProfile vehicleProfile, String name) {
        return manager.copyWithName(vehicleProfile, name);
    }

    static SigVehicleProfile access$2400(VehicleProfileManagerImpl manager, SigVehicleProfile vehicleProfile) {
        return manager.copyAndAddProfile(vehicleProfile);
    }

    static SigVehicleProfile access$2500(SigVehicleProfile vehicleProfile) {
        return removeInvalidAttributes(vehicleProfile);
    }

    static VehicleProfileTask$VehicleProfile access$2600(VehicleProfileManagerImpl manager, VehicleProfileTask$VehicleProfile$VehicleType type) {
        return manager.findUsableProfileByType(type);
    }

    static boolean access$3100(VehicleProfileManagerImpl manager, SigVehicleProfile vehicleProfile, int status) {
        return manager.handleProfileActivated(vehicleProfile, status);
    }

    static void access$3400(VehicleProfileManagerImpl manager, SigVehicleProfile oldProfile, SigVehicleProfile newProfile) {
        manager.replaceProfile(oldProfile, newProfile);
    }

    static SigVehicleProfile access$3500(VehicleProfileManagerImpl manager, SigVehicleProfile vehicleProfile) {
        return manager.addProfile(vehicleProfile);
    }

    static void access$4300(VehicleProfileManagerImpl manager) {
        manager.destroyPendingRoutePlans();
    }

    /**
     * Despite its name, it only logs the cached profiles when verbose logging is on.
     */
    static void handleProfileIdMismatch(VehicleProfileManagerImpl manager) {
        manager.logProfiles();
    }

    static SigVehicleProfile copyWithName(VehicleProfileManagerImpl manager, SigVehicleProfile vehicleProfile, String name) {
        return manager.copyWithName(vehicleProfile, name);
    }

    static SigVehicleProfile renameProfile(VehicleProfileManagerImpl manager, SigVehicleProfile vehicleProfile, String name) {
        return manager.copyWithName(vehicleProfile, name);
    }

    static VehicleProfileTask$VehicleProfile findUsableProfileByType(VehicleProfileManagerImpl manager, VehicleProfileTask$VehicleProfile$VehicleType type) {
        return manager.findUsableProfileByType(type);
    }

    /**
     * Despite its name, it applies the system profile through applySystemProfile and does not
     * compute usability.
     */
    static void updateUsability(VehicleProfileManagerImpl manager, EnumSet<VehicleProfileTask$VehicleProfile$VehicleType> availableVehicleTypes,
            SigVehicleProfile oldSystemProfile) {
        manager.applySystemProfile(availableVehicleTypes, oldSystemProfile);
    }

    /**
     * Runs the list form of updateUsability on profiles that a helper received. On a truck map it
     * checks only the available types.
     */
    static void processReceivedProfiles(VehicleProfileManagerImpl manager, List<SigVehicleProfile> vehicleProfiles) {
        manager.updateUsability(vehicleProfiles);
    }

    /**
     * Another name for removeInvalidAttributes. It returns a copy and leaves the argument
     * unchanged.
     */
    static SigVehicleProfile copyForTypeChange(SigVehicleProfile vehicleProfile) {
        return removeInvalidAttributes(vehicleProfile);
    }

    static SigVehicleProfile addProfile(VehicleProfileManagerImpl manager, SigVehicleProfile vehicleProfile) {
        return manager.addProfile(vehicleProfile);
    }

    static void replaceProfile(VehicleProfileManagerImpl manager, SigVehicleProfile oldProfile, SigVehicleProfile newProfile) {
        manager.replaceProfile(oldProfile, newProfile);
    }

    /**
     * Creates the profile as restored and with no listener. When an equal cached profile with an
     * id above 1 exists, doCreateVehicleProfile updates it in place and calls runNext.
     */
    static void createProfile(VehicleProfileManagerImpl manager, SigVehicleProfile vehicleProfile) {
        manager.doCreateVehicleProfile(vehicleProfile, true, null);
    }

    static boolean handleProfileActivated(VehicleProfileManagerImpl manager, SigVehicleProfile vehicleProfile, int status) {
        return manager.handleProfileActivated(vehicleProfile, status);
    }

    /**
     * Static form of updateUsability2, with the truck-map flag supplied by the caller.
     */
    static void applyAvailableVehicleTypes(boolean isTruckMap, SigVehicleProfile vehicleProfile,
            EnumSet<VehicleProfileTask$VehicleProfile$VehicleType> availableVehicleTypes) {
        updateUsability2(isTruckMap, vehicleProfile, availableVehicleTypes);
    }
}
