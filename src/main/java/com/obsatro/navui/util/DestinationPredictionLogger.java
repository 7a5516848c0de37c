package com.obsatro.navui.util;

import android.util.Xml;

import com.obsatro.navui.taskkit.route.PredictedDestination;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

/**
 * The {@code DestinationPredictionLogger} makes it possible to log a destination prediction in
 * an external file.
 */
public class DestinationPredictionLogger {
    /**
     * Shared by every call. All public methods are synchronized on the class, which keeps one
     * call's serializer and target file from being replaced by another's. The private helpers rely
     * on being reached only through them.
     */
    private static XmlSerializer serializer;

    private static StringWriter stringWriter;

    /**
     * Set by logDestinationPredictionRequest and cleared when a trim fails. While it is null, the
     * other public methods write nothing because trimming and appending both skip a null file.
     */
    private static File logFile;
    
    /**
     * Typical valid user actions.
     */
    public enum UserAction {
        /** An accepted destination prediction. */
        ACCEPTED,
        /** A rejected destination prediction. */
        REJECTED,
    }

    /**
     * Private enum which is used when a value or tag needs to be written. 
     */
    private enum TagType {
        START,
        VALUE,
        CLOSE,
    }
        
    /**
     * Log a request for destination predictions.
     *
     * @param logPath The path to the folder where the log file will be created or where it exists
     * @param timeStamp The timestamp in ms of the moment the request is set out.
     * @param currentCoordinate The current coordinate for which predictions are requested.
     * @param numberOfRequestedPredictions The number of requested predictions.
     */
    public static synchronized void logDestinationPredictionRequest(final String logPath, final long timeStamp,
            final Wgs84Coordinate currentCoordinate, final int numberOfRequestedPredictions) {
        // logPath is joined without a separator, so it must end with one: "logs/" gives
        // "logs/destination_prediction.xml". A name with no parent directory is never written,
        // because appendToFile needs a parent.
        logFile = new File(logPath + "destination_prediction.xml");

        // length() is 0 for a missing file too, so a new file gets the XML declaration and the
        // opening root tag. Otherwise the file is expected to end with </DestinationPredictions>
        // (25 characters), which is cut off so the new entry lands inside the root.
        if (logFile.length() == 0) {

            /* Create prediction log file */

            startSerializer();

            try {
                // Only this first serializer calls startDocument, so the declaration appears once
                // and later fragments carry none.
                serializer.startDocument("UTF-8", true);
            } catch (final IOException e) {
                if (Log.errorEnabled) {
                    new StringBuilder("Could not create Destination Prediction Log file ")
                            .append(logFile.getAbsolutePath()).append("\n").append(e);
                }
            }

            finishSerializer();

            // Written as raw text because the root stays open across all later fragments, which no
            // single serializer session could represent.
            appendToFile("<" + "DestinationPredictions" + ">");

        } else {
            /* Remove the closing tags of the DestinationPredictions block */

            final int size = closingTag("DestinationPredictions").length();

            trimTail(size);
        }
        
        startSerializer();
        
        /* Write the request data */
        writeTag(TagType.START, "DestinationPrediction", null);
        writeTag(TagType.START, "Request", null);
        writeTag(TagType.VALUE, "timestamp", Long.toString(timeStamp));
        writeTag(TagType.VALUE, "latitude", Integer.toString(currentCoordinate.getLatitude()));
        writeTag(TagType.VALUE, "longitude", Integer.toString(currentCoordinate.getLongitude()));
        writeTag(TagType.VALUE, "numberOfRequestedPredictions", Integer.toString(numberOfRequestedPredictions));
        writeTag(TagType.CLOSE, "Request", null);
        // The request closes its own DestinationPrediction element. After this call the file ends
        // with </DestinationPrediction></DestinationPredictions>, the tail that the other public
        // methods strip and re-append.
        writeTag(TagType.CLOSE, "DestinationPrediction", null);
        
        finishSerializer();
        
        /* Re-append the closing tag for in the DestinationPredictions block */

        endPredictionsElement();
    }

