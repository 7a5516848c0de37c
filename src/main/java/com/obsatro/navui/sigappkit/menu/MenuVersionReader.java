package com.obsatro.navui.sigappkit.menu;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.Xml;

import com.obsatro.navui.library.R;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.Prof;
import com.obsatro.navui.util.ResourceUtils;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads mandatory menu version from menu definition file
 */
public class MenuVersionReader {
    private final Context context;

    /**
     * @param context The context used to access resources when reading menu
     * version.
     */
    public MenuVersionReader(Context context) {
        this.context = context;
    }

    /**
     * Reads mandatory menu version from menu definition file.
     *
     * @param fileName
     *            - string explicit menu file name string specification
     * @return - menu version number
     * @throws PackageManager.NameNotFoundException
     *             Thrown if no resource with the specified identifier exists.
     * @throws IllegalStateException
     *             Thrown if menu version is not specified in menu definition
     *             file or menu version not bigger than 0.
     */
    public int getMenuVersion(String fileName) throws PackageManager.NameNotFoundException {
        try {
            if (Prof.timingEnabled) {
                Prof.timestamp("MenuVersionReader", "Start getMenuVersion.");
            }

            // The finally block logs the end timestamp even when the resource lookup or the
            // parsing throws.
            return parseMenuVersion(ResourceUtils.getXmlResource(context, fileName));
        } finally {
            if (Prof.timingEnabled) {
                Prof.timestamp("MenuVersionReader", "End getMenuVersion.");
            }
        }
    }

    /**
     * Reads mandatory menu version from menu definition file.
     *
     * @param layoutResource layout resource
     * @return - menu version number
     * @see #getMenuVersion(String)
     */
    public int getMenuVersion(final int layoutResource) {
        final Resources resources = context.getResources();
        // layoutResource must name an XML resource that loads as a layout. parseMenuVersion closes
        // the parser.
        final XmlResourceParser xrp = resources.getLayout(layoutResource);
        return parseMenuVersion(xrp);
    }

    /**
     * Parses menu version from menu xml file.
     *
     * @param parser
     *            - source xml definition for parsing
     * @return - number of version
     * @throws IllegalStateException
     *             - Thrown if menu version is not specified in menu definition
     *             file or menu version not bigger than 0
     */
    private int parseMenuVersion(XmlResourceParser parser) {

        // The value stays -1 when there is no menu tag, no positive version or a parse error. All
        // three cases end in the IllegalStateException below.
        int retVal = -1;
        try {

            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String tagName = parser.getName();

                // The event type is tested first, so equals() is only called on start tags, where
                // getName() is non-null. Only the first menu element is inspected, and the loop
                // stops there whether or not a version was found.
                if (eventType == XmlPullParser.START_TAG && tagName.equals("menu")) {
                    AttributeSet attrs = Xml.asAttributeSet(parser);

                    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.navui_MenuDefinition);
                    for (int i = 0; i < a.getIndexCount(); i++) {
                        int sindex = a.getIndex(i);
                        if (sindex == R.styleable.navui_MenuDefinition_navui_menuDefinitionVersion) {
                            final int version = a.getInt(sindex, -1);
                            // Zero and negative versions are ignored, as is the -1 default
                            // returned when the attribute is missing from the typed array.
                            if (version > 0) {
                                retVal = version;
                                break;
                            }
                        }
                    }

                    a.recycle();
                    break;
                }

                eventType = parser.next();
            }

        } catch (XmlPullParserException e) {
            if (Log.errorEnabled) {
                new StringBuilder("Error while parsing menu xml: ").append(e.getMessage());
            }
        } catch (IOException e) {
            if (Log.errorEnabled) {
                new StringBuilder("I/O error while parsing menu xml: ").append(e.getMessage());
            }
        } finally {
            /**
             * When done parsing, close the parser. This will release resources
             * used by this parser.
             */
            parser.close();
        }

        if (retVal <= 0) {
            throw new IllegalStateException(
                    "Menu version is not specified. Please specify tomtom:navui_menuDefinitionVersion in menu definition file. "
                    + "Version must be bigger than 0.");
        }

        return retVal;
    }
}
