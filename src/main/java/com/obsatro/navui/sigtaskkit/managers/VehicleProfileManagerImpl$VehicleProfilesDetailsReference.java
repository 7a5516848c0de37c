/*
 * Drives vehicle-profile synchronization between the manager's profile cache and the internals
 * layer, acting as both the activation listener and the profile-list listener. An activation
 * result arrives in onVehicleProfileActivated, which reconciles which profile carries the
 * "__SystemProfile" name with the route-planning setting and stores the activated profile as
 * active. In full-sync mode it then completes initialization and requests the profile list with
 * itself as listener, so onVehicleProfiles merges that list, ensures bicycle and pedestrian
 * profiles, prunes the cache and restores a telematics profile. State shared with the manager
 * (cachedProfiles, metaDataManager, systemSettings) is changed under manager.profileLock. Failed
 * or unusable activations fall back through activateProfile to the profile with id 1, which
 * re-enters the same callback.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.internals.VehicleProfileInternals$VehicleProfileActivationListener;
import com.obsatro.navui.sigtaskkit.internals.VehicleProfileInternals$VehicleProfilesListener;
import com.obsatro.navui.sigtaskkit.managers.vehicleprofile.SigVehicleProfile;
import com.obsatro.navui.sigtaskkit.managers.vehicleprofile.VehicleProfileMigration;
import com.obsatro.navui.systemport.SystemSettingsConstants$PlanningRoute;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfile$VehicleType;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.SettingsUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * One instance handles an activation callback and, in full-sync mode, the profile-list callback
 * that follows it, because it passes itself as the listener for both requests.
 */
final class VehicleProfileManagerImpl$VehicleProfilesDetailsReference implements VehicleProfileInternals$VehicleProfileActivationListener, VehicleProfileInternals$VehicleProfilesListener
{

    /**
     * The owning manager; every cache, store and settings change in this class goes through it.
     */
    final VehicleProfileManagerImpl manager;

    /**
     * Selects the path. When true, activation ends in completeInitialization and a full
     * profile-list request, and non-active profiles are cleaned up. When false, profiles are
     * looked up by id and the manager's next queued step runs.
     */
    private final boolean           fullSync;

    public VehicleProfileManagerImpl$VehicleProfilesDetailsReference(final VehicleProfileManagerImpl manager, boolean fullSync)
    {
        super();
        this.manager = manager;
        this.fullSync = fullSync;
    }