    /**
     * Logs the result of a destination prediction.
     *
     * @param destinations A list of {@link PredictedDestination} objects which are predicted by the
     *            destination prediction.
     */
    public static synchronized void logDestinationPredictionResult(final List<PredictedDestination> destinations) {
        /* Remove the closing tags of the DestinationPrediction block */

        removeClosingTags();

        // The last 49 characters, the two closing tags, have just been cut, so this fragment lands
        // inside the latest DestinationPrediction. destinations must be non-null: the loop would
        // throw after the trim, leaving the file without its closing tags.
        startSerializer();
        
        writeTag(TagType.START, "Responses", null);

        /* Add the Responses block with a Response block for every response */
        for (PredictedDestination destination : destinations) {
            // Short values are widened to int for Integer.toString.
            final short probability = destination.getProbability();
            final short trustLevel = destination.getTrustLevel();
            final String locationId = destination.getLocationId();

            writeTag(TagType.START, "Response", null);
            writeTag(TagType.VALUE, "to_location", locationId);
            writeTag(TagType.VALUE, "probability", Integer.toString(probability));
            writeTag(TagType.VALUE, "trust", Integer.toString(trustLevel));
            writeTag(TagType.CLOSE, "Response", null);

        }

        writeTag(TagType.CLOSE, "Responses", null);

        finishSerializer();
        
        /* Re-append the closing tag for in the DestinationPrediction block */

        endPredictionElement();
    }

    /**
     * Logs which predicted destination was shown to the user.
     *
     * @param predictedDestinationId the id of the predicted destination which was shown to the user.
     */
    public static synchronized void logShownPredictedDestination(final String predictedDestinationId) {
        /* Remove the closing tags of the DestinationPrediction block */

        removeClosingTags();

        startSerializer();
        
        writeTag(TagType.VALUE, "PredictedDestination", predictedDestinationId);

        finishSerializer();

        endPredictionElement();
    }

    /**
     * Log a user action.
     *
     * @param userAction The action of the user.
     */
    public static synchronized void logDestinationPredictionUserAction(final UserAction userAction) {
        final String userActionString;
        // A null userAction throws here, before the file is touched. default is not reached by the
        // two current constants.
        switch (userAction) {
        case ACCEPTED:
            userActionString = "ACCEPTED";
            break;
        case REJECTED:
            userActionString = "REJECTED";
            break;
        default:
            userActionString = "NOT_AVAILABLE";
            break;
        }

        /* Remove the closing tags of the DestinationPrediction block */

        removeClosingTags();

        startSerializer();

        /* Add the UserAction block */
        writeTag(TagType.VALUE, "UserAction", userActionString);

        finishSerializer();

        endPredictionElement();
    }
    
    /**
     * Writes the tag for closing the DestinationPredictions element.
     */
    private static void endPredictionsElement() {
        appendToFile(closingTag("DestinationPredictions"));
    }
    
    /**
     * Writes the tag for closing the DestinationPrediction element.
     */
    private static void endPredictionElement() {
        appendToFile(closingTag("DestinationPrediction"));
        
        endPredictionsElement();
    }
    
