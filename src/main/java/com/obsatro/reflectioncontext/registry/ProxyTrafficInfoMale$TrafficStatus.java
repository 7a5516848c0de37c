/*
 * Holds one traffic status report as two shorts and an array, with the array kept by reference.
 */
package com.obsatro.reflectioncontext.registry;

final class ProxyTrafficInfoMale$TrafficStatus {
	public short firstValue;
	public short secondValue;
	public short[] valueList;	
}
