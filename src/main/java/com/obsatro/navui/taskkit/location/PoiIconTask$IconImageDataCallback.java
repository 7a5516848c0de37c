package com.obsatro.navui.taskkit.location;

/**
 * The callback used for the {@link PoiIconTask#getIconDataForIconSetId} method.
 */
public interface PoiIconTask$IconImageDataCallback {
    /**
     * Called when the icon data has been fetched.
     * @param iconImageData The icon data struct.
     */
    void onIconImageData(final PoiIconTask$IconImageData iconImageData);
}
