/*
 * Builds Data proxies through DataObjectInvocationHandler and converts between degrees and integer
 * microdegrees.
 */
package com.obsatro.navapp.internals;

import com.obsatro.navapp.Build$Version;
import com.obsatro.navapp.NDSMapUpdateNetworkType;
import com.obsatro.navapp.Routeable;
import com.obsatro.navapp.VehicleProfile;

public class NavAppClientUtils {
    /**
     * Divides by one million, so 52370000 becomes 52.37 degrees, stored under the getter names; no
     * uid is assigned, so equality compares contents.
     */
    public static Routeable createRouteable(int latitudeMicroDegrees, int longitudeMicroDegrees, int apiVersion) {
        DataObjectInvocationHandler dataObjectInvocationHandler = new DataObjectInvocationHandler(Routeable.class, apiVersion);
        dataObjectInvocationHandler.setValue("getLatitude", Double.valueOf(((double) latitudeMicroDegrees) / 1000000.0d));
        dataObjectInvocationHandler.setValue("getLongitude", Double.valueOf(((double) longitudeMicroDegrees) / 1000000.0d));
        return (Routeable) dataObjectInvocationHandler.toProxy();
    }

    /**
     * The int cast truncates toward zero, so 4.9999999 gives 4999999 and -0.0000015 gives -1;
     * beyond about 2147.48 degrees the result saturates at Integer.MAX_VALUE.
     */
    public static int toMicroDegrees(double degrees) {
        return (int) (1000000.0d * degrees);
    }

    public static VehicleProfile createVehicleProfile() {
        DataObjectInvocationHandler dataObjectInvocationHandler = new DataObjectInvocationHandler(VehicleProfile.class, Build$Version.API_LEVEL);
        // A fresh uid makes equals and hashCode compare these objects by uid.
        ReflectionUtils.assignNewUid(dataObjectInvocationHandler);
        return (VehicleProfile) dataObjectInvocationHandler.toProxy();
    }

    public static NDSMapUpdateNetworkType createMapUpdateNetworkType() {
        DataObjectInvocationHandler dataObjectInvocationHandler = new DataObjectInvocationHandler(NDSMapUpdateNetworkType.class, Build$Version.API_LEVEL);
        ReflectionUtils.assignNewUid(dataObjectInvocationHandler);
        return (NDSMapUpdateNetworkType) dataObjectInvocationHandler.toProxy();
    }
}
