/*
 * Sends HTTP requests over a TLS connection built from a single SSLContext and turns each outcome
 * into a Response carrying a Response.Code. Both public performRequest variants validate their
 * arguments and delegate to executeRequest, which checks cancellation, configures and sends the
 * request, and compares the status with the one the request expects. A mismatch is mapped through
 * a server result header and filtered by resolveErrorResponse; a match is either answered with OK
 * or handed to parseResponse, which feeds the body to an EntityParser through a Jackson parser.
 * The apiDeprecated flag is shared across calls and, once set, stops all later requests on this
 * instance before any network access.
 */
package com.obsatro.navui.mobilecontentkit.lcmsconnector.requests;

import android.os.Build;
import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.JsonParser;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.obsatro.mobilenavapp.secureconnectionprovider.lcms.LcmsProviderUtil;
import com.obsatro.mobilenavapp.secureconnectionprovider.util.Util;
import com.obsatro.navui.mobilecontentkit.analytics.MobileContentKitErrorReporter;
import com.obsatro.navui.mobilecontentkit.internals.CancellableRequest;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.Response;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.ResponseImpl;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.json.EntityParser;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.json.ParseValidationException;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.paramgenerator.ObjectParamGenerator;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.paramgenerator.ParamGeneratorUtils;
import com.obsatro.navui.systemport.SystemContext;
import com.obsatro.navui.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.security.GeneralSecurityException;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;

/**
 * LcmsRequestLauncher is responsible for composing request in required form and for sending it to LCMS
 *
 * @apiviz.leaf
 * @hidden
 */

public class LcmsRequestLauncher {

    /**
     * Shared Jackson factory used both to parse response bodies and to serialise request
     * parameters in createParams.
     */
    private final JsonFactory converter;
    private final SystemContext systemContext;
	private final MobileContentKitErrorReporter errorReporter;
    /**
     * Set only when the server reports API_DEPRECATED; because executeRequest returns early while
     * it is true, it stays set for the lifetime of this instance.
     */
    private boolean           apiDeprecated;
    /**
     * Built once here; if building it fails the constructor throws IllegalStateException, so no
     * launcher exists without a TLS context.
     */
    private final SSLContext sslContext;

    public LcmsRequestLauncher(SystemContext context, MobileContentKitErrorReporter errorReporter) {
        systemContext = context;
		this.errorReporter = errorReporter;
        converter = new JsonFactory();
        try {
			sslContext = LcmsProviderUtil.createSslContext(systemContext.getApplicationContext());
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException("Could not obtain valid TLSContext", e);
		}

        // This is a JVM-wide system property, so it turns off HTTP keep-alive for every
        // HttpURLConnection in the process, not just those opened here.
        System.setProperty("http.keepAlive", "false");
    }

    /**
     * Fires a given request to LCMS and returns the response without a body.
     *
     * @param request       Request to send
     * @param taskToCancel  Request that can be cancelled
     * @return              Response from server
     */
    public Response<Void> performRequest(final LcmsRequest request, final CancellableRequest taskToCancel) {
        Preconditions.checkNotNull(request);
        Preconditions.checkNotNull(taskToCancel);
        return executeRequest(request, Optional.<EntityParser<Void>>absent(), taskToCancel);
    }

    /**
     * Fires a given request to LCMS. In case of a valid response, returns the entity parsed from the response body
     * with the given parser.
     *
     * @param request       Request to send
     * @param parser        Parser to be used
     * @param taskToCancel  Request that can be cancelled
     * @return              Response from server
     */
    public <T> Response<T> performRequest(final LcmsRequest request,
                                          final EntityParser<T> parser,
                                          final CancellableRequest taskToCancel) {
        Preconditions.checkNotNull(request);
        Preconditions.checkNotNull(parser);
        Preconditions.checkNotNull(taskToCancel);
        // A 204 reply carries no body, so pairing it with a parser that must read one is rejected
        // up front with IllegalArgumentException.
        Preconditions.checkArgument(request.getExpectedHttpStatus() != HttpURLConnection.HTTP_NO_CONTENT,
                "Request that expects status 204 HTTP_NO_CONTENT, cannot have response body!");
        return executeRequest(request, Optional.of(parser), taskToCancel);
    }

