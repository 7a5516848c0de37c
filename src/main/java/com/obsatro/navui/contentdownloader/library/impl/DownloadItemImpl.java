/*
 * Describes one file to download and carries it across process boundaries as a Parcelable. The
 * main constructor records the source URL, destination, size and flags, copies the request headers
 * into an immutable map, and picks a numeric file type from the extension of the URL path.
 * writeToParcel and readFromParcel must handle the same fields in the same order, and CREATOR
 * rebuilds an item through the private Parcel constructor. equals and hashCode cover every field
 * except fileType and compare the source by its string form.
 */
package com.obsatro.navui.contentdownloader.library.impl;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.obsatro.navui.contentdownloader.library.DownloadItem;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

public class DownloadItemImpl implements DownloadItem
{
    /**
     * Left null when readFromParcel gets a string that is not a valid URL.
     */
    private URL source;

    private File destination;

    private long size;

    private boolean overrideExisting;

    private boolean secureConnection;

    private ImmutableMap<String, String> requestProperties;
    
    private int fileType;

    public DownloadItemImpl(final URL source, final File destination,
            boolean overrideExisting, final long size)
    {
        // Uses no secure connection and no request properties, and fileType comes from the source
        // extension.
        this(source, destination, overrideExisting, size, false, ImmutableMap.of());
    }
	public DownloadItemImpl(final URL source, final File destination,
			boolean overrideExisting, final long size, int fileType) {
		// The delegated constructor first derives fileType from the extension; the next line then
		// replaces it with the caller's value.
		this(source, destination, overrideExisting, size, false, ImmutableMap.of());
		this.fileType = fileType;
	}

    public DownloadItemImpl(final URL source, final File destination, final boolean overrideExisting, final long size,
                            final boolean secureConnection, final Map<String, String> requestProperties)
    {
        this.source = source;
        this.destination = destination;
        this.overrideExisting = overrideExisting;
        this.size = size;
        this.secureConnection = secureConnection;
        Preconditions.checkNotNull(requestProperties, "Request properties cannot be null");
        // Guava's copyOf throws NullPointerException on null keys or values, and later changes to
        // the caller's map do not reach this item. The source must be non-null here because its
        // path is read below.
        this.requestProperties = ImmutableMap.copyOf(requestProperties);
        
        // file type derived from the source path's extension
        if (getSource().getPath().toUpperCase(Locale.ENGLISH).endsWith(".TAR")) {
            // Upper-casing with Locale.ENGLISH keeps the match independent of the device locale.
            fileType = 0;
        } else if (getSource().getPath().toUpperCase(Locale.ENGLISH).endsWith(".TTPKG")) {
            fileType = 1;
        } else if (getSource().getPath().toUpperCase(Locale.ENGLISH).endsWith(".META.DCT")) {
            fileType = 2;
        } else if (getSource().getPath().toUpperCase(Locale.ENGLISH).endsWith(".ZIP") || getSource().getPath().toUpperCase(Locale.ENGLISH).endsWith(".OBB")) {
            fileType = 3;
        } else {
            // Any other extension, or none, gives 4.
            fileType = 4;
        }
    }

    /**
     * Used by CREATOR; the fields are read in the order writeToParcel wrote them.
     */
    private DownloadItemImpl(Parcel source)
    {

        this.readFromParcel(source);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(source.toString());
        dest.writeString(destination.toString());
        // Each boolean is written as one byte, 1 for true and 0 for false, and readFromParcel
        // treats only 1 as true.
        dest.writeByte((byte) (overrideExisting ? 1 : 0));
        dest.writeLong(size);
        dest.writeByte((byte) (secureConnection ? 1 : 0));
        
        dest.writeInt(fileType);

        // The entry count comes before the pairs so the reader knows how many to read; for
        // example, two headers are written as 2, key1, value1, key2, value2.
        dest.writeInt(requestProperties.size());

        Iterator iterator = requestProperties.entrySet().iterator();
        while (iterator.hasNext())
        {
            Map.Entry entry = (Map.Entry) iterator.next();
            dest.writeString((String) entry.getKey());
            dest.writeString((String) entry.getValue());
        }

    }

