// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (delivery needs Google's servers):
// a plain Service; the host hands a push over as the system would, by calling onMessageReceived with
// a RemoteMessage made from the push's Bundle, and a new token by calling onNewToken.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }
}
