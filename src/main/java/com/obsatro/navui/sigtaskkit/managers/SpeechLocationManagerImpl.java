/*
 * Public entry point for location lookups by spoken ids. Each request method checks that a
 * callback is given, wraps it in a SpeechLocationHandlerCallback and forwards the call to
 * SpeechLocationInternals. The answer comes back through that wrapper, which calls one of the
 * synchronized deliver methods here to reach the user's callback. The house-number-on-street check
 * is a two-step exception handled by IsHouseNumberOnStreetRequest. Closest house numbers are
 * resolved into locations through LocationInfoManager before delivery.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.SigTaskContext;
import com.obsatro.navui.sigtaskkit.internals.SpeechLocationInternals;
import com.obsatro.navui.sigtaskkit.reflection.publication.TaskDependencies;
import com.obsatro.navui.taskkit.CountryInfo;
import com.obsatro.navui.taskkit.CrossingInfo;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.UpdateRegionMetadata;

import java.util.List;
import com.obsatro.navui.taskkit.speech.SpeechLocationTask;

/**
 * {@link SpeechLocationManager} implementation.
 *
 */
public final class SpeechLocationManagerImpl extends TaskKitManagerBase implements SpeechLocationManager {
    /**
     * Declares the internals and LocationInfoManager as dependencies, both fetched in the
     * constructor. collectDependenciesAndRegister publishes this list.
     */
    private static final TaskKitManagerBase$ManagerDependencyAccess dependencyAccess =
        new TaskKitManagerBase$ManagerDependencyAccess(SpeechLocationManager.class, SpeechLocationManagerImpl.class);
    static {
        dependencyAccess.addInternalDependency(SpeechLocationInternals.class);
        dependencyAccess.addManagerDependency(LocationInfoManager.class);
    }

    public static void collectDependenciesAndRegister(TaskDependencies dependencies) {
        dependencyAccess.registerDependencies(dependencies);
    }

    /**
     * Package-visible so the handler callback and request classes in this package can issue
     * follow-up queries.
     */
    final SpeechLocationInternals internals;

    /**
     * Used by the handler callback to turn a closest-house-number handle into a location.
     */
    final LocationInfoManager locationInfoManager;

    /**
     * Creates a SpeechLocationManager.
     * @param taskKitContext Interactions with other Components like application context.
     * @param observer Allows to notify the result of initializations
     */
    public SpeechLocationManagerImpl(final SigTaskContext taskKitContext, final TaskKitManager$InitializationObserver observer) {
        super(taskKitContext, observer);
        internals = dependencyAccess.getInternal(taskKitContext, SpeechLocationInternals.class);
        locationInfoManager = dependencyAccess.getManager(taskKitContext, LocationInfoManager.class);
    }

    /*
     * (non-Javadoc)
     * @see com.obsatro.navui.sigtaskkit.managers.TaskKitManagerBase#onInitialize()
     */
    @Override
    protected void onInitialize() {
        // Nothing to set up, since both dependencies are resolved in the constructor, so
        // initialization completes at once.
        completeInitialization();
    }

    /*
     * (non-Javadoc)
     * @see com.obsatro.navui.sigtaskkit.managers.TaskKitManagerBase#onShutdown()
     */
    @Override
    protected void onShutdown() {
        completeShutdown();
    }

    /*
     * (non-Javadoc)
     * @see com.obsatro.navui.sigtaskkit.managers.TaskKitManagerBase#onNoMap()
     */
    @Override
    protected void onNoMap() {
        // Do nothing
    }

    /*
     * (non-Javadoc)
     * @see com.obsatro.navui.sigtaskkit.managers.TaskKitManagerBase#onMapActivated()
     */
    @Override
    protected void onMapActivated() {
        // Map activation only completes initialization again, and no per-map state is kept.
        completeInitialization();
    }

    @Override
    public final void getLocationByIds(final long priority, final int countryId, final int cityId,
                                       final int streetId, final int houseId, final SpeechLocationManager$SpeechLocationCallback callback) {
        // A null callback fails at once with IllegalArgumentException, before anything is sent to
        // the internals, so no answer is ever produced without a receiver.
        if (callback == null) {
            throw new IllegalArgumentException();
        }
        // Each call gets its own wrapper, which binds the answer to this caller's callback.
        SpeechLocationManagerImpl$SpeechLocationHandlerCallback handlerCallback = new SpeechLocationManagerImpl$SpeechLocationHandlerCallback(this, callback);
        internals.getLocationByIds(priority, countryId, cityId, streetId, houseId, handlerCallback);
    }

