/*
 * Callback interface for the receiving side of interface 140:
 * iMapSelectionFemaleProxy.__handleMessage decodes each incoming message and calls one of these
 * methods on the bound implementation. The constants identify the interface by id and name and
 * mark this as the male side.
 */
package com.obsatro.reflection2.iMapSelection;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

public abstract interface iMapSelectionMale extends iMapSelection
{
  /**
   * Same id the proxy writes as the uint16 header of every outgoing message.
   */
  public static final int __INTERFACE_ID = 140;
  public static final String __INTERFACE_NAME = "iMapSelection";
  public static final boolean __IS_MALE = true;
  public static final boolean __IS_FEMALE = false;
  
  public abstract void Maps(iMapSelection.TiMapSelectionMap[] maps)
    throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;
  
  /**
   * map is null when the message's presence flag was false; id arrives either way.
   */
  public abstract void ActiveMap(int id, iMapSelection.TiMapSelectionMap map)
    throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;
  
  public abstract void MapSharePatchesAvailable(int id)
    throws ReflectionChannelFailureException, ReflectionMarshalFailureException;
  
  public abstract void MapSharePatchesApplied(int id, short result)
    throws ReflectionChannelFailureException, ReflectionMarshalFailureException;
  
  public abstract void MapShareInvalidServerPatchFile(short code)
    throws ReflectionChannelFailureException, ReflectionMarshalFailureException;
  
  /**
   * inventory holds at most 255 values, the limit of its uint8 count.
   */
  public abstract void MapShareInventory(int id, int[] inventory)
    throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;
  
  public abstract void MapShareProgressIndication(int first, int second, short third)
    throws ReflectionChannelFailureException, ReflectionMarshalFailureException;
  
  public abstract void MapsUpdated()
    throws ReflectionChannelFailureException, ReflectionMarshalFailureException;
}
