/*
 * Drives GCMNotification once as the game would. It registers with the "sender" system property
 * and waits until Unity has a logged message. It then starts GCMListenerService with a push built
 * from the sender, title and message properties, prints the notification posted under id 53667239,
 * and finally removes it and unregisters.
 */
package com.galdatec.unitynotification;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The README's example: plays Unity's part once under Robolectric. No test: it asserts nothing. */
@RunWith(RobolectricTestRunner.class)
public class Example
{
    @Test
    public void run() {
        final Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupActivity(UnityPlayerActivity.class);
        GCMNotification.registerID(System.getProperty("sender", ""));
        // Idles the main looper until the first Unity log entry appears; with no timeout, this
        // spins for as long as none arrives.
        while (ShadowLog.getLogsForTag("Unity").isEmpty()) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("Unity received " + ShadowLog.getLogsForTag("Unity").get(0).msg);

        final Intent push = new Intent(app, GCMListenerService.class).putExtra("from", System.getProperty("sender"))
            .putExtra("title", System.getProperty("title")).putExtra("message", System.getProperty("message"));
        // startCommand hands the Intent to the stub's onStartCommand, which strips "from" and
        // passes it and the remaining extras to onMessageReceived.
        Robolectric.buildService(GCMListenerService.class, push).create().startCommand(0, 1);
        final NotificationManager manager = (NotificationManager)app.getSystemService(Context.NOTIFICATION_SERVICE);
        final Notification n = shadowOf(manager).getNotification(53667239);
        System.out.println("Posted notification 53667239 on channel " + n.getChannelId() + ": "
            + n.extras.getString(Notification.EXTRA_TITLE) + " / " + n.extras.getString(Notification.EXTRA_TEXT));

        GCMNotification.remove();
        GCMNotification.unregisterID();
        System.out.println("Removed and unregistered; notifications left: " + shadowOf(manager).size());
    }
}
