package com.obsatro.mapviewer2.mapviewer;

/*
 * Stand-in for the native map renderer's checked world coordinate (see CMapViewer2): valid when
 * the conversion that made it succeeded.
 */
public class TiMapViewer2WorldCoordinatesCheckedResult extends TiMapViewer2WorldCoordinates {
    private final boolean valid;

    TiMapViewer2WorldCoordinatesCheckedResult(final boolean valid, final int latitudeMicroDegrees, final int longitudeMicroDegrees) {
        super(latitudeMicroDegrees, longitudeMicroDegrees);
        this.valid = valid;
    }

    public boolean getValid() {
        return valid;
    }
}
