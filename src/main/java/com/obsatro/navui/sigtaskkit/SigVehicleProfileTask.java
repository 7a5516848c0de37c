/*
 * Serves the vehicle profile API by delegating to a VehicleProfileManager, a SettingsManager and a
 * defaults helper. Each listener-based operation wraps the caller's listener in a matching client
 * reference and passes that reference to the manager as its listener. When the manager reports
 * back, the reference posts one notification per registered listener via postCallback, and each
 * notification removes the reference from this task before calling the client's listener. The
 * getters and the default-value methods return or store directly through the managers and helper.
 * Builders given to the create and update methods must be
 * SigVehicleProfile.SigVehicleProfileBuilder instances, because those methods cast them.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.sigtaskkit.managers.SettingsManager;
import com.obsatro.navui.sigtaskkit.managers.VehicleProfileManager;
import com.obsatro.navui.sigtaskkit.managers.vehicleprofile.SigVehicleProfile;
import com.obsatro.navui.sigtaskkit.managers.vehicleprofile.VehicleProfileUserDefaultValuesHelper;
import com.obsatro.navui.sigtaskkit.route.SigRouteCriteria;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.taskkit.route.VehicleProfileTask;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfile;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfile$VehicleType;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfileActivationListener;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfileBuilder;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfileCreationListener;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfileRemovalListener;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfileRetrievalListener;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfileUpdateAndActiveListener;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfileUpdateListener;
import com.obsatro.navui.util.Log;

import java.util.EnumSet;

/**
 * Task to retrieve, create, update, remove and activate vehicle profiles.
 */
public class SigVehicleProfileTask extends SigTask implements VehicleProfileTask {

    /**
     * Receives every listener-based request together with a client reference that acts as its
     * completion listener. It also answers the active and by-id profile lookups.
     */
    private final VehicleProfileManager vehicleProfileManager;

    /**
     * Supplies the available vehicle types and the route criteria from which the default profile
     * id is read.
     */
    private final SettingsManager settingsManager;

    /**
     * Stores and restores per-vehicle-type user default values in the settings group opened by the
     * constructor.
     */
    private final VehicleProfileUserDefaultValuesHelper defaultValuesHelper;

    /**
     * Both managers and the defaults helper are looked up once here and reused for every call; the
     * helper works on the "com.obsatro.navui.settings" settings group.
     */
    public SigVehicleProfileTask(final SigTaskContext context) {
        super(context);
        vehicleProfileManager = context.getManager(VehicleProfileManager.class);

        settingsManager = context.getManager(SettingsManager.class);

        final SystemSettings settings = context.getSystemAdaptation().getSettings("com.obsatro.navui.settings");
        // A single helper instance serves both storeUserDefaultProfileValues and
        // getUserDefaultProfileValues, so both read and write the same settings group.
        defaultValuesHelper = new VehicleProfileUserDefaultValuesHelper(settings);
    }

    @Override
    protected final String getMscTagPrefix() {
        return "TaskKit.Task.VehicleProfileTask";
    }

    @Override
    void initialize() {

    }

    /**
     * Passes count to the manager unchanged. The profiles reach the listener through the retrieval
     * reference and its notifications, not as a return value.
     */
    @Override
    public void getVehicleProfiles(final int count,
                                   final VehicleProfileTask$VehicleProfileRetrievalListener listener) {
        if(mscLoggingEnabled && Log.messageSequenceChartEnabled){
            final StringBuilder msc = new StringBuilder();
            msc.append(getMSCTag());
            msc.append("getVehicleProfiles(");
            msc.append(count);
            msc.append(")");
        }
        // A new reference is made for each call, so each request is tracked and removed from the
        // task separately.
        final SigVehicleProfileTask$ClientVehicleProfileRetrievalReference reference = new
                SigVehicleProfileTask$ClientVehicleProfileRetrievalReference(this, listener);
        vehicleProfileManager.getVehicleProfiles(count, reference);
    }

