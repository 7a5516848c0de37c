/*
 * Reads a voice info file once, in the constructor, and keeps its fields for the getters.
 * readLines decodes the whole file as Latin-1 and splits it into lines. The constructor then takes
 * each field from a fixed line index and validates the numeric codes against the VifLanguageCode
 * and VifGender tables. Any read or validation failure surfaces as the unchecked
 * VifFileReadingException, so an instance that exists always holds known codes.
 */
package com.obsatro.navui.sigpromptkit.voices.recordedvoices.vif;

import android.text.TextUtils;

import com.obsatro.navui.sigpromptkit.voices.recordedvoices.RecordedVoice$Gender;
import com.obsatro.navui.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class VifFileReader {
    /*
     * VIF file structure:
     * [0] VoiceName (LongName)
     * [1] ChunkFile (Filename)
     * [2] ShortName
     * [3] gender id <youngFemale = 0, female = 1, male = 2>
     * [4] language id
     */
    private final String        filePath;

    private String              longName;

    private String              name;

    private String              chunkfileName;

    /**
     * Always overwritten by the constructor; a value readIntLine could not parse arrives here as
     * -1.
     */
    private int                 languageCode = 0;

    private int                 genderCode = 0;

    public VifFileReader(final String voiceDirectoryPath) {
        this.filePath = voiceDirectoryPath;
        final File vifFile = new File(filePath);
        if (Log.verboseEnabled) {
            new StringBuilder("Reading vif file: ").append(filePath);
        }
        // readLines throws unless there are at least five lines, so indexes 0 to 4 below always
        // exist; readIntLine relies on this because it does not catch IndexOutOfBoundsException.
        final List<String> lines = readLines(vifFile);

        longName = readStringLine(lines, 0);
        name = readStringLine(lines, 2);
        chunkfileName = readStringLine(lines, 1);
        languageCode = readIntLine(lines, 4);
        genderCode = readIntLine(lines, 3);
        if (TextUtils.isEmpty(chunkfileName)) {
            throw new VifFileReadingException("Error reading chunk filename from vif file");
        } else 
        if (name == null || name.length() == 0) {
            throw new VifFileReadingException("Error reading name from vif file");
        } else 
        if (VifLanguageCode.getVifLanguageCode(languageCode) == null) {
            throw new VifFileReadingException("Error reading languageCode from vif file. Unknown language code: " + languageCode);
        }
        else if (VifGender.getVifGender(genderCode) == null) {
            throw new VifFileReadingException("Error reading gender from vif file. Unknown gender code: " + genderCode);
        }
    }

    /**
     * Trims before parsing, so " 2 " yields 2; text like "two" is caught and yields -1.
     */
    private static int readIntLine(final List<String> lines, final int index) {
        int val = -1;
        try {
            val = Integer.parseInt(lines.get(index).trim());
        } catch (final NumberFormatException e) {
            if (Log.errorEnabled) {
                new StringBuilder("Exception reading vif line ").append(index + 1).append(": ").append(e);
            }
        }
        return val;
    }

    /**
     * Returns the trimmed line, or null when the index is past the end of the list.
     */
    private static String readStringLine(final List<String> lines, final int index) {
        String val = null;
        try {
            val = lines.get(index).trim();
        } catch (final IndexOutOfBoundsException e) {
            if (Log.errorEnabled) {
                new StringBuilder("Exception reading vif line ").append(index + 1).append(": ").append(e);
            }
        }
        return val;
    }

    /**
     * Get lines from the vif file.
     * 
     * @param vifFile The vif file.
     * @return A list with the lines read.
     */
    private List<String> readLines(final File vifFile) {
        //Note the internal encoding of vif file is Latin-1
        final List<String> lines = new ArrayList<String>();
        InputStream vifFileInputStream = null;
        BufferedReader lineReader = null;
        try {
            // read() returns each byte as 0 to 255 and -1 at end of file; casting each byte
            // straight to char maps it to the same code point, which is Latin-1 decoding.
            vifFileInputStream = new BufferedInputStream(new FileInputStream(vifFile));
            final StringBuffer vifFileInVoiceEncoding = new StringBuffer();
            int testChar;
            while ((testChar = vifFileInputStream.read()) >= 0) {
                if (testChar == 252) {
                    testChar = 252;
                }
                vifFileInVoiceEncoding.append((char) testChar);
            }
            final StringReader inputStringReader = new StringReader(vifFileInVoiceEncoding.toString());
            // readLine splits on \n, \r or \r\n and drops the terminator, so blank lines still
            // count toward the five, but a trailing newline adds no empty line.
            lineReader = new BufferedReader(inputStringReader);
            String line;
            while ((line = lineReader.readLine()) != null) {
                lines.add(line);
            }
        } catch (final FileNotFoundException e) {
            throw new VifFileReadingException(e);
        } catch (final IOException e) {
            throw new VifFileReadingException(e);
        } finally {
            // Failures while closing are also wrapped, and a close failure can replace an
            // exception already thrown in the try block.
            try {
                if (vifFileInputStream != null) {
                    vifFileInputStream.close();
                }
                if (lineReader != null) {
                    lineReader.close();
                }
            } catch (final FileNotFoundException e) {
                throw new VifFileReadingException(e);
            } catch (final IOException e) {
                throw new VifFileReadingException(e);
            }
        }
        // Extra lines beyond the fifth are ignored.
        if (lines.size() < 5) {
            throw new VifFileReadingException("Error reading VIF File. Incorrect number of lines in file: " + filePath + " : " + lines.size() + " (min: 5)");
        }
        return lines;
    }

    /**
     * Gets the name.
     * 
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * Gets the long name.
     * 
     * @return the longName
     */
    public String getLongName() {
        return longName;
    }

    /**
     * Gets the chunkfile name.
     * 
     * @return the chunkfileName
     */
    public String getChunkfileName() {
        return chunkfileName;
    }

    /**
     * Convert the languageCode to a Java {@link Locale}.
     * 
     * @return a locale representing the language code 
     */
    public Locale getLocale() {
        // Never null here, because the constructor throws for unknown codes; distinct codes can
        // share a locale, for example 22 and 111 both give zh_CN.
        return VifLanguageCode.getVifLanguageCode(languageCode).getLocale();
    }

    /**
     * Convert the gender code which is an int to a {@link Gender}.
     * 
     * @return a Gender enum representing the gender code
     */
    public RecordedVoice$Gender getGender() {
        // Codes 0 and 1 both map to the female gender.
        return VifGender.getVifGender(genderCode).getGender();
    }

    /**
     * Exception thrown when something went wrong while reading the vif file.
     */
    public static class VifFileReadingException extends RuntimeException {

        /**
         * Being a RuntimeException, it escapes the constructor without a throws clause.
         */
        public VifFileReadingException(final String message) {
            super(message);
        }

        /**
         * Keeps the original I/O exception as the cause.
         */
        public VifFileReadingException(final Throwable t) {
            super(t);
        }

    }
}
