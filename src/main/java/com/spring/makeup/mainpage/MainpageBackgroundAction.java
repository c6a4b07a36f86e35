/*
 * Turns the action string attached to the home page background into navigation. setAction tries,
 * in order, a serialized Intent, an in-app class name, a Play store link, a web URL, a router@
 * path and an editor@ mode, and then logs a click event with the raw action. jumpToSystemBrowser
 * serves the web branch and getModeIndex serves the editor branch. Every exception inside is
 * caught and printed, so none reaches the caller.
 */
package com.spring.makeup.mainpage;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.spring.makeup.AppConfig;
import com.spring.makeup.R;
import com.spring.makeup.SpringActivity;
import com.spring.makeup.events.ValentineEntry;
import com.spring.makeup.home.MainButtonPage;
import com.spring.makeup.route.Router;
import com.spring.onevent.OnEvent_2_15;
import com.spring.onevent.OnEvent_2_61;
import com.spring.util.IntentUtil;
import com.spring.util.ToastUtil;
import com.spring.util.Util;

public class MainpageBackgroundAction {
    private static final String GPLAY_HOST = "play.google.com";

    public static void setAction(Activity activity, ImageView imageView, String action) {
        try {
            if (!TextUtils.isEmpty(action)) {
                // When IntentUtil returns null, the string checks in the else-if chain below are
                // tried instead.
                Intent intent = IntentUtil.getIntentFromStr(action);
                if (intent != null) {
                    // Drops any selector and all URI-grant flags from the parsed intent, so it
                    // opens only its own target and passes no URI permission grants.
                    intent.setSelector(null);
                    intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                            | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                            | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
                    if (!activity.isFinishing()) {
                        // Shop intents are marked as coming from push, preview intents also get
                        // frompage, and both are started for a result under OPEN_SHOP.
                        if (action.contains("#Intent;component=com.spring.makeup/com.spring.shop.ShopActivity;")
                                || action.contains("#Intent;action=android.intent.action.makeup.shopdetail.preview;")) {

                            intent.putExtra("extra_key_shop_from_push", true);
                            if (action.contains("#Intent;action=android.intent.action.makeup.shopdetail.preview;")) {
                                intent.putExtra("frompage", "homepage");
                            }
                            activity.startActivityForResult(intent, MainButtonPage.OPEN_SHOP);
                        } else {
                            activity.startActivity(intent);
                        }
                    }
                } else if (action.startsWith("com.spring")) {
                    if (!activity.isFinishing()) {
                        Intent newIntent = new Intent();
                        // Builds an explicit intent for a class of that name inside this app's
                        // package.
                        newIntent.setClassName(activity, action);
                        newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(newIntent);
                    }
                } else if (action.contains(GPLAY_HOST)) {
                    if (!activity.isFinishing()) {
                        // jump to gplay
                        Intent gplayIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(action));
                        gplayIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(gplayIntent);
                    }
                } else if (action.startsWith("http://") || action.startsWith("https://")) {
                    if (!activity.isFinishing()) {
                        jumpToSystemBrowser(activity, action);
                    }
                } else if (action.startsWith("router@")) {
                    // replace removes every "router@", so "router@camera" becomes "camera".
                    String path = action.replace("router@", "");
                    Router.getInstance().build(path).exec(activity);
                } else if (action.startsWith("editor@")) {
                    int modeIndex = getModeIndex(action);
                    // A missing or non-numeric index falls back to mode 0.
                    if (modeIndex == -1) {
                        modeIndex = 0;
                    }
                    Router.getInstance().build("gallery").putExtra("extra_switch_mode", modeIndex).exec(activity, SpringActivity.OPEN_GALLER);
                    OnEvent_2_15.onEventMainAct(AppConfig.getInstance().appContext, "home_edit_click");
                }
                // Logged for every non-empty action, including ones that match no branch or were
                // skipped because the activity was finishing.
                OnEvent_2_61.onEventWithArgs(activity, "home_bk_enter_activity_ex_click", "link", action);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static int getModeIndex(String action) {
        int modeIndex = -1;
        // For "editor@2", '@' is at index 6, so the substring from 7 is "2" and the result is 2.
        // "editor@" leaves an empty string, which fails to parse and returns -1.
        int since = action.indexOf("@") + 1;
        try {
            modeIndex = Integer.valueOf(action.substring(since));
        } catch (Exception e) {
        }
        return modeIndex;
    }

    private static void jumpToSystemBrowser(Activity activity, String url) {
        if (!TextUtils.isEmpty(url) && activity != null) {
            // Valentine links go to ValentineEntry instead of a browser.
            if (ValentineEntry.isValentineLink(url)) {
                new ValentineEntry().doClickValentineEntry(activity, 2);
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // Chrome is preferred when installed; otherwise the system picks the handler.
                if (Util.isAppInstalled(activity, "com.android.chrome")) {
                    intent.setPackage("com.android.chrome");
                }

                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    //don't show toast from other thread!
                    if (com.bumptech.glide.util.Util.isOnMainThread()) {
                        ToastUtil.showShortToast(activity, R.string.no_browser_alter);
                    }
                }

            }
        }
    }
}