    /**
     * Android looks up this public static field by name to rebuild items from a Parcel, including
     * items nested in DownloadRequestImpl's parcel.
     */
    public static final Parcelable.Creator<DownloadItemImpl> CREATOR
            = new Parcelable.Creator<DownloadItemImpl>()
    {
        @Override
        public DownloadItemImpl createFromParcel(Parcel in)
        {
            return new DownloadItemImpl(in);
        }

        @Override
        public DownloadItemImpl[] newArray(int size)
        {
            return new DownloadItemImpl[size];
        }
    };

    private void readFromParcel(Parcel source)
    {
        try
        {
            // A string that is not a valid URL leaves source null, and reading goes on with the
            // next field, so the parcel position stays aligned.
            this.source = new URL(source.readString());
        }
        catch (MalformedURLException e)
        {
        }

        this.destination = new File(source.readString());
        overrideExisting = (source.readByte() == 1);
        // This assigns the long field; the int declared below is a separate local that holds the
        // header count.
        size = source.readLong();
        secureConnection = (source.readByte() == 1);
        fileType = source.readInt();

        int size = source.readInt();

        Map<String, String> map = Maps.newHashMapWithExpectedSize(size);

        for (int i = 0; i < size; i++)
        {
            map.put(source.readString(), source.readString());
        }
        
        // Because the copy is made from a HashMap, the headers may come out in a different order
        // than they were written.
        requestProperties = ImmutableMap.copyOf(map);
    }

    /**
     * @return the source
     */
    @Override
    public URL getSource()
    {
        return source;
    }

    /**
     * @return the destination
     */
    @Override
    public File getDestination()
    {
        return destination;
    }

    /**
     * @return the size
     */
    @Override
    public long getSize()
    {
        return size;
    }

    /**
     * @return the override
     */
    @Override
    public boolean override()
    {
        return overrideExisting;
    }

    @Override
    public boolean requiresSecureConnection()
    {
        return secureConnection;
    }

    @Override
    public ImmutableMap<String, String> getURLConnectionRequestProperties()
    {
        return requestProperties;
    }

    @Override
    public int getFileType()
    {
        return fileType;
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("Source: ");
        sb.append(source);
        sb.append(" Destination: ");
        sb.append(destination);
        sb.append(" Override: ");
        sb.append(overrideExisting);
        sb.append(" Size: ");
        sb.append(size);
        sb.append(" Requires secure connection: ");
        sb.append(secureConnection);
        sb.append(" RequestProperties: [");

        Iterator iterator = requestProperties.entrySet().iterator();
        while (iterator.hasNext())
        {
            Map.Entry requestProperty = (Map.Entry) iterator.next();
            sb.append("{");
            sb.append((String) requestProperty.getKey());
            sb.append(",");
            sb.append((String) requestProperty.getValue());
            sb.append("}, ");
        }

        sb.append("]");

        return sb.toString();
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((destination == null) ? 0 : destination.hashCode());
        result = prime * result + ((requestProperties == null) ? 0 : requestProperties.hashCode());
        // 1231 and 1237 are the values Boolean.hashCode uses for true and false.
        result = prime * result + (overrideExisting ? 1231 : 1237);
        // Folds the 64-bit size into 32 bits, the same way Long.hashCode does.
        result = prime * result + (int) (size ^ (size >>> 32));
        // Hashes the string form of the URL, matching equals, so no host lookup happens as it can
        // in URL.hashCode.
        result = prime * result + ((source == null) ? 0 : source.toString().hashCode());
        result = prime * result + (secureConnection ? 1231 : 1237);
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
        DownloadItemImpl other = (DownloadItemImpl) obj;
        if (destination == null)
        {
            if (other.destination != null)
            {
                return false;
            }
        }
        else if (!destination.equals(other.destination))
        {
            return false;
        }
        if (requestProperties == null)
        {
            if (other.requestProperties != null)
            {
                return false;
            }
        }
        else if (!requestProperties.equals(other.requestProperties))
        {
            return false;
        }
        if (overrideExisting != other.overrideExisting)
        {
            return false;
        }
        if (size != other.size)
        {
            return false;
        }
        if (secureConnection != other.secureConnection)
        {
            return false;
        }
        // Sources compare by their string form, consistent with hashCode. fileType is not
        // compared, so items that differ only in type are equal.
        if (source == null)
        {
            if (other.source != null)
            {
                return false;
            }
        }
        else if (!source.toString().equals(other.source.toString()))
        {
            return false;
        }
        return true;
    }

}