    /**
     * The removal result comes back to the removal reference as the profile plus a status code,
     * and the reference forwards both to the listener.
     */
    @Override
    public void removeVehicleProfile(final VehicleProfileTask$VehicleProfile vehicleProfile,
                                     final VehicleProfileTask$VehicleProfileRemovalListener listener) {
        if(mscLoggingEnabled && Log.messageSequenceChartEnabled){
            final StringBuilder msc = new StringBuilder();
            msc.append(getMSCTag());
            msc.append("removeVehicleProfile(");
            msc.append(vehicleProfile);
            msc.append(")");
        }
        final SigVehicleProfileTask$ClientVehicleProfileRemovalReference reference = new
                SigVehicleProfileTask$ClientVehicleProfileRemovalReference(this, listener);
        vehicleProfileManager.removeVehicleProfile(vehicleProfile, reference);
    }

    /**
     * Every call returns a new SigVehicleProfile builder. Only builders obtained here can be
     * passed to the create and update methods, which cast to this type.
     */
    @Override
    public VehicleProfileTask$VehicleProfileBuilder getVehicleProfileBuilder() {
        return new SigVehicleProfile.SigVehicleProfileBuilder();
    }

    @Override
    public void createVehicleProfile(final VehicleProfileTask$VehicleProfileBuilder vehicleProfileBuilder,
                                     final boolean makeActive,
                                     final boolean updateNavigationEngine,
                                     final VehicleProfileTask$VehicleProfileCreationListener listener) {
        // The cast throws ClassCastException for any other builder implementation. Building first
        // means the log text below shows the finished profile.
        final SigVehicleProfile vehicleProfile = ((SigVehicleProfile.SigVehicleProfileBuilder) vehicleProfileBuilder)
                .build();
        if(mscLoggingEnabled && Log.messageSequenceChartEnabled){
            final StringBuilder msc = new StringBuilder();
            msc.append(getMSCTag());
            msc.append("createVehicleProfile(");
            msc.append(vehicleProfile);
            msc.append(",");
            msc.append(makeActive);
            msc.append(")");
        }
        final SigVehicleProfileTask$ClientVehicleProfileCreationReference reference = new
                SigVehicleProfileTask$ClientVehicleProfileCreationReference(this, listener);
        // makeActive and updateNavigationEngine go to the manager as given. What they trigger is
        // decided there, and the listener learns the outcome through the creation reference.
        vehicleProfileManager.createVehicleProfile(vehicleProfile, makeActive,
                updateNavigationEngine, reference);
    }

    /**
     * vehicleProfile is cast to SigVehicleProfile and newProfileDetails to the Sig builder, so
     * both must be this task's own types or a ClassCastException is thrown.
     */
    @Override
    public void updateVehicleProfile(final VehicleProfileTask$VehicleProfile vehicleProfile,
                                     final VehicleProfileTask$VehicleProfileBuilder newProfileDetails,
                                     final VehicleProfileTask$VehicleProfileUpdateListener listener) {
        final SigVehicleProfile newProfile = ((SigVehicleProfile.SigVehicleProfileBuilder) newProfileDetails).build();
        if(mscLoggingEnabled && Log.messageSequenceChartEnabled){
            final StringBuilder msc = new StringBuilder();
            msc.append(getMSCTag());
            msc.append("updateVehicleProfile(");
            msc.append(vehicleProfile);
            msc.append(",");
            msc.append(newProfile);
            msc.append(")");
        }

        final SigVehicleProfileTask$ClientVehicleProfileUpdateReference reference =
                new SigVehicleProfileTask$ClientVehicleProfileUpdateReference(this, listener);
        // The existing profile and the newly built one go to the manager together. The listener
        // later receives the manager's reported profile and status code.
        vehicleProfileManager.updateVehicleProfile((SigVehicleProfile) vehicleProfile, newProfile, reference);
    }

