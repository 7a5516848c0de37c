/*
 * Declares an empty package-private class that has no fields or methods.
 */
package com.obsatro.navcloud.connector.domain.preferences;

class NCPlanningPreferences$1 {
}
