/*
 * Implements DeleteItineraryListener with an onFail that does nothing with the reason.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflectioncontext.interaction.listeners.DeleteItineraryListener;

class Task_DeleteItinerary$1 implements DeleteItineraryListener
{
    @Override public void onFail(final String reason) {}
}
