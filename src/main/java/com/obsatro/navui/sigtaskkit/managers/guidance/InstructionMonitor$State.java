/*
 * Phases InstructionMonitor moves through while loading, fetching and clearing route instructions.
 */
package com.obsatro.navui.sigtaskkit.managers.guidance;

enum InstructionMonitor$State
{
  INIT,  GET_LAST,  IDLE,  FETCHING,  CLEARED;
}
