/*
 * Keeps a lock flag for each resource in the AppConfig preferences and runs the share dialog that
 * opens it. The static methods read, open and reset the flag under the key built by
 * getResourceLockSpkey. showShareUnlockDialog skips the dialog for an unlocked resource unless
 * asked to show it anyway. Otherwise one click listener serves all three share buttons, and a
 * share that starts records a statistics event, clears the flag and answers true. mAnswered keeps
 * the dismiss listener from answering a second time, and mFrom tags the statistics event with
 * where the dialog was opened.
 */
package com.spring.makeup.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.spring.base.OnBoolResultListener;
import com.spring.base.ResourceInfo;
import com.spring.makeup.AppConfig;
import com.spring.makeup.R;
import com.spring.stat.StatApi;
import com.ufotosoft.share.module.tools.FacebookTool;
import com.ufotosoft.share.module.tools.TwitterTool;
import com.ufotosoft.share.module.tools.WeChatTool;
import com.ufotosoft.share.utils.CommonUtils;
import com.ufotosoft.share.utils.ToastUtil;

import java.util.HashMap;

/**
 * Share-to-unlock of a shop resource. A resource's lock is a flag in the app preferences under
 * getResourceLockSpkey(category, id), locked (true) until the user has shared the app once for
 * it. The dialog offers Facebook, Twitter and WeChat; a share that starts opens the lock and
 * answers true; closing the dialog otherwise answers false.
 */
public class ResourceUnlockUtil {
    private final String mFrom;
    private boolean mAnswered;

    public ResourceUnlockUtil() {
        // Without a caller name, statistics events are tagged "camera".
        this("camera");
    }

    public ResourceUnlockUtil(String from) {
        mFrom = from;
    }

    public static String getResourceLockSpkey(int category, int id) {
        // Example: category 3 and id 12 give "sp_key_resource_lock_3_12"; the read, open and reset
        // methods all use this same key.
        return "sp_key_resource_lock_" + category + "_" + id;
    }

    private static boolean isResourceLocked(ResourceInfo info) {
        // The default true makes a resource with no stored flag count as locked.
        return AppConfig.getInstance().getPreferenceBooleanValue(
                getResourceLockSpkey(info.getCategory(), info.getId()), true);
    }

    /**
     * Opens the lock without a share (the shop's own unlock).
     */
    public static void openLocalLock(ResourceInfo info) {
        AppConfig.getInstance().setPreferenceValue(getResourceLockSpkey(info.getCategory(), info.getId()), false);
    }

    /**
     * Locks the resource again.
     */
    public static void clearResourceLockStatus(ResourceInfo info) {
        AppConfig.getInstance().setPreferenceValue(getResourceLockSpkey(info.getCategory(), info.getId()), true);
    }

    public void showShareUnlockDialog(Activity activity, ResourceInfo info, OnBoolResultListener listener) {
        showShareUnlockDialog(false, activity, info, listener);
    }

    /**
     * With alwaysAsk false a resource already unlocked answers true at once; with it true the
     * dialog shows anyway.
     */
    public void showShareUnlockDialog(boolean alwaysAsk, final Activity activity, final ResourceInfo info,
                                      final OnBoolResultListener listener) {
        // The listener may be null, here and in answer; both check it before calling.
        if (!alwaysAsk && !isResourceLocked(info)) {
            if (listener != null) {
                listener.onResultAttached(true);
            }
            return;
        }
        // Reset for each dialog, so one instance used again can answer again.
        mAnswered = false;
        final Dialog dialog = new Dialog(activity, R.style.Theme_dialog);
        dialog.setContentView(R.layout.dialog_share_unlock_resource);
        ((TextView) dialog.findViewById(R.id.resource_unlock_hint)).setText(
                activity.getString(R.string.resource_unlock_hint, info.getResourceName()));
        View.OnClickListener share = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network the tap only shows a toast; the dialog stays open and nothing
                // is answered.
                if (!CommonUtils.isNetworkAvailable(activity)) {
                    ToastUtil.showShortToast(activity, R.string.util_network_unavailable);
                    return;
                }
                String channel;
                boolean started;
                if (v.getId() == R.id.resource_unlock_facebook) {
                    channel = "facebook";
                    // A Facebook share is counted as started without any result to check; Twitter
                    // and WeChat report whether theirs started.
                    FacebookTool.shareOurAppLink(activity);
                    started = true;
                } else if (v.getId() == R.id.resource_unlock_twitter) {
                    channel = "twitter";
                    started = TwitterTool.getInstance().shareOurApp(activity);
                } else {
                    channel = "wechat";
                    started = WeChatTool.getInstance(activity.getApplicationContext()).shareOurAppLink();
                }
                // A share that did not start leaves the dialog open and the lock closed.
                if (!started) {
                    return;
                }
                HashMap<String, String> param = new HashMap<String, String>();
                // Example: Twitter for a resource named "rose" records "share on twitter to unlock
                // rose".
                param.put("event_name", "share on " + channel + " to unlock " + info.getResourceName());
                param.put("from", mFrom);
                StatApi.onEvent(activity.getApplicationContext(), "share_to_unlock_resource", param);
                openLocalLock(info);
                // True is answered before the dismiss, so the dismiss listener's false answer is
                // then dropped by mAnswered.
                answer(listener, true);
                dialog.dismiss();
            }
        };
        dialog.findViewById(R.id.resource_unlock_facebook).setOnClickListener(share);
        dialog.findViewById(R.id.resource_unlock_twitter).setOnClickListener(share);
        dialog.findViewById(R.id.resource_unlock_wechat).setOnClickListener(share);
        dialog.findViewById(R.id.resource_unlock_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // Cancel, back press or a touch outside land here and answer false when no share
                // has answered yet.
                answer(listener, false);
            }
        });
        dialog.show();
    }

    private void answer(OnBoolResultListener listener, boolean ok) {
        if (mAnswered) {
            return;
        }
        mAnswered = true;
        if (listener != null) {
            listener.onResultAttached(ok);
        }
    }
}
