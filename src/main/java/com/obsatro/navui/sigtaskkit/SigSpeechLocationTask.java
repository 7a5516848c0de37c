/*
 * Answers the location look-ups of speech recognition by forwarding each request to a manager and
 * relaying the reply. Every request except getCurrentLocation carries a client request id. That id
 * is kept in its own RequestCallback and attached to every answer, since all listeners receive all
 * answers. Most look-ups go to the speech location manager. The location info manager supplies the
 * current location and turns location handles into locations. Answers are fanned out through
 * notifyListeners, which posts one callback per registered listener.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.sigtaskkit.location.SigLocation2;
import com.obsatro.navui.sigtaskkit.managers.LocationInfoManager;
import com.obsatro.navui.sigtaskkit.managers.LocationInfoManager$LocationInfoManagerCallback;
import com.obsatro.navui.sigtaskkit.managers.SpeechLocationManager;
import com.obsatro.navui.sigtaskkit.managers.SpeechLocationManager$SpeechLocationCallback;
import com.obsatro.navui.taskkit.CountryInfo;
import com.obsatro.navui.taskkit.CrossingInfo;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.UpdateRegionMetadata;
import com.obsatro.navui.taskkit.speech.SpeechLocationTask;

import java.util.List;

/**
 * Task for the location look-ups of the speech recognition: locations, addresses and phonetic
 * forms by the ids the recogniser works with. The speech location manager does the work; each
 * answer reaches every registered listener on the adaptation thread, with the id of its request.
 * The ids are handed on in the order the engine's speech location takes them.
 */
final class SigSpeechLocationTask extends SigTask implements SpeechLocationTask {

    /**
     * Request id of the answer to getCurrentLocation, which takes none.
     */
    private static final int CURRENT_LOCATION_REQUEST_ID = -1;

    /**
     * Every listener here hears every answer, so each must pick out its own requests by request
     * id.
     */
    private final ListenerSet<SpeechLocationListener> listeners = new ListenerSet<SpeechLocationListener>();

    private final SpeechLocationManager speechLocationManager;

    /**
     * Used both for the current location and for resolving the handles the speech location manager
     * returns.
     */
    private final LocationInfoManager locationInfoManager;

    public SigSpeechLocationTask(final SigTaskContext sigTaskContext) {
        super(sigTaskContext);
        this.speechLocationManager = sigTaskContext.getManager(SpeechLocationManager.class);
        this.locationInfoManager = sigTaskContext.getManager(LocationInfoManager.class);
    }

    @Override
    void initialize() {
    }

    @Override
    protected String getMscTagPrefix() {
        return "TaskKit.Task.SpeechLocationTask";
    }

    @Override
    public void release() {
        super.release();
        // Callbacks are cancelled for each listener before the set is cleared, since clearing
        // first would leave nothing to iterate.
        for (final SpeechLocationListener listener : this.listeners) {
            cancelCallbacks(listener);
        }
        this.listeners.clear();
    }

    @Override
    public void addSpeechLocationListener(final SpeechLocationListener listener) {
        this.listeners.addListener(listener);
    }

    @Override
    public void removeSpeechLocationListener(final SpeechLocationListener listener) {
        this.listeners.removeListener(listener);
        // Removal first, then callbacks already posted for this listener are cancelled.
        cancelCallbacks(listener);
    }

    /**
     * One answer, told to one listener.
     */
    private interface Notification {
        void notify(SpeechLocationListener listener);
    }

    /**
     * Takes the listeners present when the answer arrives and posts one callback for each. All of
     * them share the same notification object.
     */
    private void notifyListeners(final Notification notification) {
        for (final SpeechLocationListener listener : this.listeners) {
            postCallback(new ListenerSet$Callback<SpeechLocationListener>(this.listeners, listener) {
                @Override
                public void doRun() {
                    notification.notify(getListener());
                }
            });
        }
    }

