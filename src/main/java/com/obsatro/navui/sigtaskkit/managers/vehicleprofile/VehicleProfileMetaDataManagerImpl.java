package com.obsatro.navui.sigtaskkit.managers.vehicleprofile;

import com.obsatro.navui.sigtaskkit.SigTaskContext;
import com.obsatro.navui.sigtaskkit.managers.vehicleprofile.SigVehicleProfile.SigVehicleProfileBuilder;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.Log;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class VehicleProfileMetaDataManagerImpl implements VehicleProfileMetaDataManager {

    private final SystemSettings settings;

    private final Map<SigVehicleProfile, SigVehicleProfile> profiles = new HashMap<SigVehicleProfile, SigVehicleProfile>();

    public VehicleProfileMetaDataManagerImpl(SigTaskContext context) {
        settings = context.getSystemAdaptation().getSettings("com.obsatro.navui.settings");
    }

    @Override
    public void build() {
        final String profilesStr = settings.getString("com.obsatro.navui.setting.vehicle.profile.store", "");
        final boolean useProfileStore = settings.getBoolean("com.obsatro.navui.setting.vehicle.profiles.use.profile.store", false);
        if (profilesStr.length() != 0) {
            if (!useProfileStore) {
                rebuild();
                settings.putBoolean("com.obsatro.navui.setting.vehicle.profiles.use.profile.store", true);
            } else {
                // read persisted profiles
                final String[] lines = profilesStr.split("\u0007");
                boolean isDirty = false;
                for (final String line : lines) {
                    if (Log.verboseEnabled) {
                        new StringBuilder().append("  read tableRow[").append(line).append("]").toString();
                    }
                    final SigVehicleProfileBuilder builder = new SigVehicleProfileBuilder();
                    builder.populate(line);
                    final SigVehicleProfile profile = builder.build();
                    final String name = profile.getName();
                    boolean keepProfile = true;
                    if ("__SystemProfile".equals(name)) {
                        // find __SystemProfile entry
                        final SigVehicleProfile existingSystemProfile = findSystemProfile(name);
                        // handle __SystemProfile entry
                        if (existingSystemProfile != null) {
                            boolean removed = false;
                            if (Log.warningEnabled) {
                                new StringBuilder().append("'__SystemProfile' exists already [").append(existingSystemProfile).append("]").toString();
                            }
                            if (!existingSystemProfile.isActive()) {
                                // just remove the non active one
                                if (Log.infoEnabled) {
                                    new StringBuilder().append("Removing non active System profile [").append(existingSystemProfile).append("]").toString();
                                }
                                profiles.remove(existingSystemProfile);
                                removed = true;
                            }
                            if (!profile.isActive()) {
                                // just remove the non active one
                                if (Log.infoEnabled) {
                                    new StringBuilder().append("Removing non active System profile [").append(profile).append("]").toString();
                                }
                                keepProfile = false;
                                removed = true;
                            }
                            if (!removed) {
                                // now compare against the standard profile;
                                // the system profile name must only exist once.
                                final SigVehicleProfile standardSystemProfile = SigVehicleProfile.createStandardProfile();
                                if (standardSystemProfile.equals(existingSystemProfile)) {
                                    if (Log.infoEnabled) {
                                        new StringBuilder().append("Removing standard System profile [").append(existingSystemProfile).append("]").toString();
                                    }
                                    profiles.remove(existingSystemProfile);
                                    removed = true;
                                }
                                if (standardSystemProfile.equals(profile)) {
                                    if (Log.infoEnabled) {
                                        new StringBuilder().append("Removing standard System profile [").append(profile).append("]").toString();
                                    }
                                    keepProfile = false;
                                    removed = true;
                                }
                                if (!removed) {
                                    // none are standard but two system profiles exist, then remove both
                                    if (Log.infoEnabled) {
                                        new StringBuilder().append("Removing both System profiles [").append(existingSystemProfile).append("] [").append(profile).append("]").toString();
                                    }
                                    profiles.remove(existingSystemProfile);
                                    keepProfile = false;
                                }
                            }
                            isDirty = true;
                        }
                    }
                    if (name.length() > 0) {
                        if (keepProfile) {
                            profiles.put(profile, profile);
                        }
                    } else {
                        isDirty = true;
                    }
                }
                if (Log.verboseEnabled) {
                    for (final SigVehicleProfile profile : profiles.values()) {
                        new StringBuilder().append("     profile[").append(profile).append("]").toString();
                    }
                }
                if (isDirty) {
                    persistProfiles();
                }
            }
        }
    }

    @Override
    public void rebuild() {
        persistProfiles();
    }

    @Override
    public Collection<SigVehicleProfile> getPersistedVehicleProfiles() {
        return profiles.values();
    }

    @Override
    public void resetVehicleProfileIds() {
        for (final SigVehicleProfile profile : profiles.values()) {
            profile.setId(0L);
        }
    }

    @Override
    public String addVehicleProfile(SigVehicleProfile profile) {
        if (Log.verboseEnabled) {
            new StringBuilder().append("addVehicleProfile(").append(profile).append(")").toString();
        }
        String name = profile.getName();
        if (!ComparisonUtil.isNotEmpty(name)) {
            profile = withUniqueName(profile);
            name = profile.getName();
        } else if ("__SystemProfile".equals(name)) {
            // find __SystemProfile entry
            final SigVehicleProfile existingSystemProfile = findSystemProfile(name);
            // handle __SystemProfile entry
            if (existingSystemProfile != null) {
                if (Log.debugEnabled) {
                    new StringBuilder().append("Renaming existing '__SystemProfile' [").append(existingSystemProfile).append("]").toString();
                }
                final SigVehicleProfileBuilder unnamedBuilder = new SigVehicleProfileBuilder();
                unnamedBuilder.populate(existingSystemProfile);
                unnamedBuilder.setName("");
                final SigVehicleProfile systemProfileWithUniqueName = withUniqueName(unnamedBuilder.build());
                profiles.remove(existingSystemProfile);
                profiles.put(systemProfileWithUniqueName, systemProfileWithUniqueName);
            }
        }
        profiles.put(profile, profile);
        persistProfiles();
        return name;
    }

    private SigVehicleProfile withUniqueName(final SigVehicleProfile profile) {
        if (!ComparisonUtil.isNotEmpty(profile.getName())) {
            String name = profile.getVehicleType().toString() + ".0";
            int index = 1;
            boolean isUnique = false;
            do {
                boolean exists = false;
                for (final SigVehicleProfile existingProfile : profiles.values()) {
                    if (existingProfile.getName().equals(name)) {
                        exists = true;
                        break;
                    }
                }
                if (exists) {
                    name = profile.getVehicleType().toString() + "." + index;
                    index++;
                } else {
                    isUnique = true;
                }
            } while (!isUnique);
            final SigVehicleProfileBuilder newProfileBuilder = new SigVehicleProfileBuilder();
            newProfileBuilder.populate(profile);
            newProfileBuilder.setName(name);
            return newProfileBuilder.build();
        } else {
            // nothing to do
            return profile;
        }
    }

    @Override
    public void removeVehicleProfile(SigVehicleProfile profile) {
        if (Log.verboseEnabled) {
            new StringBuilder().append("removeVehicleProfile(").append(profile).append(")").toString();
        }
        profiles.remove(profile);
        persistProfiles();
    }

    @Override
    public void updateVehicleProfiles(com.obsatro.navui.sigtaskkit.managers.vehicleprofile.SigVehicleProfile oldProfile, com.obsatro.navui.sigtaskkit.managers.vehicleprofile.SigVehicleProfile newProfile) {
        if (Log.verboseEnabled) {
            new StringBuilder().append("updateVehicleProfiles(OLD=").append(oldProfile).append(" NEW=").append(newProfile).append(")").toString();
        }
        profiles.remove(oldProfile);
        SigVehicleProfile toAdd = newProfile;
        if (!ComparisonUtil.isNotEmpty(newProfile.getName())) {
            toAdd = withUniqueName(newProfile);
        }
        profiles.put(toAdd, toAdd);
        persistProfiles();
    }

    private void persistProfiles() {
        final StringBuilder sb = new StringBuilder("");
        for (final SigVehicleProfile profile : profiles.values()) {
            sb.append(profile.dump()).append("\u0007");
        }
        settings.putString("com.obsatro.navui.setting.vehicle.profile.store", sb.toString());
    }

    private SigVehicleProfile findSystemProfile(String name) {
        SigVehicleProfile systemProfile = null;
        if ("__SystemProfile".equals(name)) {
            for (final SigVehicleProfile profile : profiles.values()) {
                if ("__SystemProfile".equals(profile.getName())) {
                    systemProfile = profile;
                    if (Log.warningEnabled) {
                        new StringBuilder().append("'__SystemProfile' exists already [").append(systemProfile).append("]").toString();
                    }
                }
            }
        }
        return systemProfile;
    }

}
