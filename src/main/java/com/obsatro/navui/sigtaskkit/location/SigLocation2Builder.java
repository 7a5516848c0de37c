package com.obsatro.navui.sigtaskkit.location;

import com.obsatro.navui.sigtaskkit.managers.location.LocationProvider;
import com.obsatro.navui.taskkit.Location2$LocationType;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builder for {@link SigLocation2} instances.
 */
public class SigLocation2Builder {
    private long handle;
    private SigAddress2 address;
    private Wgs84Coordinate rawCoordinate;
    private Wgs84Coordinate mapMatchedCoordinate;
    private String name;
    /**
     * Defaults are an empty label list, an empty detail map, type ADDRESS, and handle and
     * timestamp 0. All other fields start null.
     */
    private List<String> labels = new ArrayList<String>();
    private String folder;
    private long timestamp;
    /**
     * Without a call to setLocationType, built locations are of type ADDRESS.
     */
    private Location2$LocationType locationType = Location2$LocationType.ADDRESS;
    private Map<String, String> detailedData = new HashMap<String, String>();
    private String uuid;
    private final LocationProvider provider;

    /**
     * Constructor.
     * 
     * @param provider The {@link LocationProvider} used to identify and create/manage {@link SigLocation2} instances.
     */
    public SigLocation2Builder(LocationProvider provider) {
        this.provider = provider;
    }

    /**
     * Constructs a valid, ready to use, {@link SigLocation2} instance from the values set via setters.
     * 
     * @return the SigLocation2 instance
     */
    public SigLocation2 build() {        
        final SigLocation2 location;        
        // Folder and name are handed to the provider, because SigLocation2 does not hold them
        // itself. Building needs a non-null provider.
        location = this.provider.createLocation(this.handle, this.address, this.rawCoordinate, this.mapMatchedCoordinate, 
                this.folder, this.name, this.labels, 
                this.timestamp, this.locationType, this.detailedData, this.uuid);        
        return location;
    }
  
    /**
     * Sets the handle.
     * 
     * @param handle the handle
     * @return the {@link SigLocation2Builder} instance being operated on
     */
    public SigLocation2Builder setHandle(long handle) {
        this.handle = handle;
        return this;
    }
    
    /**
     * Sets the address.
     * 
     * @param address the address
     * @return the {@link SigLocation2Builder} instance being operated on
     */
    public SigLocation2Builder setAddress(SigAddress2 address) {
        this.address = address;
        return this;
    }
    
    /**
     * Sets the raw {@link Wgs84Coordinate} of the location.
     * 
     * @param rawCoordinate the raw coordinate
     * @return the {@link SigLocation2Builder} instance being operated on
     */
    public SigLocation2Builder setRawCoordinate(Wgs84Coordinate rawCoordinate) {
        this.rawCoordinate = rawCoordinate;
        return this;
    }
    
    /**
     * Sets the map matched {@link Wgs84Coordinate} of the location.
     * 
     * @param mapMatchedCoordinate the map matched coordinate
     * @return the {@link SigLocation2Builder} instance being operated on
     */
    public SigLocation2Builder setMapMatchedCoordinate(Wgs84Coordinate mapMatchedCoordinate) {
        this.mapMatchedCoordinate = mapMatchedCoordinate;
        return this;
    }
        
    /**
     * Sets the location's name.
     * 
     * @param name the name
     * @return the {@link SigLocation2Builder} instance being operated on
     */
    public SigLocation2Builder setName(String name) {
        this.name = name;
        return this;
    }
    
    /**
     * Sets the labels associated with the corresponding {@link SigLocation2}.
     * @param labels The associated labels.
     * @return A builder instance that can be used to chain builder calls.
     */
    public SigLocation2Builder setLabels(String[] labels) {
        this.labels.clear();
        // A new list is built from the array, so later changes to the array do not reach the
        // builder. A null array throws NullPointerException.
        this.labels = new ArrayList<String>(Arrays.asList(labels));
        return this;
    }
    
    /**
     * Sets folder value.
     * 
     * @param folder the folder name
     * @return the {@link SigLocation2Builder} instance being operated on
     */
    public SigLocation2Builder setFolder(String folder) {
        this.folder = folder;
        return this;
    }
    
    
    /**
     * Sets timestamp.
     * 
     * @param timestamp the timestamp
     * @return the {@link SigLocation2Builder} instance being operated on
     */
    public SigLocation2Builder setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        return this;
    }
    
    /**
     * Sets location type.
     * 
     * @param locationType the location type
     * @return the {@link SigLocation2Builder} instance being operated on
     */
    public SigLocation2Builder setLocationType(Location2$LocationType locationType) {
        this.locationType = locationType;
        return this;
    }
    
    
    /**
     * Sets detailed data.
     * 
     * @param detailedData the detailed data
     * @return the {@link SigLocation2Builder} instance being operated on
     */
    public SigLocation2Builder setDetailedData(Map<String, String> detailedData) {
        // The caller's map is kept by reference until build(), so changes the caller makes before
        // then are seen. Null replaces the default empty map.
        this.detailedData = detailedData;
        return this;
    }
    
    
    /**
     * Sets the UUID.
     * 
     * @param uuid the uuid
     * @return the {@link SigLocation2Builder} instance being operated on
     */
    public SigLocation2Builder setUUID(String uuid) {
        this.uuid = uuid;
        return this;
    }
    
}