    @Override
    public final void onVehicleProfileActivated(SigVehicleProfile profile, final int result)
    {
        if (Log.messageSequenceChartEnabled)
        {
            new StringBuilder("onVehicleProfileActivated(").append(profile == null ? null : profile.getId()).append(",")
                    .append(result).append(")");
        }
        // A result of 0 means success. Any other result hands the current system profile to
        // activateProfile, which falls back to the id-1 standard profile.
        if (result == 0)
        {
            // A successful result with no profile is treated like a failure.
            if (profile == null)
            {
                activateProfile(manager.getVehicleProfileByName("__SystemProfile"));
            }
            else
            {
                // applyUsability must run before isUsable is read; the captured flag is used again
                // after the lock is released.
                manager.applyUsability(profile);
                final boolean isUsable = profile.isUsable();
                synchronized (manager.profileLock)
                {
                    final SigVehicleProfile systemProfile = manager.getVehicleProfileByName("__SystemProfile");
                    // empty is true when no profiles have been persisted yet, as on a first run.
                    final boolean empty = manager.metaDataManager.getPersistedVehicleProfiles().isEmpty();
                    SystemSettingsConstants$PlanningRoute routeSetting = SettingsUtils.getListSetting(manager.systemSettings,
                            "com.obsatro.navui.setting.WhenPlanningARouteAlwaysPick", SystemSettingsConstants$PlanningRoute.class);
                    // An unset route setting is treated as FASTEST, so the default branches below
                    // apply.
                    if (routeSetting == null)
                    {
                        routeSetting = SystemSettingsConstants$PlanningRoute.FASTEST;
                    }
                    // The reconcile branch runs when stored profiles and a system profile both
                    // exist, or when the activated profile is unusable. Otherwise the activated
                    // profile itself is named as the system profile. Example: first run with a
                    // usable car profile and FASTEST routing takes the else branch, where the car
                    // profile is renamed "__SystemProfile", marked active, added and set active.
                    // If the profile is unusable and there is no system profile, nothing in this
                    // block changes.
                    if ((!empty && systemProfile != null) || !isUsable)
                    {
                        if (systemProfile != null)
                        {
                            final boolean systemIsBicycle = systemProfile.getVehicleType() == VehicleProfileTask$VehicleProfile$VehicleType.BICYCLE;
                            final boolean systemIsPedestrian = systemProfile.getVehicleType() == VehicleProfileTask$VehicleProfile$VehicleType.PEDESTRIAN;
                            switch (routeSetting)
                            {
                                case BICYCLE_ROUTE:
                                    reconcileSystemProfile(routeSetting, systemProfile, profile, VehicleProfileTask$VehicleProfile$VehicleType.BICYCLE);
                                    // reconcileSystemProfile may have moved the system name to
                                    // another cached profile, so it is looked up again. Replacing
                                    // profile makes the later activation or builder steps work on
                                    // that profile.
                                    final SigVehicleProfile bicycleSystemProfile = manager.getVehicleProfileByName("__SystemProfile");
                                    if (bicycleSystemProfile != null)
                                    {
                                        profile = bicycleSystemProfile;
                                    }
                                    break;
                                case WALKING_ROUTE:
                                    reconcileSystemProfile(routeSetting, systemProfile, profile, VehicleProfileTask$VehicleProfile$VehicleType.PEDESTRIAN);
                                    final SigVehicleProfile pedestrianSystemProfile = manager.getVehicleProfileByName("__SystemProfile");
                                    if (pedestrianSystemProfile != null)
                                    {
                                        profile = pedestrianSystemProfile;
                                    }
                                    break;
                                default:
                                {
                                    // Under a motor route setting, a bicycle or pedestrian system
                                    // profile is demoted by renaming it to an empty name.
                                    if (systemIsBicycle || systemIsPedestrian)
                                    {
                                        if (Log.verboseEnabled)
                                        {
                                            new StringBuilder("need to reset system profile, routeType=").append(routeSetting)
                                                    .append(" profile=").append(profile);
                                        }
                                        VehicleProfileManagerImpl.renameProfile(manager, systemProfile, "");
                                        // An unusable or non-motor activated profile cannot be the
                                        // system profile, so the id-1 standard profile takes the
                                        // name instead. Otherwise the activated profile is renamed
                                        // in place.
                                        if (!isUsable || profile.getVehicleType() == VehicleProfileTask$VehicleProfile$VehicleType.PEDESTRIAN
                                                || profile.getVehicleType() == VehicleProfileTask$VehicleProfile$VehicleType.BICYCLE)
                                        {
                                            final SigVehicleProfile standardProfile = manager.getVehicleProfileById(1L);
                                            // The cache entry is dropped first, then the profile
                                            // is renamed and re-added through addProfile. Cache
                                            // lookups go by a profile built from name and type
                                            // only, as in ensureStandardProfile.
                                            manager.cachedProfiles.remove(standardProfile);
                                            // The standard profile is renamed only after its old
                                            // cache entry is gone, so addProfile stores it under
                                            // the new name.
                                            standardProfile.setName("__SystemProfile");
                                            VehicleProfileManagerImpl.addProfile(manager, standardProfile);
                                            if (Log.verboseEnabled)
                                            {
                                                new StringBuilder("active profile isn't appropriate: default to standard profile: ")
                                                        .append(standardProfile);
                                            }
                                        }
                                        else
                                        {
                                            if (Log.verboseEnabled)
                                            {
                                                new StringBuilder("using active profile as system profile: ").append(profile);
                                            }
                                            profile.setName("__SystemProfile");
                                        }
                                        break;
                                    }
                                    break;
                                }
                            }
                        }
                    }
                    else
                    {
                        final boolean isBicycle = profile.getVehicleType() == VehicleProfileTask$VehicleProfile$VehicleType.BICYCLE;
                        final boolean isPedestrian = profile.getVehicleType() == VehicleProfileTask$VehicleProfile$VehicleType.PEDESTRIAN;
                        switch (routeSetting)
                        {
                            // The activated profile becomes the system profile only when its type
                            // matches the route setting. Example: BICYCLE_ROUTE with a car profile
                            // leaves the car's name unchanged, but the car is still added and made
                            // active below.
                            case BICYCLE_ROUTE:
                                if (isBicycle)
                                {
                                    profile.setName("__SystemProfile");
                                    break;
                                }
                                break;
                            case WALKING_ROUTE:
                                if (isPedestrian)
                                {
                                    profile.setName("__SystemProfile");
                                    break;
                                }
                                break;
                            default:
                                // Under a motor route setting, a bicycle or pedestrian profile is
                                // replaced by a fresh standard profile that takes the system name
                                // and is activated instead.
                                if (isBicycle || isPedestrian)
                                {
                                    profile = SigVehicleProfile.createStandardProfile();
                                    profile.setName("__SystemProfile");
                                    break;
                                }
                                profile.setName("__SystemProfile");
                                break;
                        }
                        profile.setActive(true);
                        // addProfile's return value, not the local object, becomes the active
                        // profile, so the active reference is the instance held by the manager.
                        profile = VehicleProfileManagerImpl.addProfile(manager, profile);
                        manager.setActiveVehicleProfile(profile);
                    }
                }
                // An unusable profile is passed to activateProfile, which renames it to an empty
                // name and requests activation of the id-1 profile. That request calls back into
                // onVehicleProfileActivated.
                if (!isUsable)
                {
                    if (Log.errorEnabled)
                    {
                        new StringBuilder("profile is not usable: ").append(profile);
                    }
                    activateProfile(profile);
                }
                else
                {
                    final SigVehicleProfile managedProfile;
                    // Full sync finds the managed copy by profile equality in the cache. The
                    // incremental path looks it up by id.
                    if (fullSync)
                    {
                        synchronized (manager.profileLock)
                        {
                            managedProfile = manager.cachedProfiles.get(profile);
                        }
                    }
                    else
                    {
                        managedProfile = manager.getVehicleProfileById(profile.getId());
                    }
                    // The stored copy takes its data from the activated profile and is forced
                    // active. A managed copy, when one exists, keeps its name and registration, so
                    // the renames done above survive.
                    final SigVehicleProfile.SigVehicleProfileBuilder builder = new SigVehicleProfile.SigVehicleProfileBuilder();
                    builder.populate(profile);
                    builder.setActive(true);
                    if (managedProfile != null)
                    {
                        builder.setName(managedProfile.getName());
                        builder.setVehicleRegistration(managedProfile.getRegistration());
                    }
                    SigVehicleProfile activeProfile;
                    // An unmanaged profile is added; a managed one is replaced by the rebuilt
                    // copy.
                    if (managedProfile == null)
                    {
                        activeProfile = VehicleProfileManagerImpl.addProfile(manager, builder.build());
                    }
                    else
                    {
                        activeProfile = builder.build();
                        VehicleProfileManagerImpl.replaceProfile(manager, managedProfile, activeProfile);
                    }
                    manager.setActiveVehicleProfile(activeProfile);
                    // Full sync finishes initialization, then requests the whole list with this
                    // object as listener, which leads to onVehicleProfiles. The incremental path
                    // continues with the manager's next step.
                    if (fullSync)
                    {
                        manager.completeInitialization();
                        manager.internals.getVehicleProfiles(this);
                    }
                    else
                    {
                        manager.runNext();
                    }
                }
            }
        }
        else
        {
            activateProfile(manager.getVehicleProfileByName("__SystemProfile"));
        }
    }

