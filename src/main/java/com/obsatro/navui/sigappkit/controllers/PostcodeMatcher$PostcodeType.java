/*
 * Outcome of a partial postcode check; NO_MATCH when no expression matched.
 */
package com.obsatro.navui.sigappkit.controllers;

public enum PostcodeMatcher$PostcodeType {
    UK_POSTCODE,
    NUMERIC_POSTCODE,
    NO_MATCH;
}
