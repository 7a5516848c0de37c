package com.obsatro.navui.contentdownloader.library.events;

import android.os.Parcel;

import com.obsatro.navui.contentdownloader.library.DownloadItem;
import com.obsatro.navui.contentdownloader.library.DownloadRequest;

/**
 * Indicates onComplete event on a particular request
 */
public class CompleteEvent extends IntentEvent {

    private int currentItem;
    private int countItems;
    /**
     * Constructor
     */
    public CompleteEvent(final Parcel input) {
        // Reads in the order writeToParcel writes: the base request and item, then currentItem,
        // then countItems.
        readFromParcel(input);
    }

    /**
     * Constructor
     * @param request the request which item was downloaded
     * @param item the downloaded item
     * @param current number of items already downloaded
     * @param countItems total items in this download 
     */
    public CompleteEvent(DownloadRequest request, DownloadItem item, int current, int countItems) {
    	super(request, item);
    	this.currentItem = current;
    	this.countItems = countItems;
    }
    
    /**
     * @return how much items are already downloaded in current request
     */
    public int getCurrentItem() {
    	return currentItem;
    }
    
    /**
     * @return how much items the current request has 
     */
    public int getCountItems() {
    	return countItems;
    }

    /**
     * Parcel values carry no names, so any new field must be appended at the same position here
     * and in readFromParcel.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(currentItem);
        dest.writeInt(countItems);
    }

    @Override
    public void readFromParcel(final Parcel src) {
        super.readFromParcel(src);
        currentItem = src.readInt();
        countItems = src.readInt();
    }

    @Override
    public String toString() {
        return super.toString() + " currentItem: " + currentItem + "  countItems: " + countItems;
    }

    @Override
    public int hashCode() {
        // Uses the same fields that equals compares, so equal events hash alike. With base hash h,
        // the result is 31 * (31 * h + countItems) + currentItem.
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + countItems;
        result = prime * result + currentItem;
        return result;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        // The base check already rejects null and objects of another class, so the cast below
        // cannot fail.
        if (!super.equals(obj)) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final CompleteEvent other = (CompleteEvent) obj;
        if (countItems != other.countItems) {
            return false;
        }
        if (currentItem != other.currentItem) {
            return false;
        }
        return true;
    }

    /**
     * Parcelable creator.
     */
    public static final Creator<CompleteEvent> CREATOR = new Creator<CompleteEvent>() {
        @Override
        public CompleteEvent createFromParcel(final Parcel source) {
            return new CompleteEvent(source);
        }

        @Override
        public CompleteEvent[] newArray(final int size) {
            return new CompleteEvent[size];
        }
    };
}
