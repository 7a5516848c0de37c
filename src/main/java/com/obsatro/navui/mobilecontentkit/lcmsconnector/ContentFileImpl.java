package com.obsatro.navui.mobilecontentkit.lcmsconnector;

import android.net.Uri;

import com.google.common.base.Objects;

import java.util.Arrays;

/**
 * Default {@link ContentFile} implementation.
 */
public class ContentFileImpl implements ContentFile {

    private final Uri uri;
    private final long size;
    private final boolean internal;
    private final String fileName;

    /**
     * Create a new {@link ContentFileImpl} without a file name.
     *
     * @param uri      the location of the file.
     * @param size     the size of the file.
     * @param internal whether the file is internal.
     */
    public ContentFileImpl(Uri uri, long size, boolean internal) {
        // fileName stays null. equals and hashCode treat null as an ordinary value.
        this(uri, size, internal, null);
    }

    /**
     * Create a new {@link ContentFileImpl}.
     *
     * @param uri      the location of the file.
     * @param size     the size of the file.
     * @param internal whether the file is internal.
     * @param fileName the name of the file.
     */
    public ContentFileImpl(Uri uri, long size, boolean internal, String fileName) {
        this.uri = uri;
        this.size = size;
        this.internal = internal;
        this.fileName = fileName;
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    @Override
    public long getSize() {
        return size;
    }

    @Override
    public boolean isInternal() { return internal; }

    @Override
    public String getFileName() { return fileName; }

    @Override
    public int hashCode() {
        // size and internal are boxed into the array, and all four fields that equals compares are
        // hashed.
        return Arrays.hashCode(new Object[]{size, uri, internal, fileName});
    }

    @Override
    public boolean equals(Object obj) {

        if (this == obj) {
            return true;
        }
        // Comparing with getClass keeps equality symmetric with subclasses.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        ContentFileImpl other = (ContentFileImpl) obj;

        // Objects.equal boxes size and internal, and the boxed values compare by value. Two files
        // are equal only when uri, size, internal and fileName all match.
        return Objects.equal(this.getUri(), other.getUri())
                && Objects.equal(this.getSize(), other.getSize())
                && Objects.equal(this.isInternal(), other.isInternal())
                && Objects.equal(this.getFileName(), other.getFileName());
    }
}
