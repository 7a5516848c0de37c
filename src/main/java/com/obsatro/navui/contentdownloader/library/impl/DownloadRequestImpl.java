package com.obsatro.navui.contentdownloader.library.impl;

import android.os.Parcel;
import android.os.Parcelable;

import com.obsatro.navui.contentdownloader.library.DownloadItem;
import com.obsatro.navui.contentdownloader.library.DownloadRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents a download request to be done by the content downloader
 */
public class DownloadRequestImpl implements DownloadRequest
{

    private List<DownloadItem> items = new ArrayList<DownloadItem>();
    private String description;

    public DownloadRequestImpl()
    {
    }

    public DownloadRequestImpl(String description)
    {
        this();
        this.description = description;
    }

    public DownloadRequestImpl(Parcel parcelIn)
    {
        readFromParcel(parcelIn);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(items.size());

        for (DownloadItem item : items)
        {
            dest.writeParcelable(item, flags);
        }
        dest.writeString(this.description);

    }

    public static final Parcelable.Creator<DownloadRequestImpl> CREATOR = new Parcelable.Creator<DownloadRequestImpl>()
    {
        @Override
        public DownloadRequestImpl createFromParcel(Parcel in)
        {
            return new DownloadRequestImpl(in);
        }

        @Override
        public DownloadRequestImpl[] newArray(int size)
        {
            return new DownloadRequestImpl[size];
        }
    };

    public void readFromParcel(Parcel source)
    {
        int length = source.readInt();

        for (int i = 0; i < length; i++)
        {
            addItem((DownloadItem) source.readParcelable(DownloadItem.class.getClassLoader()));
        }
        this.description = source.readString();
    }

    /**
     * Get the download item specified
     *
     * @param itemNr The download item number
     * @return The downloaditem
     */
    @Override
    public DownloadItem getItem(int itemNr)
    {
        return items.get(itemNr);
    }

    /**
     * Add a download item to the request
     *
     * @param item The downloaditem to add
     */
    @Override
    public void addItem(DownloadItem item)
    {
        items.add(item);
    }

    /**
     * Get the total number of items in this request
     *
     * @return The total number of items
     */
    @Override
    public int getCountItems()
    {
        return items.size();
    }

    /**
     * Get the total download size of all the downloaditems in this request
     *
     * @return Get the total download size
     */
    @Override
    public long getSize()
    {
        long size = 0;

        for (DownloadItem item : items)
        {
            size += item.getSize();
        }

        return size;
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("[\n");

        for (DownloadItem item : items)
        {
            sb.append(item.toString() + ",\n");
        }

        sb.append("]");

        return sb.toString();
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((items == null) ? 0 : items.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null)
        {
            return false;
        }
        if (getClass() != obj.getClass())
        {
            return false;
        }
        DownloadRequestImpl other = (DownloadRequestImpl) obj;
        if (items != null && other.items != null)
        {
            if (other.items.size() != items.size())
            {
                return false;
            }

            for (int i = 0; i < items.size(); i++)
            {
                if (!items.get(i).equals(other.items.get(i)))
                {
                    return false;
                }
            }
        }
        else
        {
            return false;
        }

        return true;
    }

    /**
     * Get the name of this download
     * @return The name
     */
    @Override
    public String getDescription()
    {
        return description;
    }
}
