/*
 * Receives push messages and routes them by whether they carry a notification payload. A message
 * without one is a social message. It is processed only when the preference "sp_key_social_switch"
 * is true: a FireBaseMessagingData is constructed, and "msgType" values 1 to 3 are counted as
 * analytics events. A message with a notification payload has its fields logged and is then passed
 * to FirebaseNotifyManager.doNotify through a Handler post.
 */
package com.spring.push.firebase;

import android.os.Handler;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.spring.makeup.AppConfig;
import com.spring.onevent.OnEvent_2_60;
import com.ufotosoft.common.push.pushCore.FireBaseMessagingData;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private final String TAG = "MyFirebaseMessagingS";
    /**
     * Created with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that constructs the service. Posted work runs on that thread.
     */
    private Handler mHandler;

    public MyFirebaseMessagingService() {
        super();
        mHandler = new Handler();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Messages without a notification payload are social messages.
        if (remoteMessage.getNotification() == null) {
            // The switch defaults to off, so social messages are dropped until the preference is
            // set.
            if (AppConfig.getInstance().getPreferenceBooleanValue("sp_key_social_switch", false)) {
                try {
                    // The created object is not stored. ExceptionInInitializerError is caught so
                    // that event counting below still runs.
                    new FireBaseMessagingData(getApplicationContext(), remoteMessage);
                } catch (ExceptionInInitializerError exception) {
                    exception.printStackTrace();
                }
                if (remoteMessage.getData() != null && remoteMessage.getData().get("msgType") != null) {
                    try {
                        // Example: "2" records the superlike event. Numbers outside 1 to 3 are
                        // ignored, and non-numeric text is caught below.
                        switch (Integer.parseInt(remoteMessage.getData().get("msgType"))) {
                            case 1:
                                OnEvent_2_60.onEventWithoutArgs(getApplicationContext(), "social_chat_message_receive");
                                break;
                            case 2:
                                OnEvent_2_60.onEventWithoutArgs(getApplicationContext(), "social_superlike_message_receive");
                                break;
                            case 3:
                                OnEvent_2_60.onEventWithoutArgs(getApplicationContext(), "social_match_message_receive");
                                break;
                            default:
                                break;
                        }
                    } catch (NumberFormatException numberFormatException) {
                        // non-numeric message type is ignored
                    }
                }
            }
        } else {
            Log.d(TAG, "getNotification().getBody(): " + remoteMessage.getNotification().getBody());
            Log.d(TAG, "getNotification().getTitle(): " + remoteMessage.getNotification().getTitle());
            Log.d(TAG, "getData() actiontype: " + remoteMessage.getData().get("actiontype"));
            Log.d(TAG, "getData() notifytype: " + remoteMessage.getData().get("notifytype"));
            Log.d(TAG, "getData() viewtype: " + remoteMessage.getData().get("viewtype"));
            Log.d(TAG, "getData() weburl: " + remoteMessage.getData().get("weburl"));
            Log.d(TAG, "getData() iconuri: " + remoteMessage.getData().get("iconuri"));
            Log.d(TAG, "getData() imageuri: " + remoteMessage.getData().get("imageuri"));
            Log.d(TAG, "getData() appactivity: " + remoteMessage.getData().get("appactivity"));
            Log.d(TAG, "getData() title: " + remoteMessage.getData().get("title"));
            Log.d(TAG, "getData() description: " + remoteMessage.getData().get("description"));

            // doNotify runs later on the handler's thread. Any exception it throws, such as a
            // non-numeric actiontype, surfaces there and not in this method.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    FirebaseNotifyManager.doNotify(getApplicationContext(), remoteMessage);
                }
            });
        }
    }
}
