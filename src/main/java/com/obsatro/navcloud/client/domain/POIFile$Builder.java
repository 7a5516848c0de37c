package com.obsatro.navcloud.client.domain;

import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.obsatro.navcloud.client.IncorrectFileSizeException;
import com.obsatro.navcloud.client.IncorrectFileTypeException;

/**
 * The suffix match is case-sensitive: "places.ov2" passes, "PLACES.OV2" fails.
 */
public class POIFile$Builder { private static String CORRECT_OV2_SUFFIX = ".ov2";
/**
 * 2 * 1024 * 1024 = 2097152 bytes, and the limit is inclusive.
 */
private static long MAX_FILE_SIZE = 2 * 1024 * 1024;

/**
 * Sets the ID of the POI file.
 * 
 * @param id
 *            of the POIFile
 * @return The builder object with its id set.
 */
public POIFile$Builder setId(String id) {
    this.id = id;
    return this;
}

/**
 * Sets the name of the POI file.
 * 
 * @param name
 *            of the POIFile
 * 
 * @return The builder object with its name set.
 * 
 */
public POIFile$Builder setName(String name) {
    this.name = name;
    return this;
}

/**
 * Sets the size of the POI file in bytes.
 * 
 * @param size
 *            of the POIFile in bytes.
 * 
 * @return The builder object with its size set.
 * 
 */
public POIFile$Builder setSize(long size) {
    this.size = size;
    return this;
}

/**
 * Sets the content type of the POI file.
 * 
 * @param contentType
 *            of the POIFile
 * 
 * @return The builder object with its contentType set.
 * 
 */
public POIFile$Builder setContentType(String contentType) {
    this.contentType = contentType;
    return this;
}

/**
 * Sets the md5 hash of the POI file.
 * 
 * @param hash
 *            of the POIFile
 * 
 * @return The builder object with its hash set.
 */
public POIFile$Builder setHash(String hash) {
    this.hash = hash;
    return this;
}

/**
 * Package-private, so builders come from POIFile.createBuilder. Name and size are not checked
 * here; setters may change them before build.
 */
POIFile$Builder(String name, long size) {
    this.name = name;
    this.size = size;
}

/**
 * Check consistency of the POIFile to be built with this builder. It makes
 * sure that the POIFile fields have the
 * expected values.
 * 
 * @return A newly created POIFile with the properties set by the builder.
 * 
 * @throws com.obsatro.navcloud.client.IncorrectFileTypeException
 *             If the file is not compatible
 * @throws IncorrectFileSizeException
 *             If the file is too large.
 */
public POIFile build() {
    // The name is checked before the size. A file with a wrong suffix and a wrong size reports the
    // type problem.
    Preconditions.checkArgument(!Strings.isNullOrEmpty((this.name)));

    if (!isValidName(this.name)) {
        throw new IncorrectFileTypeException(this.name);
    }

    // Zero and negative sizes fail the same way as oversized ones.
    if (!isValidSize(this.size)) {
        throw new IncorrectFileSizeException(this.name, MAX_FILE_SIZE, this.size);
    }

    // id, contentType and hash are never checked and may be null.
    return new POIFile(this);
}

/**
 * Checks whether the name of the file has a valid format. I.e. whether it is
 * an OV2 file.
 * 
 * @param name
 *            The file's name
 * @return Whether the file's name is a valid OV2 file.
 */
private static boolean isValidName(String name) {
    // Only the suffix is checked, so a name of just ".ov2" passes.
    return (name.endsWith(CORRECT_OV2_SUFFIX));
}

private static boolean isValidSize(long size) {
    return (size > 0 && size <= MAX_FILE_SIZE);
}

String id;
String name;
long size;

String contentType;
String hash; }
