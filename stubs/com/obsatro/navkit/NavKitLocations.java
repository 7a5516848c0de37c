package com.obsatro.navkit;

import com.obsatro.reflection2.iLocationInfo.iLocationInfo$TiLocationInfoAttribute;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo$TiLocationInfoAttributeType;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo$TiLocationInfoAttributeValue;
import com.obsatro.reflection2.ReflectionBadParameterException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the NavKit STAND-IN: the locations the app stored in the engine's location tables (its
 * places), each with the attributes the app gave it and a handle of the engine's own; one given by
 * the handle of a location the engine knows is stored at that location's coordinates. A query of a
 * table gives back the stored locations whose attributes match its where string (terms joined by
 * AND, each an = or an IN comparison), with the columns it selects.
 */
final class NavKitLocations {

    /** The attribute of a location's handle, and of its uuid. */
    private static final String HANDLE = "locationHandle";
    private static final String UUID = "uuid";

    /** The start of the names of a location's coordinate attributes (raw and map matched). */
    private static final String COORDINATES = "wgs84CoordinatePair";

    /** The first handle the engine gives a stored location. */
    private static final long FIRST_HANDLE = 1000;

    /** The stored locations by handle: their table, and their attributes by name. */
    private final Map<Long, Integer> tables = new LinkedHashMap<Long, Integer>();
    private final Map<Long, Map<String, iLocationInfo$TiLocationInfoAttributeValue>> attributes =
            new LinkedHashMap<Long, Map<String, iLocationInfo$TiLocationInfoAttributeValue>>();
    private long nextHandle = FIRST_HANDLE;

    /**
     * Stores a location in a table: given by the handle of a location the engine knows, at that
     * location's coordinates.
     *
     * @return its handle
     */
    synchronized long add(final int table, final iLocationInfo$TiLocationInfoAttribute[] given) {
        final long handle = nextHandle++;
        tables.put(handle, table);
        attributes.put(handle, new LinkedHashMap<String, iLocationInfo$TiLocationInfoAttributeValue>());
        for (final iLocationInfo$TiLocationInfoAttribute attribute : given) {
            final Map<String, iLocationInfo$TiLocationInfoAttributeValue> source = HANDLE.equals(attribute.name)
                    ? attributes.get(Long.valueOf(text(attribute.value))) : null;
            if (source == null) {
                continue;
            }
            for (final Map.Entry<String, iLocationInfo$TiLocationInfoAttributeValue> value : source.entrySet()) {
                if (value.getKey().startsWith(COORDINATES)) {
                    attributes.get(handle).put(value.getKey(), value.getValue());
                }
            }
        }
        set(handle, given);
        return handle;
    }

    /**
     * Sets the given attributes of the stored location with the uuid.
     *
     * @return its table, or -1 if no stored location has the uuid
     */
    synchronized int update(final String uuid, final iLocationInfo$TiLocationInfoAttribute[] given) {
        for (final Map.Entry<Long, Map<String, iLocationInfo$TiLocationInfoAttributeValue>> location : attributes.entrySet()) {
            if (uuid != null && uuid.equals(text(location.getValue().get(UUID)))) {
                set(location.getKey(), given);
                return tables.get(location.getKey());
            }
        }
        return -1;
    }

    /** Removes the stored location with the handle, if there is one. */
    synchronized void remove(final long handle) {
        tables.remove(handle);
        attributes.remove(handle);
    }

    /** @return the uuid of the stored location, or its handle where it has none */
    synchronized String uniqueTag(final long handle) {
        final String uuid = text(attributes.get(handle).get(UUID));
        return uuid != null ? uuid : Long.toString(handle);
    }

