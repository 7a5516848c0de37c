/*
 * Reads the positioning.xml asset once, while the object is being built, and records which sensors
 * it names. An XmlPull parser walks the document and sets one boolean flag for each recognised
 * start tag. The getters only return these flags. Adapter reads them to decide which sensors and
 * satellite status to configure and register. Parse and I/O errors are swallowed, so a missing or
 * broken asset leaves every flag that was not yet reached at false.
 */
package com.obsatro.positioning;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Reads the enabled sensors from the positioning configuration asset.
 */
public class ConfigurationManager {

    /**
     * The name is opened relative to the assets root through the application context's asset
     * manager.
     */
    private static final String
    XML =
            "positioning.xml";

    private static final String
    TAG =
            "Position::" +
            ConfigurationManager.class.getSimpleName();

    /**
     * All flags start false, so a sensor counts as present only when its tag is actually seen.
     */
    private boolean
    mAccelerometer = false;

    private boolean
    mGyroscope = false;

    private boolean
    mPps = false;

    private boolean
    mSatelliteStatus = false;

    private boolean
    mTacho = false;

    public ConfigurationManager(
            final Context 		ctx) {

        InputStream
        is = null;

        // If parsing fails partway, flags set before the failure stay true. For example, an error
        // after a Gyroscope tag still reports a gyroscope.
        try {
            final XmlPullParser
            parser = XmlPullParserFactory
                    .newInstance()
                    .newPullParser();

            is = ctx.getApplicationContext().getAssets().open(
                    XML);

            // With namespace processing off, getName returns the tag as written, prefix included,
            // so a prefixed tag would not match the names below.
            parser.setFeature(
                    XmlPullParser.FEATURE_PROCESS_NAMESPACES,
                    false);

            // A null encoding lets the parser detect the encoding from the stream.
            parser.setInput(
                    is,
                    null);

            parseXML(
                    parser);

        }
        catch (XmlPullParserException e) {

        }
        catch (IOException e) {

        }
        finally {

            // The stream is closed in finally, so it is released after a parse error as well; an
            // error while closing is ignored.
            if ( is != null ) {
                try {
                    is.close();
                }
                catch (IOException e) {

                }
            }
        }
    }

    /**
     * @return true if accelerometer exists, false otherwise
     */
    public boolean hasAccelerometer() {

        return mAccelerometer;
    }

    /**
     * @return true if gyroscope exists, false otherwise
     */
    public boolean hasGyroscope() {

        return mGyroscope;
    }

    /**
     * @return true if pulse per second exists, false otherwise
     */
    public boolean hasPps() {

        return mPps;
    }

    /**
     * @return true if satellite status exists, false otherwise
     */
    public boolean hasSatelliteStatus() {

        return mSatelliteStatus;
    }

    /**
     * @return true if tacho exists, false otherwise
     */
    public boolean hasTacho() {

        return mTacho;
    }

    /**
     * Marks each sensor whose tag appears in the document as present.
     *
     * @param parser
     * @throws IOException
     * @throws XmlPullParserException
     */
    private void parseXML(
            final XmlPullParser 	parser)
            throws IOException, XmlPullParserException {

        // A do-while loop calls next at least once and stops after END_DOCUMENT. Only start tags
        // are examined; attributes, text and nesting depth are ignored.
        int
        event = -1;

        do {
            event = parser.next();

            switch (event) {
                case XmlPullParser.START_TAG: {
                    final String name = parser.getName();

                    // Matching is case-sensitive. A tag that repeats just sets the same flag
                    // again, and unknown tags are skipped.
                    if (name.equals(
                            "Accelerometer") ) {
                        mAccelerometer = true;
                    }
                    else
                    if (name.equals(
                            "Gyroscope") ) {
                        mGyroscope = true;
                    }
                    else
                    if (name.equals(
                            "Pps") ) {
                        mPps = true;
                    }
                    else
                    if (name.equals(
                            "SatelliteStatus") ) {
                        mSatelliteStatus = true;
                    }
                    else
                    if (name.equals(
                            "Tacho") ) {
                        mTacho = true;
                    }
                    break;
                }
            }
        }
        while ( event != XmlPullParser.END_DOCUMENT );

    }
}
