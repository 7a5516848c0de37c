/*
 * Holds the last map scale reading (value, indicator length and unit) together with a small state
 * machine. The state tells a map control whether there is nothing to show, new data to draw, or
 * data already drawn. Callers push readings through setPendingDataAndUpdateState and report
 * drawing through notifyMapScaleShowed. They read the state and values back through the getters.
 */
package com.obsatro.navui.sigappkit.controllers.utils;

import com.obsatro.navui.util.ComparisonUtil;

public final class MapScale {

	public enum State {
		/**
		 * indicates that is no data to show
		 */
		INVALID,
		/**
		 * indicates that data is ready to show on map control
		 */
		PENDING,
		/**
		 * indicates that data has been displayed
		 */
		SHOWED
	}

	private State state;
	private long scaleValue;
	private int scaleIndicatorLen;
	private final StringBuffer scaleUnit;
	private boolean showAbsoluteScale;

	public MapScale() {
		state = State.INVALID;
		scaleValue = 0;
		scaleIndicatorLen = 0;
		scaleUnit = new StringBuffer();
		showAbsoluteScale = false;
	}

	/**
	 * An identical valid reading leaves a SHOWED state alone, so the control is not asked to
	 * redraw. For example, (1000, 120, "m") gives PENDING, notifyMapScaleShowed gives SHOWED, the
	 * same triple again keeps SHOWED, and (2000, 120, "m") goes back to PENDING.
	 */
	public final void setPendingDataAndUpdateState(long scaleValue, int scaleIndicatorLen, String scaleUnit) {
		if (!isDataValid(scaleValue, scaleIndicatorLen, scaleUnit)) {
			this.scaleValue = 0;
			this.scaleIndicatorLen = 0;
			this.scaleUnit.delete(0, this.scaleUnit.length());
			setState(State.INVALID);
		} else if (this.scaleValue != scaleValue || this.scaleIndicatorLen != scaleIndicatorLen ||
						!this.scaleUnit.toString().equals(scaleUnit) || State.SHOWED != state) {
			this.scaleValue = scaleValue;
			this.scaleIndicatorLen = scaleIndicatorLen;
			this.scaleUnit.delete(0, this.scaleUnit.length());
			this.scaleUnit.append(scaleUnit);
			setState(State.PENDING);
		}
	}

	public final void setShowAbsoluteScale(boolean showAbsoluteScale) {
		this.showAbsoluteScale = showAbsoluteScale;
	}

	/**
	 * While absolute scale is on, every reading counts as valid, including zero values.
	 */
	private boolean isDataValid(long scaleValue, long scaleIndicatorLen, String scaleUnit) {
		return showAbsoluteScale || (scaleValue > 0 && scaleIndicatorLen > 0 && ComparisonUtil.isNotEmpty(scaleUnit));
	}

	public final void reset() {
		setPendingDataAndUpdateState(0, 0, null);
	}

	/**
	 * Forces a redraw of the current data by moving back to PENDING. If the stored data does not
	 * pass the validity check, the state becomes INVALID instead.
	 */
	public final void clearState() {
		setState(State.PENDING);
	}

	public final void notifyMapScaleShowed() {
		setState(State.SHOWED);
	}

	/**
	 * The requested state takes effect only when the stored fields pass the validity check.
	 * Otherwise the state stays INVALID.
	 */
	private void setState(State newState) {
		state = State.INVALID;
		if (isDataValid(scaleValue, scaleIndicatorLen, scaleUnit.toString())) {
			state = newState;
		}
	}

	public final State getState() {
		return state;
	}


	public final long getScaleValue() {
		return scaleValue;
	}


	public final int getScaleIndicatorLen() {
		return scaleIndicatorLen;
	}

	public final String getScaleUnit() {
		return scaleUnit.toString();
	}
}
