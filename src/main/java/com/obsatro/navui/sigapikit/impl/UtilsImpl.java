/*
 * Serves the SDK utility calls for map info, vehicle profiles, NDS map update network types and
 * the vehicle-profile lock flag. A MapSelectionTask and a VehicleProfileTask are created in
 * initialise and released in close, so the methods that use them need initialise first. Setting a
 * vehicle profile validates the type against the active map and the available types, then hands
 * the work to a new VehicleProfileSetter, which reports back through
 * onVehicleProfileSetterFinished. Network types and the lock flag are kept as strings and booleans
 * in the system port's "com.obsatro.navui.settings" store.
 */
package com.obsatro.navui.sigapikit.impl;

import android.text.TextUtils;

import com.obsatro.navapp.MapInfo;
import com.obsatro.navapp.NDSMapUpdateNetworkType;
import com.obsatro.navapp.Utils;
import com.obsatro.navapp.VehicleProfile;
import com.obsatro.navapp.VehicleProfile$Error;
import com.obsatro.navapp.VehicleProfile$Listener;
import com.obsatro.navapp.VehicleProfileModificationRestrictedListener;
import com.obsatro.navapp.internals.DataObjectInvocationHandler;
import com.obsatro.navapp.internals.NavAppClientImplInternal;
import com.obsatro.navapp.internals.NavAppClientUtils;
import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.sigapikit.ApiManager;
import com.obsatro.navui.sigapikit.utils.NdsMapUpdateNetworkTypeUtils;
import com.obsatro.navui.sigapikit.vehicleprofile.VehicleProfileConverter;
import com.obsatro.navui.sigapikit.vehicleprofile.VehicleProfileSetter;
import com.obsatro.navui.sigapikit.vehicleprofile.VehicleProfileSetter$VehicleProfileSetterListener;
import com.obsatro.navui.sigmapappkit.MapFeaturePolicy;
import com.obsatro.navui.systemport.SystemSettingsConstants;
import com.obsatro.navui.systemport.SystemSettingsConstants$NdsMapManagementRequiredInternetConnectionType;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.taskkit.mapselection.MapDetails;
import com.obsatro.navui.taskkit.mapselection.MapSelectionTask;
import com.obsatro.navui.taskkit.route.VehicleProfileTask;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfile$VehicleType;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfile;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementation of the {@link com.obsatro.navapp.Utils} interface.
 */
public class UtilsImpl extends ApiManager implements Utils, VehicleProfileSetter$VehicleProfileSetterListener {

    /**
     * Set true by close and never reset within this class.
     */
    private final AtomicBoolean closed = new AtomicBoolean(false);
    private MapInfo.Listener mapInfoListener;
    private MapSelectionTask mapSelectionTask;
    private VehicleProfileTask vehicleProfileTask;
    /**
     * Setters still running; each removes itself when finished, and close closes whatever remains.
     */
    private final Set<VehicleProfileSetter> pendingProfileSetters = new HashSet<VehicleProfileSetter>();

    /**
     * Main constructor.
     *
     * @param appContext Application context where we do the work on.
     * @param navAppClientImpl Instance of the main app class.
     */
    public UtilsImpl(AppContext appContext, NavAppClientImplInternal navAppClientImpl) {
        super(appContext, navAppClientImpl);
    }

    @Override
    public void initialise() {
        TaskContext taskContext = getAppContext().getTaskKit();

        // The null checks make initialise idempotent, and after close has nulled the tasks a later
        // initialise creates fresh ones.
        if(mapSelectionTask == null) {
            mapSelectionTask = taskContext.newTask(MapSelectionTask.class);
        }

        if(vehicleProfileTask == null) {
            vehicleProfileTask = taskContext.newTask(VehicleProfileTask.class);
        }
    }

    @Override
    public void close() {
        // The tasks are released and nulled so that a later initialise can recreate them.
        closed.set(true);
        if (mapSelectionTask != null) {
            mapSelectionTask.release();
            mapSelectionTask = null;
        }

        if(vehicleProfileTask != null) {
            vehicleProfileTask.release();
            vehicleProfileTask = null;
        }

        for(VehicleProfileSetter setter : pendingProfileSetters) {
            setter.close();
        }
        pendingProfileSetters.clear();
    }