    @Override
    public final void getAddressFromIds(final long priority, final int countryId, final int cityId,
                                        final int streetId, final int houseNumber, final SpeechLocationManager$SpeechLocationCallback callback) {
        if (callback == null) {
            throw new IllegalArgumentException();
        }
        SpeechLocationManagerImpl$SpeechLocationHandlerCallback handlerCallback = new SpeechLocationManagerImpl$SpeechLocationHandlerCallback(this, callback);
        // The internals method is named getAddressByIds, and its answer returns through
        // onAddressFromIds.
        internals.getAddressByIds(priority, countryId, cityId, streetId, houseNumber, handlerCallback);
    }

    @Override
    public final void getPhoneticAddress(final SpeechLocationTask.PhoneticRequestType type, final long priority, final int countryId,
                                         final int cityId, final int streetId, final int houseNumber, final SpeechLocationManager$SpeechLocationCallback callback) {
        if (callback == null) {
            throw new IllegalArgumentException();
        }
        SpeechLocationManagerImpl$SpeechLocationHandlerCallback handlerCallback = new SpeechLocationManagerImpl$SpeechLocationHandlerCallback(this, callback);
        // This overload passes the request type through to the internals. The overload below calls
        // the internals variant that takes no type.
        internals.getPhoneticAddressString(type, priority, countryId, cityId, streetId, houseNumber, handlerCallback);

    }

    @Override
    public final void getPhoneticAddress(final long priority, final int countryId, final int cityId, final int streetId,
                                         final int houseNumber, final SpeechLocationManager$SpeechLocationCallback callback) {
        if (callback == null) {
            throw new IllegalArgumentException();
        }
        SpeechLocationManagerImpl$SpeechLocationHandlerCallback handlerCallback = new SpeechLocationManagerImpl$SpeechLocationHandlerCallback(this, callback);
        // Uses the internals overload with no request type, and the answer reaches the same
        // onPhoneticAddress callback.
        internals.getPhoneticAddressString(priority, countryId, cityId, streetId, houseNumber, handlerCallback);

    }

    @Override
    public final void isHouseNumberInStreet(final long streetId, final int countryId, final int cityId, final int streetSystemId,
                                            final SpeechLocationManager$SpeechLocationCallback callback) {
        // No null check here: make performs it and throws IllegalArgumentException before the
        // first query. The request object carries the parameters through both stages.
        new SpeechLocationManagerImpl$IsHouseNumberOnStreetRequest(this, streetId, countryId, cityId, streetSystemId, callback).make();
    }

    @Override
    public final void getClosestHouseNumber(final long countryId, final int cityId, final int streetSystemId, final int houseNumber,
                                            final SpeechLocationManager$SpeechLocationCallback callback) {
        if (callback == null) {
            throw new IllegalArgumentException("Callback not specified");
        }
        SpeechLocationManagerImpl$SpeechLocationHandlerCallback handlerCallback = new SpeechLocationManagerImpl$SpeechLocationHandlerCallback(this, callback);
        // The internals report handles, and the wrapper resolves the first one into a location
        // before calling deliverClosestHouseNumber.
        internals.getClosestHouseNumber(countryId, cityId, streetSystemId, houseNumber, handlerCallback);
    }

    @Override
    public final void getStreetCrossings(final long priority, final int streetId, final int countryId, final int cityId, final int streetSystemId,
                                         final SpeechLocationManager$SpeechLocationCallback callback) {
        if (callback == null) {
            throw new IllegalArgumentException("Callback not specified");
        }
        SpeechLocationManagerImpl$SpeechLocationHandlerCallback handlerCallback = new SpeechLocationManagerImpl$SpeechLocationHandlerCallback(this, callback);
        internals.getStreetCrossings(priority, streetId, countryId, cityId, streetSystemId, handlerCallback);
    }

