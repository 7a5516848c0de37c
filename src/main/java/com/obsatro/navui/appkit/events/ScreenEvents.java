package com.obsatro.navui.appkit.events;

/**
 * Holds no members; each screen event is its own class.
 */
public class ScreenEvents {

    /**
     * Notification for blocked state
     */
    public static class BlockedStateDialogDismissed {
    }

    /**
     * Event with no payload; its type alone carries the meaning.
     */
    public static class CloseApp {
    }

    /**
     * Event with no payload; its type alone carries the meaning.
     */
    public static class ContentSummaryScreenClosed {
    }

    /**
     * Event with no payload; its type alone carries the meaning.
     */
    public static class ContentUpdateCanceled {
    }

    /**
     * Event with no payload; its type alone carries the meaning.
     */
    public static class InformationSharingConsentFlowFinished {
    }

    /**
     * Event with no payload; its type alone carries the meaning.
     */
    public static class LegalNoticeAccepted {
    }

    /**
     * Login flow finished
     */
    public static class LoginFlowFinished {
    }

    /**
     * Event with no payload; its type alone carries the meaning.
     */
    public static class NoWifiCanceled {
    }

    /**
     * No Wi-Fi connectivity events
     */
    public static class NoWifiContinued {
    }

    /**
     * Event with no payload; its type alone carries the meaning.
     */
    public static class NoWifiReconnected {
    }

    /**
     * Event with no payload; its type alone carries the meaning.
     */
    public static class OnRouteCleared {
    }

    /**
     * Handle permission result
     */
    public static class PermissionResultReceived {
    }

    /**
     * What's new flow finished
     */
    public static class WhatsNewFlowFinished {
    }
}
