package com.obsatro.navui.mobileappkit;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Object representing TomTom Services list view item.
 */
public class MobileTomTomServicesItem implements Parcelable {

    /**
     * All five fields are written to the parcel and compared by equals, hashCode and the
     * comparator. A new field needs adding in each of these.
     */
    private long id;
    private String title;
    private String description;
    private String status;
    private boolean switchState;

    /**
     * The {@link MobileTomTomServicesItem}.Creator used for parcel marshalling.
     */
    public static final Parcelable.Creator<MobileTomTomServicesItem> CREATOR = new Parcelable.Creator<MobileTomTomServicesItem>() {

        /**
         * Create an array of {@link MobileTomTomServicesItem}.
         */
        @Override
        public MobileTomTomServicesItem[] newArray(final int size) {
            return new MobileTomTomServicesItem[size];
        }

        /**
         * Create a new instance of {@link MobileTomTomServicesItem} and initialize from parcel.
         */
        @Override
        public MobileTomTomServicesItem createFromParcel(final android.os.Parcel in) {
            // Reading is delegated to the parcel constructor, so the field order lives only in
            // readFromParcel.
            return new MobileTomTomServicesItem(in);
        }
    };

    /**
     * Create a new instance of {@link MobileTomTomServicesItem}.
     */
    public MobileTomTomServicesItem() {
        // do nothing
    }

    /**
     * Create a new instance of {@link MobileTomTomServicesItem} and initialize from parcel.
     * @param in parcel to read data from
     */
    public MobileTomTomServicesItem(final Parcel in) {
        // The parcel must hold exactly what writeToParcel wrote, in the same order.
        readFromParcel(in);
    }

    /**
     * Retrieve the item identifier.
     * @return the item identifier.
     */
    public long getId() {
        return this.id;
    }

    /**
     * Retrieve the item title.
     * @return the item title.
     */
    public String getTitle() {
        return this.title;
    }

    /**
     * Retrieve the item description.
     * @return the item description.
     */
    public String getDescription() {
        return this.description;
    }

    /**
     * Retrieve the item status.
     * @return the item status.
     */
    public String getStatus() {
        return this.status;
    }

    /**
     * Retrieve the item switch state.
     * @return the item switch state. True if ON, otherwise False.
     */
    public boolean getSwitchState() {
        return this.switchState;
    }

    /**
     * Set the item identifier.
     * @param id The item identifier.
     */
    public void setId(final long id) {
        this.id = id;
    }

    /**
     * Set the item title.
     * @param title The item title to set.
     */
    public void setTitle(final String title) {
        this.title = title;
    }

    /**
     * Set the item description.
     * @param description The item description to set.
     */
    public void setDescription(final String description) {
        this.description = description;
    }

    /**
     * Set the item status.
     * @param status The item status to set.
     */
    public void setStatus(final String status) {
        this.status = status;
    }

    /**
     * Set the item switch state.
     * @param switchState The item switch state to set.
     */
    public void setSwitchState(final boolean switchState) {
        this.switchState = switchState;
    }

    /**
     * This interface method must be implemented by all Parcelable objects.
     * This method is a bitmask indicating the set of special object types
     * marshalled by the Parcelable.
     */
    @Override
    public int describeContents() {
        // No special object types such as file descriptors are written, so no flags are reported.
        return 0;
    }

    /**
     * Recreate our object from a parcel.
     * @param in parcel to read data from.
     */
    public void readFromParcel(final Parcel in) {
        // The read order must match writeToParcel exactly: long id, then title, description and
        // status as strings, then one byte. Reordering only one side makes each field read another
        // field's value.
        id = in.readLong();
        title = in.readString();
        description = in.readString();
        status = in.readString();
        // The boolean travels as a byte. True is written as 1 and false as 0, and any non-zero
        // byte reads back as true.
        switchState = in.readByte() != 0;
    }

    /**
     * Flatten this object in to a parcel.
     * @param dest The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written.
     * May be 0 or {@link Parcelable#PARCELABLE_WRITE_RETURN_VALUE}.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // The write order is mirrored by readFromParcel.
        dest.writeLong(id);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(status);
        dest.writeByte((byte) (switchState ? 1 : 0));
    }

    /**
     * Generates hash code for this object.
     *
     * @return The hash code.
     */
    @Override
    public int hashCode() {
        // This uses exactly the fields compared in equals, so equal items always produce equal
        // hash codes. A null field contributes 0.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((description == null) ? 0 : description.hashCode());
        // The 64-bit id is folded to an int by XORing its high half onto its low half. For
        // example, id = 2^32 + 5 gives 1 ^ 5 = 4.
        result = prime * result + (int) (id ^ (id >>> 32));
        result = prime * result + ((status == null) ? 0 : status.hashCode());
        // These are the same constants Boolean.hashCode uses for true and false.
        result = prime * result + (switchState ? 1231 : 1237);
        result = prime * result + ((title == null) ? 0 : title.hashCode());
        return result;
    }

    /**
     * Determines if this object is equal to another one.
     * @param obj The object to be compared to.
     * @return True if both objects have the same values. False otherwise.
     */
    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // getClass is compared rather than using instanceof, so an instance of a subclass is never
        // equal to a base instance.
        if (getClass() != obj.getClass()) {
            return false;
        }
        MobileTomTomServicesItem other = (MobileTomTomServicesItem) obj;
        // A null field equals only another null field.
        if (description == null) {
            if (other.description != null) {
                return false;
            }
        } else if (!description.equals(other.description)) {
            return false;
        }
        if (id != other.id) {
            return false;
        }
        if (status == null) {
            if (other.status != null) {
                return false;
            }
        } else if (!status.equals(other.status)) {
            return false;
        }
        if (switchState != other.switchState) {
            return false;
        }
        if (title == null) {
            if (other.title != null) {
                return false;
            }
        } else if (!title.equals(other.title)) {
            return false;
        }
        return true;
    }

}
