/*
 * Session lifecycle states; RequestSession groups REJECTED, FINISHED and CANCELLED as terminal.
 */
package com.obsatro.navui.mobilecontentkit.internals;

public enum RequestSession$State
{
    CREATED, QUEUED, RUNNING, WAITING_FOR_RESULT_DELIVERY, FINISHED, CANCELLED, REJECTED;
}
