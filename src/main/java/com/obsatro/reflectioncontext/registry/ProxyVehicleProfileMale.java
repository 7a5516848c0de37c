/*
 * Receives iVehicleProfile callbacks as an iVehicleProfileMale and forwards each one to subscribed
 * listeners that also implement iVehicleProfileMale. VehicleProfile, ProfileDeleted,
 * ProfileUpdated and ProfileActivated treat a listener handle of 0 as a broadcast and call every
 * listener returned by getAllListeners2. For any other handle they deliver only to the listener
 * found by getListenerById. ProfileList, ProfileData and ActiveProfile always use the id lookup,
 * and a handle that matches no listener is dropped silently. isAcceptedListener limits which
 * listeners the base class admits, and registerWithFramework binds the iVehicleProfileFemaleProxy
 * class to the framework.
 */
package com.obsatro.reflectioncontext.registry;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iVehicleProfile.iVehicleProfile$TiVehicleProfileKeyValuePair;
import com.obsatro.reflection2.iVehicleProfile.iVehicleProfile$TiVehicleProfileResult;
import com.obsatro.reflection2.iVehicleProfile.iVehicleProfileFemale;
import com.obsatro.reflection2.iVehicleProfile.iVehicleProfileFemaleProxy;
import com.obsatro.reflection2.iVehicleProfile.iVehicleProfileMale;
import com.obsatro.reflectioncontext.registry.decorators.DecoratorFactory;

import java.util.ArrayList;

/**
 * Dispatches iVehicleProfile callbacks received over the Reflection channel to the subscribed
 * {@link iVehicleProfileMale} listeners.
 */
public class ProxyVehicleProfileMale extends AbstractProxyReflectionHandler<iVehicleProfileFemale> implements iVehicleProfileMale
{
    /**
     * Computed once from the class itself and passed to the base constructor, so renaming the
     * class changes the name the base class receives.
     */
    private static final String simpleClassName = ProxyVehicleProfileMale.class.getSimpleName();

    /**
     * Package-private, so only code in this package, such as the registry's createProxies, builds
     * instances; framework is null when the registry builds proxies before any connection exists.
     */
    ProxyVehicleProfileMale(ReflectionFramework framework, DecoratorFactory decoratorFactory)
    {
        super(framework, decoratorFactory, simpleClassName);
    }

    @Override
    public void VehicleProfile(long p_hListener, iVehicleProfile$TiVehicleProfileResult p_Result, long p_hRequest) 
            throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException
    {
        // A listener handle of 0 means the callback is broadcast to all listeners
        if (p_hListener == 0L)
        {
            // The broadcast passes the original handle 0 through to each listener rather than that
            // listener's own id, so every listener receives 0 as p_hListener.
            ArrayList<ReflectionListener> allListeners = getAllListeners2();
            // Each element is cast to iVehicleProfileMale, and this cast relies on
            // isAcceptedListener having admitted only such listeners.
            for (ReflectionListener reflectionListener : allListeners)
            {
                ((iVehicleProfileMale)reflectionListener).VehicleProfile(p_hListener, p_Result, p_hRequest) ;
            }
        }
        else
        {
            // For a nonzero handle only one listener is called; if getListenerById returns null
            // the callback is dropped without error.
            iVehicleProfileMale reflectionListener = (iVehicleProfileMale)this.getListenerById(p_hListener);
            if (reflectionListener != null)
                reflectionListener.VehicleProfile(p_hListener, p_Result, p_hRequest);
        }
    }

    @Override
    protected final void releasePeer()
    {
        // No peers to release
    }

    @Override
    public void ProfileList(long p_hListener, iVehicleProfile$TiVehicleProfileResult p_Result, long[] p_lProfileHandles)
            throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException
    {
        // Unlike VehicleProfile there is no broadcast branch here: handle 0 goes through
        // getListenerById like any other id, and a null result drops the profile list.
        iVehicleProfileMale reflectionListener = (iVehicleProfileMale)this.getListenerById(p_hListener);
        if (reflectionListener != null)
            reflectionListener.ProfileList(p_hListener, p_Result, p_lProfileHandles);

    }

