package com.obsatro.navui.sigpromptkit.voices.recordedvoices;

import java.io.File;

/**
 * Gives the ids that protected voice files are bound to: the media id of a chunk file (its file
 * name without directory and extension), the device id and the machine id. This device holds no
 * device certificate, so the device id is empty and the machine id is used instead.
 */
public class RecordedVoicesIdManager {

    private final String machineId;

    public RecordedVoicesIdManager(String machineId) {
        this.machineId = machineId;
    }

    public String getMediaId(String chunkFilePath) {
        if (chunkFilePath == null) {
            return null;
        }
        String name = new File(chunkFilePath).getName();
        int dot = name.indexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    public String getDeviceId() {
        return "";
    }

    public String getMachineId() {
        return machineId;
    }
}
