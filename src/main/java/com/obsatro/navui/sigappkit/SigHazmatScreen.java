/*
 * Lets the user choose hazmat categories for the default vehicle profile. onCreateTasks builds the
 * toggle set from the current country and the profile's stored categories, stores it in the view
 * model, and listens for changes. Edits made in the view are copied into hazmatToggles and mark
 * togglesChanged. onPause then writes the enabled categories into a profile built from the default
 * one, stores those values and makes the profile active, replanning the route if the arguments
 * allow it. onCreateTasks dereferences hazmatView, so onCreateView must run before it.
 */
package com.obsatro.navui.sigappkit;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obsatro.navui.appkit.HazmatScreen;
import com.obsatro.navui.appkit.HazmatScreen$HazmatToggle;
import com.obsatro.navui.core.Model.ModelChangedListener;
import com.obsatro.navui.library.R;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask;
import com.obsatro.navui.taskkit.route.VehicleProfileTask;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfile;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfile$HazmatCategory;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfileBuilder;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfileUpdateAndActiveListener;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.util.ISO3166Map.CountryId;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.viewkit.NavHazmatView;

import java.util.EnumSet;
import com.obsatro.navui.viewkit.NavHazmatView$Attributes;

public class SigHazmatScreen extends SigBaseVehicleScreen implements HazmatScreen {
    NavHazmatView hazmatView;
    private RouteGuidanceTask routeGuidanceTask;
    private boolean backPressed = false;
    /**
     * Starts empty and is replaced wholesale whenever the view reports a change to HAZMAT_SET.
     */
    EnumSet<HazmatScreen$HazmatToggle> hazmatToggles = EnumSet.noneOf(HazmatScreen$HazmatToggle.class);
    /**
     * Stays false until the view reports a change, so leaving without edits writes no profile.
     */
    boolean togglesChanged = false;
    /**
     * Overwritten in onCreateTasks from the screen arguments; defaults to true.
     */
    private boolean replanActiveRoute = true;
    
    private final ModelChangedListener modelChangedListener = new ModelChangedListener() {
        @Override
        public void onModelChanged() {
            // Reads the whole toggle set back from the model rather than tracking individual
            // toggles.
            hazmatToggles = (EnumSet<HazmatScreen$HazmatToggle>) hazmatView.getModel().getObject(NavHazmatView$Attributes.HAZMAT_SET);
            togglesChanged = true;
        }
    };
    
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
    

    public SigHazmatScreen(SigAppContext context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle bundle) {
        super.onCreateView(layoutInflater, container, bundle);
        Context context = container.getContext();
        hazmatView = getContext().getViewKit().newView(NavHazmatView.class, context, null);
        hazmatView.getModel().putCharSequence(NavHazmatView$Attributes.TITLE, context.getResources().getString(R.string.navui_hazmat_title));

        return hazmatView.getView();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (EventLog.enabled) {
            EventLog.logEvent(EventType.HAZMATSCREEN_LOADED);
        }
    }

