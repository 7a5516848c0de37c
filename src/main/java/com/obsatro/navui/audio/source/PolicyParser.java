package com.obsatro.navui.audio.source;

import android.content.Context;
import android.media.AudioManager;

import audio.source.client.AudioSourceType;

import com.obsatro.navui.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads the audio source policy, a text file with one entry a line ('#' starts a comment):
 * "source TYPE main|interrupt [stream]" describes a source, and "policy PLAYING ASKING RESPONSE"
 * gives the answer when ASKING wants to play while PLAYING plays ('*' for any source). Types are
 * {@link AudioSourceType} names, responses {@link SourceManagerTypes$ResponseType} names. A line
 * that can't be read is skipped.
 */
class PolicyParser {

    final Map<AudioSourceType, Map<AudioSourceType, SourceManagerTypes$ResponseType>> responseTable =
            new HashMap<AudioSourceType, Map<AudioSourceType, SourceManagerTypes$ResponseType>>();
    final Map<AudioSourceType, SourceInfoTable.SourceInfo> sourceConfigs =
            new HashMap<AudioSourceType, SourceInfoTable.SourceInfo>();

    PolicyParser(Context context) {
    }

    void parse(InputStream input) {
        if (input == null) {
            return;
        }
        BufferedReader reader = new BufferedReader(new InputStreamReader(input));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                int comment = line.indexOf('#');
                if (comment >= 0) {
                    line = line.substring(0, comment);
                }
                String[] words = line.trim().split("\\s+");
                try {
                    if (words[0].equals("source") && words.length >= 3) {
                        int stream = words.length > 3 ? Integer.parseInt(words[3]) : AudioManager.STREAM_MUSIC;
                        sourceConfigs.put(AudioSourceType.valueOf(words[1]),
                                new SourceInfoTable.SourceInfo(words[2].equals("interrupt"), stream));
                    } else if (words[0].equals("policy") && words.length >= 4) {
                        AudioSourceType playing = type(words[1]);
                        Map<AudioSourceType, SourceManagerTypes$ResponseType> row = responseTable.get(playing);
                        if (row == null) {
                            row = new HashMap<AudioSourceType, SourceManagerTypes$ResponseType>();
                            responseTable.put(playing, row);
                        }
                        row.put(type(words[2]), SourceManagerTypes$ResponseType.valueOf(words[3]));
                    }
                } catch (IllegalArgumentException e) {
                    if (Log.errorEnabled) {
                        new StringBuilder("Unreadable audio policy line: ").append(line);
                    }
                }
            }
        } catch (IOException e) {
            // What was read so far is kept
        } finally {
            try {
                reader.close();
            } catch (IOException e) {
                // Nothing to do
            }
        }
    }

    private static AudioSourceType type(String word) {
        return word.equals("*") ? null : AudioSourceType.valueOf(word);
    }
}
