/*
 * Holds one validated HTTP request: its method, URL, expected status, the set of tolerated
 * Response.Code errors, extra headers and an optional body. The constructor checks its inputs and
 * copies the body array, every field is final, and the getters hand the stored values back.
 * getDescription renders the same fields as a multi-line text block, with one "+---------- "
 * prefixed line per part.
 */
package com.obsatro.navui.mobilecontentkit.lcmsconnector.requests;

import android.text.TextUtils;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.Response;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.Map;

import org.apache.a.b.b.b_2;

/**
 * Immutable lcmsconnector request object class
 */
public final class LcmsRequest {

    /**
     * Uses the platform line separator, so description lines end with whatever separator the
     * running system reports.
     */
    private static final String LINE_SEPARATOR = System.getProperty("line.separator");
    private final LcmsRequest$Type type;
    private final String url;
    private final int expectedHttpStatus;
    private final ImmutableSet<Response.Code> allowedErrors;
    private final ImmutableMap<String, String> headerParams;
    /**
     * Absent when no body was given; it never holds an empty array, because the constructor
     * rejects one.
     */
    private final Optional<byte[]> requestBody;

    /**
     * Protected on a final class, so in effect only code in this package, such as
     * LcmsRequestFactory, can call it; the expected status is stored without any range check.
     */
    protected LcmsRequest(final LcmsRequest$Type aType,
                          final String aUrl,
                          final int aExpectedHttpStatus,
                          final ImmutableSet<Response.Code> aAllowedErrors,
                          final ImmutableMap<String, String> aHeaderParams,
                          final byte[] aRequestBody) {
        // check arguments
        Preconditions.checkNotNull(aType, "Type cannot be null");
        // TextUtils.isEmpty covers both null and "", so either one throws
        // IllegalArgumentException.
        Preconditions.checkArgument(!TextUtils.isEmpty(aUrl), "Url cannot be null or empty");
        // Only nullness is checked; an empty set is allowed and means that no errors are
        // tolerated.
        Preconditions.checkNotNull(aAllowedErrors);
        Preconditions.checkNotNull(aHeaderParams, "Header params cannot be null");

        // assign members
        type = aType;
        url = aUrl;
        expectedHttpStatus = aExpectedHttpStatus;
        allowedErrors = aAllowedErrors;
        headerParams = aHeaderParams;
        // check for null or empty
        if (aRequestBody != null) {
            // A non-null but zero-length body throws IllegalArgumentException; pass null when
            // there is no body.
            Preconditions.checkArgument(aRequestBody.length > 0, "Request body cannot be empty");
            // The copy means later writes to the caller's array do not change this request's body.
            final byte[] requestBodyCopy = new byte [aRequestBody.length];
            System.arraycopy(aRequestBody, 0, requestBodyCopy, 0, aRequestBody.length);
            requestBody = Optional.of(requestBodyCopy);
        } else {
            requestBody = Optional.absent();
        }
    }

    public final LcmsRequest$Type getType() {
        return type;
    }

    public final String getUrl() {
        return url;
    }

    public final int getExpectedHttpStatus() {
        return expectedHttpStatus;
    }

    public final ImmutableSet<Response.Code> getAllowedErrors() {
        return allowedErrors;
    }

    public final Map<String, String> getHeaderParams() {
        return headerParams;
    }

    public final Optional<byte[]> getRequestBody() {
        return requestBody;
    }

    public final String getDescription() {
        final StringBuilder descBuilder = new StringBuilder("LcmsRequest");
        descBuilder.append(" of type: ").append(type.getName()).append(LINE_SEPARATOR);
        descBuilder.append("+---------- ");
        descBuilder.append("URL: ").append(url).append(LINE_SEPARATOR);
        descBuilder.append("+---------- ");
        descBuilder.append("Expected HTTP status: ").append(expectedHttpStatus).append(LINE_SEPARATOR);
        descBuilder.append("+---------- ");
        if (headerParams.isEmpty()) {
            descBuilder.append("no additional request header params");
        } else {
            descBuilder.append("additional request header params[");
            // The raw Iterator and Map.Entry types need the casts below; every key and value is a
            // String because headerParams is typed ImmutableMap<String, String>.
            final Iterator entryIterator = headerParams.entrySet().iterator();
            while (entryIterator.hasNext()) {
                final Map.Entry entry = (Map.Entry) entryIterator.next();
                // For example, the entry Accept=json appends "{Accept - json}" plus a line
                // separator, so each header sits on its own line before the closing bracket.
                descBuilder.append("{")
                           .append((String) entry.getKey()).append(" - ").append((String) entry.getValue())
                           .append("}").append(LINE_SEPARATOR);
            }
            descBuilder.append("]");
        }
        descBuilder.append(LINE_SEPARATOR);
        descBuilder.append("+---------- ");
        if (allowedErrors.isEmpty()) {
            descBuilder.append("no allowed errors");
        } else {
            // Reading the first element before the loop works only because the isEmpty branch
            // above excludes an empty set; it lets ", " go between items, as in [A, B].
            final Iterator<Response.Code> errorsIterator = allowedErrors.iterator();
            descBuilder.append("allowed errors: [");
            descBuilder.append(errorsIterator.next());
            while (errorsIterator.hasNext()) {
                descBuilder.append(", ");
                descBuilder.append(errorsIterator.next());
            }
            descBuilder.append("]");
        }
        descBuilder.append(LINE_SEPARATOR);
        descBuilder.append("+---------- ");
        if (requestBody.isPresent()) {
            try {
                // The body bytes are decoded with the charset named by b_2.f.name(); a name the
                // runtime does not support becomes an unchecked RuntimeException.
                descBuilder.append("request body: " + new String(requestBody.get(), b_2.f.name()));
            } catch (final UnsupportedEncodingException exc) {
                throw new RuntimeException("Request body could not be appended, invalid charset", exc);
            }
        } else {
            descBuilder.append("no request body provided");
        }
        return descBuilder.toString();
    }

}
