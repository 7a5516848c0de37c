package com.obsatro.navui.contentdownloader.library.events;

import android.os.Parcel;

import com.obsatro.navui.contentdownloader.library.DownloadItem;
import com.obsatro.navui.contentdownloader.library.DownloadRequest;

/**
 * Indicates onError event on a particular DownloadItem.
 */
public class ErrorEvent extends IntentEvent {

    /**
     * Constructor
     */
    public ErrorEvent(final Parcel input) {
        // Only the base fields are read. This event carries no data of its own, so its parcel
        // layout is exactly the base layout.
        super.readFromParcel(input);
    }

    /**
     * Constructor
     * @param request the download request containing the download item
     * @param item the item that couldn't be downloaded    
     */
    public ErrorEvent(DownloadRequest request, DownloadItem item) {
        super(request, item);
    }
    /**
     * Parcelable creator.
     */
    public static final Creator<ErrorEvent> CREATOR = new Creator<ErrorEvent>() {
        // Rebuilds the event on the receiving side, for example from a broadcast intent extra.
        @Override
        public ErrorEvent createFromParcel(final Parcel source) {
            return new ErrorEvent(source);
        }

        @Override
        public ErrorEvent[] newArray(final int size) {
            return new ErrorEvent[size];
        }
    };
}