    @Override
    public void onDestroyView() {
        if (EventLog.enabled) {
            EventLog.logEvent(EventType.HAZMATSCREEN_HIDDEN);
        }
        
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // Only edited selections are written. The builder copies every other setting from the
        // current default profile, is renamed to "__SystemProfile" and has its categories cleared,
        // so only toggles that are enabled now are added back.
        if (togglesChanged) {
            EnumSet<HazmatScreen$HazmatToggle> hazmatSet = hazmatToggles;
            if (vehicleProfileTask != null) {
                VehicleProfileTask$VehicleProfileBuilder vehicleProfileBuilder = vehicleProfileTask.getVehicleProfileBuilder();
                VehicleProfileTask$VehicleProfile currentDefaultProfile = vehicleProfileTask.getDefaultVehicleProfile();
                vehicleProfileBuilder.populate(currentDefaultProfile);
                vehicleProfileBuilder.setName("__SystemProfile");
                vehicleProfileBuilder.clearHazmatCategories();
                // A null set from the model is treated as empty, leaving the profile with no
                // hazmat categories.
                for (HazmatScreen$HazmatToggle toggle : ComparisonUtil.emptyIfNull(hazmatSet)) {
                    if (toggle.isHazmatEnabled()) {
                        // Example: a set holding EU_EXPLOSIVE enabled and EU_GENERAL disabled
                        // gives a profile with only EU_EXPLOSIVE.
                        vehicleProfileBuilder.addHazmatCategory(toggle.getHazmat());
                    }
                }

                // persist the user-entered values into the default profile
                vehicleProfileTask.storeUserDefaultProfileValues(vehicleProfileBuilder);
                
                // The previous default profile and the new builder are both passed in; the outcome
                // goes only to profileUpdateListener.
                vehicleProfileTask.updateVehicleProfileAndSetActive(currentDefaultProfile, vehicleProfileBuilder, replanActiveRoute, profileUpdateListener);
            }
        }

        super.onPause();
    }

    @Override
    public boolean onBackPressed() {
        // Recorded so onReleaseTasks skips cancelling pending tasks when the user leaves with
        // back.
        backPressed = true;
        return super.onBackPressed();
    }

