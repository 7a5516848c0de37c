/*
 * Holds the download request and download item that an event refers to, and moves them through an
 * Android Parcel so the event can travel inside an Intent. writeToParcel and readFromParcel use
 * the same order: the request first, then the item. The subclasses shown call the base methods
 * before handling their own fields, so this pair always leads the parcel. equals and hashCode
 * compare both fields and treat null as a valid value.
 */
package com.obsatro.navui.contentdownloader.library.events;

import android.os.Parcel;
import android.os.Parcelable;

import com.obsatro.navui.contentdownloader.library.DownloadItem;
import com.obsatro.navui.contentdownloader.library.DownloadRequest;

/**
 * Base class encapsulating the data to transfer a download event
 */
public abstract class IntentEvent implements Parcelable {

    private DownloadRequest downloadRequest;

    private DownloadItem downloadItem;

    /**
     * Leaves both fields null. The subclasses' Parcel constructors reach this implicitly and then
     * fill the fields through readFromParcel.
     */
    IntentEvent() {
        super();
    }

    /**
     * Constructor.
     * @param downloadReq updated download request
     * @param downloadItem updated download item
     */
    public IntentEvent(final DownloadRequest downloadReq, final DownloadItem downloadItem) {
        super();
        this.downloadRequest = downloadReq;
        this.downloadItem = downloadItem;
    }

    /**
     * @return the download request
     */
    public DownloadRequest getDownloadRequest() {
        return downloadRequest;
    }

    /**
     * @return the download item
     */
    public DownloadItem getDownloadItem() {
        return downloadItem;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // The order here must match readFromParcel, or the request and item would be read back
        // into the wrong fields.
        dest.writeParcelable(downloadRequest, flags);
        dest.writeParcelable(downloadItem, flags);
    }

    /**
     * Reads the event from a parcel
     * @param src, the parcel where the event data are stored
     */
    public void readFromParcel(final Parcel src) {
        // Each concrete type's class loader is passed so the parcel can find its CREATOR.
        downloadRequest = src.readParcelable(DownloadRequest.class.getClassLoader());
        downloadItem = src.readParcelable(DownloadItem.class.getClassLoader());
    }

    @Override
    public String toString() {
        // Only the item is shown; the request is left out.
        return "DownloadItem: " + downloadItem;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Null fields add 0. The same two fields are hashed as equals compares, so equal events
        // get equal hashes.
        result = prime * result + ((downloadItem == null) ? 0 : downloadItem.hashCode());
        result = prime * result + ((downloadRequest == null) ? 0 : downloadRequest.hashCode());
        return result;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Because of this exact class check, an ErrorEvent never equals a CompleteEvent, even with
        // the same request and item.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final IntentEvent other = (IntentEvent) obj;
        if (downloadItem == null) {
            if (other.downloadItem != null) {
                return false;
            }
        } else if (!downloadItem.equals(other.downloadItem)) {
            return false;
        }
        if (downloadRequest == null) {
            if (other.downloadRequest != null) {
                return false;
            }
        } else if (!downloadRequest.equals(other.downloadRequest)) {
            return false;
        }
        return true;
    }
}
