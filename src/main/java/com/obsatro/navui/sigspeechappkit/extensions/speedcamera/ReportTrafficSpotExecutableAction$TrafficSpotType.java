package com.obsatro.navui.sigspeechappkit.extensions.speedcamera;

import android.net.Uri;

public enum ReportTrafficSpotExecutableAction$TrafficSpotType {
    SPEED_CAMERA("ReportSpeedCamera"), RISK_ZONE("ReportRiskZone");
    private final String authority;

    ReportTrafficSpotExecutableAction$TrafficSpotType(String authority) {
        this.authority = authority;
    }

    public final Uri getActionUri() {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("action").authority(authority);
        return builder.build();
    }
}
