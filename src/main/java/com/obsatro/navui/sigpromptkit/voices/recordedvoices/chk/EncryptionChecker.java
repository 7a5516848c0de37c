package com.obsatro.navui.sigpromptkit.voices.recordedvoices.chk;

import com.obsatro.navui.audiodrmkit.Drm;
import com.obsatro.navui.sigpromptkit.voices.recordedvoices.RecordedVoicesIdManager;

/**
 * Asks the audio DRM whether a chunk file is bound to a certificate and whether that certificate
 * is valid for this device. Without a DRM no voice has a certificate.
 */
public class EncryptionChecker {

    private static final String VALIDATION_MODE = "full";

    private final Drm drm;
    private final String chunkFilePath;
    private final RecordedVoicesIdManager idManager;

    public EncryptionChecker(Drm drm, String chunkFilePath, RecordedVoicesIdManager idManager) {
        this.drm = drm;
        this.chunkFilePath = chunkFilePath;
        this.idManager = idManager;
    }

    public boolean hasCertificate() {
        return drm != null && drm.hasCertificate(idManager.getMediaId(chunkFilePath));
    }

    public boolean isCertificateValid() {
        return hasCertificate() && drm.isCertificateValid(idManager.getMediaId(chunkFilePath),
                idManager.getDeviceId(), new String[] {idManager.getMachineId()}, VALIDATION_MODE);
    }
}