    private void notifyLocation(final int requestId, final List<SigLocation2> locations) {
        // Only the first location counts. A list of three yields its first element, and a null or
        // empty list yields null, which is still reported.
        final Location2 location = locations == null || locations.isEmpty() ? null : locations.get(0);
        notifyListeners(new Notification() {
            @Override
            public void notify(final SpeechLocationListener listener) {
                listener.onLocation(requestId, location);
            }
        });
    }

    @Override
    public void getCurrentLocation() {
        // The answer comes under the fixed id -1, so listeners cannot tell two overlapping
        // current-location calls apart.
        this.locationInfoManager.getCurrentLocation(new LocationInfoManager$LocationInfoManagerCallback() {
            @Override
            public void onLocation(final List<SigLocation2> locations) {
                notifyLocation(CURRENT_LOCATION_REQUEST_ID, locations);
            }
        });
    }

    @Override
    public void getClosestHouseNumber(final int requestId, final long streetId, final int housenumber, final int placeNameId,
            final int countrId) {
        // Each request gets its own RequestCallback, which is how the manager's answer finds its
        // way back to this request id.
        this.speechLocationManager.getClosestHouseNumber(streetId, housenumber, placeNameId, countrId, new RequestCallback(requestId));
    }

    @Override
    public void isHouseNumberInStreet(final int requestId, final long streetId, final int housenumber, final int placeNameId,
            final int countrId) {
        this.speechLocationManager.isHouseNumberInStreet(streetId, housenumber, placeNameId, countrId, new RequestCallback(requestId));
    }

    @Override
    public void getAddressFromIDs(final int requestId, final long locId, final int placeId, final int countryId, final int streetId,
            final int houseNumberLoc) {
        this.speechLocationManager.getAddressFromIds(locId, placeId, countryId, streetId, houseNumberLoc, new RequestCallback(requestId));
    }

    @Override
    public void getLocationByIDs(final int requestId, final long streetId, final int housenumber, final int placeid_city,
            final int placeid_state, final int placeid_country) {
        // The city, state and country place ids are handed on in that order, after the street id
        // and house number.
        this.speechLocationManager.getLocationByIds(streetId, housenumber, placeid_city, placeid_state, placeid_country,
                new RequestCallback(requestId));
    }

    @Override
    public void getStreetCrossings(final int requestId, final long streetId0, final int streetId1, final int placeId,
            final int stateId, final int countryId) {
        this.speechLocationManager.getStreetCrossings(streetId0, streetId1, placeId, stateId, countryId, new RequestCallback(requestId));
    }

    @Override
    public void getCountries(final int requestId) {
        this.speechLocationManager.getCountries(new RequestCallback(requestId));
    }

    @Override
    public void getCountryCityId(final int requestId, final int cityNameId, final int stateNameId) {
        this.speechLocationManager.getCountryCityId(cityNameId, stateNameId, new RequestCallback(requestId));
    }

    /**
     * The area, country and place ids fill the first three parts of the speech location; the
     * remaining parts stay 0.
     */
    @Override
    public void getAddressPartPhonetic(final int requestId, final PhoneticRequestType reqType, final long areaId,
            final int countryNameId, final int placeNameId) {
        this.speechLocationManager.getPhoneticAddress(reqType, areaId, countryNameId, placeNameId, 0, 0, new RequestCallback(requestId));
    }

    /**
     * Only the crossing part of the speech location is set.
     */
    @Override
    public void getCrossingPhonetic(final int requestId, final int crossingId) {
        // This call uses the getPhoneticAddress form without a request type, unlike
        // getAddressPartPhonetic.
        this.speechLocationManager.getPhoneticAddress(0L, 0, 0, crossingId, 0, new RequestCallback(requestId));
    }

    @Override
    public void getUpdateRegionMetadata(final int requestId, final long sessionId) {
        this.speechLocationManager.getUpdateRegionMetadata(sessionId, new RequestCallback(requestId));
    }

