/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.obsatro.reflectioncontext.interaction.datacontainers;

class PoiSummary$1
{
}