    @Override
    public void onCreateTasks(TaskContext taskContext) {
        replanActiveRoute = getArguments().getBoolean("navui-vehicleprofilescreen-replanactiveroute", true);

        routeGuidanceTask = getContext().getTaskKit().newTask(RouteGuidanceTask.class);
        // Assigned to the field that onPause uses to write the profile.
        vehicleProfileTask = getContext().getTaskKit().newTask(VehicleProfileTask.class);
        
        EnumSet<HazmatScreen$HazmatToggle> hazmatSet = EnumSet.noneOf(HazmatScreen$HazmatToggle.class);
        // If either task could not be created, the view receives an empty toggle set.
        if (vehicleProfileTask != null && routeGuidanceTask != null) {
            EnumSet<VehicleProfileTask$VehicleProfile$HazmatCategory> profileHazmatSet = vehicleProfileTask.getDefaultVehicleProfile().getHazmat();
            CountryId countryId = routeGuidanceTask.getCurrentCountry().getCountryCode();
            // USA and Canada use the US hazmat classes, all other countries the EU ones
            boolean inUs = (countryId == CountryId.COUNTRY_USA || countryId == CountryId.COUNTRY_CAN);

            // The first switch gives every toggle its display string from its category; an unknown
            // category throws IllegalArgumentException. Enum constants are shared singletons, so
            // the string id and enabled state set here live on the constants themselves, not on
            // this screen.
            for (HazmatScreen$HazmatToggle toggle : HazmatScreen$HazmatToggle.values()) {
                VehicleProfileTask$VehicleProfile$HazmatCategory hazmat = toggle.getHazmat();
                switch (toggle.getHazmat()) {
                    case EU_EXPLOSIVE:
                        toggle = HazmatScreen$HazmatToggle.EU_EXPLOSIVE;
                        toggle.setStringId(R.string.navui_hazmat_explosive);
                        break;
                    case EU_HARM_WATER:
                        toggle = HazmatScreen$HazmatToggle.EU_HARM_WATER;
                        toggle.setStringId(R.string.navui_hazmat_harmful_to_water);
                        break;
                    case EU_GENERAL:
                        toggle = HazmatScreen$HazmatToggle.EU_GENERAL;
                        toggle.setStringId(R.string.navui_hazmat_general);
                        break;
                    case US_CLASS_1_EXPLOSIVES:
                        toggle = HazmatScreen$HazmatToggle.US_CLASS_1_EXPLOSIVES;
                        toggle.setStringId(R.string.navui_hazmat_us_class1_explosives);
                        break;
                    case US_CLASS_2_GASES:
                        toggle = HazmatScreen$HazmatToggle.US_CLASS_2_GASES;
                        toggle.setStringId(R.string.navui_hazmat_us_class2_gases);
                        break;
                    case US_CLASS_3_FLAMMABLE_LIQUIDS:
                        toggle = HazmatScreen$HazmatToggle.US_CLASS_3_FLAMMABLE_LIQUIDS;
                        toggle.setStringId(R.string.navui_hazmat_us_class3_flammable_liquids);
                        break;
                    case US_CLASS_4_FLAMMABLE_SOLIDS:
                        toggle = HazmatScreen$HazmatToggle.US_CLASS_4_FLAMMABLE_SOLIDS;
                        toggle.setStringId(R.string.navui_hazmat_us_class4_flammable_solids);
                        break;
                    case US_CLASS_5_OXIDIZER:
                        toggle = HazmatScreen$HazmatToggle.US_CLASS_5_OXIDIZER;
                        toggle.setStringId(R.string.navui_hazmat_us_class5_oxidizer);
                        break;
                    case US_CLASS_6_POISON:
                        toggle = HazmatScreen$HazmatToggle.US_CLASS_6_POISON;
                        toggle.setStringId(R.string.navui_hazmat_us_class6_poison);
                        break;
                    case US_CLASS_7_RADIOACTIVE:
                        toggle = HazmatScreen$HazmatToggle.US_CLASS_7_RADIOACTIVE;
                        toggle.setStringId(R.string.navui_hazmat_us_class7_radioactive);
                        break;
                    case US_CLASS_8_CORROSIVE:
                        toggle = HazmatScreen$HazmatToggle.US_CLASS_8_CORROSIVE;
                        toggle.setStringId(R.string.navui_hazmat_us_class8_corrosive);
                        break;
                    case US_CLASS_9_MISCELLANEOUS:
                        toggle = HazmatScreen$HazmatToggle.US_CLASS_9_MISCELLANEOUS;
                        toggle.setStringId(R.string.navui_hazmat_us_class9_misc);
                        break;
                    default:
                        throw new IllegalArgumentException("Unknown HAZMAT: " + hazmat);
                }
                // A toggle starts enabled exactly when the default profile's stored hazmat set
                // contains its category.
                toggle.setHazmatEnabled(profileHazmatSet.contains(hazmat));
                
                // Only the region's classes are offered. With the country code for the USA or
                // Canada, the nine US toggles are added and the three EU toggles are left out; any
                // other country gets only the three EU toggles.
                switch(toggle.getHazmat()) {
                case EU_EXPLOSIVE:
                case EU_HARM_WATER:
                case EU_GENERAL:
                    if (!inUs) {
                        hazmatSet.add(toggle);
                    }
                    break;
                case US_CLASS_1_EXPLOSIVES:
                case US_CLASS_2_GASES:
                case US_CLASS_3_FLAMMABLE_LIQUIDS:
                case US_CLASS_4_FLAMMABLE_SOLIDS:
                case US_CLASS_5_OXIDIZER:
                case US_CLASS_6_POISON:
                case US_CLASS_7_RADIOACTIVE:
                case US_CLASS_8_CORROSIVE:
                case US_CLASS_9_MISCELLANEOUS:
                    if (inUs) {
                        hazmatSet.add(toggle);
                    }
                    break;                    
                }
            }            
        }
        // The listener is attached only after the initial set is stored.
        hazmatView.getModel().putObject(NavHazmatView$Attributes.HAZMAT_SET, hazmatSet);
        hazmatView.getModel().addModelChangedListener(NavHazmatView$Attributes.HAZMAT_SET, modelChangedListener);
    }

    @Override
    public void onReleaseTasks() {
        // Pending tasks are cancelled only when another screen is about to open and this screen
        // was not left with back.
        if (isNewScreenPending() && !backPressed) {
            cancelPendingTasks();
        }
        if (routeGuidanceTask != null) {
            routeGuidanceTask.release();
            routeGuidanceTask = null;
        }
        // Runs on every release, whether or not pending tasks were cancelled.
        updateDirectiveSetActive();
    }
}
