/*
 * Session kinds; LcmsSessionManagerImpl assigns USER when it has a token, otherwise DEVICE.
 */
package com.obsatro.navui.mobilecontentkit.lcmsconnector.simplifiedlcmsconnector;

public enum LcmsSession$LcmsSessionType
{
  SESSION_TYPE_NONE, 
  SESSION_TYPE_DEVICE, 
  SESSION_TYPE_USER;
}
