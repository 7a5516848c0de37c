/*
 * Declares an empty package-private class that has no fields, methods or behaviour.
 */
package com.obsatro.navui.mobileappkit.lifecycle.hooks;

class InformationSharingConsentHookFactory$1 {}
