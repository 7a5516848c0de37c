/*
 * Task for a route summary whose static helpers turn raw route-info attributes into a
 * RouteSummary. combineAttributes ORs the attribute groups into one bitfield, and
 * createRouteSummary copies the four numbers and decodes that bitfield into boolean flags. execute
 * closes the route-info helper.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflectioncontext.interaction.datacontainers.RouteSummary;
import com.obsatro.reflectioncontext.interaction.listeners.RouteSummaryListener;

public class Task_GetRouteSummary extends BaseTask<RouteSummaryListener> {
	
	private RouteInfoQueryTaskHelper routeInfoHelper;

	/**
	 * A null array adds nothing. A bit set in several groups appears once, because OR is
	 * idempotent.
	 */
	static int combineAttributes(int drivingSideIndependentAttributes, int drivingSideBasedAttributes,
			int[] perPoiTypeAttributesArray, int poiDependentBasedAttributes) {
		int routeSummaryBitfield = drivingSideIndependentAttributes | drivingSideBasedAttributes | poiDependentBasedAttributes;
		if (perPoiTypeAttributesArray != null) {
			for (int i : perPoiTypeAttributesArray) {
				routeSummaryBitfield |= i;
			}
		}
		return routeSummaryBitfield;
	}

	static RouteSummary createRouteSummary(int travelTime, int length, int trafficDelay, int arrivalTime,
			int routeSummaryBitfield) {
		RouteSummary routeSummary = new RouteSummary();
		routeSummary.setTravelTime(travelTime);
		routeSummary.setLength(length);
		routeSummary.setTrafficDelay(trafficDelay);
		routeSummary.setArrivalTime(arrivalTime);
		// Each flag tests one bit of the low byte, from bit 0 for toll roads up to bit 7 for
		// permitted trucks. With 0x15, toll roads, tunnels and ferries are true and the rest are
		// false; bits above 0x80 are ignored.
		routeSummary.setHasTollRoads((routeSummaryBitfield & 0x01) != 0);
		routeSummary.setHasPrivateVehiclesOnly((routeSummaryBitfield & 0x02) != 0);
		routeSummary.setHasTunnels((routeSummaryBitfield & 0x04) != 0);
		routeSummary.setHasMotorways((routeSummaryBitfield & 0x08) != 0);
		routeSummary.setHasFerries((routeSummaryBitfield & 0x10) != 0);
		routeSummary.setHasGates((routeSummaryBitfield & 0x20) != 0);
		routeSummary.setHasDeliveries((routeSummaryBitfield & 0x40) != 0);
		routeSummary.setHasPermittedTrucks((routeSummaryBitfield & 0x80) != 0);
		return routeSummary;
	}
	
	protected Task_GetRouteSummary() {
		super(null, null);
	}
	
	@Override
	protected final void execute() {
		routeInfoHelper.close();
	}

}
