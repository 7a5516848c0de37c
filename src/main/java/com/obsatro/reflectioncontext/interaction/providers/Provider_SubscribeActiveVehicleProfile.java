/*
 * Tells an ActiveVehicleProfileListener when a vehicle profile activation succeeds. The
 * constructor creates the inner VehicleProfileMale, links it back to this provider and subscribes
 * it to the registry. ProfileActivated is the only callback that acts, and unregister removes the
 * same male from the registry.
 */
package com.obsatro.reflectioncontext.interaction.providers;

import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.iVehicleProfile.iVehicleProfile$TiVehicleProfileKeyValuePair;
import com.obsatro.reflection2.iVehicleProfile.iVehicleProfile$TiVehicleProfileResult;
import com.obsatro.reflection2.iVehicleProfile.iVehicleProfileMale;
import com.obsatro.reflectioncontext.interaction.enums.Subscription;
import com.obsatro.reflectioncontext.interaction.listeners.ActiveVehicleProfileListener;
import com.obsatro.reflectioncontext.registry.ReflectionListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;

public class Provider_SubscribeActiveVehicleProfile extends BaseProvider<ActiveVehicleProfileListener>
{
    class VehicleProfileMale implements iVehicleProfileMale, ReflectionListener
    {
        /**
         * Back-reference set by the provider's constructor right after creation and before
         * subscribing; ProfileActivated dereferences it.
         */
        Provider_SubscribeActiveVehicleProfile provider;
        
        @Override
        public void onInterfaceActivated (ReflectionHandler reflectionHandler)
        {
            
        }
        
        /**
         * The sessionHandle is not checked, so every activation event is evaluated.
         */
        @Override
        public void ProfileActivated (long sessionHandle, iVehicleProfile$TiVehicleProfileResult resultStruct, long handle)
        {
            // A failed activation keeps the subscription, as SUBSCRIBE passed on below does not
            // unsubscribe.
            Subscription subscription = Subscription.SUBSCRIBE;
            // Only a zero result code with a non-zero handle counts as success; e.g. result 0 with
            // handle 5 notifies the listener, result 0 with handle 0 does not.
            if (resultStruct.result == 0 && handle != 0)
            {
                subscription = provider.listener.onActiveVehicleProfile();
            }
            // Only an UNSUBSCRIBE answer from the listener ends the subscription and unregisters
            // the male.
            provider.handleSubscriptionResult(subscription);
        }
        
        @Override
        public void ActiveProfile (long sessionHandle, iVehicleProfile$TiVehicleProfileResult resultStruct, long handle)
        {
            
        }
        
        @Override
        public void ProfileDeleted (long sessionHandle, iVehicleProfile$TiVehicleProfileResult resultStruct, long handle)
        {
            
        }
        
        @Override
        public void ProfileData (long sessionHandle, iVehicleProfile$TiVehicleProfileResult resultStruct, long handle,
                iVehicleProfile$TiVehicleProfileKeyValuePair keyValuePairs[])
        {
            
        }
        
        @Override
        public void ProfileUpdated (long sessionHandle, long handle, iVehicleProfile$TiVehicleProfileResult resultStruct,
                iVehicleProfile$TiVehicleProfileKeyValuePair keyValuePairs[])
        {
            
        }
        
        @Override
        public void ProfileList (long sessionHandle, iVehicleProfile$TiVehicleProfileResult resultStruct, long handles[])
        {
            
        }
        
        @Override
        public void onInterfaceDeactivated ()
        {
            
        }
        
        @Override
        public void VehicleProfile (long sessionHandle, iVehicleProfile$TiVehicleProfileResult resultStruct, long handle)
        {
            
        }
        
    }
    
    /**
     * Assigned in the constructor; unregister reuses this instance so the registry removes the
     * same object it received.
     */
    private VehicleProfileMale vehicleProfileMale;
    
    @Override
    protected void unregister ()
    {
        reflectionListenerRegistry.unsubscribe(vehicleProfileMale);
    }
    
    /**
     * Protected, so instances are created only from this package or from subclasses.
     */
    protected Provider_SubscribeActiveVehicleProfile (ReflectionListenerRegistry reflectionListenerRegistry,
            ActiveVehicleProfileListener listener)
    {
        super(reflectionListenerRegistry, listener);
        vehicleProfileMale = new VehicleProfileMale();
        // The back-reference must be set before subscribing, because ProfileActivated reads
        // provider.listener.
        vehicleProfileMale.provider = this;
        reflectionListenerRegistry.subscribe(vehicleProfileMale);
    }
}
