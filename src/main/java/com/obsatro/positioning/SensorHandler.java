/*
 * Declares the callbacks a handler runs for each source: location, satellite status and each
 * sensor.
 */
package com.obsatro.positioning;

import android.hardware.Sensor;

interface SensorHandler {

	void location(Adapter adapter);
	void satellite(Adapter adapter);
	void sensor(Adapter adapter, Sensor sensor);

}
