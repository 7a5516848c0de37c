package com.obsatro.navui.contentkit;

import java.util.EnumSet;
import java.util.List;

/**
 * An entitlement to a piece of content that can be downloaded and installed: a map, a voice or
 * the app's resources.
 */
public interface Content extends Entitlement {

    /**
     * The kinds of content.
     */
    enum Type {
        MAP(1), VOICE(2), APP_RESOURCE(3);

        private final int value;

        private Type(final int value) {
            this.value = value;
        }

        /**
         * @return the number that stands for this kind, never 0.
         */
        public int getValue() {
            return value;
        }

        /**
         * @param value the number of a kind.
         * @return the kind of that number.
         * @throws IllegalArgumentException if no kind has the number.
         */
        public static Type decode(final int value) {
            for (final Type type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            throw new IllegalArgumentException("Invalid content type value " + value);
        }

        /**
         * @return a new set of all kinds.
         */
        public static EnumSet<Type> getAllTypes() {
            return EnumSet.allOf(Type.class);
        }
    }

    /**
     * @return the kind of this content.
     */
    Type getType();

    /**
     * @return the revision of this content.
     */
    String getRevision();

    /**
     * @return the size of this content in bytes.
     */
    long getTotalSize();

    /**
     * @return the content that must be installed together with this content.
     */
    List<Content> getDependencies();
}
