/*
 * Supplies the per-mode frame-rate caps that MapRendererFpsController applies outside ADVANCED
 * power saving.
 */
package com.obsatro.navui.mobilesystemport.renderer;

public interface FpsConfiguration {
	int getMaxPlanning2D();

	int getMaxSearchingActiveMap();

	int getMaxSearchingBackground();

	int getMax3DMap();

	int getMax2DMap();

	int getMaxMap();

	int getMaxPlanningOverview();

	int getMaxPlanning3D();
}
