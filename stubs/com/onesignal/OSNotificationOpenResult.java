// Stand-in for OneSignal's OSNotificationOpenResult (not served here): the opened notification and the action taken.
package com.onesignal;

public class OSNotificationOpenResult {
    public OSNotification notification;
    public OSNotificationAction action;
}
