package com.obsatro.navui.mobilecontentkit.lcmsconnector.paramgenerator;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonGenerator;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Writes request parameters out as a JSON body.
 */
public final class ParamGeneratorUtils {

    private ParamGeneratorUtils() {
    }

    /**
     * @param paramGenerator the parameters.
     * @param factory makes the JSON writer.
     * @return the parameters as UTF-8 JSON.
     * @throws IOException if the parameters can't be written.
     */
    public static byte[] toByteArray(final ParamGenerator paramGenerator, final JsonFactory factory) throws IOException {
        final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        final JsonGenerator writer = factory.createGenerator(outputStream);
        try {
            paramGenerator.writeOut(writer);
        } finally {
            // Closing flushes what the writer still buffers into the stream.
            writer.close();
        }
        return outputStream.toByteArray();
    }
}
