package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;

import java.io.IOException;
import java.util.UUID;

/**
 * Replacement for Play services' InstanceID: keeps an instance id on the device and makes tokens
 * from it, the sender id and the scope.
 */
public class InstanceID
{
    private final SharedPreferences prefs;

    private InstanceID(Context context) {
        prefs = context.getSharedPreferences("InstanceID", Context.MODE_PRIVATE);
    }

    public static InstanceID getInstance(Context context) {
        return new InstanceID(context);
    }

    public String getToken(String senderId, String scope, Bundle options) throws IOException {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IOException("MAIN_THREAD");
        }
        if (senderId == null || !senderId.matches("[0-9]+")) {
            throw new IOException("INVALID_SENDER");
        }
        String id = prefs.getString("id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("id", id).commit();
        }
        // Tokens are made locally from the stored id, sender and scope with no network call,
        // unlike Play services, whose tokens come from the server.
        return id + ":" + UUID.nameUUIDFromBytes((id + senderId + scope).getBytes("UTF-8"));
    }

    public void deleteInstanceID() throws IOException {
        prefs.edit().remove("id").commit();
    }
}
