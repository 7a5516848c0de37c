/*
 * Declares no fields or behaviour, only an explicit no-argument constructor that calls Object's.
 */
package com.obsatro.navui.analyticskit;

public class AdjustEvents {

  public AdjustEvents() {
    super();
  }
}
