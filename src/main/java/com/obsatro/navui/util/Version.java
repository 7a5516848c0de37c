package com.obsatro.navui.util;

/**
 * The version of a software part of a remote product.
 */
public class Version {
}
