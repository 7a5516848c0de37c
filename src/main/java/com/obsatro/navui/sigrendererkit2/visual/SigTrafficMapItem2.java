/*
 * Traffic item identified by an int traffic id. Its coordinate starts as null and is filled in
 * later through setCoordinate. Both location getters throw and direct callers to getTrafficId;
 * release has nothing to free.
 */
package com.obsatro.navui.sigrendererkit2.visual;

import com.obsatro.navui.rendererkit.visual.MapItem$MapItemLocationListener;
import com.obsatro.navui.rendererkit.visual.TrafficMapItem;
import com.obsatro.navui.sigrendererutilkit.utils.RendererUtils;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.util.Log;

public class SigTrafficMapItem2 implements TrafficMapItem {

    /**
     * Not final: it stays null until setCoordinate is called, and getCoordinate returns whatever
     * was set last.
     */
    private Wgs84Coordinate coordinate;

    private final int trafficId;

    public SigTrafficMapItem2(int trafficId) {
        this.trafficId = trafficId;
    }

    @Override
    public Wgs84Coordinate getCoordinate() {
        if (Log.DEBUG) {
            RendererUtils.assertClientThread();
        }
        return coordinate;
    }

    /**
     * Accepts null and does not run the client-thread check that the getters run.
     */
    public void setCoordinate(Wgs84Coordinate coordinate) {
        this.coordinate = coordinate;
    }

    @Override
    public Location2 getLocation() {
        throw new UnsupportedOperationException("use getTrafficId() instead");
    }

    @Override
    public void getLocation(MapItem$MapItemLocationListener listener) {
        throw new UnsupportedOperationException("use getTrafficId() instead");
    }

    @Override
    public int getTrafficId() {
        if (Log.DEBUG) {
            RendererUtils.assertClientThread();
        }

        return trafficId;
    }

    @Override
    public void release() {
        // nothing to release
    }

}
