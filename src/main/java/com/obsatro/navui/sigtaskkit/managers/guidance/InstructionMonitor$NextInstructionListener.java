/*
 * Callbacks for the instruction ahead on a route: a new upcoming instruction, or only a new
 * distance (dto) to it.
 */
package com.obsatro.navui.sigtaskkit.managers.guidance;

import com.obsatro.navui.sigtaskkit.managers.route.SigRoute;
import com.obsatro.navui.taskkit.route.Instruction;

public interface InstructionMonitor$NextInstructionListener
{
  void onNextInstruction(SigRoute route, Instruction instruction, int dto);
  
  void onDistanceToNextInstruction(SigRoute route, Instruction instruction, int dto);
}
