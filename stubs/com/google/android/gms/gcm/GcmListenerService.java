package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

/**
 * Replacement for Play services' GcmListenerService: a start with a push's Intent hands its
 * sender ("from") and the rest of its extras to onMessageReceived.
 */
public abstract class GcmListenerService extends Service
{
    public abstract void onMessageReceived(String from, Bundle data);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final Bundle data = intent.getExtras();
        final String from = data.getString("from");
        data.remove("from");
        onMessageReceived(from, data);
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
