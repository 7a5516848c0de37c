package com.obsatro.navui.sigtaskkit;

/**
 * State of fetching detailed incident information.
 */
enum SigTrafficInfoTask$TrafficInfoState
{
  /**
   * Set before every detail request. Replies are handled only in this state.
   */
  FETCHING,
  /**
   * Set once a reply has been handled and the listener has been notified.
   */
  COMPLETE
}
