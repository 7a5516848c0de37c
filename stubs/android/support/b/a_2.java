// The support library's ExifInterface (android.support.media.ExifInterface) under the shortened name
// the code uses; it is Android's own ExifInterface, which does the same work.
package android.support.b;

import android.media.ExifInterface;

import java.io.IOException;
import java.io.InputStream;

public class a_2 extends ExifInterface {
    public a_2(final InputStream inputStream) throws IOException {
        super(inputStream);
    }

    /** getLatLong(): latitude and longitude, or null when the image has none */
    public double[] a() {
        final float[] latLong = new float[2];
        return getLatLong(latLong) ? new double[] {latLong[0], latLong[1]} : null;
    }
}
