/*
 * Declares an empty package-private class that has no fields or methods.
 */
package com.obsatro.navcloud.client.domain;

class POIFile$1 {
}
