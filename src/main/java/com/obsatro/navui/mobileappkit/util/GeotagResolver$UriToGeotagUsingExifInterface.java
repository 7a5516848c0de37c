/*
 * Reads the GPS coordinates from the EXIF data of the content behind a URI and emits them as a
 * geotag. It emits an error when the stream cannot be opened or read, or when it carries no
 * coordinates.
 */
package com.obsatro.navui.mobileappkit.util;

import android.content.Context;
import android.net.Uri;
import android.support.media.ExifInterface;

import io.a.j_2;
import io.reactivex.MaybeEmitter;

import java.io.IOException;
import java.io.InputStream;

/**
 * Source that emits a geotag by reading the EXIF data of the content behind the URI.
 */
class GeotagResolver$UriToGeotagUsingExifInterface implements j_2<GeotagResolver$Geotag> {

    private final Context context;

    private final Uri uri;

    GeotagResolver$UriToGeotagUsingExifInterface(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    @Override
    public void subscribe(MaybeEmitter<GeotagResolver$Geotag> emitter) {
        InputStream inputStream = null;
        try {
            inputStream = context.getContentResolver().openInputStream(uri);
            // A null stream skips the EXIF read and ends in the error at the bottom of the try
            // block.
            if (inputStream != null) {
                ExifInterface exifInterface = new ExifInterface(inputStream);
                double[] latitudeAndLongitude = exifInterface.getLatLong();
                if (latitudeAndLongitude != null) {
                    GeotagResolver$Geotag geotag = new GeotagResolver$Geotag(latitudeAndLongitude);
                    emitter.onSuccess(geotag);
                    // Returning here keeps the error below from being emitted after a success.
                    return;
                }
            }
            emitter.onError(new Exception("Geotag could not be retrieved using the EXIF interface"));
        } catch (IOException e) {
            emitter.onError(new Exception("Geotag could not be retrieved using the EXIF interface", e));
        } finally {
            // The stream is closed on every path, and a failing close is ignored because the
            // result has already been signalled.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    // do nothing
                }
            }
        }
    }
}
