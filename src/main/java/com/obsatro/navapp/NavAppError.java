package com.obsatro.navapp;

/**
 * An error NavApp reports to the client.
 */
public interface NavAppError {
}
