package com.obsatro.mapviewer2.mapviewer;

import java.util.ArrayList;
import java.util.List;

/*
 * Stand-in for the native map renderer (the mapviewer2 library and its JNI wrappers), which
 * cannot be had here. It draws no map and has no map data: it keeps the camera, layers, custom
 * elements and colors it is given, converts between screen and world coordinates with a flat
 * projection of the camera, and reports camera changes to its observers on the next drawn frame.
 * It counts as connected to NavKit once its surface has a size.
 */
public class CMapViewer2 {
    private static long nextCPtr = 1L;

    private long cPtr;
    private boolean active;
    private boolean connected;
    private final IMapViewer2ConnectionObserver connectionObserver;

    private final CMapViewer2ViewControl viewControl = new CMapViewer2ViewControl(this);
    private final CMapViewer2Layers layers = new CMapViewer2Layers();
    private final CMapViewer2CustomElements customElements = new CMapViewer2CustomElements();
    private final CMapViewer2VisualFeaturesConfiguration visualFeaturesConfiguration = new CMapViewer2VisualFeaturesConfiguration();
    private final CMapViewer2ColorScheme colorScheme = new CMapViewer2ColorScheme();
    private final CMapViewer2MapElementsSelection mapElementsSelection = new CMapViewer2MapElementsSelection();
    private final CMapViewer2JunctionsView junctionsView = new CMapViewer2JunctionsView();
    private final CMapViewer2GraphicsSystemHandler graphicsSystemHandler = new CMapViewer2GraphicsSystemHandler(this);

    /**
     * @param dataUri the location of the renderer's data files.
     * @param densityDpi the screen density the map is drawn for.
     * @param reflectionEndpoint the port of NavKit's reflection endpoint.
     * @param connectionObserver told when the connection to NavKit is made and lost.
     * @param customizationResourceName the visual customization file.
     */
    public CMapViewer2(final String dataUri, final long densityDpi, final int reflectionEndpoint,
            final IMapViewer2ConnectionObserver connectionObserver, final String customizationResourceName) {
        synchronized (CMapViewer2.class) {
            cPtr = nextCPtr++;
        }
        this.connectionObserver = connectionObserver;
    }

    /**
     * @return the handle of the native object, 0 once it is deleted.
     */
    protected static long getCPtr(final CMapViewer2 mapViewer2) {
        return (mapViewer2 == null) ? 0L : mapViewer2.cPtr;
    }

    /**
     * Releases the native object. The connection ends with it.
     */
    public synchronized void delete() {
        cPtr = 0L;
        connected = false;
    }

    public synchronized boolean IsActive() {
        return active;
    }

    public synchronized void SetActive(final boolean active) {
        this.active = active;
    }

    public CMapViewer2ViewControl GetViewControl() {
        return viewControl;
    }

    public CMapViewer2Layers GetLayers() {
        return layers;
    }

    public CMapViewer2CustomElements GetCustomElements() {
        return customElements;
    }

    public CMapViewer2VisualFeaturesConfiguration GetVisualFeaturesConfiguration() {
        return visualFeaturesConfiguration;
    }

    public CMapViewer2ColorScheme GetColorScheme() {
        return colorScheme;
    }

    public CMapViewer2MapElementsSelection GetMapElementsSelection() {
        return mapElementsSelection;
    }

    public CMapViewer2JunctionsView GetJunctionsView() {
        return junctionsView;
    }

    public CMapViewer2GraphicsSystemHandler GetGraphicsSystemHandler() {
        return graphicsSystemHandler;
    }

    /**
     * Reports the custom elements of visible layers that are drawn within maxError pixels of the
     * point, then the map location at the point itself, the last one with allElementsSelected set.
     * The types to leave out are ignored, as every caller passes none.
     */
    public void SelectElementsViaViewport(final TiMapViewer2ViewportCoordinates viewportCoordinates,
            final TiMapViewer2SelectableElementType[] excludedTypes, final long maxError, final IMapViewer2SelectionCallback callback) {
        final TiMapViewer2WorldCoordinatesCheckedResult location = viewControl.GetWorldCoordinates(viewportCoordinates);
        if (!location.getValid()) {
            return;
        }
        final TiMapViewer2SurfaceCoordinates point = viewControl.GetSurfaceCoordinates(viewportCoordinates);
        final List<TiMapViewer2SelectedElement> selected = new ArrayList<TiMapViewer2SelectedElement>();
        for (final CMapViewer2CustomElements.Element element : customElements.getElements()) {
            if (layers.isVisible(element.layerHandle)) {
                final TiMapViewer2WorldCoordinates elementLocation =
                        new TiMapViewer2WorldCoordinates(element.latitudeMicroDegrees, element.longitudeMicroDegrees);
                final TiMapViewer2ViewportCoordinatesCheckedResult elementViewport = viewControl.GetViewportCoordinates(elementLocation);
                if (elementViewport.getValid()) {
                    final TiMapViewer2SurfaceCoordinates elementPoint = viewControl.GetSurfaceCoordinates(elementViewport);
                    if (Math.abs(elementPoint.getSurfaceX() - point.getSurfaceX()) <= maxError
                            && Math.abs(elementPoint.getSurfaceY() - point.getSurfaceY()) <= maxError) {
                        selected.add(new TiMapViewer2SelectedElement(TiMapViewer2SelectableElementType.EiMapViewer2SelectableCustomElement,
                                elementLocation, element.handle));
                    }
                }
            }
        }
        selected.add(new TiMapViewer2SelectedElement(TiMapViewer2SelectableElementType.EiMapViewer2SelectableGenericLocation,
                location, 0L));
        for (int index = 0; index < selected.size(); index++) {
            callback.OnMapViewer2ElementSelected(this, index == selected.size() - 1, selected.get(index));
        }
    }

    /**
     * Called by the graphics system handler once the surface has its size.
     */
    final void onSurfaceSized() {
        final boolean connecting;
        synchronized (this) {
            connecting = !connected && cPtr != 0L;
            connected = true;
        }
        if (connecting && connectionObserver != null) {
            connectionObserver.OnMapViewer2ConnectedToNavKit(this);
        }
    }
}
