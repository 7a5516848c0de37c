/*
 * Parcelable group of DownloadItems with a description and size, filled by addItem and read back
 * by index.
 */
package com.obsatro.navui.contentdownloader.library;

import android.os.Parcelable;

public interface DownloadRequest extends Parcelable {

    public int getCountItems();

    public long getSize();

    public void addItem(DownloadItem item);

    public String getDescription();

    public DownloadItem getItem(int i);

}
