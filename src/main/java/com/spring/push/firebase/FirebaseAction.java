/*
 * Handles a tap on a push notification. It reads the extras of the launching intent and picks a
 * target from the numeric "actiontype": either a browser view of "weburl" or an in-app screen
 * described by "appactivity". It then records a "push_click" event. Before an "appactivity" intent
 * is launched, restrictToApp narrows it to this app's own package. A shop target goes through
 * startActivityForResult with OPEN_SHOP, but only when the given context is an Activity.
 */
package com.spring.push.firebase;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.spring.stat.StatApi;
import com.spring.util.IntentUtil;

public class FirebaseAction {
    private static final String TAG = "FirebaseAction";

    /**
     * Request code for shop launches started from a push. FirebaseNotifyManager uses the same
     * code.
     */
    public static final int OPEN_SHOP = 71;

    /**
     * The intent must be non-null, because getExtras is called on it without a check. Every
     * exception thrown inside the branch is caught below, so a failure launches nothing and
     * records no event.
     */
    public static void initFirebaseNotification(Context context, Intent intent) {
        if(null != intent.getExtras()) {
            for (String key : intent.getExtras().keySet()) {
                Log.d(TAG, "Key: " + key + " Value: " + intent.getExtras().get(key));
            }
            String actionType;
            // If "actiontype" is absent, nothing is launched and no click event is recorded.
            boolean isContain = intent.getExtras().keySet().contains("actiontype");

            try {
                if(isContain) {
                    actionType = intent.getExtras().getString("actiontype", "");
                    // An action type of "abc", or the "" default for a null value, throws
                    // NumberFormatException. The catch below takes it, so nothing is launched and
                    // no event is recorded.
                    int action = Integer.parseInt(actionType);
                    String webUrl = intent.getExtras().getString("weburl", "");
                    String appActivity = intent.getExtras().getString("appactivity", "");

                    Intent actionIntent;
                    switch (action) {
                        case 2:
                            if(!TextUtils.isEmpty(webUrl)){
                                actionIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl));
                                // The activity is started from the application context rather than
                                // an Activity, so NEW_TASK is required.
                                actionIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.getApplicationContext().startActivity(actionIntent);
                                break;
                            }
                            // no url: fall through to the app activity handling
                        case 3:
                            if(!TextUtils.isEmpty(appActivity)) {
                                // This may be null when the string could not be turned into an
                                // intent. The else branch handles that case.
                                actionIntent = restrictToApp(context, IntentUtil.getIntentFromStr(appActivity));
                                // The shop path needs three things: a parsed intent, an Activity
                                // context, and one of the two shop markers in the raw string.
                                if (null != actionIntent && context instanceof Activity
                                        && (appActivity.contains("#Intent;component=com.spring.makeup/com.spring.shop.ShopActivity;")
                                        || appActivity.contains("#Intent;action=android.intent.action.makeup.shopdetail.preview;"))) {
                                    actionIntent.putExtra("extra_key_shop_from_push", true);
                                    if(appActivity.contains("#Intent;action=android.intent.action.makeup.shopdetail.preview;")){
                                        actionIntent.putExtra("frompage","push");
                                    }
                                    ((Activity) context).startActivityForResult(actionIntent, OPEN_SHOP);
                                } else {
                                    // When the string did not parse, it is used as a class name
                                    // inside this app, for example
                                    // "com.spring.makeup.SpringActivity".
                                    if (null == actionIntent) {
                                        actionIntent = new Intent();
                                        actionIntent.setClassName(context.getApplicationContext(), appActivity);
                                    }
                                    actionIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.getApplicationContext().startActivity(actionIntent);
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    // This runs for every numeric action, including types with no branch and types
                    // whose URL or activity string was empty.
                    StatApi.onEvent(context, "push_click");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Mutates and returns the same intent. A component in another package is cleared, the selector
     * is removed, and the package is pinned to this app, so only this app's activities can match.
     * URI grant flags are stripped. Example: a component of "other.pkg/X" becomes an intent with
     * no component and this app's package.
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
