// Stands in for the maker's push library's social message handling: the data of a social push
// message is passed on, as a broadcast kept inside this app, to the social feature.
package com.ufotosoft.common.push.pushCore;

import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class FireBaseMessagingData {
    public static final String ACTION_SOCIAL_MESSAGE = "com.ufotosoft.common.push.SOCIAL_MESSAGE";

    public FireBaseMessagingData(Context context, RemoteMessage remoteMessage) {
        Intent intent = new Intent(ACTION_SOCIAL_MESSAGE);
        intent.setPackage(context.getPackageName());
        for (Map.Entry<String, String> entry : remoteMessage.getData().entrySet()) {
            intent.putExtra(entry.getKey(), entry.getValue());
        }
        context.sendBroadcast(intent);
    }
}
