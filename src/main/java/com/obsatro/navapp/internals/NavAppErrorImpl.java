/*
 * Unchecked exception that also implements NavAppError, built with or without a detail message.
 */
package com.obsatro.navapp.internals;

import com.obsatro.navapp.NavAppError;

public class NavAppErrorImpl extends RuntimeException implements NavAppError {
    public NavAppErrorImpl(String detailMessage) {
        super(detailMessage);
    }

    public NavAppErrorImpl() {}
}
