package com.obsatro.reflectioncontext.interaction.interfacehelpers;

/**
 * This is a place holder.
 */
public class LocationInfoSearchAreaHelper {
}
