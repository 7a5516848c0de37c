package com.obsatro.navui.sigappkit;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obsatro.navui.appkit.TruckDisclaimerScreen;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.library.R;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.taskkit.route.VehicleProfileTask;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfile;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfile$VehicleType;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfileBuilder;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfileUpdateAndActiveListener;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.viewkit.NavTruckDisclaimerView;

/**
 * Shown when the user picks another vehicle type in the vehicle type list: once the user accepts
 * the disclaimer, the default vehicle profile takes the picked type (with the values the user
 * last entered for that type) and is made active; back leaves the profile as it is.
 */
public class SigTruckDisclaimerScreen extends SigBaseVehicleScreen implements TruckDisclaimerScreen {
    NavTruckDisclaimerView disclaimerView;
    private boolean backPressed = false;
    private boolean replanActiveRoute = true;

    /**
     * Listener passed to updateVehicleProfileAndSetActive; it only logs the result.
     */
    private static final VehicleProfileTask$VehicleProfileUpdateAndActiveListener profileUpdateListener = new VehicleProfileTask$VehicleProfileUpdateAndActiveListener() {
        @Override
        public void onVehicleProfileUpdatedAndActive(VehicleProfileTask$VehicleProfile profile, int result) {
            if (Log.debugEnabled) {
                new StringBuilder("onVehicleProfileUpdatedAndActive errorCode[").append(result).append("] profile[").append(profile).append("]");
            }
        }
    };

    private final NavOnClickListener acceptListener = new NavOnClickListener() {
        @Override
        public void onClick(View view) {
            storeVehicleType((VehicleProfileTask$VehicleProfile$VehicleType) getArguments().getSerializable("navui-truckdisclaimerscreen-vehicle-type"));
            finish();
        }
    };

    public SigTruckDisclaimerScreen(SigAppContext context) {
        super(context);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle bundle) {
        super.onCreateView(layoutInflater, container, bundle);
        Context context = container.getContext();
        disclaimerView = getContext().getViewKit().newView(NavTruckDisclaimerView.class, context, null);
        disclaimerView.getModel().putCharSequence(NavTruckDisclaimerView.Attributes.TITLE, context.getString(R.string.navui_general_warning));
        disclaimerView.getModel().putCharSequence(NavTruckDisclaimerView.Attributes.MESSAGE, context.getString(R.string.navui_truck_disclaimer_message));
        disclaimerView.getModel().putCharSequence(NavTruckDisclaimerView.Attributes.BUTTON_TEXT, context.getString(R.string.navui_button_ok));
        disclaimerView.getModel().addModelCallback(NavTruckDisclaimerView.Attributes.BUTTON_CLICK_LISTENER, acceptListener);
        return disclaimerView.getView();
    }

    /**
     * The default profile takes the type, starting from the values the user last stored for that
     * type (or from the current default profile when there are none); they are stored as the
     * type's user values again, and the profile is updated and made active.
     */
    void storeVehicleType(VehicleProfileTask$VehicleProfile$VehicleType vehicleType) {
        if (vehicleProfileTask != null) {
            VehicleProfileTask$VehicleProfile currentDefaultProfile = vehicleProfileTask.getDefaultVehicleProfile();
            VehicleProfileTask$VehicleProfile userValues = vehicleProfileTask.getUserDefaultProfileValues(vehicleType);
            VehicleProfileTask$VehicleProfileBuilder vehicleProfileBuilder = vehicleProfileTask.getVehicleProfileBuilder();
            vehicleProfileBuilder.populate(userValues != null ? userValues : currentDefaultProfile);
            vehicleProfileBuilder.setName("__SystemProfile");
            vehicleProfileBuilder.setVehicleType(vehicleType);
            vehicleProfileTask.storeUserDefaultProfileValues(vehicleProfileBuilder);
            // replanActiveRoute comes from the screen arguments and defaults to true.
            vehicleProfileTask.updateVehicleProfileAndSetActive(currentDefaultProfile, vehicleProfileBuilder, replanActiveRoute, profileUpdateListener);
        }
    }

    @Override
    public boolean onBackPressed() {
        backPressed = true;
        return super.onBackPressed();
    }

    @Override
    public void onCreateTasks(TaskContext taskContext) {
        // A missing argument means the active route is replanned.
        replanActiveRoute = getArguments().getBoolean("navui-truckdisclaimerscreen-replan-active-route", true);
        vehicleProfileTask = getContext().getTaskKit().newTask(VehicleProfileTask.class);
    }

    @Override
    public void onReleaseTasks() {
        // Pending tasks are cancelled only when another screen is pending and the user did not
        // leave with back.
        if (isNewScreenPending() && !backPressed) {
            cancelPendingTasks();
        }
        updateDirectiveSetActive();
    }
}
