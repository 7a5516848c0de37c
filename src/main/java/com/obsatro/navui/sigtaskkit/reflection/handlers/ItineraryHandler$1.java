package com.obsatro.navui.sigtaskkit.reflection.handlers;

/*package*/ class ItineraryHandler$1
{
}
