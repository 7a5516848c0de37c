package com.obsatro.navui.mobilecontentkit.lcmsconnector;

import com.google.common.base.Optional;

/**
 * The answer of a call to the LCMS server: a code and, when the code is {@link Code#OK}, the
 * result; otherwise possibly information about where the call failed.
 *
 * @param <T> the type of the result.
 */
public interface Response<T> {

    /**
     * The result codes. The server sends its code as a number in the TT-Result-Code header; the
     * codes from CONNECTION_ERROR on are made on this side.
     */
    enum Code {
        OK(0),
        SERVER_INTERNAL_ERROR(1),
        REQUEST_METHOD_INVALID(2),
        REQUEST_PARAMETER_MISSING(3),
        INVALID_FORMAT(4),
        GATEWAY_TIMEOUT(5),
        API_DEPRECATED(6),
        SESSION_INVALID(10),
        SESSION_TYPE_INVALID_AUTHENTICATED(11),
        SESSION_TYPE_INVALID_ANONYMOUS(12),
        CREDENTIALS_INVALID(20),
        ACCOUNT_ALREADY_EXISTS(21),
        ACCOUNT_CREATION_FAILED(22),
        ACCOUNT_ASSOCIATIONS_LIMIT(23),
        NOT_SIGNED_IN(24),
        LICENSE_INVALID(30),
        NONCE_INVALID(31),
        LOCAL_TIME_INVALID(32),
        PURCHASE_SUBMISSION_ERROR(40),
        PURCHASE_RECEIPT_ALREADY_CONSUMED(41),
        CONNECTION_ERROR(1001),
        REQUEST_EXECUTION_CANCELLED(1002),
        CONNECTOR_INTERNAL_ERROR(1003);

        private final int value;

        private Code(final int value) {
            this.value = value;
        }

        /**
         * @return the number of the code.
         */
        public int getValue() {
            return value;
        }

        /**
         * @param value the number the server sent.
         * @return the code of that number; SERVER_INTERNAL_ERROR for a number no code has.
         */
        public static Code decode(final int value) {
            for (final Code code : values()) {
                if (code.value == value) {
                    return code;
                }
            }
            return SERVER_INTERNAL_ERROR;
        }
    }

    /**
     * Where a call failed.
     */
    interface ErrorInformation {

        /**
         * @return the point of failure, see FailurePoints.
         */
        Optional<Integer> getFailurePoint();

        /**
         * @return the status of the failed call.
         */
        Optional<Integer> getStatus();
    }

    /**
     * @return true if the code is {@link Code#OK}.
     */
    boolean isOk();

    Code getCode();

    /**
     * @return the result; null unless the response is OK.
     */
    T getResult();

    Optional<ErrorInformation> getErrorInformation();
}
