package com.obsatro.navui.audio.source;

/**
 * A source stopped playing: it leaves its stack, and the source it played over plays again.
 */
class OnAudioSourceStoppedRequest extends Request {

    OnAudioSourceStoppedRequest(SourceProxy proxy, ServiceExecutor executor) {
        super(Interface.ON_AUDIO_SOURCE_STOPPED, proxy, executor);
    }

    @Override
    protected int executeRequest() {
        return executor.sourceStopped(proxy) ? 101 : 102;
    }
}
