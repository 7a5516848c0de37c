/*
 * Holds one ETA target's arrival time, remaining time and distance, time-zone offset in seconds
 * and two flags, as RouteController fills them.
 */
package com.obsatro.navui.sigappkit.controllers;

class RouteController$ETAPanelData {
    public long arrivalTime;
    public int timeRemaining;
    public int distanceRemaining;
    public int offset;
    public boolean valid;
    public boolean drivingToTrack;

    RouteController$ETAPanelData() {}
}
