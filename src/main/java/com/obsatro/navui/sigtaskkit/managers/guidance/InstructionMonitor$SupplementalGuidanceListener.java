package com.obsatro.navui.sigtaskkit.managers.guidance;

import com.obsatro.navui.sigtaskkit.managers.route.SigRoute;
import com.obsatro.navui.taskkit.route.Instruction;

/**
 * Receives the follow-lane instruction to show, or null when there is none to show or it was
 * dismissed.
 */
public interface InstructionMonitor$SupplementalGuidanceListener
{
  /**
   * Notification of a new supplemental guidance instruction
   *
   * @param route
   *            the related route
   * @param instruction
   *            supplemental guidance, or <code>null</code> if not available
   */
  void onGuidanceInstruction(SigRoute route, Instruction instruction);
}
