package com.obsatro.reflection2.iTrafficInfo;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

/**
 * Provides access to traffic information. This interface is female: it services requests from clients.
 */
public interface iTrafficInfoFemale extends iTrafficInfo {

  /**
   * These are the interface identity constants: id 117, the name "iTrafficInfo", and flags marking
   * this side as female, the side that services requests. KiTrafficInfoIdentifiersMax bounds the
   * incidentIds passed to GetTrafficIncidentsInfo at 65535 entries. Unlike the two other requests,
   * the two detail requests declare no ReflectionBadParameterException.
   */
  static final int __INTERFACE_ID = 117;
  static final String __INTERFACE_NAME = "iTrafficInfo";
  static final boolean __IS_MALE = false;
  static final boolean __IS_FEMALE = true;

  /**
   *Request for traffic incident ids.
   *@param requestId Id of the request.
   *@param searchArea Requested search area.

   */
  void GetTrafficIncidents(int requestId, iTrafficInfo$TiTrafficInfoSearchArea searchArea) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;


   /**
    * Request for traffic incident information described by their traffic incident identifier.
    * @param requestId Id of the request.
    * @param incidentIds list of traffic incident identifiers
    */
    void GetTrafficIncidentsInfo(int requestId, int[] incidentIds) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;

  /**
   *Request to receive all details belonging to a traffic incident.
   *@param requestId Id of the request.
   *@param trafficIncidentId Identifier of the traffic incident.

   */
  void GetTrafficIncidentDetails(int requestId, int trafficIncidentId) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

  /**
   *Request for the details of one traffic incident.
   *@param requestId Id of the request.
   *@param trafficIncidentId Identifier of the traffic incident.

   */
  void GetTrafficIncidentDetail(int requestId, int trafficIncidentId) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;
}