    private <T> Response<T> executeRequest(final LcmsRequest request,
                                           final Optional<EntityParser<T>> parserOpt,
                                           final CancellableRequest taskToCancel) {
        // Stays null until a connection is opened, so the finally block disconnects only when
        // there is something to disconnect.
        HttpURLConnection connection = null;
        try {
            // Cancellation is checked before connecting, again after the body is sent, and once
            // more after a matching status, before the body is read.
            if (taskToCancel.isCancelled()) {
                return new ResponseImpl<T>(Response.Code.REQUEST_EXECUTION_CANCELLED);
            }

            if (apiDeprecated) {
                // Short-circuits without network access; the caller sees API_DEPRECATED only if it
                // lists that code among its allowed errors.
                return resolveErrorResponse(request.getAllowedErrors(), Response.Code.API_DEPRECATED);
            }
            if (Log.debugEnabled) {
                request.getDescription();
            }
            final boolean expectsResponse = parserOpt.isPresent();
            Preconditions.checkNotNull(request);
            connection = Util.openSecureConnection(sslContext, request.getUrl());

            // Both the read and the connect timeout are 6 * 1000 = 6000 ms.
            connection.setReadTimeout(6 * 1000);
            connection.setConnectTimeout(6 * 1000);
            connection.setRequestMethod(request.getType().getName());
            connection.setRequestProperty("Accept-Charset", "UTF8");
            connection.setRequestProperty("Accept-Locale",
                    com.obsatro.navui.mobilecontentkit.lcmsconnector.Util.getNormalizedLocale());

            boolean hasRequestBody = request.getRequestBody().isPresent();
            connection.setDoOutput(hasRequestBody);

            if (hasRequestBody) {
                connection.setRequestProperty("Content-Type", "application/json");
            }
            connection.setDoInput(expectsResponse);

            if (expectsResponse) {
                connection.setRequestProperty("Accept", "application/json");
            }
            // Asks the server to close the connection after this exchange on SDK levels above 13.
            if (Build.VERSION.SDK_INT > 13) {
                connection.setRequestProperty("Connection", "close");
            }

            // Caller headers are applied after the defaults, so setRequestProperty lets them
            // replace Accept, Content-Type or the other defaults; entries with a null or empty key
            // are skipped.
            if (!request.getHeaderParams().isEmpty()) {
                for (final Map.Entry<String, String> entry : request.getHeaderParams().entrySet()) {
                    if (!TextUtils.isEmpty(entry.getKey())) {
                        connection.setRequestProperty(entry.getKey(), entry.getValue());
                    }
                }
            }

            if (request.getRequestBody().isPresent()) {
                OutputStream outputStream = null;
                try {

                    if (!request.getRequestBody().isPresent()) {
                        throw new IllegalArgumentException("Invalid request for type: " + request.getType()
                                + ", no request body provided");
                    }
                    try {
                        // Declares the exact body length up front; calling this after the
                        // connection is open throws IllegalStateException, which is turned into an
                        // IOException and so ends as CONNECTION_ERROR.
                        connection.setFixedLengthStreamingMode(request.getRequestBody().get().length);
                    } catch (final IllegalStateException e) {
                        throw new IOException("Could not set header size");
                    }
                    // An IOException from opening or writing the stream leaves this block after
                    // the stream is closed and is caught by the outer handler as CONNECTION_ERROR.
                    outputStream = connection.getOutputStream();
                    outputStream.write(request.getRequestBody().get());
                } catch (final IllegalArgumentException e) {
                    // An IllegalArgumentException while sending the body ends the call with
                    // CONNECTOR_INTERNAL_ERROR.
                    return new ResponseImpl<T>(Response.Code.CONNECTOR_INTERNAL_ERROR);
                } finally {
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (final IOException e) {
                            // Can be silently ignored
                        }
                    }
                }

            }

            if (taskToCancel.isCancelled()) {
                return new ResponseImpl<T>(Response.Code.REQUEST_EXECUTION_CANCELLED);
            }

            int status = -1;
            try {
                // If reading the status throws, it is read a second time; only HTTP 401 lets the
                // call go on to normal status handling, any other failure is rethrown and reported
                // as CONNECTION_ERROR.
                status = connection.getResponseCode();
            } catch (IOException e) {
                status = connection.getResponseCode();
                if (status != HttpURLConnection.HTTP_UNAUTHORIZED) {
                    throw e;
                }
            }
            // Any status other than the exact one the request expects counts as an error,
            // including other 2xx codes.
            if (status != request.getExpectedHttpStatus()) {

                if (Log.errorEnabled) {
                    new StringBuilder("Expected status: ").append(request.getExpectedHttpStatus())
                            .append(" does not match retrieved status: ").append(status);
                }
                // The server's own result code comes from this header; when it is missing or not
                // an integer the default -1 maps to SERVER_INTERNAL_ERROR.
                final int errorCodeVal = connection.getHeaderFieldInt("TT-Result-Code", -1);
                final Response.Code errorCode;
                if (errorCodeVal == -1) {
                    errorCode = Response.Code.SERVER_INTERNAL_ERROR;
                } else {
                    errorCode = Response.Code.decode(errorCodeVal);
                }
                if (Log.errorEnabled) {
                    new StringBuilder("Server responded with error code: ").append(errorCode);
                }
                // Each error response reassigns the flag, and when it becomes true the
                // outdated-app flag is published so other components can react.
                apiDeprecated = Response.Code.API_DEPRECATED.equals(errorCode);
                if (apiDeprecated) {
                    systemContext.getPubSubManager().putBoolean(
                            "com.obsatro.mobile.pubsub.MOBILE_APP_OUTDATED", true);
                }
                return resolveErrorResponse(request.getAllowedErrors(), errorCode);
            } else {
                if (taskToCancel.isCancelled()) {
                    return new ResponseImpl<T>(Response.Code.REQUEST_EXECUTION_CANCELLED);
                }
                // getHeaderFieldDate yields the default -1 when the Date header is absent or
                // unparsable.
                final long timeInMillis = connection.getHeaderFieldDate("Date", -1L);
                final Optional<Response.Code> errorCode;
                if (timeInMillis == -1L) {
                    // A response without a Date header is rejected
                    errorCode = Optional.of(Response.Code.CONNECTOR_INTERNAL_ERROR);
                } else {
                    errorCode = Optional.absent();
                }
                if (errorCode.isPresent()) {
                    return new ResponseImpl<T>(errorCode.get());
                } else if (!expectsResponse) {
                    // There is no response wanted
                    return new ResponseImpl<T>(Response.Code.OK);
                } else {
                    // Reached only with a matching status, a Date header and a parser present, so
                    // parserOpt.get() cannot fail here.
                    return parseResponse(connection, parserOpt.get());
                }
            }
        } catch (final IOException e) {
            // SSLHandshakeException is a subclass of IOException; it is reported separately before
            // ending, like every other I/O failure, as CONNECTION_ERROR.
            if (e instanceof SSLHandshakeException) {
            	errorReporter.reportInitializationError("2", null, 0L);
            }
            return new ResponseImpl<T>(Response.Code.CONNECTION_ERROR);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Passes the server's code through only if the caller listed it; for example, with
     * SERVER_INTERNAL_ERROR and an allowed set that lacks it, the caller receives
     * CONNECTOR_INTERNAL_ERROR instead.
     */
    private static <T> Response<T> resolveErrorResponse(final Set<Response.Code> allowedErrors, final Response.Code code) {
        if (allowedErrors.contains(code)) {
            return new ResponseImpl<T>(code);
        } else {
            if (Log.errorEnabled) {
                new StringBuilder("Error code ").append(code).append(" is not allowed for this call");
            }
            return new ResponseImpl<T>(Response.Code.CONNECTOR_INTERNAL_ERROR);
        }
    }

    /**
     * Malformed JSON and ParseValidationException both yield INVALID_FORMAT, while I/O failures
     * while reading yield CONNECTION_ERROR; the parser and then the stream are closed whatever the
     * outcome.
     */
    private <T> Response<T> parseResponse(final HttpURLConnection urlConnection, final EntityParser<T> parser) {
        InputStream inputStream = null;
        JsonParser reader = null;
        try {
			inputStream = urlConnection.getInputStream();
            reader = converter.createParser(inputStream);
            // Moves the Jackson parser onto the first token so the EntityParser starts at the root
            // value of the body.
            reader.nextToken();
			return new ResponseImpl<T>(Response.Code.OK, parser.parse(reader));
		} catch (JsonProcessingException e) {
			return new ResponseImpl<T>(Response.Code.INVALID_FORMAT);
		} catch (ParseValidationException e) {
			return new ResponseImpl<T>(Response.Code.INVALID_FORMAT);
		} catch (IOException e) {
			return new ResponseImpl<T>(Response.Code.CONNECTION_ERROR);
		} finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (final IOException e) {
                    // Can be silently ignored
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (final IOException e) {
                    // Can be silently ignored
                }
            }
        }

    }

    /**
     * Serialises the generator's parameters to bytes with the shared JSON factory, for use as a
     * request body; any IOException surfaces to the caller as an unchecked IllegalStateException.
     */
    public byte[] createParams(final ObjectParamGenerator paramGenerator) {
        try {
            return ParamGeneratorUtils.toByteArray(paramGenerator, converter);
        } catch (final IOException e) {
            throw new IllegalStateException("Invalid params passed");
        }
    }
}
