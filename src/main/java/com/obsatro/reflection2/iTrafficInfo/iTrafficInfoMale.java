/*
 * Declares the callbacks that the female proxy invokes after decoding an incoming message, plus
 * constants that identify the interface and mark this side as male.
 */
package com.obsatro.reflection2.iTrafficInfo;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

/**
 * Male side of the iTrafficInfo interface.
 */
public interface iTrafficInfoMale extends iTrafficInfo {
    /**
     * Matches the 117 written at the start of every request by the proxy.
     */
    int __INTERFACE_ID = 117;
    String __INTERFACE_NAME = "iTrafficInfo";

    boolean __IS_MALE = true;
    boolean __IS_FEMALE = false;



    /**
     * Invoked for opcode 2 with the decoded id list, which may be empty but is never null.
     */
    void TrafficIncidents(int rfId, int[] incidentIds) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;

    /**
     * Invoked for opcode 3, which carries no parameters.
     */
    void TrafficUpdated() throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

    void TrafficStatusUpdated(short coverage, short state, short[] events) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;

    void TrafficIncidentsInfo(int rfId, iTrafficInfo$TiTrafficInfoIncidentInfo[] incidents) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;

    void TrafficIncidentDetail(int rfId, iTrafficInfo$TiTrafficInfoIncidentDetailInfo incident) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;

    /**
     * Invoked for opcode 10; details is null when the message's presence flag was false.
     */
    void TrafficIncidentDetails(int rfId, iTrafficInfo$TiTrafficInfoIncidentDetails details) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;

}
