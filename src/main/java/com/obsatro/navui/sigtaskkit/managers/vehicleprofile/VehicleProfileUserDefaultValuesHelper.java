package com.obsatro.navui.sigtaskkit.managers.vehicleprofile;

import com.obsatro.navui.sigtaskkit.managers.vehicleprofile.SigVehicleProfile.SigVehicleProfileBuilder;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.systemport.SystemSettings.SettingNotFoundException;

import java.util.HashMap;
import java.util.Map;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfile$VehicleType;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfileBuilder;

public class VehicleProfileUserDefaultValuesHelper {

    private final SystemSettings settings;

    private Map<VehicleProfileTask$VehicleProfile$VehicleType, String> defaultValues = new HashMap<VehicleProfileTask$VehicleProfile$VehicleType, String>();

    public VehicleProfileUserDefaultValuesHelper(final SystemSettings settings) {
        this.settings = settings;
        loadDefaultValues();
    }

    public void storeProfileValues(final VehicleProfileTask$VehicleProfileBuilder navTaskVehicleProfileBuilder) {
        final SigVehicleProfile profile = ((SigVehicleProfileBuilder) navTaskVehicleProfileBuilder).build();
        defaultValues.put(profile.getVehicleType(), profile.dump());
        // store defaultValues in settings
        final StringBuilder values = new StringBuilder();
        for (final String value : defaultValues.values()) {
            if (values.length() > 0) {
                values.append("\u0007");
            }
            values.append(value);
        }
        settings.putString("com.obsatro.navui.setting.vehicle.profile.userDefaultValues", values.toString());
    }

    public SigVehicleProfile getProfileWithDefaultValues(final VehicleProfileTask$VehicleProfile$VehicleType vehicleType) {
        final String rowData = defaultValues.get(vehicleType);
        if ((rowData != null) && (rowData.length() > 0)) {
            final SigVehicleProfileBuilder navTaskVehicleProfileBuilder = new SigVehicleProfileBuilder();
            navTaskVehicleProfileBuilder.populate(rowData);
            return navTaskVehicleProfileBuilder.build();
        }
        return null;
    }

    private void loadDefaultValues() {
        defaultValues.clear();
        try {
            final String values = settings.getString("com.obsatro.navui.setting.vehicle.profile.userDefaultValues");
            if (values != null && values.length() > 0) {
                final String[] lines = values.split("\u0007");
                for (final String line : lines) {
                    final SigVehicleProfileBuilder navTaskVehicleProfileBuilder = new SigVehicleProfileBuilder();
                    navTaskVehicleProfileBuilder.populate(line);
                    final SigVehicleProfile profile = navTaskVehicleProfileBuilder.build();
                    defaultValues.put(profile.getVehicleType(), profile.dump());
                }
            }
        } catch (final SettingNotFoundException e) {
            // settings not set yet, so will be set when a user sets any values for a profile type
            // not an exceptional case/error case.
        }

    }

}
