/*
 * Holds three image location strings (main, mask and thumb) that a UniversalEntitlementBuilder
 * carries in its images field for content entitlements.
 */
package com.obsatro.navui.mobilecontentkit.mobilecontent.instantiation;

public class ImageLocations {
    private String main;
    private String mask;
    private String thumb;

    /**
     * Leaves all three locations null until the setters fill them.
     */
    public ImageLocations() {
        /* Purposefully do nothing here */
    }

    public ImageLocations(final String mainIn, final String maskIn, final String thumbIn) {
        main = mainIn;
        mask = maskIn;
        thumb = thumbIn;
    }

    public String getMain() {
        return main;
    }

    public void setMain(final String mainIn) {
        main = mainIn;
    }

    public String getMask() {
        return mask;
    }
    
    /**
     * setMainMask is the only setter that writes the mask location.
     */
    public void setMainMask(final String maskIn) {
        mask = maskIn;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(final String thumbIn) {
        thumb = thumbIn;
    }
}
