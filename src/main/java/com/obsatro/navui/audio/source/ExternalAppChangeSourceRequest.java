package com.obsatro.navui.audio.source;

/**
 * Another app took the audio focus: its source comes on top and can't be denied, as the focus is
 * already gone.
 */
class ExternalAppChangeSourceRequest extends ChangeSourceRequest {

    ExternalAppChangeSourceRequest(Interface requestInterface, SourceProxy proxy, ServiceExecutor executor) {
        super(requestInterface, proxy, executor);
    }

    @Override
    protected int executeRequest() {
        return executor.changeSource(proxy, false, true);
    }
}