    /**
     * Demotes the given profile to an empty name and gives the system name to the id-1 standard
     * profile, then asks internals to activate that standard profile. A null profile skips both
     * renames but still triggers the activation. The result comes back through
     * onVehicleProfileActivated.
     */
    private void activateProfile(final SigVehicleProfile profile)
    {
        final SigVehicleProfile standardProfile = manager.getVehicleProfileById(1L);
        if (profile != null)
        {
            VehicleProfileManagerImpl.renameProfile(manager, profile, "");
            VehicleProfileManagerImpl.renameProfile(manager, standardProfile, "__SystemProfile");
        }
        if (Log.messageSequenceChartEnabled)
        {
            new StringBuilder("activateVehicleProfile(").append(standardProfile.getId()).append(")");
        }
        manager.internals.activateVehicleProfile(standardProfile, this);
    }

    @Override
    public final void onVehicleProfiles(final List<SigVehicleProfile> list, final int result)
    {
        // While the manager is suspended the list is ignored entirely, and runNext is not called
        // either.
        if (!manager.isSuspended())
        {
            if (Log.messageSequenceChartEnabled)
            {
                final StringBuilder sb = new StringBuilder("onVehicleProfiles(");
                int count = 0;
                for (final SigVehicleProfile profile : list)
                {
                    if (count > 0)
                    {
                        sb.append(",");
                    }
                    ++count;
                    sb.append(profile.getId());
                }
                sb.append(")");
            }
            // The manager processes the received list before the cache merge below runs under the
            // lock.
            VehicleProfileManagerImpl.processReceivedProfiles(manager, list);
            synchronized (manager.profileLock)
            {
                if (fullSync)
                {
                    for (final SigVehicleProfile profile : list)
                    {
                        // The active profile is skipped because the activation path has already
                        // stored it.
                        if (!profile.equals(manager.getActiveVehicleProfile()))
                        {
                            final SigVehicleProfile.SigVehicleProfileBuilder builder = new SigVehicleProfile.SigVehicleProfileBuilder();
                            builder.populate(profile);
                            // A profile missing from the cache is added as received, active flag
                            // included. A managed one is rebuilt as inactive, keeping the cached
                            // name and registration.
                            final SigVehicleProfile managedProfile = manager.cachedProfiles.get(profile);
                            if (managedProfile == null)
                            {
                                if (Log.warningEnabled)
                                {
                                    new StringBuilder("profile not under management: ").append(profile);
                                }
                                VehicleProfileManagerImpl.addProfile(manager, builder.build());
                            }
                            else
                            {
                                builder.setActive(false);
                                builder.setName(managedProfile.getName());
                                builder.setVehicleRegistration(managedProfile.getRegistration());
                                VehicleProfileManagerImpl.replaceProfile(manager, managedProfile, builder.build());
                            }
                            // An unusable profile is still merged first and then removed through
                            // the manager.
                            if (!profile.isUsable())
                            {
                                manager.removeVehicleProfile(profile, null);
                            }
                        }
                    }
                    if (fullSync)
                    {
                        final SystemSettingsConstants$PlanningRoute listSetting = SettingsUtils.getListSetting(manager.systemSettings,
                                "com.obsatro.navui.setting.WhenPlanningARouteAlwaysPick", SystemSettingsConstants$PlanningRoute.class);
                        // Both calls get the same route value, with FASTEST used when the setting
                        // is unset, so at most one of them names its profile as the system
                        // profile.
                        this.ensureStandardProfile("Bicycle.0", VehicleProfileTask$VehicleProfile$VehicleType.BICYCLE, (listSetting == null) ? SystemSettingsConstants$PlanningRoute.FASTEST : listSetting);
                        this.ensureStandardProfile("Pedestrian.0", VehicleProfileTask$VehicleProfile$VehicleType.PEDESTRIAN, (listSetting == null) ? SystemSettingsConstants$PlanningRoute.FASTEST : listSetting);
                    }
                    // Pruning runs after the ensure calls, so it sees the cache as those calls
                    // left it.
                    this.restoreProfiles();
                    final SigVehicleProfile telematicsProfile = VehicleProfileMigration.createVehicleProfileFromSystemSettings(manager.getContext().getSystemAdaptation().getSettings("com.obsatro.navui.settings"));
                    if (Log.debugEnabled && telematicsProfile != null)
                    {
                        new StringBuilder("telematics profile: ").append(telematicsProfile);
                    }
                    final SigVehicleProfile activeVehicleProfile = manager.getActiveVehicleProfile();
                    // A telematics profile built from system settings wins over an active profile
                    // of a different vehicle type. If the active profile holds the system name it
                    // is first renamed to an empty name, and the renamed copy stays active until
                    // the telematics profile is created.
                    if (telematicsProfile != null && telematicsProfile.getVehicleType() != activeVehicleProfile.getVehicleType())
                    {
                        if ("__SystemProfile".equals(activeVehicleProfile.getName()))
                        {
                            final SigVehicleProfile renamedProfile = VehicleProfileManagerImpl.renameProfile(manager, activeVehicleProfile, "");
                            manager.setActiveVehicleProfile(renamedProfile);
                        }
                        if (Log.verboseEnabled)
                        {
                            new StringBuilder("telematics profile is not the active profile, restore:").append(telematicsProfile);
                        }
                        VehicleProfileManagerImpl.createProfile(manager, telematicsProfile);
                    }
                }
                else
                {
                    // The incremental path merges every received profile, including the active
                    // one, keeping cached names and registrations while taking all other data from
                    // the received copy.
                    for (final SigVehicleProfile profile : list)
                    {
                        final SigVehicleProfile managedProfile = manager.cachedProfiles.get(profile);
                        if (managedProfile == null)
                        {
                            if (Log.warningEnabled)
                            {
                                new StringBuilder("profile not under management: ").append(profile);
                            }
                            VehicleProfileManagerImpl.addProfile(manager, profile);
                        }
                        else
                        {
                            final SigVehicleProfile.SigVehicleProfileBuilder builder = new SigVehicleProfile.SigVehicleProfileBuilder();
                            builder.populate(profile);
                            builder.setName(managedProfile.getName());
                            builder.setVehicleRegistration(managedProfile.getRegistration());
                            VehicleProfileManagerImpl.replaceProfile(manager, managedProfile, builder.build());
                        }
                    }
                }
            }
            // Both paths end by letting the manager run its next queued step.
            manager.runNext();
        }
    }

