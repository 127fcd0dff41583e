/*
 * Receives Firebase Cloud Messaging pushes and routes them by payload kind and by whether the app
 * is in the foreground. onMessageReceived passes a notification payload to handleNotification, and
 * a data payload's title, message, imageUrl and timestamp entries to handleDataMessage. A message
 * carrying both goes through both paths. In the foreground either path sends a local
 * "pushNotification" broadcast with title and message and plays a sound. In the background only
 * the data path acts: it posts a tray notification that opens SplashActivity.
 */
package com.ixlero.mealminion.Notification;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.ixlero.mealminion.LoginScreen.BaseClass;
import com.ixlero.mealminion.UI.Splash.SplashActivity;

public class MyAndroidFirebaseMsgService extends FirebaseMessagingService {

    public MyAndroidFirebaseMsgService() {
    }

    private static final String TAG = MyAndroidFirebaseMsgService.class.getSimpleName();

    /**
     * Replaced by each tray-notification helper call, so it holds the utility from the latest one;
     * the foreground paths use local instances instead.
     */
    private NotificationUtils notificationUtils;

    /**
     * Only logs the new registration token; nothing here stores it or sends it on.
     */
    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        Log.d("NEW_TOKEN",s);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.e(TAG, "From: " + remoteMessage.getFrom());
        if (remoteMessage == null)
            return;

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.e(TAG, "Notification Body: " + remoteMessage.getNotification().getBody());
            // Title and body feed the foreground broadcast only; when the app is in the background
            // this path shows nothing.
            handleNotification(remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody());
        }

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.e(TAG, "Data Payload: " + remoteMessage.getData().toString());

            try {
                // A missing key yields null for that string, and the null is passed on as is.
                String title = remoteMessage.getData().get("title");
                String message = remoteMessage.getData().get("message");
                String imageUrl = remoteMessage.getData().get("imageUrl");
                String timestamp = remoteMessage.getData().get("timestamp");
                Log.e(TAG, "push json: " + remoteMessage.getData().get("title"));

                // isBackground is always passed empty, so handleDataMessage only logs it and
                // decides by asking NotificationUtils instead.
                handleDataMessage(title, message,"",imageUrl,timestamp);

            } catch (Exception e) {
                Log.e(TAG, "Exception: " + e.getMessage());
            }
        }

    }

    /**
     * Acts only when the app is in the foreground: receivers registered with LocalBroadcastManager
     * for the "pushNotification" action get title and message, then a sound plays. Any exception
     * is printed and does not propagate to the caller.
     */
    private void handleNotification(String title, String message) {

        try {
            if (!NotificationUtils.isAppIsInBackground(getApplicationContext())) {
                // app is in foreground, broadcast the push message and play notification sound
                Intent pushNotification = new Intent("pushNotification");
                pushNotification.putExtra("title", title);
                pushNotification.putExtra("message", message);
                LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);
                Log.e("Message", message);
                NotificationUtils notificationUtils = new NotificationUtils(getApplicationContext());
                notificationUtils.playNotificationSound();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Handling a data payload: broadcast in foreground, show a notification in background
     */
    private void handleDataMessage(String title, String message,String isBackground,String imageUrl, String timestamp) {

        try {
            Log.e(TAG, "title: " + title);
            Log.e(TAG, "message: " + message);
            Log.e(TAG, "isBackground: " + isBackground);
            Log.e(TAG, "imageUrl: " + imageUrl);
            Log.e(TAG, "timestamp: " + timestamp);

            if (!NotificationUtils.isAppIsInBackground(getApplicationContext())) {
                // app is in foreground, broadcast the push message
                Intent pushNotification = new Intent("pushNotification");
                pushNotification.putExtra("title", title);
                pushNotification.putExtra("message", message);
                LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);
                NotificationUtils notificationUtils = new NotificationUtils(getApplicationContext());
                notificationUtils.playNotificationSound();
            } else {
                // app is in background, show the notification in notification tray
                if (NotificationUtils.isAppIsInBackground(getApplicationContext())) {
                    // Tapping the notification opens SplashActivity with title and message as
                    // extras; imageUrl and timestamp are not forwarded, and the time stamp is
                    // passed as empty.
                    Intent resultIntent = new Intent(getApplicationContext(), SplashActivity.class);
                    resultIntent.putExtra("title", title);
                    resultIntent.putExtra("message", message);

                    // The notification is built with the context from BaseClass rather than with
                    // this service.
                    showNotificationMessage(BaseClass.getContext(), title, message, "", resultIntent);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        }
    }

    /**
     * Showing notification with text only
     */
    private void showNotificationMessage(Context context, String title, String message, String timeStamp, Intent intent) {
        notificationUtils = new NotificationUtils(context);
        // NEW_TASK is required to start an activity from a non-activity context, and CLEAR_TASK
        // clears the existing task so the opened activity starts in a fresh one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationUtils.showNotificationMessage(title, message, timeStamp, intent);
    }

    /**
     * Showing notification with text and image
     */
    private void showNotificationMessageWithBigImage(Context context, String title, String message, String timeStamp, Intent intent, String imageUrl) {
        // Works like the text-only variant but also hands imageUrl to NotificationUtils.
        notificationUtils = new NotificationUtils(context);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationUtils.showNotificationMessage(title, message, timeStamp, intent, imageUrl);
    }

}
