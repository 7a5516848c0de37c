/*
 * Immutable description of one location provider, decoded by
 * iGlobalLocationFemaleProxy.readProviders and encoded by
 * iGlobalLocationMaleProxy.OnProvidersChanged in field order; type and period use wider Java types
 * than their unsigned 8-bit and 16-bit wire forms so that the full range fits.
 */
package com.obsatro.reflection2.iGlobalLocation;

public final class iGlobalLocation$TiGlobalLocationProvider
{
    public final short type;
    public final int period;
    public final short fixedPointScale;
    public final boolean calibrated;
    public final String providerFirmware;
    
    public iGlobalLocation$TiGlobalLocationProvider( short type, int period, short fixedPointScale, boolean calibrated, String providerFirmware )
    {
        this.type = type;
        this.period = period;
        this.fixedPointScale = fixedPointScale;
        this.calibrated = calibrated;
        this.providerFirmware = providerFirmware;
    }
}