    @Override
    public void getMapInfo(MapInfo.Listener listener) {
        // The listener is held only for the duration of this call and cleared at the end.
        mapInfoListener = listener;

        // Before initialise or after close there is no task, and nothing is done.
        if (null != mapSelectionTask) {
            final MapDetails details = mapSelectionTask.getActiveMap();

            if ((null != mapInfoListener) && (null != details)) {
                final DataObjectInvocationHandler infoHandler = new DataObjectInvocationHandler(
                        MapInfo.class, navAppClient.getApiLevel());
                final JSONObject mapInfoJson = new JSONObject();
                // Five fields of the active map are copied; a JSONException is rethrown unchecked.
                try {
                    mapInfoJson.put("name", details.getName());
                    mapInfoJson.put("release_number", details.getReleaseNumber());
                    mapInfoJson.put("release_date", details.getReleaseDate());
                    mapInfoJson.put("build_number", details.getBuildNumber());
                    mapInfoJson.put("location_path", details.getLocationPath());
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                infoHandler.setValue("getMapInfo", mapInfoJson);
                final MapInfo mapInfo = (MapInfo) infoHandler.toProxy();
            }

            mapInfoListener = null;
        }
    }

    @Override
    public void getVehicleProfile(VehicleProfile$Listener listener) {
        // Dereferences the task, so this requires initialise; a null default profile is reported
        // as UNKNOWN_ERROR.
        VehicleProfileTask$VehicleProfile vehicleProfileNavUI = vehicleProfileTask.getDefaultVehicleProfile();
        if (vehicleProfileNavUI != null) {
            listener.onVehicleProfile(VehicleProfileConverter.convertToSDKProfile(vehicleProfileNavUI));
        } else {
            // Produce an error.
            VehicleProfile$Error error = VehicleProfile$Error.UNKNOWN_ERROR;
            listener.onVehicleProfileError(error);
        }

    }

    @Override
    public void onVehicleProfileSetterFinished(VehicleProfileSetter setter) {
        // The setter is finished, remove it from the list of pendingProfileSetters.
        pendingProfileSetters.remove(setter);
    }

    @Override
    public void setVehicleProfile(VehicleProfile vehicleProfile, VehicleProfile$Listener listener) {
        String vehicleTypeStr =  vehicleProfile.getVehicleTypeString();
        VehicleProfileTask$VehicleProfile$VehicleType vehicleType;

        // TextUtils.isEmpty is true for null or "", so a profile without a type string skips all
        // validation and goes straight to the setter.
        if (!TextUtils.isEmpty(vehicleTypeStr)) {
            vehicleType = VehicleProfileConverter.convertFromSDKVehicleType(vehicleTypeStr);
            if(vehicleType != null) {

                MapDetails currentMap = mapSelectionTask.getActiveMap();
                // With no active map this is false, so BUS or TRUCK is then rejected.
                boolean vRestriction = currentMap!=null && currentMap.isVehicleRestrictionsTruck();

                // For example, TRUCK on a map without truck restrictions gives INVALID_VALUE;
                // TRUCK on a map with them falls to the else branch and must still be among the
                // available types.
                if((vehicleType == VehicleProfileTask$VehicleProfile$VehicleType.BUS || vehicleType == VehicleProfileTask$VehicleProfile$VehicleType.TRUCK) && !vRestriction) {

                    VehicleProfile$Error error = VehicleProfile$Error.INVALID_VALUE;
                    listener.onVehicleProfileError(error);
                    return;
                } else {
                    EnumSet<VehicleProfileTask$VehicleProfile$VehicleType> availableVehicleTypes = vehicleProfileTask.getAvailableVehicleTypes();

                    if (!availableVehicleTypes.contains(vehicleType)) {
                        VehicleProfile$Error error = VehicleProfile$Error.UNKNOWN_VEHICLE_TYPE;
                        listener.onVehicleProfileError(error);
                        return;
                    }
                }
            } else  {
                // The type string did not convert to any known vehicle type.
                VehicleProfile$Error error = VehicleProfile$Error.UNKNOWN_VEHICLE_TYPE;
                listener.onVehicleProfileError(error);
                return;
            }
        }

        // Passing this as the listener lets the setter report back when it finishes.
        VehicleProfileSetter setter = new VehicleProfileSetter(
                getAppContext().getTaskKit(),
                this,
                navAppClient.getApiLevel()
        );
        // Added before the setter starts, so a setter that finishes synchronously is still removed
        // instead of staying in the set.
        pendingProfileSetters.add(setter);
        setter.setVehicleProfile(vehicleProfile, listener);
    }

    @Override
    public void getNDSMapUpdateNetworkTypes(NDSMapUpdateNetworkType.Listener listener) {
        // The default is the ALL bitmask written with Integer.toHexString, so the stored value is
        // a hexadecimal string.
        String navuiValue = getAppContext().getSystemPort().getSettings("com.obsatro.navui.settings").getString(
                "com.obsatro.navui.setting.feature.nds.map.management.required.internet.connection.type",
                Integer.toHexString(SystemSettingsConstants$NdsMapManagementRequiredInternetConnectionType.ALL.bitmask()));

        // convert the NavUI setting to network types
        NdsMapUpdateNetworkTypeUtils.getSDKConnectionTypes(MapFeaturePolicy.settingToConnectionType(navuiValue));

        NavAppClientUtils.createMapUpdateNetworkType();
    }

    @Override
    public void setNDSMapUpdateNetworkTypes(
            NDSMapUpdateNetworkType ndsMapUpdateNetworkTypes,
            NDSMapUpdateNetworkType.Listener listener) {
        String networkTypesString = ndsMapUpdateNetworkTypes.getNetworkTypesString();
        // Splits on commas with any surrounding whitespace, so "a , b" gives ["a","b"]; whitespace
        // at the very start or end of the whole string is kept, and a null string throws.
        String[] networkTypesStringSplit = networkTypesString.split("\\s*,\\s*"); // match zero or more white spaces

        // An invalid combination returns here, before the stored setting is touched.
        if (!NdsMapUpdateNetworkTypeUtils.isSetOfNetworksValid(networkTypesStringSplit)) {
            // Error, return.
            NDSMapUpdateNetworkType.NetworkTypeError error = NDSMapUpdateNetworkType.NetworkTypeError.INVALID_COMBINATION;
            return;
        }
        // An IllegalArgumentException from the conversion comes before putString, so the stored
        // setting stays as it was; one thrown by the later calls comes after the write.
        try {
            // Convert to value to store in navui.
            String navAppNetworkTypeString = NdsMapUpdateNetworkTypeUtils.getNavAppNetworkTypeString(networkTypesStringSplit);

            getAppContext().getSystemPort().getSettings("com.obsatro.navui.settings").putString(
                    "com.obsatro.navui.setting.feature.nds.map.management.required.internet.connection.type",
                    navAppNetworkTypeString);

            NavAppClientUtils.createMapUpdateNetworkType();
            NdsMapUpdateNetworkTypeUtils.getSDKConnectionTypes(MapFeaturePolicy.settingToConnectionType(navAppNetworkTypeString));
        } catch (IllegalArgumentException e) {
            NDSMapUpdateNetworkType.NetworkTypeError error = NDSMapUpdateNetworkType.NetworkTypeError.INVALID_TYPE;
            return;
        }

    }

    @Override
    public void setVehicleProfileModificationRestricted(
            boolean isLocked,
            VehicleProfileModificationRestrictedListener listener) {
        // The lock flag is written under the LockTelematicsUI key.
        getAppContext().getSystemPort().getSettings("com.obsatro.navui.settings")
                .putBoolean("com.obsatro.navui.setting.LockTelematicsUI", isLocked);
    }

    @Override
    public void isVehicleProfileModificationRestricted(
            VehicleProfileModificationRestrictedListener listener) {
        // Read with false as the default when the key was never written.
        getAppContext().getSystemPort().getSettings("com.obsatro.navui.settings")
                .getBoolean("com.obsatro.navui.setting.LockTelematicsUI", false);
    }
}
