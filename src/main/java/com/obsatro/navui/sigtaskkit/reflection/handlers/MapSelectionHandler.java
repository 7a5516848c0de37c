/*
 * Connects the map-selection peer of a reflection interface to the task layer, sending requests
 * for the map list, map activation and map-share patching, and turning the peer's callbacks back
 * into listener calls. Each outgoing request stores its listener first and then calls the peer
 * under the base class lock, and only while a peer is present. Callbacks then consume or clear
 * that listener. Incoming map records are turned into SigMapDetails by buildMapDetails, whether
 * they come as a whole list in Maps or as a single active map in ActiveMap. The pending activation
 * listener also marks an activation in progress, and while it is set it takes active-map updates
 * ahead of the state listener.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.SigMapDetails;
import com.obsatro.navui.sigtaskkit.internals.MapSelectionInternals;
import com.obsatro.navui.sigtaskkit.reflection.ReflectionInterface;
import com.obsatro.navui.sigtaskkit.reflection.publication.TaskDependencies;
import com.obsatro.navui.taskkit.TaskException;
import com.obsatro.navui.taskkit.location.Wgs84CoordinateImpl;
import com.obsatro.navui.taskkit.mapselection.MapDetails;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.SuppressWarnings;
import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.iMapSelection.iMapSelection.TiMapSelectionAttributePair;
import com.obsatro.reflection2.iMapSelection.iMapSelection.TiMapSelectionBounds;
import com.obsatro.reflection2.iMapSelection.iMapSelection.TiMapSelectionMap;
import com.obsatro.reflection2.iMapSelection.iMapSelection.TiMapSelectionProductInt32;
import com.obsatro.reflection2.iMapSelection.iMapSelectionFemale;
import com.obsatro.reflection2.iMapSelection.iMapSelectionFemaleProxy;
import com.obsatro.reflection2.iMapSelection.iMapSelectionMale;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import com.obsatro.navui.sigtaskkit.SigMapDetails$SigMapDetailsBuilder;
import com.obsatro.navui.sigtaskkit.internals.MapSelectionInternals$MapActivationListener;
import com.obsatro.navui.sigtaskkit.internals.MapSelectionInternals$MapFetchListener;
import com.obsatro.navui.sigtaskkit.internals.MapSelectionInternals$MapSelectionStateListener;
import com.obsatro.navui.sigtaskkit.reflection.ReflectionInterface$PeerType;
import com.obsatro.navui.sigtaskkit.reflection.publication.TaskDependencies$InterfaceDetails;
import com.obsatro.navui.taskkit.mapselection.MapDetails$MapType;

public final class MapSelectionHandler extends ReflectionInterface<iMapSelectionFemale> implements MapSelectionInternals, iMapSelectionMale {
    /**
     * Holds the last list delivered by the Maps callback. It is cleared and refilled on each
     * delivery and searched by MapSharePatchesAvailable.
     */
    private final List<MapDetails> maps;
    private MapSelectionInternals$MapSelectionStateListener stateListener;
    private MapSelectionInternals$MapFetchListener fetchListener;
    /**
     * A non-null value means an activation or patch request is pending. activateMap and
     * applyMapSharePatches refuse a second request while it is set.
     */
    private MapSelectionInternals$MapActivationListener activationListener;
    /**
     * Sent with every GetMaps request. Each key in this list has a matching case in
     * buildMapDetails; attributes with any other key would be ignored there.
     */
    private final short[] requestedAttributeKeys;
    /**
     * False until the peer's first ActiveMap callback. Listener registration reads it to decide
     * whether to replay the current map at once.
     */
    private volatile boolean initialised;
    private SigMapDetails activeMap;
    /**
     * A separate lock for activeMap only, so reading it never waits on the base class lock held
     * during peer calls.
     */
    private final Object activeMapLock;
    public MapSelectionHandler(ReflectionFramework reflectionFramework) {
        // The interface number here matches the one that getHandlerInterfaceRequirement declares.
        super(reflectionFramework, ReflectionInterface$PeerType.EMale, 140, iMapSelectionFemale.class, iMapSelectionFemaleProxy.class);
        this.activeMap = null;
        this.maps = new CopyOnWriteArrayList<>();
        this.initialised = false;
        this.activeMapLock = new Object();
        this.requestedAttributeKeys = new short[] {
            2,
            8,
            23,
            7,
            1,
            4,
            5,
            6,
            9,
            10,
            11,
            12,
            13,
            14,
            15,
            16,
            20,
            22,
            24
        };
    }

    public static TaskDependencies$InterfaceDetails getHandlerInterfaceRequirement() {
        return new TaskDependencies$InterfaceDetails(140, 0);
    }

    @Override
    public void setMapSelectionStateListener(MapSelectionInternals$MapSelectionStateListener listener) {
        this.stateListener = listener;
        // Once the first ActiveMap has arrived, a new state listener hears the current map at
        // once, which may be null. The replay is skipped while an activation is pending, because
        // notifyActiveMapChanged gives updates to the activation listener in that case.
        if(this.initialised && this.activationListener == null) {
            listener.onActiveMap(this.getActiveMap());
        }

    }

    @Override
    public boolean isInitialised() {
        return this.initialised;
    }

    @Override
    public void activateMap(MapDetails map, MapSelectionInternals$MapActivationListener listener) {
        // Only SigMapDetails instances carry the handle sent to the peer; any other MapDetails
        // fails this cast.
        SigMapDetails sigMap = (SigMapDetails)map;
        int requestId = (int) getNewRequestId();
        // Only one activation may be pending at a time. A request is rejected before anything is
        // sent, and the current listener is left untouched.
        if(this.activationListener != null) {
            throw new IllegalArgumentException("attempt to activate map while activation is ongoing");
        } else {
            int id = sigMap.getHandle();

            try {
                if(Log.messageSequenceChartEnabled) {
                    String message = "RequestMapActivation(" + requestId + "," + id + ":" + sigMap.getName() + ")";
                }

                synchronized(this.lock) {
                    // With no peer attached, no request is sent and the listener is not stored, so
                    // it is never called back.
                    if(this.hasPeer()) {
                        this.activationListener = listener;
                        this.peer.RequestMapActivation(requestId, id);
                    }

                }
            } catch (ReflectionException e) {
                // The listener is cleared again so that a failed send does not block later
                // activation requests.
                this.activationListener = null;
                throw new TaskException(e);
            }
        }
    }

    @Override
    public void getMaps(MapSelectionInternals$MapFetchListener listener) {
        // Checking and setting fetchListener under the monitor of this object keeps two callers
        // from both passing the check. The Maps callback clears the listener when the list
        // arrives.
        synchronized(this) {
            if(this.fetchListener != null) {
                throw new IllegalStateException("cannot have more than one entity fetching maps");
            } else {
                try {
                    synchronized(this.lock) {
                        if(this.hasPeer()) {
                            this.fetchListener = listener;
                            this.peer.GetMaps(this.requestedAttributeKeys);
                        }
                    }
                } catch (ReflectionException e) {
                    throw new TaskException(e);
                }
            }
        }
    }

    @Override
    public void removeMapSelectionStateListener(MapSelectionInternals$MapSelectionStateListener listener) {
        // Clears the listener whatever argument is passed.
        this.stateListener = null;
    }

    @Override
    @SuppressWarnings(value = "NM_METHOD_NAMING_CONVENTION")
    public void ActiveMap(int requestId, TiMapSelectionMap tiMap) {
        // The first report is always passed on, even when no map is active.
        boolean firstNotification = false;
        // The first report from the peer marks the handler as initialised, and that report is
        // passed on even when no map is active.
        if(!this.initialised) {
            this.initialised = true;
            firstNotification = true;
        }

        SigMapDetails activeMap = (SigMapDetails)this.getActiveMap();
        // Worked case: if handle 5 is active and the peer reports handle 5 again, nothing is
        // rebuilt and only a pending activation listener is told. A report of handle 7 goes to the
        // else branch, which rebuilds the details and replaces the active map.
        if(activeMap != null && tiMap != null && activeMap.getHandle() == tiMap.handle) {
            if(Log.messageSequenceChartEnabled) {
                String message = "ActiveMap(REDUNDANT, " + activeMap.getHandle() + ":" + activeMap.getName() + ")";
            }

            if(this.activationListener != null) {
                this.notifyActiveMapChanged();
            }
        } else {
            SigMapDetails mapDetails = null;
            if(tiMap != null) {
                try {
                    mapDetails = (SigMapDetails)buildMapDetails(tiMap);
                } catch (ReflectionException e) {
                    // an invalid map leaves no active map
                }

                // If building failed, mapDetails is still null here, so the active map is cleared
                // and listeners are told null.
                this.setActiveMap(mapDetails);
                if(Log.messageSequenceChartEnabled) {
                    SigMapDetails currentMap = (SigMapDetails)this.getActiveMap();
                    if(currentMap != null) {
                        String detailsString = "ActiveMap(" + currentMap.getHandle() + ":" + currentMap.getName() + ")";
                    }
                }

                this.notifyActiveMapChanged();
            } else if(activeMap != null) {
                this.setActiveMap((SigMapDetails)null);
                this.notifyActiveMapChanged();
            } else if(firstNotification || this.activationListener != null) {
                this.notifyActiveMapChanged();
            }
        }

    }

    /**
     * Goes to exactly one listener. A pending activation listener wins over the state listener.
     */
    private void notifyActiveMapChanged() {
        if(this.activationListener != null) {
            MapDetails newActiveMap = this.getActiveMap();
            this.activationListener.onActiveMap(newActiveMap);
            // The activation listener is released only once a real map is reported, so it keeps
            // waiting through null reports.
            if(newActiveMap != null) {
                this.activationListener = null;
            }
        } else if(this.stateListener != null) {
            this.stateListener.onActiveMap(this.getActiveMap());
        }

    }

    @Override
    @SuppressWarnings(value = "NM_METHOD_NAMING_CONVENTION")
    public void MapsUpdated() {
        // This only signals a change. The new list comes through getMaps and the Maps callback.
        if(this.stateListener != null) {
            this.stateListener.onMapsChanged();
        }

    }

    @Override
    @SuppressWarnings(value = "NM_METHOD_NAMING_CONVENTION")
    public void Maps(TiMapSelectionMap[] tiMaps) {
        // The list is rebuilt from scratch, so a map missing from this delivery drops out of the
        // list.
        this.maps.clear();

        for(TiMapSelectionMap tiMap : tiMaps) {
            MapDetails mapDetails;
            try {
                mapDetails = buildMapDetails(tiMap);
            } catch (ReflectionException e) {
                // A map whose attributes cannot be decoded is left out, and the rest of the list
                // is still built.
                continue;
            }

            this.maps.add(mapDetails);
        }

        if(Log.messageSequenceChartEnabled) {
            StringBuilder detailsString = new StringBuilder("Maps(");
            if(this.maps.isEmpty()) {
                detailsString.append("NULL");
            } else {
                int count = 0;

                for(MapDetails details : this.maps) {
                    SigMapDetails sigMapDetails = (SigMapDetails)details;
                    // The comma goes only before entries after the first. For handles 3 and 9
                    // named A and B, the text becomes "Maps(3:A,9:B)", and an empty list gives
                    // "Maps(NULL)".
                    if(count == 0) {
                        detailsString.append(sigMapDetails.getHandle());
                    } else {
                        detailsString.append("," + sigMapDetails.getHandle());
                    }

                    detailsString.append(":").append(sigMapDetails.getName());
                    ++count;
                }
            }

            detailsString.append(")");
        }

        MapSelectionInternals$MapFetchListener listener = this.fetchListener;
        if(listener != null) {
            // The listener is cleared before it is called, so it can call getMaps again from
            // inside onMaps without hitting the one-fetch check. It receives the shared list
            // itself, and the next Maps callback clears and refills that same list.
            this.fetchListener = null;
            listener.onMaps(this.maps);
        }

    }

    @Override
    @SuppressWarnings(value = "NM_METHOD_NAMING_CONVENTION")
    public void MapShareInventory(int requestId, int[] inventoryArray) {
        // This builds only a trace message; the inventory is not passed to any listener.
        if(Log.messageSequenceChartEnabled) {
            String message = "MapSharePatchesInventory(" + requestId + "," + inventoryArray.length + ")";
        }

    }

    @Override
    @SuppressWarnings(value = "NM_METHOD_NAMING_CONVENTION")
    public void MapSharePatchesApplied(int requestId, short errorCode) {
        if(Log.messageSequenceChartEnabled) {
            String message = "MapSharePatchesApplied(" + requestId + "," + errorCode + ")";
        }

        // Error code zero is not reported here. A non-zero code goes to the pending activation
        // listener if there is one, otherwise to the state listener. The activation listener is
        // not released by an error.
        if(errorCode != 0) {

            if (this.activationListener != null) {
                this.activationListener.onMapShareError(errorCode);
            } else if (this.stateListener != null) {
                this.stateListener.onMapShareError(errorCode);
            }
        }
    }

    @Override
    @SuppressWarnings(value = "NM_METHOD_NAMING_CONVENTION")
    public void MapSharePatchesAvailable(int mapHandle) {
        if(Log.messageSequenceChartEnabled) {
            String message = "MapSharePatchesAvailable(" + mapHandle + ")";
        }

        // The handle is looked up in the last fetched list, so a handle not in that list is
        // ignored. Only the first match is reported.
        for(MapDetails map : this.maps) {
            SigMapDetails sigMapDetails = (SigMapDetails)map;
            if(sigMapDetails.getHandle() == mapHandle) {
                if(this.stateListener != null) {
                    this.stateListener.onMapWithPendingPatches(map);
                }
                break;
            }
        }

    }

    @Override
    public void applyMapSharePatches(MapDetails map, MapSelectionInternals$MapActivationListener listener) {
        SigMapDetails sigMap = (SigMapDetails)map;
        // This shares the single pending-activation slot with activateMap, so a patch request and
        // an activation cannot run together.
        if(this.activationListener != null) {
            throw new IllegalStateException("cannot have more than one activation listener");
        } else {
            try {
                int instruction = (int) getNewRequestId();
                if(Log.messageSequenceChartEnabled) {
                    String message = "RequestApplyMapSharePatches(" + instruction + "," + sigMap.getHandle() + ")";
                }

                synchronized(this.lock) {
                    // As in activateMap, without a peer nothing is sent and the listener is not
                    // kept.
                    if(this.hasPeer()) {
                        this.activationListener = listener;
                        this.peer.RequestApplyMapSharePatches(instruction, sigMap.getHandle());
                    }

                }
            } catch (ReflectionException e) {
                if(Log.errorEnabled) {
                    String detailsString = "error applying map share patches to map: " + sigMap.getHandle();
                }
                // The listener is released so the slot is free again after a failed send.
                this.activationListener = null;
                throw new TaskException(e);
            }

        }
    }

    /**
     * A null map or one with no attributes still yields a built SigMapDetails, with no handle or
     * attributes set.
     */
    private static MapDetails buildMapDetails(TiMapSelectionMap tiMap) throws ReflectionBadParameterException {
        SigMapDetails$SigMapDetailsBuilder mapDetailsBuilder = new SigMapDetails$SigMapDetailsBuilder();
        String productVersion = null;
        if(tiMap != null && tiMap.attributes.length > 0) {
            mapDetailsBuilder.setHandle(tiMap.handle);

            for(TiMapSelectionAttributePair attributePair : tiMap.attributes) {
                // Attributes whose value type is 1 are skipped whatever their key, and keys
                // without a case below are ignored.
                if(attributePair.value.type != 1) {
                    switch(attributePair.key) {
                        case 1:
                            // Key 24 always sets the name, and key 1 sets it only before any key
                            // 24 has been seen. So with [1:"X", 24:"Y"] the name becomes X and
                            // then Y, and with [24:"Y", 1:"X"] it stays Y.
                            if(productVersion == null) {
                                mapDetailsBuilder.setName(attributePair.value.getEiMapSelectionAttributeTypeString());
                            }
                            break;
                        case 2:
                            long[] providers = attributePair.value.getEiMapSelectionAttributeTypeArrayUnsignedInt32();

                            for(long provider : providers) {
                                mapDetailsBuilder.addProvider(provider);
                            }
                            break;
                        case 4:
                            TiMapSelectionBounds bounds = attributePair.value.getEiMapSelectionAttributeTypeBoundingBox();
                            // The bounding box corners are built straight from the peer's
                            // micro-degree latitude and longitude values.
                            Wgs84CoordinateImpl bottomLeft = new Wgs84CoordinateImpl(bounds.bottomLeft.latitudeMicroDegrees, bounds.bottomLeft.longitudeMicroDegrees);
                            Wgs84CoordinateImpl topRight = new Wgs84CoordinateImpl(bounds.topRight.latitudeMicroDegrees, bounds.topRight.longitudeMicroDegrees);
                            mapDetailsBuilder.createBoundingBox(bottomLeft, topRight);
                            break;
                        case 5:
                            TiMapSelectionProductInt32[] releaseDates = attributePair.value.getEiMapSelectionAttributeTypeArrayProductInt32();
                            // The release date comes from the first entry. The map counts as TTC
                            // only when there is exactly one entry and its productId is 0;
                            // otherwise it is NDS.
                            mapDetailsBuilder.setReleaseDate(releaseDates[0].intValue);
                            boolean isTtcMap = releaseDates.length == 1 && releaseDates[0].productId == 0;
                            mapDetailsBuilder.setActiveMapType(isTtcMap?MapDetails$MapType.TTC:MapDetails$MapType.NDS);
                            break;
                        case 6:
                            // Only the first product string is used, and the same holds for the
                            // build number under key 7.
                            mapDetailsBuilder.setRelease(attributePair.value.getEiMapSelectionAttributeTypeArrayProductString()[0].stringValue);
                            break;
                        case 7:
                            mapDetailsBuilder.setBuildNumber(attributePair.value.getEiMapSelectionAttributeTypeArrayProductString()[0].stringValue);
                            break;
                        case 8:
                            if(attributePair.value.type == 9) {
                                mapDetailsBuilder.setCopyright(attributePair.value.getEiMapSelectionAttributeTypeArrayString());
                            }
                            break;
                        case 9:
                            mapDetailsBuilder.setRequiresActivation(attributePair.value.getEiMapSelectionAttributeTypeBoolean());
                            break;
                        case 10:
                            mapDetailsBuilder.setTimeDomainSupport(attributePair.value.getEiMapSelectionAttributeTypeBoolean());
                            break;
                        case 11:
                            long vehicleRestrictions = attributePair.value.getEiMapSelectionAttributeTypeUnsignedInt32();
                            // These are bit flags. Bit 0 marks truck restrictions and bit 1 marks
                            // NCV, so a value of 3 sets both and a value of 2 sets only NCV.
                            mapDetailsBuilder.setVehicleRestrictionsTruck((1L & vehicleRestrictions) != 0L);
                            mapDetailsBuilder.setVehicleRestrictionsNCV((2L & vehicleRestrictions) != 0L);
                            break;
                        case 12:
                            mapDetailsBuilder.setSpeedProfileSupport(attributePair.value.getEiMapSelectionAttributeTypeBoolean());
                            break;
                        case 13:
                            mapDetailsBuilder.setAvgSpeedSupport(attributePair.value.getEiMapSelectionAttributeTypeBoolean());
                            break;
                        case 14:
                            mapDetailsBuilder.setARPSupport(attributePair.value.getEiMapSelectionAttributeTypeBoolean());
                            break;
                        case 15:
                            String[] countries = attributePair.value.getEiMapSelectionAttributeTypeArrayString();

                            for(String country : countries) {
                                mapDetailsBuilder.addCountry(country);
                            }
                            break;
                        case 16:
                            mapDetailsBuilder.setPNA(attributePair.value.getEiMapSelectionAttributeTypeUnsignedInt32());
                            break;
                        case 20:
                            mapDetailsBuilder.setLocationPath(attributePair.value.getEiMapSelectionAttributeTypeString());
                            break;
                        case 22:
                            mapDetailsBuilder.setSlopeDataPresent(attributePair.value.getEiMapSelectionAttributeTypeBoolean());
                            break;
                        case 23:
                            // The publishing number is taken only from a value of type 2.
                            if(attributePair.value.type == 2) {
                                mapDetailsBuilder.setPublishingNumber(attributePair.value.getEiMapSelectionAttributeTypeString());
                            }
                            break;
                        case 24:
                            // Recording the value here stops a later key 1 from replacing this
                            // name.
                            productVersion = attributePair.value.getEiMapSelectionAttributeTypeString();
                            mapDetailsBuilder.setName(productVersion);
                    }
                }
            }
        }

        SigMapDetails details = mapDetailsBuilder.buildMap();
        if(Log.debugEnabled) {
            String message = "currentMap: " + details.toString();
        }

        return details;
    }

    @Override
    public MapDetails getActiveMap() {
        // Reads and writes share activeMapLock, so a reader always sees the latest reference
        // stored by setActiveMap.
        synchronized(this.activeMapLock) {
            return this.activeMap;
        }
    }

    private void setActiveMap(SigMapDetails activeMap) {
        synchronized(this.activeMapLock) {
            this.activeMap = activeMap;
        }
    }

    @Override
    @SuppressWarnings(value = "NM_METHOD_NAMING_CONVENTION")
    public void MapShareInvalidServerPatchFile(short errorCode) {
        // This builds only a trace message; no listener is told.
        if(Log.messageSequenceChartEnabled) {
            String message = "MapShareInvalidServerPatchFile(" + errorCode + ")";
        }

    }

    @Override
    @SuppressWarnings(value = "NM_METHOD_NAMING_CONVENTION")
    public void MapShareProgressIndication(int itemID, int current, short percentage) {
        // Progress is traced only and not forwarded to any listener.
        if(Log.messageSequenceChartEnabled) {
            String message = "MapShareProgressIndication(" + itemID + "," + current + "," + percentage + ")";
        }

    }

    @Override
    public void addMapActivationListener(MapSelectionInternals$MapActivationListener listener) {
        // Unlike the request methods, this replaces any pending listener without a check. Once
        // initialised, the new listener hears the current map at once, and since that map is
        // non-null notifyActiveMapChanged can release it on the next update.
        this.activationListener = listener;
        if(this.initialised) {
            listener.onActiveMap(this.getActiveMap());
        }

    }

    @Override
    public void removeMapActivationListener(MapSelectionInternals$MapActivationListener listener) {
        // A listener is removed only if it is the same instance that is pending, so removing a
        // stale listener cannot cancel another caller's request.
        if(this.activationListener == listener) {
            this.activationListener = null;
        }

    }
}
