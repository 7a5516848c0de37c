/*
 * Shared limits for both sides of the interface. The proxy uses the key count, the string lengths
 * and the listing-block size to bound what it writes and reads.
 */
package com.obsatro.reflection2.iVehicleProfile;

public interface iVehicleProfile {

	final static short KiVehicleProfileMaxKeys = 255;

	final static short KiVehicleProfileMaxStringLength = 255;

	final static short KiVehicleProfileReasonMaxStringLength = 255;

	final static byte KiVehicleProfileNotificationId = 0;

	final static byte KiVehicleProfileMaxNumberInListingBlock = 32;

	final static byte KiVehicleProfileStandardHandle = 1;

	final static byte KiVehicleProfileInvalidHandle = 0;

}
