/*
 * Receives the native viewer's connect and connection-lost events and relays each one, with the
 * same CMapViewer2, to every observer in MapViewer.connectionObservers, in list order. MapViewer
 * builds one shared instance and hands it to each MapViewer2Wrapper, so all viewers report through
 * the one static list.
 */
package com.obsatro.mapviewer2;

import com.obsatro.mapviewer2.mapviewer.CMapViewer2;
import com.obsatro.mapviewer2.mapviewer.IMapViewer2ConnectionObserver;

import java.util.Iterator;

class ConnectionForwarder extends IMapViewer2ConnectionObserver {

    /* (non-Javadoc)
     * @see com.obsatro.mapviewer2.mapviewer.IMapViewer2ConnectionObserver#
     * OnMapViewer2ConnectedToNavKit(com.obsatro.mapviewer2.mapviewer.CMapViewer2)
     */
    @Override
    public void OnMapViewer2ConnectedToNavKit(final CMapViewer2 mapViewer2) {
        // Holding the Vector's lock for the whole loop makes other threads' synchronized adds and
        // removes wait; an observer that changes the list from inside its callback already holds
        // the lock, so the iterator would throw ConcurrentModificationException.
        synchronized (MapViewer.connectionObservers) {
            final Iterator<IMapViewer2ConnectionObserver> iter =
                    MapViewer.connectionObservers.iterator();
            while (iter.hasNext()) {
                final IMapViewer2ConnectionObserver observer = iter.next();
                observer.OnMapViewer2ConnectedToNavKit(mapViewer2);
            }
        }
    }

    /* (non-Javadoc)
     * @see com.obsatro.mapviewer2.mapviewer.IMapViewer2ConnectionObserver#
     * OnMapViewer2ConnectionToNavKitLost(com.obsatro.mapviewer2.mapviewer.CMapViewer2)
     */
    @Override
    public void OnMapViewer2ConnectionToNavKitLost(final CMapViewer2 mapViewer2) {
        synchronized (MapViewer.connectionObservers) {
            final Iterator<IMapViewer2ConnectionObserver> iter =
                    MapViewer.connectionObservers.iterator();
            while (iter.hasNext()) {
                final IMapViewer2ConnectionObserver observer = iter.next();
                observer.OnMapViewer2ConnectionToNavKitLost(mapViewer2);
            }
        }
    }

}
