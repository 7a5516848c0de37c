/*
 * Looks up a content URI's latitude and longitude columns through the content resolver and emits
 * them as a geotag. When no usable coordinates are found it signals an error instead, so a caller
 * can fall back to another source.
 */
package com.obsatro.navui.mobileappkit.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore.Images;

import io.reactivex.MaybeEmitter;
import io.reactivex.MaybeOnSubscribe;

/**
 * Source that emits a geotag by looking up the URI using the content resolver.
 */
class GeotagResolver$UriToGeotagUsingContentQuery implements MaybeOnSubscribe<GeotagResolver$Geotag> {

    private final Context context;

    private final Uri uri;

    GeotagResolver$UriToGeotagUsingContentQuery(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    @Override
    public void subscribe(MaybeEmitter<GeotagResolver$Geotag> emitter) {
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(uri, GeotagResolver.projection, null, null, null);
        // Both start at zero, so a null cursor or an empty result is treated like missing
        // coordinates.
        double lat = 0;
        double longitude = 0;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                lat = cursor.getDouble(cursor.getColumnIndex(Images.Media.LATITUDE));
                longitude = cursor.getDouble(cursor.getColumnIndex(Images.Media.LONGITUDE));
            }
            cursor.close();
        }
        // A pair of exactly 0,0 counts as no geotag, so a photo tagged at that point also ends in
        // an error.
        if (lat != 0 || longitude != 0) {
            GeotagResolver$Geotag geotag = new GeotagResolver$Geotag(lat, longitude);
            emitter.onSuccess(geotag);
        } else {
            emitter.onError(new Exception("Geotag could not be retrieved using a content query"));
        }
    }
}