    @Override
    public void ProfileData(long p_hListener, iVehicleProfile$TiVehicleProfileResult p_Result, long p_hRequest,
            iVehicleProfile$TiVehicleProfileKeyValuePair[] p_ProfileData) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException
    {
        // Same single-target routing as ProfileList; the key/value array is forwarded as received,
        // with no null check here.
        iVehicleProfileMale reflectionListener = (iVehicleProfileMale)this.getListenerById(p_hListener);
        if (reflectionListener != null)
            reflectionListener.ProfileData(p_hListener, p_Result, p_hRequest, p_ProfileData);
    }

    @Override
    public void ProfileDeleted(long p_hListener, iVehicleProfile$TiVehicleProfileResult p_Result, long p_hRequest)
            throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException
    {
        if (p_hListener == 0L)
        {
            // Same broadcast rule as VehicleProfile: handle 0 reaches every listener, and each one
            // receives 0 as p_hListener.
            ArrayList<ReflectionListener> allListeners = getAllListeners2();
            
            for (ReflectionListener reflectionListener : allListeners)
            {
                ((iVehicleProfileMale)reflectionListener).ProfileDeleted(p_hListener, p_Result, p_hRequest) ;
            }
        }
        else
        {
            iVehicleProfileMale reflectionListener = (iVehicleProfileMale)this.getListenerById(p_hListener);
            if (reflectionListener != null)
                reflectionListener.ProfileDeleted(p_hListener, p_Result, p_hRequest);
        }
    }

    @Override
    public void ProfileUpdated(long p_hListener, long p_hRequest, iVehicleProfile$TiVehicleProfileResult p_Result,
            iVehicleProfile$TiVehicleProfileKeyValuePair[] p_KeyValuePairs) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException
    {
        // The argument order differs from the other callbacks, with the request handle ahead of
        // the result, and it is forwarded to listeners in that same order.
        if (p_hListener == 0L)
        {
            ArrayList<ReflectionListener> allListeners = getAllListeners2();
            
            for (ReflectionListener reflectionListener : allListeners)
            {
                ((iVehicleProfileMale)reflectionListener).ProfileUpdated(p_hListener, p_hRequest, p_Result, p_KeyValuePairs);
            }
        }
        else
        {
            iVehicleProfileMale reflectionListener = (iVehicleProfileMale)this.getListenerById(p_hListener);
            if (reflectionListener != null)
                reflectionListener.ProfileUpdated(p_hListener, p_hRequest, p_Result, p_KeyValuePairs);
        }
    }

    @Override
    public void ProfileActivated(long p_hListener, iVehicleProfile$TiVehicleProfileResult p_Result, long p_hRequest)
            throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException
    {
        // Handle 0 broadcasts the activation result to every listener, as in VehicleProfile.
        if (p_hListener == 0L)
        {
            ArrayList<ReflectionListener> allListeners = getAllListeners2();
            for (ReflectionListener reflectionListener : allListeners)
            {
                ((iVehicleProfileMale)reflectionListener).ProfileActivated(p_hListener, p_Result, p_hRequest);
            }
        }
        else
        {
            iVehicleProfileMale reflectionListener = (iVehicleProfileMale)this.getListenerById(p_hListener);
            if (reflectionListener != null)
                reflectionListener.ProfileActivated(p_hListener, p_Result, p_hRequest);
        }
    }

    @Override
    public void ActiveProfile(long p_hListener, iVehicleProfile$TiVehicleProfileResult p_Result, long p_hActiveProfile)
            throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException
    {
        // There is no broadcast for handle 0 here either, and the active profile handle is
        // forwarded unchanged.
        iVehicleProfileMale reflectionListener = (iVehicleProfileMale)this.getListenerById(p_hListener);
        if (reflectionListener != null)
            reflectionListener.ActiveProfile(p_hListener, p_Result, p_hActiveProfile);
    }

    @Override
    protected final boolean isAcceptedListener(ReflectionListener reflectionListener)
    {
        // This is the base-class admission test; because every dispatch method casts listeners to
        // iVehicleProfileMale, admitting any other type would make those casts throw
        // ClassCastException.
        return (reflectionListener instanceof iVehicleProfileMale); 
    }

    @Override
    protected final void registerWithFramework(ReflectionFramework framework, ReflectionHandler handler)
    {
        // Binds the iVehicleProfileFemaleProxy class to the given handler under the fixed numeric
        // arguments shown; the call dereferences framework, so it needs a non-null framework.
        framework.registerInterface(
                202,
                0,
                iVehicleProfileFemaleProxy.class,
                handler);
    }
}
