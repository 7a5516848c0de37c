package com.obsatro.navui.searchkit;

import com.obsatro.navui.searchext.SearchItem;
import com.obsatro.navui.taskkit.TaskContext;

import java.io.File;
import java.io.Serializable;

public interface MobileSearchItem extends SearchItem, Serializable {

    /**
     * This method returns a detached copy of this instance.
     *
     * @return the copy as described above.
     */
    public MobileSearchItem copy();

    /**
     * Kinds of image an item can supply; getValue gives the lowercase key, e.g. MAP_PIN gives
     * "mappin".
     */
    public static enum ImageType {
        LIST_ICON("listicon"), MAP_PIN("mappin");

        private ImageType( String value ) {
            this.value = value;
        }

        /**
         * @return the value
         */
        public final String getValue() {
            return value;
        }

        private final String value;
    }

    /**
     * Returns the image file for the requested ImageType.
     */
    public File getImagePath( ImageType type );

    /**
     * Releases resources held by this item.
     */
    public void release();

    void fetchLocations( TaskContext taskKit );

}
