package com.obsatro.mapviewer2.mapviewer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/*
 * Stand-in for the native map renderer's custom elements (see CMapViewer2): the pushpins and POI
 * icons put on custom layers, described in JSON with a latitude and longitude in degrees.
 */
public class CMapViewer2CustomElements {

    static final class Element {
        final long handle;
        final long layerHandle;
        final int latitudeMicroDegrees;
        final int longitudeMicroDegrees;

        Element(final long handle, final long layerHandle, final int latitudeMicroDegrees, final int longitudeMicroDegrees) {
            this.handle = handle;
            this.layerHandle = layerHandle;
            this.latitudeMicroDegrees = latitudeMicroDegrees;
            this.longitudeMicroDegrees = longitudeMicroDegrees;
        }
    }

    private long nextHandle = 1L;
    private final Map<Long, Element> elements = new LinkedHashMap<Long, Element>();

    /**
     * @return the handles of the elements added, in the order of the JSON array; none if the JSON
     *         can't be read.
     */
    public synchronized long[] AddCustomElementsFromJson(final long layerHandle, final String json) {
        try {
            final JSONArray array = new JSONArray(json);
            final long[] handles = new long[array.length()];
            for (int index = 0; index < array.length(); index++) {
                final JSONObject element = array.getJSONObject(index);
                final long handle = nextHandle++;
                elements.put(handle, new Element(handle, layerHandle,
                        (int) Math.round(element.getDouble("latitude") * 1e6),
                        (int) Math.round(element.getDouble("longitude") * 1e6)));
                handles[index] = handle;
            }
            return handles;
        } catch (final JSONException e) {
            return new long[0];
        }
    }

    public synchronized void ReleaseCustomElement(final long elementHandle) {
        elements.remove(elementHandle);
    }

    synchronized List<Element> getElements() {
        return new ArrayList<Element>(elements.values());
    }
}
