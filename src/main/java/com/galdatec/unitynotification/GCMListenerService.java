/*
 * Turns each incoming GCM message into a status-bar notification. It reads ticker, title and
 * message strings from the payload and builds a notification that reopens UnityPlayerActivity when
 * tapped. It then sets priority, vibration and sound according to isBackgroundRunning, which
 * checks whether any foreground process belongs to this package. The notification is posted under
 * a fixed id, so a new message replaces the previous one, and GCMNotification.remove cancels it by
 * that same id.
 */
package com.galdatec.unitynotification;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;

import com.google.android.gms.gcm.GcmListenerService;
import com.unity3d.player.UnityPlayerActivity;

import java.util.List;

public class GCMListenerService extends GcmListenerService
{
    static final String TAG = "GCMListenerService";
    
    @Override
    public void onMessageReceived(final String from, final Bundle data) {
        // Bundle.getString yields null for any of these keys the payload lacks.
        final String ticker = data.getString("ticker");
        final String title = data.getString("title");
        final String message = data.getString("message");
        
        // Resources are needed here only to decode the large icon bitmap.
        final Resources res = this.getApplicationContext().getResources();
        
        // Tapping reuses the running UnityPlayerActivity, and the PendingIntent fires only once.
        final Intent targetIntent = new Intent(this, UnityPlayerActivity.class);
        targetIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        final PendingIntent contentIntent = PendingIntent.getActivity(this, 0, targetIntent, PendingIntent.FLAG_ONE_SHOT);
        
        // The channel-less constructor is used on every API level; on API 26 and up the channel id
        // is attached further down instead.
        Notification.Builder notification = new Notification.Builder(this);
        notification.setSmallIcon(R.drawable.icon_push);
        notification.setLargeIcon(BitmapFactory.decodeResource(res, R.drawable.icon_large));
        notification.setTicker(ticker);
        notification.setWhen(System.currentTimeMillis());
        notification.setContentTitle(title);
        notification.setContentText(message);
        // setColor exists only from API 21, so older devices skip the accent colour.
        if (Build.VERSION.SDK_INT >= 21)
        {
            notification.setColor(0xFF9D261C);
        }
        notification.setContentIntent(contentIntent);
        notification.setAutoCancel(true);
        
        // The app counts as background unless one of its processes is foreground, and this decides
        // how intrusive the alert is.
        boolean isBackground = isBackgroundRunning(getApplicationContext());
        
        // Background case: maximum priority, a vibration pattern of 1000 ms wait then 1000 ms
        // vibrate, plus the default sound and lights.
        if(isBackground){
            if (Build.VERSION.SDK_INT >= 16)
            {
                notification.setPriority(Notification.PRIORITY_MAX);
            }

            notification.setVibrate(new long[] {1000, 1000});
            notification.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS);
        }
        else{
            // Foreground case: low priority where supported; below API 16 the method returns here
            // and nothing is shown.
            if (Build.VERSION.SDK_INT >= 16)
            {
                notification.setPriority(Notification.PRIORITY_LOW);
                        
            }
            else{
                return;
            }
        }
        
        NotificationManager notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        
        // The same number serves as the channel id here, as the notification id below, and in
        // GCMNotification.remove.
        final String channelId = "53667239";
        // From API 26 a notification needs a channel; creating a channel that already exists has
        // no effect, so this can run on every message.
        if (Build.VERSION.SDK_INT >= 26)
        {
            NotificationChannel notificationChannel = new NotificationChannel(
                channelId, getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(notificationChannel);
            notification.setChannelId(channelId);
        }
        
        // Notification.Builder.build() exists only from API 16, so older devices never get a
        // notification from this method.
        if (Build.VERSION.SDK_INT >= 16)
        {
            notificationManager.notify(53667239, notification.build());
        }
    }
    
    /**
     * Returns false only when an IMPORTANCE_FOREGROUND process lists this package, and true
     * otherwise.
     */
    public static boolean isBackgroundRunning(Context context)
    {
        final ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        final List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
        for (final ActivityManager.RunningAppProcessInfo processInfo : runningProcesses)
        {
            // A package can appear in the pkgList of several processes, so the list of each
            // foreground process is searched.
            if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
            {
                for (final String activeProcess : processInfo.pkgList)
                {
                    if (activeProcess.equals(context.getPackageName()))
                    {
                        return false;
                    }
                }
            }
        }
        return true;
    }    
}
