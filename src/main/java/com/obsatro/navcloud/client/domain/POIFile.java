package com.obsatro.navcloud.client.domain;

import com.google.common.base.Objects;
import com.google.common.base.MoreObjects;
import com.obsatro.navcloud.client.json.JsonNotEmptyString;

import java.io.Serializable;
import java.util.Arrays;

/**
 * A POI file or "overlay" as is represented within this API.
 */
public class POIFile implements Serializable {
    private static final long serialVersionUID = 1L;
    private boolean removed;

    /**
     * Creates a builder of {@link POIFile POIFile} instances.
     * 
     * @param string
     *            The file's name.
     * @param size
     *            The file size.
     * @return Specific builder for POIFile instances.
     */
    public static POIFile$Builder createBuilder(String string, long size) {
        // Name and size go straight into the builder and are checked only when build() runs.
        return new POIFile$Builder(string, size);
    }

    /*
     * Fields of the POIFile
     */

    private final String id;

    @JsonNotEmptyString
    private final String name;

    /**
     * Size in bytes. build() accepts only 1 to 2097152.
     */
    private final long size;
    private final String hash;
    private final String contentType;

    /**
     * Prevents instantiating a new {@link POIFile POIFile}. This builder requires a consistency check to be performed,
     * when calling {@link POIFile$Builder#build()} method.
     * 
     * @param builder
     *            A POIFile Builder bearing the properties of the new building instance.
     */
    POIFile(POIFile$Builder builder) {
        // Copies the builder fields without checks. The constructor is package-private, so
        // instances come through POIFile$Builder.build, which runs the checks first.
        this.id = builder.id;
        this.name = builder.name;
        this.size = builder.size;
        this.contentType = builder.contentType;
        this.hash = builder.hash;
    }

    /**
     * @return Unique identifier of the POI file.
     */
    public String getId() {
        return id;
    }

    /**
     * @return Full distribution name of the POI file.
     */
    public String getName() {
        return name;
    }

    /**
     * @return file size in bytes. Should not exceed (currently) 2MB (2^21).
     */
    public long getSize() {
        return size;
    }

    /**
     * @return Media type of the POI file.
     */
    public String getContentType() {
        return contentType;
    }

    /**
     * @return Hash of POI file contents, MD5 generated. Optionally empty.
     */
    public String getHash() {
        return hash;
    }

    /**
     * Is this POI file marked as deleted.
     * 
     * @return Whether the POI file has been removed.
     */
    public boolean isRemoved() {
        return removed;
    }

    @Override
    public boolean equals(Object obj) {
        return (obj instanceof POIFile && equals((POIFile) obj));
    }

    public boolean equals(POIFile obj) {
        // size is a primitive and is compared with ==.
        return (this == obj)
                || (obj != null) && Objects.equal(id, obj.id) && Objects.equal(name, obj.name)
                && size == obj.size && Objects.equal(contentType, obj.contentType) && Objects.equal(hash, obj.hash)
                && Objects.equal(removed, obj.removed);
    }

    @Override
    public int hashCode() {
        // Hashes the same six fields that equals compares.
        return Arrays.hashCode(new Object[] { id, name, size, contentType, hash, removed });
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this).add("id", id).add("name", name).add("size", size).add("contentType", contentType)
                .add("hash", hash).add("removed", removed).toString();
    }
}
