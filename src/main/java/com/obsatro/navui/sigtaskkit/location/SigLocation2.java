/*
 * Represents a location whose address, coordinates, labels, timestamp, type, detailed data, UUID
 * and active-map flag are kept in the object. Name, folder, copying, release, deletion,
 * persistence, validity checks and release listeners are all handed to the LocationProvider, with
 * this object passed in. Identity rests on the handle alone: equals and hashCode ignore every
 * other field. The location type is stored and is recomputed only when updateLocationType maps the
 * provider's folder path through determineLocationTypeFromFolder. update, updateMapMatchedCoord
 * and updateRawCoord change fields in place.
 */
package com.obsatro.navui.sigtaskkit.location;

import com.obsatro.navui.sigtaskkit.managers.location.LocationProvider;
import com.obsatro.navui.taskkit.Address2;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.Location2$LocationType;
import com.obsatro.navui.taskkit.TaskException;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.util.ComparisonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Represents a location whose name, folder and lifecycle are managed by a {@link LocationProvider}.
 */
public class SigLocation2 implements Location2 {
    /**
     * Two instances with the same handle are equal, even when their other fields differ.
     */
    private final long handle;
    private SigAddress2 address;
    private Wgs84Coordinate rawCoordinate;
    private Wgs84Coordinate mapMatchedCoordinate;
    private final LocationProvider locationProvider;
    /**
     * Never null, and private to this object. getLabels gives out only a read-only view, and
     * update(SigLocation2) is the only place that changes the contents.
     */
    private final List<String> labels;
    private long timestamp;
    private Location2$LocationType locationType;
    /**
     * Never null and never modifiable, so the copy constructor can share it.
     */
    private final Map<String, String> detailedData;
    private final String uuid;
    /**
     * New locations start as on the active map. The copy constructor carries the flag over; the
     * other constructors do not take it.
     */
    private boolean onActiveMap = true;

    public SigLocation2(long handle, SigAddress2 address, Wgs84Coordinate rawCoordinate, Wgs84Coordinate mapMatchedCoordinate,
            LocationProvider locationProvider, List<String> labels, long timestamp, Location2$LocationType locationType,
            Map<String, String> detailedData, String uuid) {
        this.handle = handle;
        this.address = address;
        this.rawCoordinate = rawCoordinate;
        this.mapMatchedCoordinate = mapMatchedCoordinate;
        this.locationProvider = locationProvider;
        // A null or empty list becomes a fresh empty list. Otherwise the caller's list is copied,
        // so later changes to it do not reach this location.
        if (!ComparisonUtil.collectionIsEmpty(labels)) {
            this.labels = new ArrayList<String>(labels);
        } else {
            this.labels = new ArrayList<String>();
        }
        this.timestamp = timestamp;
        this.locationType = locationType;
        // A null map becomes the shared empty map. Otherwise the map is copied and wrapped
        // read-only.
        if (detailedData != null) {
            this.detailedData = Collections.unmodifiableMap(new HashMap<String, String>(detailedData));
        } else {
            this.detailedData = Collections.emptyMap();
        }
        this.uuid = uuid;
    }

    /**
     * Initialize this SigLocation from another.
     * 
     * @param l The object to copy the data from.
     */
    public SigLocation2(SigLocation2 l) {
        // The labels are copied so the two objects can diverge. Address and coordinate references
        // are shared, which is harmless because those fields are replaced rather than mutated.
        this.handle = l.handle;
        this.address = l.address;
        this.rawCoordinate = l.rawCoordinate;
        this.mapMatchedCoordinate = l.mapMatchedCoordinate;
        this.locationProvider = l.locationProvider;
        this.labels = new ArrayList<String>(l.labels);
        this.timestamp = l.timestamp;
        this.locationType = l.locationType;
        this.detailedData = l.detailedData;
        this.uuid = l.uuid;
        this.onActiveMap = l.onActiveMap;
    }

    public SigLocation2(long handle, SigAddress2 address, Wgs84Coordinate rawCoordinate, Wgs84Coordinate mapMatchedCoordinate,
            long timestamp, LocationProvider locationProvider, Location2$LocationType locationType, Map<String, String> detailedData) {
        // Passes null labels and a null UUID, which give an empty label list and a null getUUID.
        this(handle, address, rawCoordinate, mapMatchedCoordinate, locationProvider, null, timestamp, locationType, detailedData, null);
    }

