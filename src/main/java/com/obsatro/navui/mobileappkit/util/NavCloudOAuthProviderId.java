/*
 * Declares an empty final class holding no fields or methods.
 */
package com.obsatro.navui.mobileappkit.util;

public final class NavCloudOAuthProviderId {
}
