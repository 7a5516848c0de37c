/*
 * Fans the three renderer events out to every observer in the static MapViewer.rendererObservers
 * list, in list order, on the calling thread, which for MapViewer2Wrapper is the GL thread.
 * MapViewer passes one shared instance to each wrapper as its renderer observer, so work done by
 * the listed observers adds directly to frame time.
 */
package com.obsatro.mapviewer2;

import java.util.Iterator;

class RendererForwarder implements IMapViewer2RendererObserver {

    /* (non-Javadoc)
     * @see com.obsatro.mapviewer2.IMapViewer2RendererObserver#onSurfaceChanged()
     */
    @Override
    public final void onSurfaceChanged() {
        // The list's lock is held across the loop, so registration from another thread waits until
        // the callback ends; changing the list from inside a callback would make the iterator
        // throw.
        synchronized (MapViewer.rendererObservers) {
            final Iterator<IMapViewer2RendererObserver> iter =
                    MapViewer.rendererObservers.iterator();
            while (iter.hasNext()) {
                final IMapViewer2RendererObserver observer = iter.next();
                observer.onSurfaceChanged();
            }
        }
    }

    /* (non-Javadoc)
     * @see com.obsatro.mapviewer2.IMapViewer2RendererObserver#onSurfaceCreated()
     */
    @Override
    public final void onSurfaceCreated() {
        synchronized (MapViewer.rendererObservers) {
            final Iterator<IMapViewer2RendererObserver> iter =
                    MapViewer.rendererObservers.iterator();
            while (iter.hasNext()) {
                final IMapViewer2RendererObserver observer = iter.next();
                observer.onSurfaceCreated();
            }
        }
    }

    /* (non-Javadoc)
     * @see com.obsatro.mapviewer2.IMapViewer2RendererObserver#onDrawFrame()
     */
    @Override
    public final void onDrawFrame() {
        synchronized (MapViewer.rendererObservers) {
            final Iterator<IMapViewer2RendererObserver> iter =
                    MapViewer.rendererObservers.iterator();
            while (iter.hasNext()) {
                final IMapViewer2RendererObserver observer = iter.next();
                observer.onDrawFrame();
            }
        }
    }
}