    public SigLocation2(long handle, SigAddress2 address, Wgs84Coordinate rawCoordinate, Wgs84Coordinate mapMatchedCoordinate,
            long timestamp, LocationProvider locationProvider, Location2$LocationType locationType) {
        // Passes null labels, detailed data and UUID, which give an empty label list, an empty map
        // and a null UUID.
        this(handle, address, rawCoordinate, mapMatchedCoordinate, locationProvider, null, timestamp, locationType, null, null);
    }

    public SigLocation2(long handle, SigAddress2 address, Wgs84Coordinate rawCoordinate, Wgs84Coordinate mapMatchedCoordinate,
            LocationProvider locationProvider, List<String> labels, long timestamp, Location2$LocationType locationType) {
        // Passes null detailed data and a null UUID, which give an empty map and a null getUUID.
        this(handle, address, rawCoordinate, mapMatchedCoordinate, locationProvider, labels, timestamp, locationType, null, null);
    }

    @Override
    public Location2 copy() {
        // The provider decides what the copy is; this class adds nothing to it.
        return this.locationProvider.createCopy(this);
    }
    
    @Override
    @SuppressWarnings("deprecation")
    public void release() {
        // Release the location
        locationProvider.releaseLocation(this);
    }

    @Override
    public Address2 getAddress() {
        return this.address;
    }

    @Override
    public Wgs84Coordinate getRawCoordinate() {
        return this.rawCoordinate;
    }

    @Override
    public Wgs84Coordinate getMapMatchedCoordinate() {
        return this.mapMatchedCoordinate;
    }

    @Override
    public Wgs84Coordinate getCoordinate() {
        // The map-matched coordinate is preferred and the raw one is the fallback. The result is
        // null only when both are null.
        return this.mapMatchedCoordinate != null ? this.mapMatchedCoordinate : this.rawCoordinate;
    }

    @Override
    @SuppressWarnings("deprecation")
    public long getHandle() {
        return this.handle;
    }

    public String getUUID() {
        return this.uuid;
    }

    @Override
    @SuppressWarnings("deprecation")
    public String getName() {
        // The name is not stored here, so each call asks the provider again.
        return this.locationProvider.getName(this);
    }

