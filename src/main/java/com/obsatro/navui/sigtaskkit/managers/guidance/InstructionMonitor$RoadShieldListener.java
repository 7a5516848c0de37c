/*
 * Callbacks reporting, for a route and instruction id, the road shield found, or that no shield
 * was found.
 */
package com.obsatro.navui.sigtaskkit.managers.guidance;

import com.obsatro.navui.sigtaskkit.managers.route.SigRoute;
import com.obsatro.navui.taskkit.route.Road;

public interface InstructionMonitor$RoadShieldListener
{
  void onRoadShieldFound(SigRoute route, int instructionId, Road.RoadShield roadShield);
  
  void onNoRoadShieldFound(SigRoute route, int instructionId);
}
