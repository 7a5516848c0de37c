/*
 * Listener whose onFail ignores its reason, so failures reported to it have no effect.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflectioncontext.interaction.listeners.CreateItineraryListener;

class Task_CreateItinerary$1 implements CreateItineraryListener
{
    @Override public void onFail(final String reason) {}
}
