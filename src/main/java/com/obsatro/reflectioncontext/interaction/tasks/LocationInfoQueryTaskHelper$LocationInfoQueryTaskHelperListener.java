/*
 * Callbacks for a location-info query: each non-empty result batch goes to onResult, onComplete
 * signals the end, and failures use the inherited onFail.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflection2.iLocationInfo.iLocationInfo$TiLocationInfoAttributeValue;
import com.obsatro.reflectioncontext.interaction.listeners.BaseListener;

public interface LocationInfoQueryTaskHelper$LocationInfoQueryTaskHelperListener extends BaseListener
{
  public abstract void onResult(iLocationInfo$TiLocationInfoAttributeValue[] attributeValues);

  public abstract void onComplete();
}
