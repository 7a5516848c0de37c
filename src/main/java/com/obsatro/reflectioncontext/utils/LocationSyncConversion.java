/*
 * Converts between sync location entries and ReflectionFavorite objects in both directions.
 * toFavorite reads a tagged entry, indexes its attributes by numeric key, requires a name and
 * coordinates, and copies optional starred, rank, labels and key-value pairs. It also marks HOME
 * or WORK from the caller's type, and it turns removed entries into deleted favorites with empty
 * data. toLocation writes the same attribute keys back, so the key and type codes in both methods
 * must stay in step. parseKeyValueMap serves toFavorite, and PimpedCoordinates carries the
 * micro-degree values of a coordinate pair.
 */
package com.obsatro.reflectioncontext.utils;

import com.google.common.base.Preconditions;
import com.google.common.base.Function;
import com.google.common.base.Predicates;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Iterables;
import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.iLocationSync.iLocationSync;
import com.obsatro.reflection2.iLocationSyncTypes.iLocationSyncTypes;
import com.obsatro.reflectioncontext.interaction.datacontainers.ReflectionFavorite;
import com.obsatro.reflectioncontext.interaction.providers.ReflectionFavoriteType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import com.obsatro.reflection2.iLocationSync.iLocationSync$TiLocationSyncExistingLocation;
import com.obsatro.reflection2.iLocationSync.iLocationSync$TiLocationSyncLocationEntry;
import com.obsatro.reflection2.iLocationSync.iLocationSync$TiLocationSyncRemovedLocation;
import com.obsatro.reflection2.iLocationSync.iLocationSync$TiLocationSyncWGS84CoordinatePair;
import com.obsatro.reflectioncontext.interaction.datacontainers.ReflectionFavorite$Builder;
import com.obsatro.reflection2.iLocationSync.iLocationSync$TiLocationSyncAttributeValue;
import com.obsatro.reflection2.iLocationSync.iLocationSync$TiLocationSyncLocation;

public class LocationSyncConversion implements iLocationSyncTypes {

