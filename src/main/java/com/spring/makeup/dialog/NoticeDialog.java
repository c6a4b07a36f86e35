/*
 * Builds dialogs from two layouts. createAlterDialog fills dialog_notice_alter's title, message
 * and two buttons, and the public helpers choose a theme and strings, then either show the dialog
 * or return it unshown. An empty or null text hides its view, so passing no title or no cancel
 * text gives a dialog without a heading or with a single button. Every helper returns the Dialog
 * so the caller can dismiss it later.
 */
package com.spring.makeup.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.spring.makeup.R;

/**
 * The app's alert, notice and loading dialogs. Each alert has a confirm button
 * (R.id.alter_dialog_confirm) and, when given a text, a cancel button (R.id.alter_dialog_cancel);
 * a button without a listener just closes the dialog.
 */
public class NoticeDialog {

    /**
     * The returned dialog is already showing.
     */
    public static Dialog showNormalAlterDialog(Activity activity, int themeResId, String title,
            String message, String confirmText, String cancelText,
            View.OnClickListener confirmListener, View.OnClickListener cancelListener) {
        Dialog dialog = createAlterDialog(activity, themeResId, title, message, confirmText,
                cancelText, confirmListener, cancelListener);
        dialog.show();
        return dialog;
    }

    /**
     * Uses the app's dialog theme and leaves the title hidden.
     */
    public static Dialog showNormalAlterDialog(Activity activity, String message,
            String confirmText, String cancelText, View.OnClickListener confirmListener,
            View.OnClickListener cancelListener) {
        return showNormalAlterDialog(activity, R.style.Theme_dialog, null, message, confirmText,
                cancelText, confirmListener, cancelListener);
    }

    /**
     * Same as the overload above, but with the platform's light device-default dialog theme.
     */
    public static Dialog showNormalAlterDialogLikeSystemStyle(Activity activity, String message,
            String confirmText, String cancelText, View.OnClickListener confirmListener,
            View.OnClickListener cancelListener) {
        return showNormalAlterDialog(activity, android.R.style.Theme_DeviceDefault_Light_Dialog,
                null, message, confirmText, cancelText, confirmListener, cancelListener);
    }

    /**
     * The dialog asking to vote on or to submit a photo; the caller shows it.
     */
    public static Dialog showBctReVoteAlterDialog(Activity activity, int cancelTextId,
            int confirmTextId, int messageId, View.OnClickListener cancelListener,
            View.OnClickListener confirmListener) {
        // The parameters list cancel before confirm, and they are swapped here to match
        // createAlterDialog's order. The string ids are resolved through the activity.
        return createAlterDialog(activity, R.style.Theme_dialog, null,
                activity.getString(messageId), activity.getString(confirmTextId),
                activity.getString(cancelTextId), confirmListener, cancelListener);
    }

    public static Dialog showSickNetDialog(Activity activity) {
        // Null cancel text hides the cancel button, and the null confirm listener makes OK just
        // dismiss.
        return showNormalAlterDialog(activity, R.style.Theme_dialog, null,
                activity.getString(R.string.common_sick_network),
                activity.getString(R.string.common_ok), null, null, null);
    }

    /**
     * A spinner that cannot be cancelled; the caller shows and dismisses it.
     */
    public static Dialog showLoadingDlg(Activity activity) {
        Dialog dialog = new Dialog(activity, R.style.Theme_dialog);
        dialog.setContentView(R.layout.dialog_notice_loading);
        // With cancelable off, neither the back key nor a touch outside closes it, so the caller
        // must dismiss it.
        dialog.setCancelable(false);
        return dialog;
    }

    private static Dialog createAlterDialog(Activity activity, int themeResId, String title,
            String message, String confirmText, String cancelText,
            View.OnClickListener confirmListener, View.OnClickListener cancelListener) {
        final Dialog dialog = new Dialog(activity, themeResId);
        dialog.setContentView(R.layout.dialog_notice_alter);
        setText((TextView) dialog.findViewById(R.id.alter_dialog_title), title);
        setText((TextView) dialog.findViewById(R.id.alter_dialog_message), message);
        setButton(dialog, R.id.alter_dialog_confirm, confirmText, confirmListener);
        setButton(dialog, R.id.alter_dialog_cancel, cancelText, cancelListener);
        return dialog;
    }

    private static void setButton(final Dialog dialog, int id, String text,
            View.OnClickListener listener) {
        // The cast requires both button ids in the layout to be TextViews; a Button qualifies.
        TextView button = (TextView) dialog.findViewById(id);
        setText(button, text);
        if (listener != null) {
            // A given listener replaces dismissal, so it has to dismiss the dialog itself if that
            // is wanted.
            button.setOnClickListener(listener);
        } else {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
    }

    private static void setText(TextView view, String text) {
        // Each dialog inflates fresh views, so a view hidden here stays hidden only within that
        // one dialog.
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(text);
        }
    }
}
