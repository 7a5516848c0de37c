/*
 * Checked exception that carries only a message and records no stack trace.
 */
package com.obsatro.reflectioncontext.utils;

public class GetLocationListException extends Exception {
        public GetLocationListException(String s) {
            super(s);
        }


        /**
         * Returning this skips stack capture, so construction is cheaper.
         */
        @Override
        public Throwable fillInStackTrace() {
            return this;
        }


}
