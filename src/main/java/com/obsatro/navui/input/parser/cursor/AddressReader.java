package com.obsatro.navui.input.parser.cursor;

import android.net.Uri;

/**
 * Address reader interface.
 */
public interface AddressReader {

    /**
     * Read address string from the uri pointing to the database entries
     * 
     * @param uri
     *            address to the database entry
     * @return address string
     */
    String read(Uri uri);
}
