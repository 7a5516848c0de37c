/*
 * Callback side of the iGlobalLocation interface: OnLocationChanged delivers a source code and a
 * location record, and OnProvidersChanged delivers a provider list. iGlobalLocationFemaleProxy
 * forwards decoded messages to an implementation, and iGlobalLocationMaleProxy implements it by
 * sending them.
 */
package com.obsatro.reflection2.iGlobalLocation;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

public interface iGlobalLocationMale extends iGlobalLocation
{
    /**
     * Both proxies write this as the leading uint16 of every message.
     */
    static final int __INTERFACE_ID = 141;
    static final boolean __IS_MALE = true;
    static final boolean __IS_FEMALE = false;
    static final String __INTERFACE_NAME = "iGlobalLocation";
    
    // global location source produced new location
    void OnLocationChanged( short source, iGlobalLocation$TiGlobalLocationLocation location ) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;
    
    // global location providers changed
    void OnProvidersChanged( iGlobalLocation$TiGlobalLocationProvider[] providers ) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;
}
