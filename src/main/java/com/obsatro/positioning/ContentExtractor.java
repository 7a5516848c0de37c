/*
 * Copies the positioning.xml asset into the app's private settings directory and returns the
 * copy's absolute path. The file is written with a FileOutputStream, which replaces any earlier
 * copy. The whole asset is read into one buffer and then written out in a single call.
 */
package com.obsatro.positioning;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Copies the positioning configuration asset into the private settings folder.
 */
public class ContentExtractor {
	
    private static final String
    PATH =
    "settings";

    private static final String
    CFG =
    "positioning.xml";

    private static final String
    TAG =
    "Position::" +
    ContentExtractor.class.getSimpleName();

    private Context
    mCtxt = null;

    private AssetManager
    mManager = null;
	
	public ContentExtractor(final Context ctxt) {
		mCtxt = ctxt;
	
		try {
			mManager =
					mCtxt.getAssets();
		}
		catch (Exception e) {
		}
	}

	/**
	 * 
	 * @return full path to a file
	 * @throws IOException
	 */
	public String Extract()
		
		throws IOException {
		String 
		path = null;

		InputStream
		is = null;

		FileOutputStream
		os = null;

		try{
			final File
			file =
				new File(mCtxt.getDir(PATH, Context.MODE_PRIVATE), CFG);

			is =
					mManager.open(
							CFG);

            os =
            	new FileOutputStream(
            			file);

            // The buffer is sized from the stream's available count, and at most that many bytes
            // are copied.
            byte[] data =
            		new byte[is.available()];

            int count = 0;
            int n;
            // The loop stops when the buffer is full or read returns 0 or -1. Only the count bytes
            // actually read are written.
            while (count < data.length
            		&& (n = is.read(data, count, data.length - count)) > 0) {
            	count += n;
            }

            os.write(
            		data, 0, count);

            path =
            		file.getAbsolutePath();
		}
        finally {
            // The input stream is closed before the output stream. An IOException from close
            // propagates to the caller.
            if (is != null) {
                is.close();is = null;
            }

            if (os != null) {
                os.close();os = null;
            }
        }
		
		// Any exception propagates before this line, so a normal return always gives the path of
		// the written file.
		return path;
	}
}
