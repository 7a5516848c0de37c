package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

/** Class logging results in XML format. Ensures that the log is open etc. */
public abstract class ResultLogger {

    /**
     * Set true only after the root tag is written, and reset by closeLog. All row and attribute
     * writes depend on it.
     */
    private boolean logOpen = false;

    /**
     * Tracks whether a row tag is open. closeLog refuses to finish while this is true.
     */
    private boolean rowOpen = false;

    /**
     * Null until startLog succeeds and again after closeLog. Row and attribute calls need an open
     * log.
     */
    private XmlSerializer serializer;

    /**
     * The whole document stays in memory until closeLog writes it to a file.
     */
    private StringWriter stringWriter;

    /** Lock object used to lock readiness state changes. */
    private final Object lock = new Object();

    /**
     * Get whether the log is enabled
     * 
     * @return Return true if the log is enabled.
     */
    protected abstract boolean isLogEnabled();

    /**
     * Get the name of the log folder
     * 
     * @return folder name
     */
    protected abstract String getLogFolderName();

    /**
     * Check whether the log is open
     * 
     * @return Return true if the log is open
     */
    protected final boolean isLogOpen() {
        return this.logOpen;
    }

    /**
     * Get the Object used for locking operations involving the log file.
     * 
     * @return Object on which the current thread should lock
     */
    protected final Object getLock() {
        // The row and attribute methods do not lock on their own. Callers hold this lock around
        // them so rows from different threads do not interleave.
        return this.lock;
    }

    /**
     * Start new xml row output.
     */
    protected final void startRow() {
        // Calling startRow again while a row is open does nothing, so rows are never nested.
        if (this.rowOpen) {
            return;
        }

        try {
            this.serializer.startTag("", "row");
            // Set only after the tag is written, so a failed write leaves no row open.
            this.rowOpen = true;
        } catch (IOException e) {
            // ignored
        }
    }

    /** End the current (if any) row of xml output. */
    protected final void endRow() {
        if (!this.rowOpen) {
            return;
        }

        try {
            this.serializer.endTag("", "row");
        } catch (IOException e) {
            // ignored
        }
        // Cleared even if writing the end tag failed, so the logger never stays stuck in a row.
        this.rowOpen = false;
    }

    /**
     * Log a single attribute (only valid within a row tag).
     * 
     * @param aName The name of the attribute
     * @param aValue The value of the attribute
     * @param aType The {@link ResultLogger$AttributeType} of the attribute
     */
    protected final void writeAttribute(final String aName, final String aValue, final ResultLogger$AttributeType aType) {
        // Attributes are only valid inside a row. Write failures after this check are swallowed.
        if (!this.rowOpen) {
            throw new IllegalStateException("Attempting to write an attribute with no row");
        }

        try {
            this.serializer.startTag("", "attribute");
            this.serializer.attribute("", "name", aName);
            this.serializer.attribute("", "value", aValue);
            this.serializer.attribute("", "type", aType.getXMLAttr());
            this.serializer.endTag("", "attribute");
        } catch (IOException e) {
            // ignored
        }
    }

    /**
     * Log a single attribute (pair) for types that have more than one component, e.g. coordinate
     * pairs.
     * 
     * @param aName The name of the attribute
     * @param aValue1 The first value of the attribute pair
     * @param aValue2 The second value of the attribute pair
     * @param aType The {@link ResultLogger$AttributeType} of the attribute
     */
    protected final void writeAttributePair(final String aName, final String aValue1, final String aValue2,
            final ResultLogger$AttributeType aType) {
        // Same rule as writeAttribute. Use this form for COORD_PAIR values, which need both value
        // and value2.
        if (!this.rowOpen) {
            throw new IllegalStateException("Attempting to write an attribute with no row");
        }

        try {
            this.serializer.startTag("", "attribute");
            this.serializer.attribute("", "name", aName);
            this.serializer.attribute("", "value", aValue1);
            this.serializer.attribute("", "value2", aValue2);
            this.serializer.attribute("", "type", aType.getXMLAttr());
            this.serializer.endTag("", "attribute");
        } catch (IOException e) {
            // ignored
        }
    }

    /**
     * This method should be called by implementation subclasses to start logging. If the logging is
     * not enabled by the subclass, logging is <i>not</i> started.
     */
    public void startLog() {
        if (!isLogEnabled()) {
            return;
        }

        synchronized (this.lock) {
            // A second startLog before closeLog keeps the current document rather than starting a
            // new one.
            if (this.logOpen) {
                return;
            }
            try {
                this.serializer = XmlPullParserFactory.newInstance().newSerializer();

                this.stringWriter = new StringWriter();
                this.serializer.setOutput(this.stringWriter);

                this.serializer.startDocument("UTF-8", true);

                this.serializer.startTag("", "result-set");
                // Reached only if every step above succeeded. On failure logOpen stays false, so a
                // later startLog tries again.
                this.logOpen = true;
            } catch (XmlPullParserException e) {
                return;
            } catch (IOException e) {
                return;
            }
        }
    }

    /**
     * Closes the result log, and writes the XML to a file. This method can be safely called
     * whether logging is enabled or not.
     * 
     * @param aDestinationFolder The output folder to write the result file to.
     */
    public void closeLog(File aDestinationFolder) {
        if (!isLogEnabled()) {
            return;
        }

        synchronized (this.lock) {
            if (!this.logOpen) {
                return;
            }

            // Throws while holding the lock and leaves the log open. End the row first, then
            // close.
            if (this.rowOpen) {
                throw new IllegalStateException("Attempt to close log whilst XML is in an invalid state");
            }

            try {
                this.serializer.endTag("", "result-set");

                this.serializer.endDocument();

                File resultFolder = new File(aDestinationFolder, getLogFolderName());

                // mkdir creates only the last folder, so aDestinationFolder itself must already
                // exist.
                if (resultFolder.exists() || resultFolder.mkdir()) {
                    final SimpleDateFormat format =
                        new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.ENGLISH);

                    // creating a file for the results in the format:
                    //	destination/<log folder>/yyyy-MM-dd_HH-mm-ss.xml
                    File resultOutput = new File(resultFolder, format.format(new Date()) + ".xml");
                    FileOutputStream outputStream = null;
                    OutputStreamWriter writer = null;
                    try {
                        outputStream = new FileOutputStream(resultOutput);
                        writer = new OutputStreamWriter(outputStream, "UTF-8");
                        writer.write(this.stringWriter.toString());
                    } catch (IOException e) {
                        if (Log.errorEnabled) {
                            e.getMessage();
                        }
                    } finally {
                        // The writer is closed before the stream so that its buffered UTF-8 bytes
                        // reach the file.
                        if (writer != null) {
                            try {
                                writer.close();
                            } catch (IOException e) {
                                if (Log.errorEnabled) {
                                    e.getMessage();
                                }
                            }
                        }
                        if (outputStream != null) {
                            try {
                                outputStream.close();
                            } catch (IOException e) {
                                if (Log.errorEnabled) {
                                    e.getMessage();
                                }
                            }
                        }
                    }
                }
            } catch (IOException e) {
                if (Log.errorEnabled) {
                    e.getMessage();
                }
            }
            // Reset even when writing the file failed, so those results are lost and the next
            // startLog begins a fresh document.
            this.serializer = null;
            this.stringWriter = null;
            this.logOpen = false;
        }
    }
}
