/*
 * Builds and shows a system notification for an incoming push message. doNotify reads string
 * fields from the data map and picks a tap target from "actiontype": a web URL, an in-app intent,
 * or a fallback to SpringActivity. It wraps that target in a PendingIntent and hands it to
 * NotificationUtil with a layout chosen by "viewtype", then records "push_display". restrictToApp
 * narrows in-app intents to this package in the same way as in FirebaseAction.
 */
package com.spring.push.firebase;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.firebase.messaging.RemoteMessage;
import com.spring.stat.StatApi;
import com.spring.util.IntentUtil;
import com.ufotosoft.common.push.R;
import com.ufotosoft.common.utils.notification.NotificationUtil;

public class FirebaseNotifyManager {
    /**
     * Returns without showing anything when "actiontype" or "viewtype" is missing or empty. A
     * non-numeric value is not caught here, so its NumberFormatException goes to the caller.
     */
    public static void doNotify(Context appContext, RemoteMessage remoteMessage) {

        String notifyType = remoteMessage.getData().get("actiontype");
       String viewType = remoteMessage.getData().get("viewtype");
       if (TextUtils.isEmpty(notifyType) || TextUtils.isEmpty(viewType)) {
            return;
        }

        // Example: "3" becomes 3. A value such as "x" throws before any notification is built.
        int notify_type = Integer.parseInt(notifyType);
        int view_type = Integer.parseInt(viewType);

        String title = remoteMessage.getData().get("title");
        String description = remoteMessage.getData().get("description");
        String webUrl = remoteMessage.getData().get("weburl");
        String iconUri = remoteMessage.getData().get("iconuri");
        String imageUri = remoteMessage.getData().get("imageuri");
        String activity = remoteMessage.getData().get("appactivity");

        PendingIntent pendingIntent;
        Intent actionIntent;
        switch (notify_type) {
            case 2:
                if (!TextUtils.isEmpty(webUrl)) {
                    actionIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl));
                    break;
                }
                // no url: fall through to the app activity handling
            case 3:
                if (!TextUtils.isEmpty(activity)) {
                    actionIntent = restrictToApp(appContext, IntentUtil.getIntentFromStr(activity));
                    // When this branch runs, the activity is started at once. The same intent is
                    // still wrapped in the notification's PendingIntent below.
                    if (null != actionIntent && appContext instanceof Activity
                            && (activity.contains("#Intent;component=com.spring.makeup/com.spring.shop.ShopActivity;")
                            || activity.contains("#Intent;action=android.intent.action.makeup.shopdetail.preview;"))) {
                        actionIntent.putExtra("extra_key_shop_from_push", true);
                        if(activity.contains("#Intent;action=android.intent.action.makeup.shopdetail.preview;")){
                            actionIntent.putExtra("frompage","push");
                        }
                        ((Activity) appContext).startActivityForResult(actionIntent, FirebaseAction.OPEN_SHOP);
                    } else if (null == actionIntent) {
                        actionIntent = new Intent();
                        actionIntent.setClassName(appContext, activity);
                    }
                    break;
                }
                // no activity: fall through to the main screen
            default:
                actionIntent = new Intent();
                actionIntent.setClassName(appContext, "com.spring.makeup.SpringActivity");
                break;
        }
        // setFlags replaces every earlier flag on the intent and leaves only NEW_TASK.
        actionIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The request code is fixed. A later notification whose intent matches an earlier one
        // therefore reuses that PendingIntent, and FLAG_UPDATE_CURRENT replaces its extras.
        pendingIntent = PendingIntent.getActivity(appContext, 22136, actionIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationUtil.setSmallIcon(R.drawable.ic_sweetmakeup_notify);
        // View type 1 uses the overload without imageUri. Type 2 and every other value pass
        // imageUri.
        switch (view_type) {
            case 1:
                NotificationUtil.doCustomNotify(appContext, pendingIntent, iconUri, title, description, null, 22168);
                break;
            case 2:
                NotificationUtil.doCustomNotify(appContext, pendingIntent, iconUri, imageUri, title, description, null, 22168);
                break;
            default:
                NotificationUtil.doCustomNotify(appContext, pendingIntent, iconUri, imageUri, title, description, null, 22168);
                break;
        }
        // Skipped by the early return, so only notifications that were built and shown are
        // counted.
        StatApi.onEvent(appContext, "push_display");
    }

    /**
     * Mutates and returns the given intent. It clears a foreign component and the selector, pins
     * the package to this app, and strips URI grant flags.
     */
    private static Intent restrictToApp(Context context, Intent intent) {
        if (intent == null) {
            return null;
        }
        String pkg = context.getPackageName();
        ComponentName component = intent.getComponent();
        if (component != null && !pkg.equals(component.getPackageName())) {
            intent.setComponent(null);
        }
        intent.setSelector(null);
        intent.setPackage(pkg);
        intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
        return intent;
    }
}
