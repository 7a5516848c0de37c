package com.obsatro.navui.mobilecontentkit.lcmsconnector.paramgenerator;

import com.a.a.a.b_2;
import com.a.a.a.e_2;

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
    public static byte[] toByteArray(final ParamGenerator paramGenerator, final b_2 factory) throws IOException {
        final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        final e_2 writer = factory.a(outputStream);
        try {
            paramGenerator.writeOut(writer);
        } finally {
            // Closing flushes what the writer still buffers into the stream.
            writer.close();
        }
        return outputStream.toByteArray();
    }
}