    // Creates the named profile for the vehicle type unless it is already managed with an id;
    // it becomes the system profile when the route setting asks for that vehicle type.
    private void ensureStandardProfile(final String name, final VehicleProfileTask$VehicleProfile$VehicleType vehicleType, final SystemSettingsConstants$PlanningRoute route)
    {
        final SigVehicleProfile.SigVehicleProfileBuilder builder = new SigVehicleProfile.SigVehicleProfileBuilder();
        builder.setName(name);
        builder.setVehicleType(vehicleType);
        // The lookup key carries only a name and a vehicle type, so a match depends on those
        // fields alone.
        final SigVehicleProfile build = builder.build();
        boolean alreadyManaged = false;
        SigVehicleProfile profileToCreate = null;
        synchronized (manager.profileLock)
        {
            final SigVehicleProfile managedProfile = manager.cachedProfiles.get(build);
            if (managedProfile != null)
            {
                // A cached entry with id 0 is taken out of the store and the cache, then recreated
                // through createProfile below.
                if (managedProfile.getId() == 0L)
                {
                    manager.metaDataManager.removeVehicleProfile(managedProfile);
                    manager.cachedProfiles.remove(managedProfile);
                    profileToCreate = managedProfile;
                }
                else
                {
                    alreadyManaged = true;
                }
            }
            else if (vehicleType == VehicleProfileTask$VehicleProfile$VehicleType.PEDESTRIAN && route == SystemSettingsConstants$PlanningRoute.WALKING_ROUTE)
            {
                build.setName("__SystemProfile");
                profileToCreate = build;
            }
            else
            {
                profileToCreate = build;
                if (vehicleType == VehicleProfileTask$VehicleProfile$VehicleType.BICYCLE)
                {
                    profileToCreate = build;
                    if (route == SystemSettingsConstants$PlanningRoute.BICYCLE_ROUTE)
                    {
                        build.setName("__SystemProfile");
                        profileToCreate = build;
                    }
                }
            }
        }
        // createProfile runs outside the lock and only when no managed entry with an id was found.
        if (!alreadyManaged)
        {
            VehicleProfileManagerImpl.createProfile(manager, profileToCreate);
        }
    }

