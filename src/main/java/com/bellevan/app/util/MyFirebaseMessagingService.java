package com.bellevan.app.util;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bellevan.app.OtherClass.AppClass;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * Receives the app's push messages: tells Home that registration is complete, and hands it each
 * message ("message" in the data) so that it syncs and shows it; when no Home listens, the next
 * Home that opens syncs.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("registrationComplete"));
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Intent pushNotification = new Intent("pushNotification");
        pushNotification.putExtra("message", remoteMessage.getData().get("message"));
        if (!LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification)) {
            AppClass.isNotification = true;
        }
    }
}
