package com.obsatro.navui.mobilesystemport;

/**
 * Records properties of the state of the application, which go with its error reports.
 */
public interface AppStatusReporter {

    /**
     * Set a property of the state of the application.
     *
     * @param name The name of the property.
     * @param value The value of the property.
     */
    void setProperty(String name, String value);
}