    /**
     * Removes the specified amount of characters from the end of the log file.
     * @param size The amount of characters to trim.
     */
    private static void trimTail(int size) {
        BufferedReader br = null;
        PrintWriter writer = null;

        if (logFile != null && logFile.exists()) {

            try {

                // Created in the log's own directory, then renamed over the deleted original.
                File tmpFile = File.createTempFile("destination_prediction", ".xml", logFile.getParentFile());
                br = new BufferedReader(new InputStreamReader(new FileInputStream(logFile), "UTF-8"));
                writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(tmpFile), "UTF-8"));

                final StringBuilder logfileContent = new StringBuilder();

                // readLine strips line terminators, so every trim drops any line breaks in the
                // file.
                String line = br.readLine();

                while (line != null) {
                    logfileContent.append(line);
                    line = br.readLine();
                }

                final String newLogFileContent = logfileContent.toString();

                // Clamped at 0: with 100 characters and size 49 the first 51 are kept, and with 30
                // characters nothing is kept. Lengths count chars, which match the closing tags
                // since they are ASCII.
                writer.print(newLogFileContent.substring(0, newLogFileContent.length() - size > 0 ? newLogFileContent.length() - size : 0));

                if (writer.checkError()) {
                    throw new IOException("Could not write " + tmpFile.getAbsolutePath());
                }

                logFile.delete();
                if (!tmpFile.renameTo(logFile)) {
                    throw new IOException("Could not rename " + tmpFile.getAbsolutePath());
                }

            } catch (final IOException e) {
                if (Log.errorEnabled) {
                    new StringBuilder("File manupulation error: ").append(e);
                }
                logFile = null;

            } finally {

                if (writer != null) {
                    writer.close();
                }
                if (br != null) {
                    try {
                        br.close();
                    } catch (final IOException ex) {
                        if (Log.errorEnabled) {
                            new StringBuilder("Couldn't close BufferedReader").append(ex);
                        }
                    }
                }
            }
        }
    }

    /**
     * Remove the closing tags for the DestinationPredictions and DestinationPrediction block.
     */
    private static void removeClosingTags() {
        // 25 + 24 = 49 characters: </DestinationPredictions> plus </DestinationPrediction>.
        final int size = closingTag("DestinationPredictions").length()
                + closingTag("DestinationPrediction").length();

        trimTail(size);
    }

    /**
     * Start the XML serializer that writes into a new string buffer.
     */
    private static void startSerializer() {
        try {
            // A new serializer and buffer for each fragment, so nothing from an earlier call is
            // written twice.
            serializer = Xml.newSerializer();
            stringWriter = new StringWriter();
            serializer.setOutput(stringWriter);
        } catch (final IOException e) {
            if (Log.errorEnabled) {
                new StringBuilder("Could not start xml serializer: ").append(e);
            }
        }
    }

    /**
     * Closes the XML serializer and writes the content to the DestinationPredictionLog file.
     */
    private static void finishSerializer() {
        try {
            // endDocument closes any still-open tags and flushes into stringWriter, so it must
            // come before the buffer is read.
            serializer.endDocument();

            appendToFile(stringWriter.toString());

            serializer.flush();
            stringWriter.flush();
        } catch (final IOException e) {
            if (Log.errorEnabled) {
                new StringBuilder("Could not terminate xml serializer: ").append(e);
            }
        }
    }

    /**
     * Append a string to the log file.
     *
     * @param content The String to add
     */
    private static void appendToFile(final String content) {
        // Creates the parent directory if missing and makes it readable and searchable by
        // everyone. The file is opened in append mode, written as UTF-8, and made readable by
        // everyone after each write.
        boolean dirExists = false;

        if (logFile != null) {
            final File logFileDirectory = logFile.getParentFile();

            if (logFileDirectory != null) {

                if (!logFileDirectory.exists()) {
                    if (Log.debugEnabled) {
                        new StringBuilder("Creating Destination Prediction Log directory: ")
                                .append(logFileDirectory.getAbsolutePath());
                    }

                    if (logFileDirectory.mkdirs()) {

                        if (!logFileDirectory.setReadable(true, false)) {
                            if (Log.errorEnabled) {
                                new StringBuilder("Unable to set readable flag to ")
                                        .append(logFileDirectory.getAbsolutePath());
                            }
                        }

                        if (!logFileDirectory.setExecutable(true, false)) {
                            if (Log.errorEnabled) {
                                new StringBuilder("Unable to set executable flag to ")
                                        .append(logFileDirectory.getAbsolutePath());
                            }
                        }

                        dirExists = true;
                    } else if (Log.errorEnabled) {
                        new StringBuilder("Could not create Destination Prediction Log directory ")
                                .append(logFileDirectory.getAbsolutePath());
                    }
                } else {
                    dirExists = true;
                }
            }

            if (dirExists) {
                DataOutputStream dos = null;

                try {
                    dos = new DataOutputStream(new FileOutputStream(logFile, true));

                    dos.write(content.getBytes("UTF-8"));

                    if (!logFile.setReadable(true, false)) {
                        if (Log.errorEnabled) {
                            new StringBuilder("Unable to set readable flag to ").append(logFile.getAbsolutePath());
                        }
                    }

                } catch (final IOException e) {
                    if (Log.errorEnabled) {
                        new StringBuilder("Could not create Destination Prediction Log file ")
                                .append(logFile.getAbsolutePath()).append("\n").append(e);
                    }
                } finally {

                    if (dos != null) {
                        try {
                            dos.close();
                        } catch (final IOException ex) {
                            if (Log.errorEnabled) {
                                new StringBuilder("Couldn't close BufferedReader").append(ex);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Append a tag to the serializer.
     *
     * @param type The {@link TagType} which indicates whether a tag should be made or a value.
     * @param elementName The name of the element.
     * @param elementValue The string value which should be added to the block.
     */
    private static void writeTag(final TagType type, final String elementName, final String elementValue) {
        // START only opens, VALUE writes a whole element with its text, and CLOSE only ends. Each
        // fragment uses a fresh serializer, so a CLOSE must pair with a START of the same name
        // within the same startSerializer/finishSerializer pair.
        try {
            if (type != TagType.CLOSE) {
                serializer.startTag(null, elementName);
            }

            if (type == TagType.VALUE) {
                serializer.text(elementValue);
            }

            if (type != TagType.START) {
                serializer.endTag(null, elementName);
            }
        } catch (final IOException e) {
            if (Log.errorEnabled) {
                new StringBuilder("Could not append to Destination Prediction Log file ").append(e);
            }
        }
    }

    /**
     * A function to create a string representation of a closing tag.
     *
     * @param elementName The name of the element which should be closed.
     * @return The closing tag with &gt; and &lt;/ around the tag.
     */
    private static String closingTag(final String elementName) {
        return "</" + elementName + ">";
    }
}