    public static ReflectionFavorite toFavorite(iLocationSync$TiLocationSyncLocationEntry item, ReflectionFavoriteType favoriteType) throws ReflectionBadParameterException  {
        ReflectionFavorite favorite;
        switch (item.state) {
            // Removed entry: only the uuid and the removal timestamp survive. The favorite gets a
            // fixed name, zero coordinates, a zero creation date and isDeleted set, and it keeps
            // the reliability flag of the removal time.
            case 2: {
                iLocationSync$TiLocationSyncRemovedLocation removedItem = item.getEiLocationSyncLocationStateRemoved();
                ReflectionFavorite$Builder builder =
                        ReflectionFavorite.createBuilder(removedItem.uuid, "removedFavorite",
                                0, 0,
                                0 /*creationDate*/, removedItem.removed.timeStamp /*lastModificationDate*/, 0, true /*isDeleted*/)
                                .withLastModificationDateReliable(removedItem.removed.reliable);
                // HOME and WORK set the matching flag; any other type, including null, leaves both
                // unset.
                if (favoriteType == ReflectionFavoriteType.HOME) {
                    builder.withHome(true);
                } else if (favoriteType == ReflectionFavoriteType.WORK) {
                    builder.withWork(true);
                }

                favorite = builder.build();
                break;
            }
            case 1: {
                iLocationSync$TiLocationSyncExistingLocation existingItem = item.getEiLocationSyncLocationStateExisting();
                String uuid = existingItem.uuid;
                long creationDate = existingItem.created.timeStamp;
                long lastModificationDate = existingItem.lastModification.timeStamp;
                // Index the attributes by their key.
                ImmutableMap<Byte, iLocationSync.TiLocationSyncAttribute> attrsByID =
                        FluentIterable.from(Arrays.<iLocationSync.TiLocationSyncAttribute>asList(existingItem.attributes))
                                .filter(Predicates.notNull())
                                .uniqueIndex(new Function<iLocationSync.TiLocationSyncAttribute, Byte>() {
                                    @Override
                                    public Byte apply(iLocationSync.TiLocationSyncAttribute si) {
                                        // The key is narrowed to a byte to match the Byte lookups
                                        // below; uniqueIndex throws IllegalArgumentException if
                                        // two attributes share a key.
                                        return (si == null) ? null : Byte.valueOf((byte) si.key);
                                    }
                                });

                // Key 1 holds the required name. If it is absent, get returns null and reading its
                // value throws NullPointerException; a value whose type code is not 2 (string)
                // fails checkArgument with IllegalArgumentException.
                iLocationSync.TiLocationSyncAttribute nameSI = attrsByID.get((byte) 1);
                iLocationSync$TiLocationSyncAttributeValue nameSIV = nameSI.value;
                Preconditions.checkArgument(nameSIV != null);
                Preconditions.checkArgument(nameSIV.type == 2);

                String name = nameSIV.getEiLocationSyncAttributeTypeString();

                // Key 2 holds the required coordinates and is checked the same way against type
                // code 11 (coordinate pair); the micro-degree integers pass unchanged into the
                // builder.
                iLocationSync.TiLocationSyncAttribute coordSI = attrsByID.get((byte) 2);
                iLocationSync$TiLocationSyncAttributeValue coordSIV = coordSI.value;
                Preconditions.checkArgument(coordSIV != null);
                Preconditions.checkArgument(coordSIV.type == 11);
                PimpedCoordinates coordinates = new PimpedCoordinates(coordSIV.getEiLocationSyncAttributeTypeCoordinatePair());

                ReflectionFavorite$Builder builder =
                        ReflectionFavorite.createBuilder(uuid, name,
                                coordinates.latitude, coordinates.longitude,
                                creationDate, lastModificationDate, 0,
                                false /*isDeleted*/);

                // optional starred
                iLocationSync.TiLocationSyncAttribute starredSI = attrsByID.get((byte) 4);
                // An optional attribute is skipped when its key is absent or its value is null,
                // but one that is present with the wrong type code still throws
                // IllegalArgumentException; starred expects type 10 (boolean).
                if (starredSI != null && starredSI.value != null) {
                    iLocationSync$TiLocationSyncAttributeValue starredSIV = starredSI.value;
                    Preconditions.checkArgument(starredSIV != null);
                    Preconditions.checkArgument(starredSIV.type == 10);
                    builder. withStarred(starredSIV.getEiLocationSyncAttributeTypeBoolean());
                }
                // optional rank
                iLocationSync.TiLocationSyncAttribute rankSI = attrsByID.get((byte) 5);
                // Rank expects type 14, read as an unsigned 16-bit value, which matches the 0 to
                // 65535 clamp in toLocation.
                if (rankSI != null && rankSI.value != null) {
                    iLocationSync$TiLocationSyncAttributeValue rankSIV = rankSI.value;
                    Preconditions.checkArgument(rankSIV != null);
                    Preconditions.checkArgument(rankSIV.type == 14);
                    builder.withRank(rankSIV.getEiLocationSyncAttributeTypeUnsignedInt16());
                }

                // optional labels
                iLocationSync.TiLocationSyncAttribute labelsSI = attrsByID.get((byte) 3);
                // Labels expect type 15, a string array; copying it into a HashSet drops
                // duplicates and order, so ["a", "b", "a"] becomes {a, b}.
                if (labelsSI != null && labelsSI.value != null) {
                    iLocationSync$TiLocationSyncAttributeValue labelsSIV = labelsSI.value;
                    Preconditions.checkArgument(labelsSIV != null);
                    Preconditions.checkArgument(labelsSIV.type == 15);
                    builder.withLabels(new HashSet<String>(Arrays.asList(labelsSIV.getEiLocationSyncAttributeTypeArrayString())));
                }

                // optional key-value pairs
                iLocationSync.TiLocationSyncAttribute categoryKeySI = attrsByID.get((byte) 6);
                // Key 6 holds key-value pairs. parseKeyValueMap lowercases their keys, so the
                // lowercase literals below also match keys such as "Category" or "ICON_COLOR".
                if (categoryKeySI != null && categoryKeySI.value != null) {
                    Map<String, String> keyValuePairs = parseKeyValueMap(categoryKeySI.value);
                    if (!keyValuePairs.isEmpty()) {
                        // Only three keys are read: category becomes the icon, icon_color the
                        // color, and the fixed identifier key the address; every other key is
                        // ignored.
                        if (keyValuePairs.containsKey("category")) {
                            builder.withIcon(keyValuePairs.get("category"));
                        }
                        if (keyValuePairs.containsKey("icon_color")) {
                            builder.withColor(keyValuePairs.get("icon_color"));
                        }
                        if (keyValuePairs.containsKey("5eb1a6d1-881a-4e6c-b6f1-cdddca176fac")) {
                            builder.withAddress(keyValuePairs.get("5eb1a6d1-881a-4e6c-b6f1-cdddca176fac"));
                        }
                    }
                }


                // The reliability of the last-modification timestamp is copied after all
                // attributes, and the home/work flag follows as in the removed case.
                builder = builder.withLastModificationDateReliable(existingItem.lastModification.reliable);
                if (favoriteType == ReflectionFavoriteType.HOME) {
                    builder.withHome(true);
                } else if (favoriteType == ReflectionFavoriteType.WORK) {
                    builder.withWork(true);
                }

                favorite = builder.build();
                break;
            }
            default:
                // Any state other than 1 (existing) or 2 (removed) is rejected, and the message
                // names both accepted codes.
                throw new IllegalStateException(String.format("state of TiLocationSyncLocationEntry is neither %d or %d", (short) 2, (short) 1));
        }

        return favorite;
    }

