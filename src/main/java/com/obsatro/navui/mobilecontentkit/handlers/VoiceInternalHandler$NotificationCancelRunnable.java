/*
 * Cancels a single system notification when run. The voice handler posts it with a delay on the
 * main looper, so the error notification it shows closes on its own.
 */
package com.obsatro.navui.mobilecontentkit.handlers;

import com.obsatro.navui.systemport.SystemNotificationManager;

final class VoiceInternalHandler$NotificationCancelRunnable
  implements Runnable
{
  private final SystemNotificationManager.SystemNotification notification;

  // The byte parameter only tells this package-visible constructor apart from the private one.
  VoiceInternalHandler$NotificationCancelRunnable(SystemNotificationManager.SystemNotification notification, byte marker)
  {
    this(notification);
  }

  /**
   * Stores the notification that run later cancels.
   */
  private VoiceInternalHandler$NotificationCancelRunnable(SystemNotificationManager.SystemNotification notification)
  {
    this.notification = notification;
  }

  @Override
  public final void run()
  {
    this.notification.cancel();
  }
}
