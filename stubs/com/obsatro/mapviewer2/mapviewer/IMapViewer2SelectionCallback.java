package com.obsatro.mapviewer2.mapviewer;

/*
 * Stand-in for the native map renderer's selection callback (see CMapViewer2): called once for each
 * selected element, with allElementsSelected set on the last one.
 */
public class IMapViewer2SelectionCallback {

    public boolean OnMapViewer2ElementSelected(final CMapViewer2 mapViewer2, final boolean allElementsSelected,
            final TiMapViewer2SelectedElement selectedElement) {
        return true;
    }
}
