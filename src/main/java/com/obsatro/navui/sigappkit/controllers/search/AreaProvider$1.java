/*
 * Empty package-private class that declares no fields, methods or behaviour.
 */
package com.obsatro.navui.sigappkit.controllers.search;

class AreaProvider$1 {
}