    // Removes profiles that are neither system nor active, recreates profiles without an id and
    // clears the stored profiles when the state is inconsistent.
    private void restoreProfiles()
    {
        synchronized (manager.profileLock)
        {
            final List<SigVehicleProfile> list = new ArrayList<SigVehicleProfile>();
            // The loop walks a copy of the cache values because removeVehicleProfile and the later
            // removals change the cache.
            final Iterator<SigVehicleProfile> iterator = new ArrayList<SigVehicleProfile>(manager.cachedProfiles.values()).iterator();
            boolean multipleSystemProfiles = false;
            SigVehicleProfile systemProfile = null;
            while (iterator.hasNext())
            {
                final SigVehicleProfile profile = iterator.next();
                final boolean isSystemProfile = profile.getName().equals("__SystemProfile");
                if (isSystemProfile)
                {
                    // A second profile with the system name sets the flag; the last one seen is
                    // kept in systemProfile.
                    if (systemProfile != null)
                    {
                        if (Log.errorEnabled)
                        {
                            new StringBuilder("multiple non-standard system profiles: old:").append(systemProfile).append(" new: ").append(profile);
                        }
                        multipleSystemProfiles = true;
                    }
                    systemProfile = profile;
                }
                // Profiles without an id are set aside whatever their name. Profiles with an id
                // survive only if they hold the system name or are active.
                if (profile.getId() == 0L)
                {
                    list.add(profile);
                }
                else
                {
                    if (isSystemProfile)
                    {
                        continue;
                    }
                    if (profile.isActive())
                    {
                        continue;
                    }
                    if (Log.infoEnabled)
                    {
                        new StringBuilder("restoreProfiles() is removing non system/active profile [").append(profile).append("]");
                    }
                    manager.removeVehicleProfile(profile, null);
                }
            }
            final boolean clearStore;
            // More than one id-less profile is treated as inconsistent: all are dropped without
            // recreation and the store is cleared. Example: two such profiles lead to both removed
            // and the store setting set to an empty string. A single one is recreated instead, and
            // the store is cleared only if duplicate system profiles were found.
            if (list.size() > 1)
            {
                for (final SigVehicleProfile profile : list)
                {
                    manager.metaDataManager.removeVehicleProfile(profile);
                    manager.cachedProfiles.remove(profile);
                }
                clearStore = true;
            }
            else
            {
                for (final SigVehicleProfile profile : list)
                {
                    manager.metaDataManager.removeVehicleProfile(profile);
                    manager.cachedProfiles.remove(profile);
                    VehicleProfileManagerImpl.createProfile(manager, profile);
                }
                clearStore = multipleSystemProfiles;
            }
            if (clearStore)
            {
                // Clearing the stored profile setting is how the inconsistent state is discarded.
                manager.systemSettings.putString("com.obsatro.navui.setting.vehicle.profile.store", "");
            }
        }
    }

