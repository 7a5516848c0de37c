/*
 * Adapts the map viewer's camera observer interface to CameraObserver. Each of the four callbacks
 * builds its handler (look-at, scale, view bounds or heading) bound to this adapter and runs it
 * through a TryCatchWrapper. The handlers reach the shared camera state through owner.owner, the
 * CameraObserver passed in here.
 */
package com.obsatro.navui.sigrendererkit2;

import com.obsatro.mapviewer2.mapviewer.CMapViewer2;
import com.obsatro.mapviewer2.mapviewer.IMapViewer2CameraObserver;
import com.obsatro.mapviewer2.mapviewer.TiMapViewer2WorldCoordinates;
import com.obsatro.navui.sigrendererutilkit.utils.TryCatchWrapper1;
import com.obsatro.navui.sigrendererutilkit.utils.TryCatchWrapper2;

class CameraObserver$1 extends IMapViewer2CameraObserver {
    final CameraObserver owner;

    CameraObserver$1(final CameraObserver owner) {
        this.owner = owner;
    }

    @Override
    @com.obsatro.navui.util.SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    public void OnMapViewer2LookAtPositionChanged(final CMapViewer2 mapViewer2,
                                                  final TiMapViewer2WorldCoordinates coordinate) {
        // A fresh handler and wrapper are created for every callback, and they hold no state
        // beyond the reference to this adapter.
        new TryCatchWrapper1<>(new CameraObserver$1$1(this)).call(coordinate);
    }

    @Override
    @com.obsatro.navui.util.SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    public void OnMapViewer2ScaleChanged(CMapViewer2 mapViewer2, final long scale) {
        // The long scale is cast to int to match the handler's Integer parameter and the int
        // absoluteScale field it is compared with.
        new TryCatchWrapper1<>(new CameraObserver$1$2(this)).call((int) scale);
    }

    @Override
    @com.obsatro.navui.util.SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    public void OnMapViewer2ViewBoundsChanged(CMapViewer2 mapViewer2, TiMapViewer2WorldCoordinates topLeft,
                                              TiMapViewer2WorldCoordinates bottomRight) {
        new TryCatchWrapper2<>(
                new CameraObserver$1$3(this)).call(topLeft, bottomRight);
    }

    @Override
    @com.obsatro.navui.util.SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    public void OnMapViewer2HeadingChanged(CMapViewer2 mapViewer2, final int heading) {
        new TryCatchWrapper1<>(new CameraObserver$1$4(this)).call(heading);
    }
}
