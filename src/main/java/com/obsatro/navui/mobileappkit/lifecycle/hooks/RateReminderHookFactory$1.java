/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.obsatro.navui.mobileappkit.lifecycle.hooks;

class RateReminderHookFactory$1 {
}
