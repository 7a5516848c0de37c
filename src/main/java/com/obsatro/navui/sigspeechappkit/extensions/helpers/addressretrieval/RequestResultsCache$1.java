/*
 * Empty package-private class that declares no fields or methods.
 */
package com.obsatro.navui.sigspeechappkit.extensions.helpers.addressretrieval;

class RequestResultsCache$1 {
}