    /**
     * Builds the wire form of a favorite. Name (key 1), coordinates (key 2) and starred (key 4)
     * are always written; labels, rank and key-value pairs are written only when present.
     * Attributes come out in key order 1, 2, 4, 3, 5, 6, and toFavorite indexes by key, so that
     * order does not matter when reading back.
     */
    public static iLocationSync$TiLocationSyncLocation toLocation(ReflectionFavorite favorite) {
        String uuid = favorite.getUuid();
        long creationDate = favorite.getCreationDate();
        long lastModificationDate = favorite.getLastModificationDate();

        List<iLocationSync.TiLocationSyncAttribute> attributes = new ArrayList<iLocationSync.TiLocationSyncAttribute>();

        iLocationSync$TiLocationSyncAttributeValue nameValue =
                iLocationSync$TiLocationSyncAttributeValue.EiLocationSyncAttributeTypeString(favorite.getName());
        iLocationSync.TiLocationSyncAttribute nameAttribute =
                new iLocationSync.TiLocationSyncAttribute((short) 1, nameValue);
        attributes.add(nameAttribute);


        // set coordinate
        int latitude = favorite.getLatitudeMicroDegrees();
        int longitude = favorite.getLongitudeMicroDegrees();
        iLocationSync$TiLocationSyncAttributeValue coordinateValue =
                iLocationSync$TiLocationSyncAttributeValue.EiLocationSyncAttributeTypeCoordinatePair(
                        new iLocationSync$TiLocationSyncWGS84CoordinatePair(latitude, longitude));
        iLocationSync.TiLocationSyncAttribute coordinateAttribute =
                new iLocationSync.TiLocationSyncAttribute((short) 2, coordinateValue);
        attributes.add(coordinateAttribute);

        // set starred
        iLocationSync$TiLocationSyncAttributeValue starValue =
                iLocationSync$TiLocationSyncAttributeValue.EiLocationSyncAttributeTypeBoolean(favorite.isStarred());
        iLocationSync.TiLocationSyncAttribute starAttribute =
                new iLocationSync.TiLocationSyncAttribute((short) 4, starValue);
        attributes.add(starAttribute);


        // set labels
        if (!favorite.getLabels().isEmpty()) {
            String[] labelsList = Iterables.toArray(favorite.getLabels(), String.class);
            iLocationSync$TiLocationSyncAttributeValue labelsValue =
                    iLocationSync$TiLocationSyncAttributeValue.EiLocationSyncAttributeTypeArrayString(labelsList);
            iLocationSync.TiLocationSyncAttribute labelsAttribute =
                    new iLocationSync.TiLocationSyncAttribute((short) 3, labelsValue);
            attributes.add(labelsAttribute);
        }


        // set rank
        if (favorite.getRank() != null) {
            int rank = favorite.getRank();
            if (rank < 0)
                rank = 0;
            else if (rank > 65535)
                rank = 65535;

            iLocationSync$TiLocationSyncAttributeValue rankValue =
                    iLocationSync$TiLocationSyncAttributeValue.EiLocationSyncAttributeTypeUnsignedInt16(rank);
            iLocationSync.TiLocationSyncAttribute rankAttribute =
                    new iLocationSync.TiLocationSyncAttribute((short) 5, rankValue);
            attributes.add(rankAttribute);
        }

        // EiLocationSyncAttributeTypeKeyValuePairs

        List<iLocationSync.TiLocationSyncKeyValuePair> keyValuePairs = new ArrayList<iLocationSync.TiLocationSyncKeyValuePair>();
        // Pairs are added in the order color, address, icon, under the same keys toFavorite reads,
        // and each one is skipped when its value is null.
        if (favorite.getColor() != null) {
            String value = favorite.getColor();
            keyValuePairs.add(new iLocationSync.TiLocationSyncKeyValuePair("icon_color", value));
        }

        if (favorite.getAddress() != null) {
            String value = favorite.getAddress();
            keyValuePairs.add(new iLocationSync.TiLocationSyncKeyValuePair("5eb1a6d1-881a-4e6c-b6f1-cdddca176fac", value));
        }

        if (favorite.getIcon() != null) {
            String value = favorite.getIcon();
            keyValuePairs.add(new iLocationSync.TiLocationSyncKeyValuePair("category", value));
        }

        // The key-6 attribute is written only when at least one pair exists, so a favorite with no
        // color, address or icon carries none.
        if (!keyValuePairs.isEmpty()) {
            // create a arrays of type TiLocationSyncKeyValuePair from the collection of
            // TiLocationSyncKeyValuePairs
            // create a new array of the object TiLocationSyncAttributeValue and assign it to
            // the TiLocationSyncAttribute object
            iLocationSync$TiLocationSyncAttributeValue keyValuePairValue =
                    iLocationSync$TiLocationSyncAttributeValue.EiLocationSyncAttributeTypeKeyValuePairs(
                    Iterables.toArray(keyValuePairs, iLocationSync.TiLocationSyncKeyValuePair.class));
            iLocationSync.TiLocationSyncAttribute keyValuePairsAttribute =
                    new iLocationSync.TiLocationSyncAttribute((short) 6, keyValuePairValue);
            attributes.add(keyValuePairsAttribute);
        }

        // copy the list to the array
        iLocationSync.TiLocationSyncAttribute[] attrs =
                Iterables.toArray(attributes, iLocationSync.TiLocationSyncAttribute.class);
        // The uuid and both dates pass through unchanged; the deleted, home and work flags are not
        // passed to the location.
        return new iLocationSync$TiLocationSyncLocation(uuid, creationDate, lastModificationDate, attrs);
    }

