package com.obsatro.navui.appkit;

/**
* Specifies the default zoom levels to be used for one of the MapViews modes.
* 
*/
public enum AppContext$DefaultMap$ZoomLevel {
    /**
     * Use previous zoom level.
     */
    IGNORE(0), MAX(1), HIGH(30000), MEDIUM(150000), DEFAULT(MEDIUM.getValue());

    /**
     * DEFAULT reuses MEDIUM's value, so both are 150000. MEDIUM must stay declared before DEFAULT.
     */
    private final int value;

    private AppContext$DefaultMap$ZoomLevel(final int value) {
        this.value = value;
    }

    /**
     * Get the numeric value associated with a zoom level.
     * 
     * @return the value.
     */
    public final int getValue() {
        return value;
    }
}
