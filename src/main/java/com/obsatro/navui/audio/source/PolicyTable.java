package com.obsatro.navui.audio.source;

import audio.source.client.AudioSourceType;

import java.util.HashMap;
import java.util.Map;

/**
 * The answer to a source asking to play while another one plays: table.get(playing).get(asking),
 * where a null key stands for any source. The most specific entry wins; without one the request is
 * denied.
 */
final class PolicyTable {

    static Map<AudioSourceType, Map<AudioSourceType, SourceManagerTypes$ResponseType>> table =
            new HashMap<AudioSourceType, Map<AudioSourceType, SourceManagerTypes$ResponseType>>();

    private PolicyTable() {
    }

    static SourceManagerTypes$ResponseType response(AudioSourceType playing, AudioSourceType asking) {
        SourceManagerTypes$ResponseType response = find(playing, asking);
        if (response == null) {
            response = find(playing, null);
        }
        if (response == null) {
            response = find(null, asking);
        }
        if (response == null) {
            response = find(null, null);
        }
        return response == null ? SourceManagerTypes$ResponseType.RESP_DENY : response;
    }

    private static SourceManagerTypes$ResponseType find(AudioSourceType playing, AudioSourceType asking) {
        Map<AudioSourceType, SourceManagerTypes$ResponseType> row = table.get(playing);
        return row == null ? null : row.get(asking);
    }
}
