/*
 * Handles Firebase Cloud Messaging events: a refreshed token is saved through SessionManager, and
 * each incoming message becomes one system notification. sendNotification fills title, text, code
 * and body from the data payload or from defaults, wakes a registered NotificationCallBack for
 * four job-status codes, and picks the screen a tap opens from the saved login and user type. The
 * callback sits in a static field, so one registered through getInstance() is seen by whichever
 * instance the system creates to deliver messages.
 */
package com.soldelor.bandhu.Notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.soldelor.bandhu.Activities.SplashScreen;
import com.soldelor.bandhu.Employer.activities.EmployerDashboardActivity;
import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Utils.SessionManager;
import com.soldelor.bandhu.Worker.activities.WorkerDashboardActivity;

import java.util.Map;

public class MyFirebaseInstanceIdService extends FirebaseMessagingService {

    final static MyFirebaseInstanceIdService reciever = new MyFirebaseInstanceIdService();
    SessionManager manager;
    /**
     * Shared by all instances and kept until replaced; while it is null the in-app wake-up is
     * skipped.
     */
    static NotificationCallBack callBack;

    public MyFirebaseInstanceIdService() {
        super();
    }

    public static MyFirebaseInstanceIdService getInstance() {
        return reciever;
    }

    public void registerNotificationCallBack(NotificationCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onNewToken(String refreshedToken) {
        String deviceToken = refreshedToken;
        //save tokens
        manager = new SessionManager<>(this);
        manager.setFcmToken(deviceToken);
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        Map recieverMap = message.getData();
        Log.d("tag", "onMessageReceived: " + message.getData());

        // A message with no data payload gives an empty map here, so its notification falls back
        // to every default.
        sendNotification(recieverMap);
    }

    private void sendNotification(final Map mapData) {
        // Built lazily because the instance handling a message may never have run onNewToken, the
        // only other place manager is set.
        if (manager == null)
            manager = new SessionManager<>(this);

        Log.d(MyFirebaseInstanceIdService.this.getClass().getName(), mapData + "");

        final String title, message, notificationcode, redirectionModule;

        // Example: a payload of only {"code":"BAN03"} gives title "Bandhu", text "New
        // Notification!" and an empty body.
        if (mapData.containsKey("title"))
            title = (String) mapData.get("title");
        else
            title = "Bandhu";

        if (mapData.containsKey("message"))
            message = (String) mapData.get("message");
        else
            message = "New Notification!";


        if (mapData.containsKey("code"))
            notificationcode = (String) mapData.get("code");
        else
            notificationcode = "default";

        if (mapData.containsKey("body"))
            redirectionModule = (String) mapData.get("body");
        else
            redirectionModule = "";

        Bundle bundle = new Bundle();
        bundle.putString("CODE", notificationcode);
        bundle.putString("BODY", redirectionModule);



        // Only these four codes, compared ignoring case, trigger the callback; every message,
        // matching or not, still gets a notification below.
        if (notificationcode.equalsIgnoreCase(NotiCodes.ONTHEWAY) ||
                notificationcode.equalsIgnoreCase(NotiCodes.JOBCANCEL_BYWORKER) ||
                notificationcode.equalsIgnoreCase(NotiCodes.WORKER_ARRIVED) ||
                notificationcode.equalsIgnoreCase(NotiCodes.WORKER_PAYMENT_CONFIRM)){
            if (callBack != null) {
                // Posting to the main looper runs the callback on the UI thread, whichever thread
                // delivered the message.
                new Handler(Looper.getMainLooper()).post(callBack::onNotificationReceived);
            }
        }

        Intent intent;
        // Only types "worker" and "employee" reach a dashboard with the CODE and BODY extras; any
        // other type, or no login, opens SplashScreen without them.
        if (manager.isLoggedIn()) {
            if (manager.getUserDetails().getUserType().equalsIgnoreCase("worker")) {
                intent = new Intent(this, WorkerDashboardActivity.class);
                intent.putExtra("notification_data", bundle);
            } else if (manager.getUserDetails().getUserType().equalsIgnoreCase("employee")) {
                intent = new Intent(this, EmployerDashboardActivity.class);
                intent.putExtra("notification_data", bundle);
            } else {
                intent = new Intent(this, SplashScreen.class);
            }
        } else {
            intent = new Intent(this, SplashScreen.class);
        }

        // NEW_TASK is needed to start an activity from a service, and CLEAR_TASK drops the
        // existing activity stack before the target opens.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // Request code 0 with FLAG_UPDATE_CURRENT means one shared pending intent, whose extras
        // each new notification overwrites.
        PendingIntent pendingIntent = PendingIntent.getActivity(this /* Context */, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        String channelId = getString(R.string.default_notification_channel_id);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(title)
                        .setContentText(message)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent)
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setAutoCancel(true);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

// Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId,
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        // The fixed id 0 makes each notification replace the previous one rather than stack.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }
}