    @Override
    public final void getCountryCityId(final int countryId, final int cityId, final SpeechLocationManager$SpeechLocationCallback callback) {
        if (callback == null) {
            throw new IllegalArgumentException("Callback not specified");
        }
        SpeechLocationManagerImpl$SpeechLocationHandlerCallback handlerCallback = new SpeechLocationManagerImpl$SpeechLocationHandlerCallback(this, callback);
        // The ids come back as Long objects, so the delivered values may be null.
        internals.getCountryCityId(countryId, cityId, handlerCallback);
    }

    @Override
    public final void getUpdateRegionMetadata(final long updateRegionId, final SpeechLocationManager$SpeechLocationCallback callback) {
        if (callback == null) {
            throw new IllegalArgumentException("Callback not specified");
        }
        SpeechLocationManagerImpl$SpeechLocationHandlerCallback handlerCallback = new SpeechLocationManagerImpl$SpeechLocationHandlerCallback(this, callback);
        // The region id is sent as a long but comes back as a String in onUpdateRegionMetadata.
        internals.getUpdateRegionMetadata(updateRegionId, handlerCallback);
    }

    @Override
    public final void getCountries(final SpeechLocationManager$SpeechLocationCallback callback) {
        if (callback == null) {
            throw new IllegalArgumentException("Callback not specified");
        }
        SpeechLocationManagerImpl$SpeechLocationHandlerCallback handlerCallback = new SpeechLocationManagerImpl$SpeechLocationHandlerCallback(this, callback);
        internals.getCountries(handlerCallback);
    }

    // deliver methods, forward the results to the task kit user's callback

    synchronized void deliverLocation(final SpeechLocationManager$SpeechLocationCallback callback, final long handle) {
        // All deliver methods synchronize on this manager, so at most one user callback runs at a
        // time, and a slow callback delays every other delivery.
        if (callback != null) {
            // The handle is forwarded unchanged, with no check for an error value.
            callback.onLocationByIds(handle);
        }
    }

    final synchronized void deliverAddressFromIds(final SpeechLocationManager$SpeechLocationCallback callback, final String street, final String city, final String house,
                                                  final String entrance, final String poi) {
        if (callback != null) {
            callback.onAddressFromIds(street, city, house, entrance, poi);
        }
    }

    synchronized void deliverPhoneticAddress(final SpeechLocationManager$SpeechLocationCallback callback, final String phoneticAddress) {
        if (callback != null) {
            callback.onPhoneticAddress(phoneticAddress);
        }
    }

    /**
     * Receives the value mapped by RequestCallback, or null when either stage reported no answer.
     */
    synchronized void deliverHouseNumberOnStreet(final SpeechLocationManager$SpeechLocationCallback callback, final SpeechLocationTask.HouseNumberOnStreet houseNumberOnStreet) {
        if (callback != null) {
            callback.onHouseNumberInStreet(houseNumberOnStreet);
        }
    }

    /**
     * Called from the LocationInfoManager callback with the first resolved location, or with null
     * when nothing was found.
     */
    synchronized void deliverClosestHouseNumber(final SpeechLocationManager$SpeechLocationCallback callback, final Location2 closestHouseNumber) {
        if (callback != null) {
            callback.onClosestHouseNumber(closestHouseNumber);
        }
    }

    synchronized void deliverStreetCrossings(final SpeechLocationManager$SpeechLocationCallback callback, final List<CrossingInfo> crossings) {
        if (callback != null) {
            callback.onStreetCrossings(crossings);
        }
    }

    synchronized void deliverCountryCityId(final SpeechLocationManager$SpeechLocationCallback callback, final Long countryId, final Long cityId) {
        if (callback != null) {
            callback.onCountryCityId(countryId, cityId);
        }
    }

    synchronized void deliverUpdateRegionMetadata(final SpeechLocationManager$SpeechLocationCallback callback, final String regionId, final List<UpdateRegionMetadata> metadata) {
        if (callback != null) {
            callback.onUpdateRegionMetadata(regionId, metadata);
        }
    }

    final synchronized void deliverCountries(final SpeechLocationManager$SpeechLocationCallback callback, final List<CountryInfo> countries) {
        // The country list is forwarded unchanged, including when it is null.
        if (callback != null) {
            callback.onCountries(countries);
        }
    }

}
