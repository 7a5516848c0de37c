/*
 * Holds one address of a search item as a keyed value bundle. The bundle stores the id, one-line
 * text, label and icon ids, icon file name, hidden flag, coordinate and a task-kit location. The
 * image resolver supplies the cache directory used to build the icon file. The stored location
 * belongs to the address: release frees it and copy duplicates it. Equality and hashing use only
 * the id.
 */
package com.obsatro.navui.mobilesearchkit;

import android.content.Context;

import com.google.common.base.MoreObjects;
import com.obsatro.navui.searchkit.MobileSearchAddress;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.ValueBundle;

import java.io.File;

public class MobileSearchAddressImpl extends ValueBundle implements MobileSearchAddress {

    private ImageResolver imageResolver;
    private String locationString;

    public MobileSearchAddressImpl(long id, ImageResolver imageResolver) {
        putLong("Id", id);
        this.imageResolver = imageResolver;
    }

    @Override
    public void fetchLocation(TaskContext taskContext) {
        // Needs both a ready task context and a stored location string; otherwise the stored
        // location is left unchanged.
        if (taskContext != null && taskContext.isReady()) {
            if (locationString != null) {
                Location2 location = taskContext.retrieveLocation(locationString);
                putObject("Location", location);
                if (Log.debugEnabled) {
                    new StringBuilder("retrieved location2: ").append(location.toString());
                }
            }
        }
    }

    public long getId() {
        return getLong("Id");
    }

    public String getTextAddress() {
        return getString("One line text address");
    }

    @Override
    public void setTextAddress(String textAddress) {
        putString("One line text address", textAddress);
    }

    /**
     * The label id must name a valid string resource, since Context.getString throws for unknown
     * ids.
     */
    public String getLabel(Context context) {
        return context.getString(getLabelId());
    }

    public int getLabelId() {
        return getInt("Label id");
    }

    public void setLabelId(int labelId) {
        putInt("Label id", labelId);
    }

    @Override
    public File getIconPath() {
        File iconPath = null;

        String iconFileName = getString("Icon filepath");
        // Without an image resolver the result is null. Otherwise the file name is appended
        // directly to the cache path string, so a cache path "/c/" and name "a.png" give
        // "/c/a.png"; the cache path must therefore carry its own trailing separator.
        if (imageResolver != null) {
            iconPath = new File(imageResolver.getCachePath() + iconFileName);
        }

        return iconPath;
    }

    public void setIconFileName(String icon) {
        putString("Icon filepath", icon);
    }

    public String getIconFileName() {
        return getString("Icon filepath");
    }

    @Override
    public Wgs84Coordinate getCoordinate() {
        return (Wgs84Coordinate) getObject("Coordinate");
    }

    @Override
    public void setCoordinate(Wgs84Coordinate coordinate) {
        putObject("Coordinate", coordinate);
    }

    public boolean isHidden() {
        return getBoolean("Is hidden");
    }

    @Override
    public void setHidden(boolean hidden) {
        putBoolean("Is hidden", hidden);
    }

    public Location2 getLocation2() {
        return (Location2) getObject("Location");
    }

    public void setLocation2(Location2 location2) {
        putObject("Location", location2);
    }

    public int getIconId() {
        return getInt("Icon id");
    }

    public void setIconId(int iconId) {
        putInt("Icon id", iconId);
    }

    /**
     * Only the location is released; the other bundle values stay in place.
     */
    @Override
    public void release() {
        Location2 location2 = (Location2) getObject("Location");
        if (location2 != null) {
            location2.release();
        }
    }

    @Override
    public MobileSearchAddressImpl copy() {
        // The new address shares the same resolver and coordinate reference but gets its own copy
        // of the location, so releasing one address does not release the other's location. The
        // location string is not carried over.
        MobileSearchAddressImpl copy = new MobileSearchAddressImpl(getId(), imageResolver);
        copy.setCoordinate(getCoordinate());
        copy.setHidden(isHidden());
        copy.setIconFileName(getIconFileName());
        copy.setIconId(getIconId());
        copy.setLabelId(getLabelId());
        copy.setTextAddress(getTextAddress());

        Location2 location2 = (Location2) getObject("Location");
        if (location2 != null) {
            copy.setLocation2(location2.copy());
        }

        return copy;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Folds the 64-bit id into an int by XOR-ing its high and low halves. This stays
        // consistent with equals, which also compares only ids.
        result = prime * result + (int) (getLong("Id") ^ (getLong("Id") >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Requires an exact class match, so a subclass instance with the same id is not equal.
        if (getClass() != obj.getClass()) {
            return false;
        }
        MobileSearchAddressImpl other = (MobileSearchAddressImpl) obj;
        // Addresses are considered equal if they have the same id
        return getLong("Id") == other.getLong("Id");
    }

    @Override
    public String toString() {
        // Prints the whole bundle map together with the resolver and the location string.
        return MoreObjects.toStringHelper(this).add("map", getAsMap()).add("mImageResolver", imageResolver)
                .add("mLocation2String", this.locationString).toString();
    }

}
