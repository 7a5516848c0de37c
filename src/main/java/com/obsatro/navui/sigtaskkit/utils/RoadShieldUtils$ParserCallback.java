/*
 * One strategy for turning a regex match and its road number into a road shield; each
 * implementation encodes one set of shield rules.
 */
package com.obsatro.navui.sigtaskkit.utils;


import java.util.regex.Matcher;
import com.obsatro.navui.taskkit.route.Road;

abstract interface RoadShieldUtils$ParserCallback
{
  public abstract Road.RoadShield parseGroup(Matcher matcher, String roadNumber);
}
