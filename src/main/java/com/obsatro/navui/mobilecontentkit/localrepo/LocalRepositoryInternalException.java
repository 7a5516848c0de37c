/*
 * Unchecked exception that LocalRepositoryImpl throws for rejected arguments and database or build
 * failures, often wrapping the underlying exception as its cause.
 */
package com.obsatro.navui.mobilecontentkit.localrepo;

public class LocalRepositoryInternalException extends RuntimeException {

    public LocalRepositoryInternalException() {
        super();
    }

    public LocalRepositoryInternalException(String detailMessage) {
        super(detailMessage);
    }

    public LocalRepositoryInternalException(Throwable throwable) {
        super(throwable);
    }

    public LocalRepositoryInternalException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

}
