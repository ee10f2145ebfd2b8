// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (no Play services here): the app's
// messaging service extends it, and the messaging host (here the device's push command) calls it.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
