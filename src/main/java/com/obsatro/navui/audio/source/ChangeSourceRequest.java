package com.obsatro.navui.audio.source;

/**
 * A source asks to play. With forceChangeback a denied source is kept in its stack and plays when
 * the sources above it stop.
 */
class ChangeSourceRequest extends Request {

    private final boolean forceChangeback;

    ChangeSourceRequest(SourceProxy proxy, ServiceExecutor executor, boolean forceChangeback) {
        super(Interface.REQUEST_CHANGE_SOURCE, proxy, executor);
        this.forceChangeback = forceChangeback;
    }

    protected ChangeSourceRequest(Interface requestInterface, SourceProxy proxy, ServiceExecutor executor) {
        super(requestInterface, proxy, executor);
        this.forceChangeback = false;
    }

    @Override
    protected int executeRequest() {
        if (!executor.isRegistered(proxy)) {
            return -101;
        }
        return executor.changeSource(proxy, forceChangeback, false);
    }
}
