/*
 * Reads an address string from the first row of a content provider query, using the application
 * context taken from the app context's system port. A null or empty cursor and an empty value both
 * end in checked parse exceptions that read passes on without declaring them, and the cursor is
 * closed on every path.
 */
package com.obsatro.navui.input.parser.cursor;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.input.parser.ParseException;
import com.obsatro.navui.input.parser.ParseFailureException;

/**
 * AddressReader reading the address from the first row of a content provider query.
 */
public class CursorAddressReader implements AddressReader {

    private final AppContext appContext;

    public CursorAddressReader(final AppContext systemContext) {
        this.appContext = systemContext;
    }

    public Context getContext() {
        return appContext.getSystemPort().getApplicationContext();
    }

    @Override
    public String read(Uri uri) {
        try {
            String output = "";
            Cursor cursor = getContext().getContentResolver().query(uri, null, null, null, null);

            try {
                // A null cursor means the provider gave no answer; it and a zero-row cursor both
                // fail here, before moveToFirst is reached.
                if ((cursor == null) || (cursor.getCount() == 0)) {
                    throw new ParseFailureException("Cannot parse intent data. Query has returned null or empty cursor");
                }

                cursor.moveToFirst();

                output = cursor.getString(cursor.getColumnIndexOrThrow("data1"));
                if (TextUtils.isEmpty(output)) {
                    throw new ParseException("Address loaded from Contact Provider is empty", "");
                }

                // Each line break becomes one space, so a value like "A\r\nB" yields "A  B" with
                // two spaces.
                output = output.replace("\n", " ");
                output = output.replace("\r", " ");
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return output;
        } catch (Throwable throwable) {
            // Any throwable, including the checked parse exceptions above, leaves read unchanged
            // even though read declares no checked exceptions.
            throw rethrow(throwable);
        }
    }

    /**
     * Rethrows the given throwable unchanged, including checked exceptions
     * that are not declared by the caller.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