    /**
     * Uses the same casts as updateVehicleProfile. The manager handles update and activation as
     * one request and answers on the update-and-set-active reference.
     */
    @Override
    public void updateVehicleProfileAndSetActive(final VehicleProfileTask$VehicleProfile vehicleProfile,
                                                 final VehicleProfileTask$VehicleProfileBuilder newProfileDetails,
                                                 final boolean updateNavigationEngine,
                                                 final VehicleProfileTask$VehicleProfileUpdateAndActiveListener listener) {
        final SigVehicleProfile newProfile = ((SigVehicleProfile.SigVehicleProfileBuilder) newProfileDetails).build();
        if(mscLoggingEnabled && Log.messageSequenceChartEnabled){
            final StringBuilder msc = new StringBuilder();
            msc.append(getMSCTag());
            msc.append("updateVehicleProfileAndSetActive(");
            msc.append(vehicleProfile);
            msc.append(",");
            msc.append(newProfile);
            msc.append(")");
        }
        final SigVehicleProfileTask$ClientVehicleProfileUpdateAndSetActiveReference reference = new
                SigVehicleProfileTask$ClientVehicleProfileUpdateAndSetActiveReference(this, listener);
        vehicleProfileManager.updateVehicleProfileAndSetActive((SigVehicleProfile) vehicleProfile,
                newProfile, updateNavigationEngine, reference);
    }

    /**
     * No cast here, so any VehicleProfile is passed straight to the manager, and the outcome comes
     * back through the activation reference.
     */
    @Override
    public void activateVehicleProfile(final VehicleProfileTask$VehicleProfile vehicleProfile,
                                       final VehicleProfileTask$VehicleProfileActivationListener listener) {
        if(mscLoggingEnabled && Log.messageSequenceChartEnabled){
            final StringBuilder msc = new StringBuilder();
            msc.append(getMSCTag());
            msc.append("activateVehicleProfile(");
            msc.append(vehicleProfile);
            msc.append(")");
        }
        final SigVehicleProfileTask$ClientVehicleProfileActivationReference reference = new
                SigVehicleProfileTask$ClientVehicleProfileActivationReference(this, listener);
        vehicleProfileManager.activateVehicleProfile(vehicleProfile, reference);
    }

    /**
     * Answered directly from the settings manager, with no reference or notification involved.
     */
    @Override
    public EnumSet<VehicleProfileTask$VehicleProfile$VehicleType> getAvailableVehicleTypes() {
        return settingsManager.getAvailableVehicleTypes();
    }

    /**
     * Returns whatever the manager currently holds as active, directly rather than through a
     * listener.
     */
    @Override
    public VehicleProfileTask$VehicleProfile getActiveVehicleProfile() {
        return vehicleProfileManager.getActiveVehicleProfile();
    }

    /**
     * The default is found indirectly: route criteria are built from settings, their vehicle
     * profile id is read, and the manager looks that id up.
     */
    @Override
    public VehicleProfileTask$VehicleProfile getDefaultVehicleProfile() {
        final SigRouteCriteria routeCriteria = settingsManager.buildCriteria();
        return vehicleProfileManager.getVehicleProfileById(routeCriteria.getVehicleProfileId());
    }

    /**
     * Only the builder's values are saved through the helper, and no profile is created with the
     * manager.
     */
    @Override
    public void storeUserDefaultProfileValues(final VehicleProfileTask$VehicleProfileBuilder profileDetails) {
        defaultValuesHelper.storeProfileValues(profileDetails);
    }

    /**
     * Returns a profile filled from the helper's stored defaults for the given vehicle type, as
     * read from the settings group.
     */
    @Override
    public VehicleProfileTask$VehicleProfile getUserDefaultProfileValues(
            final VehicleProfileTask$VehicleProfile$VehicleType profileVehicleType) {
        return defaultValuesHelper.getProfileWithDefaultValues(profileVehicleType);
    }
}