    // Makes the system profile match the vehicle type required by the route setting.
    private void reconcileSystemProfile(final SystemSettingsConstants$PlanningRoute route, final SigVehicleProfile systemProfile, final SigVehicleProfile activeProfile, final VehicleProfileTask$VehicleProfile$VehicleType targetType)
    {
        final VehicleProfileTask$VehicleProfile$VehicleType vehicleType = systemProfile.getVehicleType();
        boolean matchesType = false;
        if (vehicleType == targetType)
        {
            matchesType = true;
        }
        boolean isOtherNonMotorType;
        // isOtherNonMotorType is true when the system profile has the other of the two non-motor
        // types, such as a bicycle system profile when pedestrian is the target.
        if (targetType == VehicleProfileTask$VehicleProfile$VehicleType.PEDESTRIAN)
        {
            isOtherNonMotorType = (vehicleType == VehicleProfileTask$VehicleProfile$VehicleType.BICYCLE);
        }
        else
        {
            isOtherNonMotorType = (vehicleType == VehicleProfileTask$VehicleProfile$VehicleType.PEDESTRIAN);
        }
        // If the target type is not allowed by settings, the route setting is reset to FASTEST,
        // written as its ordinal in string form. A system profile of the target type is then
        // demoted and a fresh standard profile becomes the system profile.
        if (!manager.settingsManager.getAvailableVehicleTypes().contains(targetType))
        {
            if (Log.verboseEnabled)
            {
                new StringBuilder("profile settings are set to: ").append(route).append(" but route type is disallowed by settings");
            }
            manager.systemSettings.putString("com.obsatro.navui.setting.WhenPlanningARouteAlwaysPick", "" + SystemSettingsConstants$PlanningRoute.FASTEST.ordinal());
            if (matchesType)
            {
                VehicleProfileManagerImpl.renameProfile(manager, systemProfile, "");
                final SigVehicleProfile standardProfile = SigVehicleProfile.createStandardProfile();
                standardProfile.setName("__SystemProfile");
                // Any cached entry equal to the new standard profile is dropped first, so
                // addProfile stores the renamed instance.
                manager.cachedProfiles.remove(standardProfile);
                VehicleProfileManagerImpl.addProfile(manager, standardProfile);
            }
        }
        else
        {
            // A system profile that already has the target type needs no change.
            if (matchesType)
            {
                return;
            }
            if (Log.verboseEnabled)
            {
                new StringBuilder("the standard profile is the wrong type: settings=").append(route).append(" standardType=").append(vehicleType);
            }
            // The wrong-typed system profile is deleted from the store and cache unless it is the
            // other non-motor type or a car with a zero speed restriction. Those two kinds are
            // kept under an empty name. Example: a car with a non-zero speed restriction is
            // deleted.
            if (!isOtherNonMotorType && (systemProfile.getVehicleType() != VehicleProfileTask$VehicleProfile$VehicleType.CAR || systemProfile.getSpeedRestrictionInMetersPerHour() != 0))
            {
                manager.metaDataManager.removeVehicleProfile(systemProfile);
                manager.cachedProfiles.remove(systemProfile);
            }
            else
            {
                VehicleProfileManagerImpl.renameProfile(manager, systemProfile, "");
            }
            // When the active profile is not of the target type, the first cached profile of that
            // type the iteration yields is renamed as the system profile. If none exists, no
            // profile holds the system name after this call.
            if (activeProfile.getVehicleType() != targetType)
            {
                for (final SigVehicleProfile candidate : new ArrayList<SigVehicleProfile>(manager.cachedProfiles.values()))
                {
                    if (candidate.getVehicleType() == targetType)
                    {
                        VehicleProfileManagerImpl.renameProfile(manager, candidate, "__SystemProfile");
                        if (Log.verboseEnabled)
                        {
                            new StringBuilder("using this profile as system profile=").append(candidate);
                        }
                        return;
                    }
                }
            }
            else
            {
                // An active profile that already has the target type becomes the system profile
                // directly.
                VehicleProfileManagerImpl.renameProfile(manager, activeProfile, "__SystemProfile");
                if (Log.verboseEnabled)
                {
                    new StringBuilder("using active profile as system profile=").append(activeProfile);
                }
            }
        }
    }
}
