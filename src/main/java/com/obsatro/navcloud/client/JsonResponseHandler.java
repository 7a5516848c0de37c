package com.obsatro.navcloud.client;

import lombok.SneakyThrows;
import com.google.common.base.Charsets;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.io.Closer;
import com.google.common.net.MediaType;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.Futures;
import com.google.gson.JsonPrimitive;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A lot of the NavCloud API is based upon the passing of JSON documents (both
 * as requests as responses). The HTTP body will be read and deserialized into JSON and passed
 * to subclasses of this response handler along with the content type and response code. In circumstances
 * where the content type is neither JSON nor plain text a {@link ServerResponse} with a null body is constructed.
 */
public class JsonResponseHandler extends ResponseHandler<ServerResponse> {

    private static final Logger LOGGER = LoggerFactory
            .getLogger(JsonResponseHandler.class);

    protected static final MediaType JSON = MediaType.create("application", "json");

    protected final Gson gson;

    /**
     * @param gson The gson instance to use.
     */
    public JsonResponseHandler(Gson gson) {
        super();
        this.gson = Preconditions.checkNotNull(gson);
    }
    
    /**
     * The response carries the HTTP code, the headers and the decoded body. The body is null when
     * the content type was neither JSON nor plain text.
     */
    protected ListenableFuture<ServerResponse> buildServerResponse(JsonElement json) {
        ImmutableMap<String, List<String>> headers = getHeaders();
        Preconditions.checkState( headers != null);
        return Futures.immediateFuture(new ServerResponse(getResponseCode(), headers, json));
    }

    /**
     * Only HTTP 409 is inspected. A 409 whose error code maps to InvalidPrivacyConsent raises the
     * privacy-consent exception. Any other 409, including one with no code (reported as -1),
     * raises a communication exception. All other response codes pass through.
     */
    private void validateBody(JsonElement json) {
        int responseCode = getResponseCode();

        if (responseCode == 409) {
            int errorCode = getErrorCode(json);
            if (ServerErrorCode.ERRORS.get(errorCode) == ServerErrorCode.InvalidPrivacyConsent) {
                throw new NavCloudPrivacyConsentException();
            } else {
                throw new NavCloudCommunicationException("Unexpected conflict", errorCode, responseCode);
            }
        }
    }
    
    /**
     * Every response reaches buildServerResponse unless validation throws. Validation is skipped
     * when the body is null, so a 409 with an unknown content type still yields a ServerResponse.
     */
    @Override
    protected ListenableFuture<ServerResponse> decodeBody(InputStream is,
            MediaType contentType) {
        JsonElement json;
        if (contentType.is(JSON)) {
            json = decodeJsonBody(is, contentType);
        }
        else if (contentType.is(MediaType.PLAIN_TEXT_UTF_8)) {
            // Plain text is wrapped into a JSON object under "text_plain_result", so callers
            // always receive JSON.
            json = decodeTextBody(is);
        }
        else {
            LOGGER.warn(
                    "Unknown response type from server: {}", contentType);
            json = null;
        }
        if (null != json) {
            validateBody(json);
        }
        return buildServerResponse(json);
    }

    protected JsonElement decodeJsonBody(InputStream is, MediaType contentType) {
        return decodeJsonBody(gson, is, contentType);
    }

    /**
     * The readers wrap the given stream, so the stream is consumed by this call.
     */
    @SneakyThrows
    static JsonElement decodeJsonBody(Gson gson, InputStream is, MediaType contentType) {
        Closer closer = Closer.create();
        try {
            Charset charset = contentType.charset().or(Charsets.UTF_8);
            Reader r = closer.register(new InputStreamReader(is, charset));
            return gson.fromJson(closer.register(new com.google.gson.stream.JsonReader(r)), JsonElement.class);
        } catch (Throwable t) {
            throw closer.rethrow(t);
        } finally {
            closer.close();
        }
    }

    @SneakyThrows
    protected static JsonObject decodeTextBody(InputStream is) {
        // The whole stream is read into memory as one string.
        String textPlainResult = new String(com.google.common.io.ByteStreams.toByteArray(is), Charsets.UTF_8);
        JsonObject returnJson = new JsonObject();
        returnJson.addProperty("text_plain_result", textPlainResult);
        return returnJson;
    }

    /**
     * Walks the given path of keys through nested JSON objects and returns the element found at its end.
     * No arrays are involved along the path.
     * <p>
     * Example: the path ("error", "code") retrieves 2104 from
     * <code>{"error": {"message": ["some strings"], "code": 2104}, "version": "v1"}</code>
     *
     * @param json the JsonElement being analyzed
     * @param treePath the keys to follow, in order; must not be empty
     * @return the element at the end of the path (if found, otherwise null)
     */
    private static JsonElement getPath(JsonElement json, Iterator<String> treePath) {
        // The path must contain at least one key.
        Preconditions.checkArgument(treePath.hasNext());
        JsonElement element = null; // in case we can't find anything

        if (json instanceof JsonObject) {

            JsonObject map = json.getAsJsonObject();
            element = map.get(treePath.next());

            // While keys remain, the current value must itself be an object. A missing key or any
            // other value ends the walk with null.
            if (treePath.hasNext()) {
                if (element instanceof JsonObject) { // also asserts null != element
                    element = getPath(element.getAsJsonObject(), treePath);
                }
                else {
                    element = null;
                }
            }
        }
        return element;
    }
    
    /**
     * Retrieve the error code contained in the given response content. Note that the error code is NOT
     * the HTTP response code.
     * A sample error response content looks like this:
     * <p>
     * <code>{"error": {"message": ["some strings"], "code": &lt;code-value&gt;}}</code>
     * 
     * @param json the response content, may be null.
     * @return The value of the code contained in the content or -1 if not found.
     */
    private static int getErrorCode(JsonElement json) {
        int errorCode = -1;
        if (null != json) {
            final JsonElement errorElt = getPath(json, ImmutableList.of("error", "code").iterator());
            
            if (errorElt instanceof JsonPrimitive) {
                errorCode = errorElt.getAsInt();
            }
        }
        return errorCode;
    }
}
