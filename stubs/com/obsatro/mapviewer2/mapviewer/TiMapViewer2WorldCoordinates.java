package com.obsatro.mapviewer2.mapviewer;

/*
 * Stand-in for the native map renderer's world coordinate (see CMapViewer2): a point in micro
 * degrees of the WGS84 system.
 */
public class TiMapViewer2WorldCoordinates {
    private int latitudeMicroDegrees;
    private int longitudeMicroDegrees;

    public TiMapViewer2WorldCoordinates() {
    }

    TiMapViewer2WorldCoordinates(final int latitudeMicroDegrees, final int longitudeMicroDegrees) {
        this.latitudeMicroDegrees = latitudeMicroDegrees;
        this.longitudeMicroDegrees = longitudeMicroDegrees;
    }

    public int getLatitudeMicroDegrees() {
        return latitudeMicroDegrees;
    }

    public void setLatitudeMicroDegrees(final int latitudeMicroDegrees) {
        this.latitudeMicroDegrees = latitudeMicroDegrees;
    }

    public int getLongitudeMicroDegrees() {
        return longitudeMicroDegrees;
    }

    public void setLongitudeMicroDegrees(final int longitudeMicroDegrees) {
        this.longitudeMicroDegrees = longitudeMicroDegrees;
    }

    /**
     * Releases the native object; the stand-in holds none.
     */
    public void delete() {
    }

    @Override
    public String toString() {
        return "(" + latitudeMicroDegrees + ", " + longitudeMicroDegrees + ")";
    }
}
