package com.obsatro.navui.sigspeechappkit.extensions.speedcamera;

import android.net.Uri;

public enum ReportSpeedCamOrDangerZoneExecutableAction$ReportType {
    SPEED_CAMERA("ReportSpeedCamera"), RISK_ZONE("ReportRiskZone");
    private final String authority;

    ReportSpeedCamOrDangerZoneExecutableAction$ReportType(String authority) {
        this.authority = authority;
    }

    public final Uri getActionUri() {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("action").authority(authority);
        return builder.build();
    }
}