    /**
     * @return the rows of the stored locations of the table that match the where string, each with
     *         the values of the selected columns in order (nil where the location has none)
     */
    synchronized List<iLocationInfo$TiLocationInfoAttributeValue[]> query(final int table, final String select, final String filter) {
        final String where = filter.contains(" ORDER BY ") ? filter.substring(0, filter.indexOf(" ORDER BY ")) : filter;
        final String[] columns = select.split(",");
        final List<iLocationInfo$TiLocationInfoAttributeValue[]> rows = new ArrayList<iLocationInfo$TiLocationInfoAttributeValue[]>();
        for (final Map.Entry<Long, Integer> location : tables.entrySet()) {
            final Map<String, iLocationInfo$TiLocationInfoAttributeValue> values = attributes.get(location.getKey());
            if (location.getValue() != table || !matches(values, where)) {
                continue;
            }
            final iLocationInfo$TiLocationInfoAttributeValue[] row = new iLocationInfo$TiLocationInfoAttributeValue[columns.length];
            for (int i = 0; i < columns.length; i++) {
                final iLocationInfo$TiLocationInfoAttributeValue value = values.get(columns[i].trim());
                row[i] = value != null ? value : iLocationInfo$TiLocationInfoAttributeValue.EiLocationInfoAttributeTypeNil();
            }
            rows.add(row);
        }
        return rows;
    }

    private void set(final long handle, final iLocationInfo$TiLocationInfoAttribute[] given) {
        final Map<String, iLocationInfo$TiLocationInfoAttributeValue> values = attributes.get(handle);
        for (final iLocationInfo$TiLocationInfoAttribute attribute : given) {
            values.put(attribute.name, attribute.value);
        }
        values.put(HANDLE, iLocationInfo$TiLocationInfoAttributeValue.EiLocationInfoAttributeTypeLocationHandle(handle));
    }

    /** @return whether the attributes hold each term of the where string */
    private static boolean matches(final Map<String, iLocationInfo$TiLocationInfoAttributeValue> values, final String where) {
        if (where.trim().isEmpty()) {
            return true;
        }
        for (final String term : where.split(" AND ")) {
            final String[] parts = term.trim().split(" ", 3);
            final String value = parts.length == 3 ? text(values.get(parts[0])) : null;
            if (value == null) {
                return false;
            }
            if ("=".equals(parts[1])) {
                if (!value.equals(unquoted(parts[2]))) {
                    return false;
                }
            } else if ("IN".equals(parts[1])) {
                if (!Arrays.asList(parts[2].replaceAll("[() ]", "").split(",")).contains(value)) {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }

    private static String unquoted(final String term) {
        return term.startsWith("'") && term.endsWith("'") && term.length() > 1
                ? term.substring(1, term.length() - 1).replace("\\'", "'").replace("\\\\", "\\") : term;
    }

    /** @return the value as the where string writes it, or null for a value of another type */
    private static String text(final iLocationInfo$TiLocationInfoAttributeValue value) {
        if (value == null) {
            return null;
        }
        try {
            switch (value.type) {
                case iLocationInfo$TiLocationInfoAttributeType.EiLocationInfoAttributeTypeString:
                    return value.getEiLocationInfoAttributeTypeString();
                case iLocationInfo$TiLocationInfoAttributeType.EiLocationInfoAttributeTypeLocationHandle:
                    return Long.toString(value.getEiLocationInfoAttributeTypeLocationHandle());
                case iLocationInfo$TiLocationInfoAttributeType.EiLocationInfoAttributeTypeInt32:
                    return Integer.toString(value.getEiLocationInfoAttributeTypeInt32());
                case iLocationInfo$TiLocationInfoAttributeType.EiLocationInfoAttributeTypeUnsignedInt32:
                    return Long.toString(value.getEiLocationInfoAttributeTypeUnsignedInt32());
                case iLocationInfo$TiLocationInfoAttributeType.EiLocationInfoAttributeTypeHyper:
                    return Long.toString(value.getEiLocationInfoAttributeTypeHyper());
                case iLocationInfo$TiLocationInfoAttributeType.EiLocationInfoAttributeTypeBoolean:
                    return value.getEiLocationInfoAttributeTypeBoolean() ? "TRUE" : "FALSE";
                default:
                    return null;
            }
        } catch (final ReflectionBadParameterException e) {
            return null;
        }
    }
}