    @Override
    public List<String> getLabels() {
        // The view reads the live list, so it reflects later replacements made by update.
        return Collections.unmodifiableList(this.labels);
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public long getTimestamp() {
        return this.timestamp;
    }

    public void setOnActiveMap(boolean onActiveMap) {
        this.onActiveMap = onActiveMap;
    }

    @Override
    public boolean isOnActiveMap() {
        return this.onActiveMap;
    }

    @Override
    public String getFolder() {
        return this.locationProvider.getFolder(this);
    }

    @Override
    public Map<String, String> getDetailedData() {
        return this.detailedData;
    }

    @Override
    public String toString() {
        // getName() and getFolder() go through the provider. A null getLocationType() is shown as
        // null.
        StringBuffer buffer = new StringBuffer("SigLocation2[h=").append(this.handle);
        if (getRawCoordinate() != null) {
            Wgs84Coordinate coord = getRawCoordinate();
            buffer.append(",raw=(").append(coord.getLatitude()).append(",").append(coord.getLongitude()).append("),");
        } else {
            buffer.append(",raw=(null),");
        }
        if (getMapMatchedCoordinate() != null) {
            Wgs84Coordinate coord = getMapMatchedCoordinate();
            // The closing parenthesis of the map-matched part is appended at the start of the next
            // line, for both branches.
            buffer.append("mm=(").append(coord.getLatitude()).append(",").append(coord.getLongitude());
        } else {
            buffer.append("mm=(null");
        }
        buffer.append("),name=").append(getName()).append(",folder=").append(getFolder()).append(",ts=").append(this.timestamp);
        buffer.append(",type=").append(getLocationType() != null ? getLocationType().name() : "null").append(",UUID=").append(this.uuid).append("]");
        return buffer.toString();
    }

    @Override
    @SuppressWarnings("deprecation")
    public String persist() {
        // A provider-made copy is what gets persisted, not this object. The provider's int result
        // is returned as a decimal string.
        SigLocation2 copy = (SigLocation2) this.locationProvider.createCopy(this);
        return Integer.toString(this.locationProvider.persist(copy));
    }

    @Override
    public boolean equals(Object other) {
        return other == this || ((other instanceof SigLocation2) && ((SigLocation2) other).handle == this.handle);
    }

    @Override
    public int hashCode() {
        // The long handle is cut to its low 32 bits. For example, handles 5 and 0x100000005 share
        // hash 5 but are not equal. Equal handles always give equal hashes, so this stays
        // consistent with equals.
        return (int) this.handle;
    }

    @SuppressWarnings("deprecation")
    public void addReleaseListener(SigLocation2$ReleaseListener listener) {
        this.locationProvider.addLocationReleaseListener(this, listener);
    }

    @SuppressWarnings("deprecation")
    public void removeReleaseListener(SigLocation2$ReleaseListener listener) {
        this.locationProvider.removeLocationReleaseListener(this, listener);
    }

    public void update(SigLocation2 location) {
        // The cast holds because getAddress returns a SigAddress2 field. Folder and name are
        // copied through the provider using the other location's provider values.
        this.address = (SigAddress2) location.getAddress();
        this.locationProvider.setFolder(this, location.getFolder());
        this.locationProvider.setName(this, location.getName());
        List<String> locationLabels = location.getLabels();
        // An empty source label list leaves the current labels in place. Coordinates, timestamp,
        // UUID and location type are not touched, so call updateLocationType if the new folder
        // should change the type.
        if (!ComparisonUtil.collectionIsEmpty(locationLabels)) {
            labels.clear();
            labels.addAll(locationLabels);
        }
    }
    
    public void update(SigAddress2 address) {
        this.address = address;
    }

    /**
     * Deletes the location through its location provider.
     */
    @Override
    public final void delete() {
        this.locationProvider.deleteLocation(this);
    }

    /**
     * Method to update map matched coordinate for Location.
     * 
     * @param mapMatchedCoord Map matched coordinate with which to update this location.
     */
    public void updateMapMatchedCoord(Wgs84Coordinate mapMatchedCoord) {
        // Passing null makes getCoordinate fall back to the raw coordinate.
        this.mapMatchedCoordinate = mapMatchedCoord;
    }

    /**
     * Method to update raw coordinate for Location
     * 
     * @param rawCoord raw coordinate with which to update this location.
     */
    public void updateRawCoord(Wgs84Coordinate rawCoord) {
        this.rawCoordinate = rawCoord;
    }

    /**
     * Get the Location Provider
     * 
     * @return the Location Provider
     */
    public LocationProvider getLocationProvider() {
        return locationProvider;
    }
       

    /**
     * Set folder for the location.
     * 
     * @param folder
     *            The folder path.
     */
    @SuppressWarnings("deprecation")
    public void setFolder(String folder) {
        // The current folder is read before the change, because the name is cleared based on where
        // the location was. A location already in "/Home/" loses its name even when the new folder
        // is "/Home/" again.
        String currentFolder = getFolder();
        if (ComparisonUtil.isNotEmpty(currentFolder) && currentFolder.equals("/Home/")) {
            // A location leaving the home folder gets its name cleared.
            locationProvider.setName(this, "");
        }
        this.locationProvider.setFolder(this, folder);
    }

    /**
     * Determine the type of location from its folder.
     * 
     * @return the type of location.
     */
    @Override
    public Location2$LocationType determineLocationTypeFromFolder() {
        Location2$LocationType type = null;

        String folder = getFolder();

        // A null or empty folder gives null, and "/Search/" also gives null. Matching is exact and
        // case-sensitive: "/Work/" gives WORK, while "/work/" reaches the throw.
        if (ComparisonUtil.isNotEmpty(folder)) {
            if (folder.equals("/Home/")) {
                type = Location2$LocationType.HOME;
            } else if (folder.equals("/")) {
                type = Location2$LocationType.FAVORITE;
            } else if (folder.equals("/Recent/")) {
                type = Location2$LocationType.RECENT_DESTINATION;
            } else if (folder.equals("/Marked/")) {
                type = Location2$LocationType.MARKED_LOCATION;
            } else if (folder.equals("/Work/")) {
                type = Location2$LocationType.WORK;
            } else if (folder.equals("/Search/")) {
                // Search results get no location type.
            } else {
                throw new RuntimeException("Can't determine LocationType because of unknown folder: " + folder);
            }
        }
        return type;
    }
    
    @Override
    public Location2$LocationType getLocationType() {
        // Returns the stored value, which can differ from what the current folder implies until
        // updateLocationType runs.
        return locationType;
    }
    
    /**
     * Verifies that the location is valid.
     */
    public void verifyLocationIsValid() {
        if (!locationProvider.isLocationValid(this)) {
            // Building the message calls toString, which queries the provider for the name and
            // folder.
            throw new TaskException("Location " + this + " failed verification!");
        }
    }
    
    public void updateLocationType() {
        // An unknown folder throws before the assignment, so the previous type is kept.
        this.locationType = determineLocationTypeFromFolder();
    }
}
