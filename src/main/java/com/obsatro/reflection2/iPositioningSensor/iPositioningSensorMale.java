package com.obsatro.reflection2.iPositioningSensor;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

/* Callback interface for the general interface that allows generic positioning sensor information to be sent between modules.
*/
public interface iPositioningSensorMale
    extends iPositioningSensor
{
    // Constants identifying the interface and whether it is bidirectional (male-female) or unidirectional (male).

    public static final String __INTERFACE_NAME = "iPositioningSensor";
    /**
     * Both proxies write this value as the first uint16 of every message.
     */
    public static final int __INTERFACE_ID = 34;
    /**
     * The male side receives Configuration and SensorData calls. Subscribe goes the other way,
     * through the female interface.
     */
    public static final boolean __IS_MALE = true;
    public static final boolean __IS_FEMALE = false;

    // Function to pass information about the static properties of the sensors of a dynamic object.

    /**
    To pass information about the static properties of the sensors of a dynamic object.
    @param properties Describes the static properties of a set of sensors.
     */
    void Configuration(iPositioningSensor$TiPositioningSensorProperties[] properties) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;

    // Function to pass sensor values of the sensors of a dynamic object.

    /**
    To pass sensor values of the sensors of a dynamic object.
    @param id The identifier of the sensor as described with TiPositioningSensorProperties.
    @param data Sensor data of one specific sensor.
     */
    void SensorData(int id, iPositioningSensor$TiPositioningSensorData data) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;
}
