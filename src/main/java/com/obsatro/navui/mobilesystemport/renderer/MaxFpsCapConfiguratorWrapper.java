/*
 * Adapts StockSystemContext.MaxFpsCapConfigurator to FpsConfiguration so MapRendererFpsController
 * can take its caps from it. Every getter forwards to the configurator method of the same name
 * with no caching or checks, so values are read afresh each time caps are applied.
 */
package com.obsatro.navui.mobilesystemport.renderer;

import com.obsatro.navui.stocksystemport.StockSystemContext;

public class MaxFpsCapConfiguratorWrapper implements FpsConfiguration {

	/**
	 * A null configurator makes every getter throw NullPointerException.
	 */
	private StockSystemContext.MaxFpsCapConfigurator configurator;

	public MaxFpsCapConfiguratorWrapper(StockSystemContext.MaxFpsCapConfigurator configurator) {
		this.configurator = configurator;
	}

	@Override
	public int getMaxPlanning2D() {
		return configurator.getMaxPlanning2D();
	}

	@Override
	public int getMaxSearchingActiveMap() {
		return configurator.getMaxSearchingActiveMap();
	}

	@Override
	public int getMaxSearchingBackground() {
		return configurator.getMaxSearchingBackground();
	}

	@Override
	public int getMax3DMap() {
		return configurator.getMax3DMap();
	}

	@Override
	public int getMax2DMap() {
		return configurator.getMax2DMap();
	}

	@Override
	public int getMaxMap() {
		return configurator.getMaxMap();
	}

	@Override
	public int getMaxPlanningOverview() {
		return configurator.getMaxPlanningOverview();
	}

	@Override
	public int getMaxPlanning3D() {
		return configurator.getMaxPlanning3D();
	}
}
