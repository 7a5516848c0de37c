/*
 * Represents one audio alert request: the alert type picks the audio source type handed to the
 * base Request, a raw sound resource URI, and an optional tracking event. The base class drives
 * the focus and expiry callbacks below. Each callback only posts or removes messages on the shared
 * AudioAlertsServiceHandler, so all real work runs later on that handler's thread. The client
 * Messenger is kept so replies can reach the requester until removeClient clears it.
 */
package com.obsatro.navui.sigpromptkit;

import android.content.Context;
import android.net.Uri;
import android.os.Messenger;

import com.obsatro.navui.library.R;
import com.obsatro.navui.promptkit.AudioAlerts;
import com.obsatro.navui.promptkit.AudioAlerts$AlertType;
import com.obsatro.navui.util.EventType;

import java.util.UUID;

public class AlertRequest extends Request
{
    /**
     * Not final because removeClient sets it to null, so anyone calling getClient must be ready
     * for a null result.
     */
    private Messenger client;
    private final AudioAlertsServiceHandler handler;
    private final AudioAlerts$AlertType alertType;
    /**
     * Not final because the second constructor overwrites the value the switch picked.
     */
    private Uri alertUri;

    public AlertRequest(UUID uuid, AudioAlerts$AlertType alertType, boolean enforceExclusiveFocus, AudioAlertsServiceHandler handler, Messenger client, Context context)
    {
        // The exclusive-focus flag and the audio source type derived from the alert type go to
        // Request, which keeps them as the requestId and audioSourceType used by the callbacks
        // below.
        super(uuid, alertType.getAudioSourceType(), enforceExclusiveFocus);
        this.alertType = alertType;
        this.handler = handler;
        this.client = client;
        // Pick the sound resource to play for this alert type.
        switch (alertType) {
            case FIXED_SPEED_CAMERA:
            case MOBILE_SPEED_CAMERA:
            case RED_LIGHT_CAMERA:
            case AVERAGE_SPEED_ZONE:
            case SPEED_ENFORCEMENT_ZONE:
            case TRAFFIC_RESTRICTION_CAMERA:
            case LIKELY_MOBILE_CAMERA:
            case FIXED_DANGER_ZONE:
            case FIXED_CERTIFIED_ZONE:
            case MOBILE_RISK_ZONE:
            case ACCIDENT_BLACKSPOT:
            case OVER_SPEED_LIMIT:
                this.alertUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.approaching_alert);
                break;
            // Every _SPEEDING variant listed here shares one sound, but TRAFFIC_JAM_TAIL_SPEEDING
            // is handled in the traffic jam group below.
            case FIXED_SPEED_CAMERA_SPEEDING:
            case MOBILE_SPEED_CAMERA_SPEEDING:
            case RED_LIGHT_CAMERA_SPEEDING:
            case AVERAGE_SPEED_ZONE_SPEEDING:
            case SPEED_ENFORCEMENT_ZONE_SPEEDING:
            case TRAFFIC_RESTRICTION_CAMERA_SPEEDING:
            case LIKELY_MOBILE_CAMERA_SPEEDING:
            case FIXED_DANGER_ZONE_SPEEDING:
            case FIXED_CERTIFIED_ZONE_SPEEDING:
            case MOBILE_RISK_ZONE_SPEEDING:
            case ACCIDENT_BLACKSPOT_SPEEDING:
                this.alertUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.speeding_alert);
                break;
            case TRAFFIC_JAM_TAIL:
            case TRAFFIC_JAM_TAIL_SPEEDING:
                this.alertUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.traffic_jam_alert);
                break;
            case VOLUME_CONTROL_FEEDBACK:
                this.alertUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.volume_feedback);
                break;
            case ALTERNATIVE_ROUTE:
                this.alertUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.alternative_route_alert);
                break;
            // Any alert type not named above, including any added to the enum later, falls back to
            // the default sound.
            default:
                this.alertUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.default_alert);
        }
    }

    /**
     * The delegated constructor still runs its whole switch, and the result is then replaced, so a
     * null alertUri here leaves the request with a null URI.
     */
    public AlertRequest(UUID uuid, AudioAlerts$AlertType alertType, boolean enforceExclusiveFocus, AudioAlertsServiceHandler handler, Messenger client, Context context, Uri alertUri)
    {
        this(uuid, alertType, enforceExclusiveFocus, handler, client, context);
        this.alertUri = alertUri;
    }

    @Override
    protected final void onFocusGained()
    {
        // Posts code -10 with this request's id as the message object.
        handler.sendMessage(handler.obtainMessage(-10, requestId));
    }

    @Override
    protected final void onFocusLost()
    {
        // Drops a still-queued -10 whose object is this requestId before posting code 1, which
        // carries no id. A gain followed quickly by a loss therefore never delivers the gain
        // message.
        handler.removeMessages(-10, requestId);
        handler.sendMessage(handler.obtainMessage(1));
    }

    @Override
    protected final void onFocusDenied()
    {
        // Same pattern as the gain message, but with code -11.
        handler.sendMessage(handler.obtainMessage(-11, requestId));
    }

    @Override
    protected final void onExpiring()
    {
        // Unlike the focus messages, the object here is the request itself, and delivery waits for
        // the source type's expiration time in milliseconds.
        handler.sendMessageDelayed(handler.obtainMessage(-102, this), this.audioSourceType.getExpirationTime());
    }

    @Override
    protected final void onExpiryEnded()
    {
        // Cancels the delayed -102 only while it is still queued; matching uses this request
        // object, so a message for another request is left alone.
        handler.removeMessages(-102, this);
    }

    public Messenger getClient()
    {
        return client;
    }

    public void removeClient()
    {
        this.client = null;
    }

    public AudioAlerts$AlertType getAlertType()
    {
        return alertType;
    }

    public Uri getAlertUri()
    {
        return alertUri;
    }

    /**
     * Maps the alert type to its tracking event. LIKELY_MOBILE_CAMERA maps to the hotspot event,
     * and both traffic jam types have their own events. VOLUME_CONTROL_FEEDBACK, ALTERNATIVE_ROUTE
     * and any other unlisted type return null.
     */
    public EventType getCalabashEvent()
    {
        EventType calabashEvent = null;
        switch (alertType) {
            case FIXED_SPEED_CAMERA:
                calabashEvent = EventType.AUDIO_ALERT_FIXED_CAMERA;
                break;
            case MOBILE_SPEED_CAMERA:
                calabashEvent = EventType.AUDIO_ALERT_MOBILE_CAMERA;
                break;
            case RED_LIGHT_CAMERA:
                calabashEvent = EventType.AUDIO_ALERT_RED_LIGHT_CAMERA;
                break;
            case AVERAGE_SPEED_ZONE:
                calabashEvent = EventType.AUDIO_ALERT_AVERAGE_SPEED_ZONE;
                break;
            case SPEED_ENFORCEMENT_ZONE:
                calabashEvent = EventType.AUDIO_ALERT_SPEED_ENFORCEMENT_ZONE;
                break;
            case TRAFFIC_RESTRICTION_CAMERA:
                calabashEvent = EventType.AUDIO_ALERT_TRAFFIC_RESTRICTION_CAMERA;
                break;
            case LIKELY_MOBILE_CAMERA:
                calabashEvent = EventType.AUDIO_ALERT_MOBILE_CAMERA_HOTSPOT;
                break;
            case FIXED_DANGER_ZONE:
                calabashEvent = EventType.AUDIO_ALERT_FIXED_DANGER_ZONE;
                break;
            case FIXED_CERTIFIED_ZONE:
                calabashEvent = EventType.AUDIO_ALERT_FIXED_CERTIFIED_ZONE;
                break;
            case MOBILE_RISK_ZONE:
                calabashEvent = EventType.AUDIO_ALERT_MOBILE_RISK_ZONE;
                break;
            case ACCIDENT_BLACKSPOT:
                calabashEvent = EventType.AUDIO_ALERT_ACCIDENT_BLACKSPOT;
                break;
            case FIXED_SPEED_CAMERA_SPEEDING:
                calabashEvent = EventType.AUDIO_ALERT_FIXED_CAMERA_SPEEDING;
                break;
            case MOBILE_SPEED_CAMERA_SPEEDING:
                calabashEvent = EventType.AUDIO_ALERT_MOBILE_CAMERA_SPEEDING;
                break;
            case RED_LIGHT_CAMERA_SPEEDING:
                calabashEvent = EventType.AUDIO_ALERT_RED_LIGHT_CAMERA_SPEEDING;
                break;
            case AVERAGE_SPEED_ZONE_SPEEDING:
                calabashEvent = EventType.AUDIO_ALERT_AVERAGE_SPEED_ZONE_SPEEDING;
                break;
            case SPEED_ENFORCEMENT_ZONE_SPEEDING:
                calabashEvent = EventType.AUDIO_ALERT_SPEED_ENFORCEMENT_ZONE_SPEEDING;
                break;
            case TRAFFIC_RESTRICTION_CAMERA_SPEEDING:
                calabashEvent = EventType.AUDIO_ALERT_TRAFFIC_RESTRICTION_CAMERA_SPEEDING;
                break;
            case LIKELY_MOBILE_CAMERA_SPEEDING:
                calabashEvent = EventType.AUDIO_ALERT_MOBILE_CAMERA_HOTSPOT_SPEEDING;
                break;
            case FIXED_DANGER_ZONE_SPEEDING:
                calabashEvent = EventType.AUDIO_ALERT_FIXED_DANGER_ZONE_SPEEDING;
                break;
            case FIXED_CERTIFIED_ZONE_SPEEDING:
                calabashEvent = EventType.AUDIO_ALERT_FIXED_CERTIFIED_ZONE_SPEEDING;
                break;
            case MOBILE_RISK_ZONE_SPEEDING:
                calabashEvent = EventType.AUDIO_ALERT_MOBILE_RISK_ZONE_SPEEDING;
                break;
            case ACCIDENT_BLACKSPOT_SPEEDING:
                calabashEvent = EventType.AUDIO_ALERT_ACCIDENT_BLACKSPOT_SPEEDING;
                break;
            case TRAFFIC_JAM_TAIL:
                calabashEvent = EventType.AUDIO_ALERT_TRAFFIC_JAM;
                break;
            case TRAFFIC_JAM_TAIL_SPEEDING:
                calabashEvent = EventType.AUDIO_ALERT_TRAFFIC_JAM_SPEEDING;
                break;
            default:
                break;
        }
        return calabashEvent;
    }
}
