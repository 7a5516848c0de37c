/*
 * Final class with no members; it declares only its name.
 */
package com.obsatro.navui.mobilesystemport;

public final class NotificationId {
}
