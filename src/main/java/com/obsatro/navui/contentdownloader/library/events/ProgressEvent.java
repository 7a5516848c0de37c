/*
 * Carries a download's progress for the current item and for the whole request, as percentages and
 * as byte counts, on top of the request and item held by the base event. In the parcel the base
 * fields come first, then the two int percentages, then the two long byte counts. readFromParcel
 * must read them back in exactly that order. equals and hashCode add the four progress values to
 * the base comparison.
 */
package com.obsatro.navui.contentdownloader.library.events;

import android.os.Parcel;

import com.obsatro.navui.contentdownloader.library.DownloadItem;
import com.obsatro.navui.contentdownloader.library.DownloadRequest;

/**
 * Indicates current progress of a particular DownloadItem.
 */
public class ProgressEvent extends IntentEvent {
    /**
     * The constructor documents these two as percentages. No range check is made; values are
     * stored as given.
     */
    private int fileProgress;
    private int totalProgress;
    private long fileBytesProgress;
    private long totalBytesProgress;
    
    /**
     * Constructor
     */
    public ProgressEvent(final Parcel input) {
        // The implicit base constructor leaves everything unset, and this overridden
        // readFromParcel then fills all six fields.
        readFromParcel(input);
    }

    /**
     * Constructor
     * @param req - the download request containing the downloading item
     * @param item - the downloading item
     * @param fileProgress - the progress in percent regarding to the current item
     * @param totalProgress - the progress in percent regarding to the complete request
     * @param fileByteProgress - the progress in bytes regarding to the current item
     * @param totalByteProgress - the progress in bytes regarding to the complete request 
     */
    public ProgressEvent(DownloadRequest req, DownloadItem item, int fileProgress, int totalProgress,
            long fileByteProgress, long totalByteProgress) {
        super(req, item);
        this.fileProgress = fileProgress;
        this.totalProgress = totalProgress;
        this.fileBytesProgress = fileByteProgress;
        this.totalBytesProgress = totalByteProgress;
    }
    
    public int getFileProgress() { return this.fileProgress; }

    public int getTotalProgress() { return this.totalProgress; }

    public long getFileBytesProgress() { return this.fileBytesProgress; }

    public long getTotalBytesProgress() { return this.totalBytesProgress; }
    
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Writing a long where the reader expects an int, or swapping any pair, would shift every
        // later value.
        super.writeToParcel(dest, flags);
        dest.writeInt(fileProgress);
        dest.writeInt(totalProgress);
        dest.writeLong(fileBytesProgress);
        dest.writeLong(totalBytesProgress);
    }

    @Override
    public void readFromParcel(final Parcel src) {
        super.readFromParcel(src);
        fileProgress = src.readInt();
        totalProgress = src.readInt();
        fileBytesProgress = src.readLong();
        totalBytesProgress = src.readLong();
    }

    @Override
    public String toString() {
        return super.toString() + " fileProgress: " + fileProgress + " totalProgress: "
                + totalProgress + " fileByteProgress: " + fileBytesProgress + " totalByteProgress: " + totalBytesProgress;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        // A long is folded into an int by XORing its high and low 32 bits. For example, 2^32+5
        // gives 5 XOR 1 = 4.
        result = prime * result + (int) (fileBytesProgress ^ (fileBytesProgress >>> 32));
        result = prime * result + fileProgress;
        result = prime * result + (int) (totalBytesProgress ^ (totalBytesProgress >>> 32));
        result = prime * result + totalProgress;
        return result;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        // super.equals already returns false for null or for a different class, so the cast below
        // cannot fail.
        if (!super.equals(obj)) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final ProgressEvent other = (ProgressEvent) obj;
        if (fileBytesProgress != other.fileBytesProgress) {
            return false;
        }
        if (fileProgress != other.fileProgress) {
            return false;
        }
        if (totalBytesProgress != other.totalBytesProgress) {
            return false;
        }
        if (totalProgress != other.totalProgress) {
            return false;
        }
        return true;
    }

    /**
     * Parcelable creator.
     */
    public static final Creator<ProgressEvent> CREATOR = new Creator<ProgressEvent>() {
        // Android looks up this public static CREATOR to rebuild the object, and here it delegates
        // to the Parcel constructor.
        @Override
        public ProgressEvent createFromParcel(final Parcel source) {
            return new ProgressEvent(source);
        }

        @Override
        public ProgressEvent[] newArray(final int size) {
            return new ProgressEvent[size];
        }
    };
}
