/*
 * Subclass of the Firebase messaging service whose message callback does nothing with the message.
 */
package com.lorreto.wear.vwatch.watchface;

import com.google.firebase.messaging.RemoteMessage;

public class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Incoming pushes are handled in FirebaseDataReceiver.
    }
}
