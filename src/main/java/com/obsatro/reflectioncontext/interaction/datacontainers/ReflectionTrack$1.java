/*
 * Declares an empty package-private class that holds no state or behavior.
 */
package com.obsatro.reflectioncontext.interaction.datacontainers;

class ReflectionTrack$1
{
}
