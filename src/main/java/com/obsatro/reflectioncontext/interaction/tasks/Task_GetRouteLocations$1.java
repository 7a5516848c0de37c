/*
 * Empty package-private class with no members or behaviour.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

class Task_GetRouteLocations$1 {
}
