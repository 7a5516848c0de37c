/*
 * Collects four integer property values, one per map interaction (tap, double tap, long press,
 * long press release), through chained setters and exposes them through the
 * MapInteractionProperties getters. An instance comes only from build(), since the constructor is
 * private.
 */
package com.obsatro.navui.sigappkit.controllers;

/**
 * Builder-style editor for the map interaction properties of each type of interaction.
 */
public class MapInteractionPropertiesEditor implements MapInteractionController$MapInteractionProperties {

    /**
     * Each value stays 0 until its setter is called, so the getters report 0 for any interaction
     * left unset.
     */
    private int tapProperties = 0;
    private int doubleTapProperties = 0;
    private int longPressProperties = 0;
    private int longPressReleasedProperties = 0;

    private MapInteractionPropertiesEditor() {
    }

    public static MapInteractionPropertiesEditor build() {
        return new MapInteractionPropertiesEditor();
    }

    /**
     * Each setter overwrites the previous value and returns this so calls can chain, for example
     * build().setTap(1).setLongPress(2).
     */
    public MapInteractionPropertiesEditor setTap(int properties) {
        tapProperties = properties;
        return this;
    }

    public MapInteractionPropertiesEditor setDoubleTap(int properties) {
        doubleTapProperties = properties;
        return this;
    }

    public MapInteractionPropertiesEditor setLongPress(int properties) {
        longPressProperties = properties;
        return this;
    }

    public MapInteractionPropertiesEditor setLongPressReleased(int properties) {
        longPressReleasedProperties = properties;
        return this;
    }

    @Override
    public int getTapProperties() {
        return tapProperties;
    }

    @Override
    public int getDoubleTapProperties() {
        return doubleTapProperties;
    }

    @Override
    public int getLongPressProperties() {
        return longPressProperties;
    }

    @Override
    public int getLongPressReleasedProperties() {
        return longPressReleasedProperties;
    }

}
