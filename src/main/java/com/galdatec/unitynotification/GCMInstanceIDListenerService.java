/*
 * Receives instance ID token refresh callbacks and ignores them, since onTokenRefresh is empty.
 */
package com.galdatec.unitynotification;

import com.google.android.gms.iid.InstanceIDListenerService;

public class GCMInstanceIDListenerService extends InstanceIDListenerService
{
    @Override
    public void onTokenRefresh() {
    }
}