    /**
     * Tells the listeners the manager's answer to one request, under the request's id.
     */
    private final class RequestCallback implements SpeechLocationManager$SpeechLocationCallback {

        /**
         * Fixed at construction and attached to every answer this callback relays.
         */
        private final int requestId;

        RequestCallback(final int requestId) {
            this.requestId = requestId;
        }

        /**
         * The handle is looked up as a location first.
         */
        @Override
        public void onLocationByIds(final long handle) {
            // This takes two steps: the speech location manager returns a handle, and the location
            // info manager resolves it. Only the first resolved location is reported, under this
            // request's id.
            SigSpeechLocationTask.this.locationInfoManager.getLocationByHandle(handle, new LocationInfoManager$LocationInfoManagerCallback() {
                @Override
                public void onLocation(final List<SigLocation2> locations) {
                    notifyLocation(RequestCallback.this.requestId, locations);
                }
            });
        }

        @Override
        public void onAddressFromIds(final String street, final String city, final String house, final String entrance,
                final String poi) {
            notifyListeners(new Notification() {
                @Override
                public void notify(final SpeechLocationListener listener) {
                    // All five address parts are passed on unchanged.
                    listener.onAddressFromIds(RequestCallback.this.requestId, street, city, house, entrance, poi);
                }
            });
        }

        @Override
        public void onPhoneticAddress(final String phoneticAddress) {
            notifyListeners(new Notification() {
                @Override
                public void notify(final SpeechLocationListener listener) {
                    // The phonetic string is relayed as received.
                    listener.onPhoneticAddress(RequestCallback.this.requestId, phoneticAddress);
                }
            });
        }

        @Override
        public void onClosestHouseNumber(final Location2 closestHouseNumber) {
            notifyListeners(new Notification() {
                @Override
                public void notify(final SpeechLocationListener listener) {
                    // The closest house number reaches listeners as the manager's Location2, not
                    // resolved further.
                    listener.onClosestHouseNumber(RequestCallback.this.requestId, closestHouseNumber);
                }
            });
        }

        @Override
        public void onHouseNumberInStreet(final HouseNumberOnStreet houseNumberOnStreet) {
            notifyListeners(new Notification() {
                @Override
                public void notify(final SpeechLocationListener listener) {
                    // The house-number result is relayed unchanged.
                    listener.onHouseNumberInStreet(RequestCallback.this.requestId, houseNumberOnStreet);
                }
            });
        }

        @Override
        public void onStreetCrossings(final List<CrossingInfo> crossings) {
            notifyListeners(new Notification() {
                @Override
                public void notify(final SpeechLocationListener listener) {
                    // The crossing list is relayed unchanged.
                    listener.onStreetCrossings(RequestCallback.this.requestId, crossings);
                }
            });
        }

        @Override
        public void onCountryCityId(final Long countryId, final Long cityId) {
            // The ids are boxed, so a null country or city id reaches listeners as null.
            notifyListeners(new Notification() {
                @Override
                public void notify(final SpeechLocationListener listener) {
                    listener.onCountryCityId(RequestCallback.this.requestId, countryId, cityId);
                }
            });
        }

        @Override
        public void onUpdateRegionMetadata(final String regionId, final List<UpdateRegionMetadata> metadata) {
            notifyListeners(new Notification() {
                @Override
                public void notify(final SpeechLocationListener listener) {
                    // The region id travels with its metadata list, both relayed unchanged.
                    listener.onUpdateRegionMetadata(RequestCallback.this.requestId, regionId, metadata);
                }
            });
        }

        @Override
        public void onCountries(final List<CountryInfo> countries) {
            notifyListeners(new Notification() {
                @Override
                public void notify(final SpeechLocationListener listener) {
                    // The same country list object is shared by all listeners.
                    listener.onCountries(RequestCallback.this.requestId, countries);
                }
            });
        }
    }
}
