/*
 * Static entry points that the Unity side calls for push registration. registerID fetches a GCM
 * token for the sender id on a background thread. It passes the token, or an "Error :" text, to
 * the Unity object SLNotification through its Registered method. remove cancels the notification
 * that GCMListenerService posts under the shared id. unregisterID deletes the instance ID on the
 * calling thread.
 */
package com.galdatec.unitynotification;

import android.app.NotificationManager;
import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.iid.InstanceID;
import com.unity3d.player.UnityPlayer;

import java.io.IOException;

public class GCMNotification
{
    static final String TAG = "GCMNotification";
    
    public static void registerID(final String senderID) {
        final AsyncTask<String, Void, String> task = new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(final String... params) {
                String msg;
                try {
                    final InstanceID instanceID = InstanceID.getInstance(UnityPlayer.currentActivity.getApplicationContext());
                    // params[0] is the senderID passed to execute, and the "GCM" scope requests a
                    // messaging token.
                    msg = instanceID.getToken(params[0], "GCM", null);
                }
                catch (IOException ex) {
                    msg = "Error :" + ex.getMessage();
                }
                return msg;
            }
            
            @Override
            protected void onPostExecute(final String s) {
                super.onPostExecute(s);
                // onPostExecute runs on the main thread and forwards s whether it holds a token or
                // an error text.
                UnityPlayer.UnitySendMessage("SLNotification", "Registered", s);
            }
        };
        task.execute(senderID, null, null);
    }
    
    public static void remove() {
        ((NotificationManager)UnityPlayer.currentActivity.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(53667239);
    }
    
    public static void unregisterID() {
        final InstanceID instanceID = InstanceID.getInstance(UnityPlayer.currentActivity.getApplicationContext());
        try {
            // A blocking call made on the caller's thread; an IOException is only printed, and
            // Unity is not told.
            instanceID.deleteInstanceID();
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
    }
}