    /**
     * Requires a non-null value of type 12 (key-value pairs) and returns a map keyed by the
     * lowercased key; a null pairs array yields an empty map.
     */
    private static Map<String, String> parseKeyValueMap(iLocationSync$TiLocationSyncAttributeValue value) throws ReflectionBadParameterException {
        Preconditions.checkArgument(value != null);
        Preconditions.checkArgument(value.type == 12);

        Map<String, String> map = new HashMap<String, String>();

        iLocationSync.TiLocationSyncKeyValuePair[] pairs = value.getEiLocationSyncAttributeTypeKeyValuePairs();
        if (pairs != null) {
            for (iLocationSync.TiLocationSyncKeyValuePair pair : pairs) {
                // Keys that differ only in case collide after lowercasing, so the pairs
                // "Icon_Color" and "icon_color" fail checkArgument with IllegalArgumentException
                // instead of one overwriting the other.
                Preconditions.checkArgument(!map.containsKey(pair.key.toLowerCase()));
                map.put(pair.key.toLowerCase(), pair.value);
            }
        }

        return map;

    }

    /**
     * Holds the latitude and longitude of a coordinate pair in micro-degrees, with equality on
     * both fields.
     */
    public static class PimpedCoordinates {
        final int latitude;
        final int longitude;

        public PimpedCoordinates(iLocationSync$TiLocationSyncWGS84CoordinatePair pair) {
            latitude = pair.latitudeMicroDegrees;
            longitude = pair.longitudeMicroDegrees;
        }

        @Override
        public boolean equals(Object other) {
            if (other == null || !(other instanceof PimpedCoordinates))
                return false;

            PimpedCoordinates otherCoordinates = (PimpedCoordinates) other;

            return (latitude == otherCoordinates.latitude && longitude == otherCoordinates.longitude);
        }

        @Override
        public int hashCode() {
            // Boxing both ints into an array makes the hash depend on both values, which keeps it
            // consistent with equals.
            return Arrays.hashCode(new Object[] {latitude, longitude});
        }
    }
}
