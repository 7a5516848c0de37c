// SLF4J's Logger (org.slf4j.Logger) under the shortened name the code uses; hands on to it. The
// levels by name: a debug, b info, c warn, d error.
package org.c;

import org.slf4j.Logger;

public final class b_2 {
    final Logger logger;

    b_2(final Logger logger) {
        this.logger = logger;
    }

    /** isTraceEnabled() */
    public boolean b() {
        return logger.isTraceEnabled();
    }

    /** isDebugEnabled() */
    public boolean c() {
        return logger.isDebugEnabled();
    }

    /** isInfoEnabled() */
    public boolean d() {
        return logger.isInfoEnabled();
    }

    /** isWarnEnabled() */
    public boolean e() {
        return logger.isWarnEnabled();
    }

    /** isErrorEnabled() */
    public boolean f() {
        return logger.isErrorEnabled();
    }

    /** debug(msg) */
    public void a(final String msg) {
        logger.debug(msg);
    }

    /** debug(format, arg) */
    public void a(final String format, final Object arg) {
        logger.debug(format, arg);
    }

    /** debug(format, arg1, arg2) */
    public void a(final String format, final Object arg1, final Object arg2) {
        logger.debug(format, arg1, arg2);
    }

    /** debug(format, arguments...) */
    public void a(final String format, final Object... arguments) {
        logger.debug(format, arguments);
    }

    /** debug(msg, t) */
    public void a(final String msg, final Throwable t) {
        logger.debug(msg, t);
    }

    /** info(msg) */
    public void b(final String msg) {
        logger.info(msg);
    }

    /** info(format, arg) */
    public void b(final String format, final Object arg) {
        logger.info(format, arg);
    }

    /** info(format, arg1, arg2) */
    public void b(final String format, final Object arg1, final Object arg2) {
        logger.info(format, arg1, arg2);
    }

    /** info(format, arguments...) */
    public void b(final String format, final Object... arguments) {
        logger.info(format, arguments);
    }

    /** info(msg, t) */
    public void b(final String msg, final Throwable t) {
        logger.info(msg, t);
    }

    /** warn(msg) */
    public void c(final String msg) {
        logger.warn(msg);
    }

    /** warn(format, arg) */
    public void c(final String format, final Object arg) {
        logger.warn(format, arg);
    }

    /** warn(format, arg1, arg2) */
    public void c(final String format, final Object arg1, final Object arg2) {
        logger.warn(format, arg1, arg2);
    }

    /** warn(format, arguments...) */
    public void c(final String format, final Object... arguments) {
        logger.warn(format, arguments);
    }

    /** warn(msg, t) */
    public void c(final String msg, final Throwable t) {
        logger.warn(msg, t);
    }

    /** error(msg) */
    public void d(final String msg) {
        logger.error(msg);
    }

    /** error(format, arg) */
    public void d(final String format, final Object arg) {
        logger.error(format, arg);
    }

    /** error(format, arg1, arg2) */
    public void d(final String format, final Object arg1, final Object arg2) {
        logger.error(format, arg1, arg2);
    }

    /** error(format, arguments...) */
    public void d(final String format, final Object... arguments) {
        logger.error(format, arguments);
    }

    /** error(msg, t) */
    public void d(final String msg, final Throwable t) {
        logger.error(msg, t);
    }
}
