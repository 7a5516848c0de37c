/*
 * Lists the four link targets the about screen's click listener can open.
 */
package com.obsatro.navui.mobileappkit;

public enum MobileAboutScreen$NextScreen {
    COPYRIGHTS, LICENSES, CERTIFICATIONS, TERMSANDCONDITIONS;
}
