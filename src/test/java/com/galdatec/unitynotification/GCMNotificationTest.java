/*
 * Checks GCMNotification under Robolectric: registration results reach Unity as logged messages,
 * and unregistering changes the token. A push posts notification 53667239, whose priority and
 * vibration depend on whether this package's process is reported cached, and remove cancels it.
 * The manifest routes both GCM actions to GCMInstanceIDListenerService and GCMListenerService.
 * Every test first creates UnityPlayerActivity, which sets UnityPlayer.currentActivity.
 */
package com.galdatec.unitynotification;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.unity3d.player.UnityPlayerActivity;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GCMNotificationTest
{
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = (NotificationManager)app.getSystemService(Context.NOTIFICATION_SERVICE);

    @Before
    public void startUnity() {
        Robolectric.setupActivity(UnityPlayerActivity.class);
    }

    /** What Unity receives after registerID, waited for by its arrival. */
    private String register(final String senderID) {
        // Counting first lets the loop wait for a new entry and return exactly it, even after
        // earlier registrations; with 2 entries logged it returns the one at index 2.
        final int before = ShadowLog.getLogsForTag("Unity").size();
        GCMNotification.registerID(senderID);
        // Fails after 60 seconds instead of hanging; each idle runs pending main-looper work.
        final long deadline = System.currentTimeMillis() + 60000;
        while (ShadowLog.getLogsForTag("Unity").size() == before) {
            assertTrue("Unity received nothing", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowLog.getLogsForTag("Unity").get(before).msg;
    }

    private Notification push(final String title) {
        final Intent intent = new Intent(app, GCMListenerService.class)
            .putExtra("from", "1234567890").putExtra("title", title).putExtra("message", "Body");
        Robolectric.buildService(GCMListenerService.class, intent).create().startCommand(0, 1);
        return shadowOf(manager).getNotification(53667239);
    }

    @Test
    public void registerSendsTokenOrError() {
        // The [^E ] rules out an Error reply for the numeric sender; the empty sender fails
        // InstanceID's digits-only sender check.
        assertTrue(register("1234567890").matches("SLNotification\\.Registered: [^E ].*"));
        assertTrue(register("").startsWith("SLNotification.Registered: Error :"));
    }

    @Test
    public void unregisterBringsNewToken() {
        final String token = register("1234567890");
        // With the stub InstanceID, the same id, sender and scope give the same token, so a new
        // token needs a new instance id.
        GCMNotification.unregisterID();
        assertNotEquals(token, register("1234567890"));
    }

    @Test
    public void pushPostsNotificationByAppState() {
        Notification n = push("First");
        assertEquals("First", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Body", n.extras.getString(Notification.EXTRA_TEXT));
        // Under Robolectric's default process list, the first push posts at low priority.
        assertEquals(Notification.PRIORITY_LOW, n.priority);
        assertEquals("53667239", n.getChannelId());
        assertEquals(app.getString(R.string.app_name), manager.getNotificationChannel("53667239").getName());
        assertEquals(UnityPlayerActivity.class.getName(),
            shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

        // Reporting this package's process as IMPORTANCE_CACHED makes the next push take the other
        // path: maximum priority and a 1000/1000 ms vibration pattern.
        final ActivityManager.RunningAppProcessInfo cached = new ActivityManager.RunningAppProcessInfo();
        cached.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        cached.pkgList = new String[] {app.getPackageName()};
        shadowOf((ActivityManager)app.getSystemService(Context.ACTIVITY_SERVICE))
            .setProcesses(Collections.singletonList(cached));
        n = push("Second");
        assertEquals(Notification.PRIORITY_MAX, n.priority);
        assertArrayEquals(new long[] {1000, 1000}, n.vibrate);
        assertEquals("Second", n.extras.getString(Notification.EXTRA_TITLE));
        // The second push reuses id 53667239, so it replaces the first and only one notification
        // remains.
        assertEquals(1, shadowOf(manager).size());
    }

    @Test
    public void removeCancelsNotification() {
        push("Title");
        GCMNotification.remove();
        assertNull(shadowOf(manager).getNotification(53667239));
    }

    @Test
    public void manifestRoutesTokenRefreshAndPushes() {
        // Each action must resolve within this package to the named service class, as the
        // manifest's intent filters declare.
        assertEquals(GCMInstanceIDListenerService.class.getName(), resolve("com.google.android.gms.iid.InstanceID"));
        assertEquals(GCMListenerService.class.getName(), resolve("com.google.android.c2dm.intent.RECEIVE"));
    }

    private String resolve(final String action) {
        final Intent intent = new Intent(action).setPackage(app.getPackageName());
        return app.getPackageManager().resolveService(intent, 0).serviceInfo.name;
    }
}
