package com.obsatro.navui.mobileappkit.licenses.parser;

import android.util.Xml;

import com.google.common.base.Preconditions;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Pulls preamble and attribution records out of an XHTML license page. Only div elements with a
 * class attribute are read, and the class value decides which field the text belongs to.
 */
public class LicensesXMLParser implements RawXMLParser {
    private static final String HTML_TAG = "div";
    private static final String TITLE_TAG_CLASS_VALUE = "ProjectTitle";
    private static final String PROJECT_LINK_TAG_CLASS_VALUE = "ProjectHomepage";
    private static final String LICENSE_STATEMENT_TAG_CLASS_VALUE = "LicenseStatement";
    private static final String COPYRIGHT_TAG_CLASS_VALUE = "CopyrightLine";
    private static final String LICENSE_TAG_CLASS_VALUE = "LicenseParagraph";
    private static final String ALTERNATIVE_COPYRIGHT_TAG_CLASS_VALUE = "ProjectCopyright";
    private static final String ALTERNATIVE_LICENSE_TAG_CLASS_VALUE = "Projectlicense";

    /**
     * Parse the received raw text.
     *
     * @param rawText
     *            the raw text which need to be parsed.
     *
     * @return a list of object containers which have parsed data.
     */
    @Override
    public List<ParsedDataContainer> parse(final InputStreamReader rawText) {
        Preconditions.checkNotNull(rawText, "Cannot parse a null input stream");
        ArrayList<ParsedDataContainer> result = new ArrayList<>();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(rawText);
            //go to the interesting part
            while (!"body".equals(parser.getName())) {
                // Without a body tag, the search for it ends at END_DOCUMENT.
                if (parser.getEventType() == XmlPullParser.END_DOCUMENT) { //stop if there is no body
                    break;
                }
                parser.next();
            }
            //start parse
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                // Top-level classes other than Preamble and AttributionItem are passed over, but
                // the walk still goes into their children, so matching divs nested inside them are
                // found.
                if (hasClassAttribute(parser)) {
                    String classValue = getClassAttribute(parser);
                    if ("Preamble".equals(classValue)) {
                        LicensePreambleParsedData parsedData = parsePreamble(parser);
                        result.add(parsedData);
                    } else if ("AttributionItem".equals(classValue)) {
                        LicenseRecordParsedData parsedData = parseAttributionItem(parser);
                        result.add(parsedData);
                    }
                }
            }
        } catch (XmlPullParserException | IOException e) {
            //ignore, return what was parsed so far
        }
        // On a parse or read error the containers completed so far are returned and the one in
        // progress is dropped. Runtime exceptions are not caught.
        return result;
    }

    /**
     * Parse license preamble
     *
     * @param parser parser.
     *
     * @return the parsed preamble data.
     */
    private static LicensePreambleParsedData parsePreamble(final XmlPullParser parser) throws IOException, XmlPullParserException {
        LicensePreambleParsedData licensePreambleParsedData = new LicensePreambleParsedData();
        // Stops at the first end tag met on this level, normally the closing tag of the Preamble
        // div. Only PreambleParagraph divs add text.
        while (parser.next() != XmlPullParser.END_TAG) { //parse preamble
            if (!hasClassAttribute(parser) || !getClassAttribute(parser).equals("PreambleParagraph")) {
                continue;
            }
            while (true) {
                // Collects text events until a closing div, so a nested div ends the paragraph
                // early. Tags give null text and a lone newline is dropped, so only content
                // fragments are appended.
                if (parser.next() == XmlPullParser.END_TAG && HTML_TAG.equals(parser.getName())) {
                    break;
                }
                if (parser.getText() != null && !parser.getText().equals("\n")) { //ignore html tags for new line
                    licensePreambleParsedData.addPreambleLine(parser.getText());
                } //here are all parts of the paragraph - plain text, html tags.
            }
            // Moves past the closing div before the outer loop advances again.
            parser.next(); //paragraph is over, continue parsing
        }
        return licensePreambleParsedData;
    }

    /**
     * Parse a license record
     *
     * @param parser parser.
     *
     * @return the parsed license record.
     */
    private static LicenseRecordParsedData parseAttributionItem(final XmlPullParser parser) throws IOException, XmlPullParserException {
        LicenseRecordParsedData licenseRecordParsedData = new LicenseRecordParsedData();
        // Ends at the first end tag on this level. Each field's text is gathered the same way as
        // in parsePreamble.
        while (parser.next() != XmlPullParser.END_TAG) { //parse attribution item
            if (!hasClassAttribute(parser)) {
                continue;
            }
            String classValue = getClassAttribute(parser);
            if (classValue.equals(TITLE_TAG_CLASS_VALUE)) {
                while (true) { //parse project title (usual < div > )
                    if (parser.next() == XmlPullParser.END_TAG && HTML_TAG.equals(parser.getName())) { //if closing div
                        break;
                    }
                    if (parser.getText() != null && !parser.getText().equals("\n")) { //ignore html tags for new line
                        // setTitle replaces, so a title split into several text events keeps only
                        // its last fragment. The link below behaves the same.
                        licenseRecordParsedData.setTitle(parser.getText());
                    } //here are all parts of the paragraph - plain text, html tags.
                }
                parser.next(); //paragraph is over, continue, we might find a link
            } else if (classValue.equals(PROJECT_LINK_TAG_CLASS_VALUE)) {
                while (true) { //parse license link text (usual < div > )
                    if (parser.next() == XmlPullParser.END_TAG && HTML_TAG.equals(parser.getName())) { //if closing div
                        break;
                    }
                    if (parser.getText() != null && !parser.getText().equals("\n")) { //ignore html tags for new line
                        licenseRecordParsedData.setLink(parser.getText());
                    } //here are all parts of the paragraph - plain text, html tags.
                }
                parser.next(); //paragraph is over, continue, we might find license statement
            } else if (classValue.equals(LICENSE_STATEMENT_TAG_CLASS_VALUE)) {
                while (true) { //parse license statement record
                    if (parser.next() == XmlPullParser.END_TAG && HTML_TAG.equals(parser.getName())) { //if closing div
                        break;
                    }
                    if (parser.getText() != null && !parser.getText().equals("\n")) { //ignore html tags for new line
                        licenseRecordParsedData.addCopyright(parser.getText());
                    } //here are all parts of the paragraph - plain text, html tags.
                }
                parser.next(); //paragraph is over, continue, we might find license text
            } else if (classValue.equals(COPYRIGHT_TAG_CLASS_VALUE)) {
                while (true) { //parse copyright line
                    if (parser.next() == XmlPullParser.END_TAG && HTML_TAG.equals(parser.getName())) { //if closing div
                        break;
                    }
                    if (parser.getText() != null && !parser.getText().equals("\n")) { //ignore html tags for new line
                        licenseRecordParsedData.addCopyright(parser.getText());
                    } //here are all parts of the paragraph - plain text, html tags.
                }
                parser.next(); //paragraph is over, continue, we might find license text
            } else if (classValue.equals(ALTERNATIVE_COPYRIGHT_TAG_CLASS_VALUE) || classValue.equals(ALTERNATIVE_LICENSE_TAG_CLASS_VALUE)) {
                while (parser.next() != XmlPullParser.END_TAG) { //get in the third combination of <div> inside a div
                    if (!hasClassAttribute(parser)) {
                        continue;
                    }
                    String classValue2 = getClassAttribute(parser);
                    if (classValue2.equals(COPYRIGHT_TAG_CLASS_VALUE)) {
                        while (true) { //parse copyright line
                            if (parser.next() == XmlPullParser.END_TAG && HTML_TAG.equals(parser.getName())) { //if closing div
                                break;
                            }
                            if (parser.getText() != null && !parser.getText().equals("\n")) { //ignore html tags for new line
                                licenseRecordParsedData.addCopyright(parser.getText());
                            } //here are all parts of the paragraph - plain text, html tags.
                        }
                        parser.next(); //paragraph is over, continue, we might find license text
                    } else if (classValue2.equals(LICENSE_TAG_CLASS_VALUE)) {
                        while (true) { //parse license paragraph
                            if (parser.next() == XmlPullParser.END_TAG && HTML_TAG.equals(parser.getName())) { //if closing div
                                break;
                            }
                            if (parser.getText() != null && !parser.getText().equals("\n")) { //ignore html tags for new line
                                licenseRecordParsedData.addLicenseText(parser.getText());
                            } //here are all parts of the paragraph - plain text, html tags.
                        }
                        parser.next(); //paragraph is over, continue parsing
                    }
                }
            }
        }
        return licenseRecordParsedData;
    }

    /**
     * Get the class attribute value.
     *
     * @param parser parser.
     *
     * @return the class value.
     */
    private static String getClassAttribute(final XmlPullParser parser) throws XmlPullParserException {
        // Callers check hasClassAttribute first, so these throws do not occur on this class's
        // paths. The exception is unchecked and would not be caught by parse.
        if ((parser.getEventType() != XmlPullParser.START_TAG) || (!HTML_TAG.equals(parser.getName()))) {
            throw new NoNextOperationException();
        }
        for (int i = 0; i < parser.getAttributeCount(); ++i) {
            if (parser.getAttributeName(i).equals("class")) {
                return parser.getAttributeValue(i);
            }
        }
        throw new NoNextOperationException();
    }

   /**
     * Check whether the current tag is a div with a class attribute.
     *
     * @param parser parser.
     *
     * @return true if the class attribute is found.
     */
    private static boolean hasClassAttribute(final XmlPullParser parser) throws XmlPullParserException {
        // Only div start tags count; any other element, even one with a class, is ignored.
        if ((parser.getEventType() != XmlPullParser.START_TAG) || (!HTML_TAG.equals(parser.getName()))) {
            return false;
        }
        for (int i = 0; i < parser.getAttributeCount(); ++i) {
            if (parser.getAttributeName(i).equals("class")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Exception used for LicensesXMLParser behavior on parsing error.
     */
    public static class NoNextOperationException extends RuntimeException {
        public NoNextOperationException() {
            super();
        }

        public NoNextOperationException(final String message, final Throwable cause) {
            super(message, cause);
        }

        public NoNextOperationException(final String message) {
            super(message);
        }

        public NoNextOperationException(final Throwable cause) {
            super(cause);
        }
    }
}
