package com.obsatro.navui.appkit;

import android.net.Uri;
import android.os.Bundle;

import java.util.List;

/**
 * Provides information about registered screens.
 *
 */
public interface RegisteredScreenProvider {

    /**
     * Interface describing data object obtained from obtain methods defined in current class.
     *
     */
    public interface Data {
        /**
         * Enumerates possible types of data.
         */
        enum Type {
            /**
             * Data for share
             */
            SHARE(0),
            /**
             * Data for multiple shares
             */
            SHARE_MULTIPLE(1);

            /**
             * Explicit integer code per constant. getType looks types up by this code, not by
             * ordinal(), so codes must stay unique when constants are added or reordered.
             */
            private final int value;

            private Type(int value) {
                this.value = value;
            }

            /**
             * Utility method
             *
             * @return value according to enum name
             */
            public final int enumValue() {
                // Returns the explicit code, not ordinal(). The two happen to match for SHARE (0)
                // and SHARE_MULTIPLE (1), but only this value is what getType compares against.
                return value;
            }

            /**
             * Utility method for constructing {@link Type} objects.
             *
             * @param theOrdinal
             *            enum value of the requested element.
             * @return object with requested value or null
             */
            public static Type getType(final int theOrdinal) {
                // Linear scan over a fresh values() array. Despite the parameter name, it compares
                // with enumValue(). If two constants shared a code, the one declared first would
                // always win.
                for (Type value : Type.values()) {
                    if (value.enumValue() == theOrdinal) {
                        return value;
                    }
                }
                // An unknown code, for example 2 or -1, yields null rather than an exception, so
                // callers must check the result before use.
                return null;
            }

        }

        /**
         * Returns data type.
         *
         * @return data type
         */
        Type getType();

        /**
         * Returns uri list.
         *
         * @return returns list of uris
         */
        List<Uri> getUris();

        /**
         * Returns mime types list.
         *
         * @return list of mime types
         */
        List<String> getMimeTypes();

        /**
         * Returns flags list.
         *
         * @return flags list
         */
        List<Integer> getFlags();
    }

    /**
     * Interface describing screen information.
     *
     */
    public interface ScreenInfo {
        /**
         * Returns screen name
         *
         * @return screen name
         */
        String getScreenName();

        /**
         * Returns flags for the screen.
         *
         * @return flags
         */
        int getFlags();

        /**
         * Additional information about screen.
         *
         * @return bundle containing additional information about screen.
         */
        Bundle getExtrasBundle();
    }

    /**
     * Returns information about screen.
     *
     * @param dataObject
     *            data object
     * @return screen meta information
     */
    ScreenInfo getScreenInfo(Data dataObject);

    /**
     * Returns data for single share.
     *
     * @param mimeType
     *            mime type
     * @param extraTextData
     *            text data associated with share
     * @param screenType
     *            {@link Data.Type#SHARE}
     * @param imageUri
     *            uri for image
     * @return share description object
     */
    Data obtain(String mimeType, String extraTextData, int screenType, Uri imageUri);

    /**
     * Returns data for multiple shares.
     *
     * @param mimeType
     *            mime type
     * @param textData
     *            text data associated with share
     * @param screenType
     *            {@link Data.Type#SHARE_MULTIPLE}
     * @param imageUris
     *            uris for image
     * @return share description object
     */
    Data obtain(String mimeType, String textData, int screenType, List<Uri> imageUris);

    /**
     * Returns data for multiple shares.
     *
     * @param mimeType
     *            mime type
     * @param textData
     *            text data associated with share
     * @param flags
     *            flags
     * @param imageUris
     *            uris for image
     * @return share description object
     */
    Data obtain(String mimeType, List<String> textData, List<Integer> flags, List<Uri> imageUris);
}
