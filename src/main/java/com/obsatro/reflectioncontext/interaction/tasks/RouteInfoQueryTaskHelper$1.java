/*
 * Empty package-private class with no fields or methods.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

class RouteInfoQueryTaskHelper$1 {
}
