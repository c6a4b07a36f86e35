/*
 * Static helpers that persist unlock and purchase state in SharedPreferences and build the app's
 * dialogs. Filter-lock launch counting lives in the "isFilterUnlocked" file, and two collage and
 * filter unlock flags live in "isCollageUnlocked". Writing either unlock flag also opens the
 * matching lock in CollageFactory or FilterFactory. The rating dialog keeps the chosen star count
 * in the static rate field: the star listeners write it and the confirm text reads it, and each
 * showLikeAppDialog call resets it to 0. The challenge switch is an in-memory static that resets
 * to true with the process. Inventory persistence writes both the whole object and a flat SKU
 * string for quick lookups.
 */
package com.spring.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.spring.beautycontest.presenter.impl.SimpleGetCompageInfoPresenterImpl;
import com.spring.collage.CollageFactory;
import com.spring.filter.FilterFactory;
import com.spring.makeup.AppConfig;
import com.spring.onevent.OnEvent_2_19;
import com.spring.stat.StatApi;
import com.ufotosoft.R;
import com.ufotosoft.billing.util.Inventory;
import com.ufotosoft.billing.util.Purchase;
import com.ufotosoft.service.update.CheckUpdateInfo;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class SelfieUtil {
    /**
     * Single presenter shared by every caller, consulted only by getBeautyContestPostOpened.
     */
    private static SimpleGetCompageInfoPresenterImpl mSimpleGetCompageInfoPresenterImpl = new SimpleGetCompageInfoPresenterImpl();

    /**
     * Not persisted: starts true for each process and changes only through setChallengeOpen.
     */
    private static boolean isChallengeOpen = true;

    /**
     * Counts launches while filters are still locked, in the "isFilterUnlocked" preferences. A
     * stored time of 0 marks the first run. Once the unlocked flag is true, nothing is counted;
     * only the cleared new-filter name list is written.
     */
    public static void initFilterLockVariable(Context context, unlockFilterCallBack callBack) {
        SharedPreferences spf = context.getSharedPreferences("isFilterUnlocked", 0);
        // A default of 0 means no launch time has ever been stored, which selects the first-run
        // branch below.
        long preLaunchTime = spf.getLong("lastFilterLaunchTime", 0);
        SharedPreferences.Editor editor = spf.edit();
        // Clears the new-filter name list once after an app update. The cleared value takes effect
        // through the apply() of whichever branch follows.
        if (AppConfig.getInstance().isFirstLoadAfterUpdate("newFilterNameListNew")) {
            editor.putString("newFilterNameList", "");
        }
        // it is first install
        if (preLaunchTime == 0) {
            // The first run seeds the total count at 1 and stores the unlocked flag explicitly as
            // false. The by-day counter is not written here; later reads fall back to 1 for it.
            editor.putLong("lastFilterLaunchTime", System.currentTimeMillis());
            editor.putInt("launchFilterCount", 1);
            editor.putBoolean("isFilterUnlocked", false);
            editor.apply();
        } else {
            boolean isFilterUnlocked = spf.getBoolean("isFilterUnlocked", false);
            if (isFilterUnlocked) {
                //load after unlock
                editor.apply();
            } else {
                long currentTime = System.currentTimeMillis();
                // The default of 1 matches the first-run seed, so a stored 1 becomes 2 on the
                // second launch.
                int launchTimeCount = spf.getInt("launchFilterCount", 1);
                launchTimeCount++;
                int launchCountByDay = spf.getInt("launchFilterCountByDay", 1);
                // The by-day counter changes only when the day differs. On a next-day launch a
                // stored 3 becomes 4. On another day that Util reports as neither today nor the
                // next day, it resets to 1. A same-day launch leaves it unwritten.
                boolean isNextDay = Util.isNextDayLaunch(preLaunchTime, currentTime);
                if (isNextDay) {
                    //next day launch will add 1
                    launchCountByDay++;
                    editor.putInt("launchFilterCountByDay", launchCountByDay);
                } else if (!Util.isTodayLaunch(preLaunchTime, currentTime)) {
                    //not today launch will reset 1
                    launchCountByDay = 1;
                    editor.putInt("launchFilterCountByDay", launchCountByDay);
                }
                // The total count grows on every launch while filters stay locked, whatever the
                // day comparison gave.
                editor.putInt("launchFilterCount", launchTimeCount);
                // Storing the current time on each counted launch makes the next day comparison
                // run against the previous launch, not the first install.
                editor.putLong("lastFilterLaunchTime", currentTime);
                editor.apply();
            }
        }
    }

    /**
     * For each of categories 1 and 2 whose flag is already stored true, calls openResourceLock
     * again. That rewrites the same flag and reopens the lock in the matching factory. Categories
     * still locked are left alone.
     */
    public static void initCollageLock(Context context) {
        if (isCollageUnlock(context, 1)) {
            openResourceLock(context, 1);
        }
        if (isCollageUnlock(context, 2)) {
            openResourceLock(context, 2);
        }
    }

    /**
     * Category 1 reads "isCollageFaceBookUnlocked" and category 2 reads "filterShareToUnlock",
     * both from the "isCollageUnlocked" file. Any other category returns false without reading.
     */
    public static boolean isCollageUnlock(Context context, int collageCategory) {
        boolean isCollaUnlock = false;
        SharedPreferences spf = context.getSharedPreferences("isCollageUnlocked", 0);
        switch (collageCategory) {
            case 1:
                isCollaUnlock = spf.getBoolean("isCollageFaceBookUnlocked", false);
                break;
            case 2:
                isCollaUnlock = spf.getBoolean("filterShareToUnlock", false);
                break;
            default:
                break;
        }
        return isCollaUnlock;
    }

    /**
     * Persists the flag first and then opens the in-memory lock, so a later initCollageLock sees
     * the same state. Categories other than 1 and 2 change nothing.
     */
    public static void openResourceLock(Context context, int collageCategory) {
        SharedPreferences spf = context.getSharedPreferences("isCollageUnlocked", 0);
        switch (collageCategory) {
            case 1:
                spf.edit().putBoolean("isCollageFaceBookUnlocked", true).apply();
                CollageFactory.getInstance(context).openFacebookLock();
                break;
            case 2:
                spf.edit().putBoolean("filterShareToUnlock", true).apply();
                FilterFactory.openShareLock();
            default:
                break;
        }
    }

    /**
     * The callback runs on every dismissal, whether from the button or any other way the dialog
     * closes, so callBack must not be null.
     */
    public static void showEasterEggOpenDialog(Context context, final easterEggOpenCallBack callBack) {
        Dialog dialog = new Dialog(context, R.style.Theme_dialog);
        dialog.setContentView(com.spring.makeup.R.layout.dialog_easter_egg_open);
        dialog.findViewById(com.spring.makeup.R.id.btn_get_it).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing here fires the dismiss listener below, so the button also reaches the
                // callback.
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                callBack.onEasterEggDialogDismiss();
            }
        });
        dialog.show();
    }

    /**
     * Callback used by showEasterEggOpenDialog, invoked once per dismissal of that dialog.
     */
    public interface easterEggOpenCallBack {
        void onEasterEggDialogDismiss();
    }


    /**
     * The dialog has a rating page with five stars and a confirm text, and a feedback page with
     * five toggleable rows. A confirmed low rating switches to the feedback page, and a high one
     * opens the store listing.
     */
    public static void showLikeAppDialog(final Activity activity, boolean show) {
        final SharedPreferences spf = activity.getSharedPreferences("likeapp20151130", 0);
        final Dialog dialog = new Dialog(activity, R.style.Theme_dialog);
        dialog.setContentView(com.spring.makeup.R.layout.dialog_like_app);
        // Resets the shared static rate so that a star chosen in an earlier dialog does not carry
        // over. A value of 0 means no star has been picked, and the confirm text ignores clicks
        // until one is.
        rate = 0;

        final TextView rateBottomText = (TextView) dialog.findViewById(com.spring.makeup.R.id.tv_rate);
        final TextView title1Text = (TextView) dialog.findViewById(com.spring.makeup.R.id.dialog_text_title1);
        final TextView title2Text = (TextView) dialog.findViewById(com.spring.makeup.R.id.dialog_text_title2);
        final TextView text123 = (TextView) dialog.findViewById(com.spring.makeup.R.id.txt_face123);
        final TextView text45 = (TextView) dialog.findViewById(com.spring.makeup.R.id.txt_face45);
        final ImageView imageFace = (ImageView) dialog.findViewById(com.spring.makeup.R.id.img_face);
        final ImageView star1 = (ImageView) dialog.findViewById(R.id.star1);
        final ImageView star2 = (ImageView) dialog.findViewById(R.id.star2);
        final ImageView star3 = (ImageView) dialog.findViewById(R.id.star3);
        final ImageView star4 = (ImageView) dialog.findViewById(R.id.star4);
        final ImageView star5 = (ImageView) dialog.findViewById(R.id.star5);
        rateBottomText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rate != 0) {
                    SharedPreferences.Editor editor = spf.edit();
                    // Records that the user answered for any chosen rating, before the choice
                    // between store and feedback.
                    editor.putBoolean("likeappOk", true);
                    editor.apply();
                    // A rating of 4 or 5 goes to the store only when Util.checkNetworkShowAlert
                    // returns true. Ratings of 1 to 3, or a failed network check, switch to the
                    // feedback page instead.
                    if (rate > 3 && Util.checkNetworkShowAlert(activity)) {
                        try {
                            Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
                            Intent intent = new Intent();
                            // With the Play Store package installed, the intent targets its URL
                            // handler activity directly. Otherwise a plain ACTION_VIEW lets any
                            // app that handles market URIs open the listing.
                            if(CommonUtil.isAppInstalled(activity, "com.android.vending")) {
                                intent.setData(uri);
                                intent.setComponent(new ComponentName("com.android.vending",
                                        "com.google.android.finsky.activities.LaunchUrlHandlerActivity"));
                                activity.startActivity(intent);
                            } else {
                                activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                            }
                            // Reached only if startActivity did not throw. On
                            // ActivityNotFoundException the dialog stays open and a toast is
                            // shown.
                            dialog.dismiss();
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(activity, com.spring.common.R.string.text_not_installed_market_app, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Moves to the feedback page by showing rl_123_page and hiding
                        // rl_rate_page within the same dialog.
                        dialog.findViewById(com.spring.makeup.R.id.rl_123_page).setVisibility(View.VISIBLE);
                        dialog.findViewById(com.spring.makeup.R.id.rl_rate_page).setVisibility(View.INVISIBLE);
                    }
                    // These events are logged for every confirmed rating, whichever branch ran
                    // above.
                    HashMap<String, String> eventMap = new HashMap<String, String>();
                    eventMap.put("click_button", "sure");
                    StatApi.onEvent(activity, "page_event", eventMap);
                    // Any exception from the rating event is swallowed so that statistics cannot
                    // break the click.
                    try {

                        HashMap<String, String> starParams = new HashMap<String, String>();
                        starParams.put("star_name", rate + "");
                        OnEvent_2_19.onEventWithArgs(activity, "evaluate_dialog_rate_click", starParams);
                    } catch (Exception e) {

                    }
                }
            }
        });
        View cancel = dialog.findViewById(com.spring.common.R.id.tv_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Each star N lights stars 1 through N and sets rate to N. Stars 1 to 3 show their own
        // message in text123 and the feedback label. Star 3, for example, lights three stars and
        // shows dialog_rate_star3.
        star1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                text123.setVisibility(View.VISIBLE);
                text45.setVisibility(View.INVISIBLE);
                title1Text.setVisibility(View.INVISIBLE);
                title2Text.setVisibility(View.INVISIBLE);
                rateBottomText.setTextColor(activity.getResources().getColor(com.spring.common.R.color.dialog_buttom_text));
                rateBottomText.setText(com.spring.common.R.string.setting_feed_back);
                text123.setText(com.spring.common.R.string.dialog_rate_star1);
                text123.setVisibility(View.VISIBLE);

                star1.setImageResource(com.spring.makeup.R.drawable.rate_star_press);
                star2.setImageResource(com.spring.makeup.R.drawable.rate_star_normal);
                star3.setImageResource(com.spring.makeup.R.drawable.rate_star_normal);
                star4.setImageResource(com.spring.makeup.R.drawable.rate_star_normal);
                star5.setImageResource(com.spring.makeup.R.drawable.rate_star_normal);
                rate = 1;
            }
        });
        star2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                text123.setVisibility(View.VISIBLE);
                text45.setVisibility(View.INVISIBLE);
                title1Text.setVisibility(View.INVISIBLE);
                title2Text.setVisibility(View.INVISIBLE);
                rateBottomText.setTextColor(activity.getResources().getColor(com.spring.common.R.color.dialog_buttom_text));
                rateBottomText.setText(com.spring.common.R.string.setting_feed_back);
                text123.setText(com.spring.common.R.string.dialog_rate_star2);
                text123.setVisibility(View.VISIBLE);
                star1.setImageResource(com.spring.makeup.R.drawable.rate_star_press);
                star2.setImageResource(com.spring.makeup.R.drawable.rate_star_press);
                star3.setImageResource(com.spring.makeup.R.drawable.rate_star_normal);
                star4.setImageResource(com.spring.makeup.R.drawable.rate_star_normal);
                star5.setImageResource(com.spring.makeup.R.drawable.rate_star_normal);
                rate = 2;
            }
        });
        star3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                text123.setVisibility(View.VISIBLE);
                text45.setVisibility(View.INVISIBLE);
                title1Text.setVisibility(View.INVISIBLE);
                title2Text.setVisibility(View.INVISIBLE);
                rateBottomText.setTextColor(activity.getResources().getColor(com.spring.common.R.color.dialog_buttom_text));
                rateBottomText.setText(com.spring.common.R.string.setting_feed_back);
                text123.setText(com.spring.common.R.string.dialog_rate_star3);
                text123.setVisibility(View.VISIBLE);
                star1.setImageResource(com.spring.makeup.R.drawable.rate_star_press);
                star2.setImageResource(com.spring.makeup.R.drawable.rate_star_press);
                star3.setImageResource(com.spring.makeup.R.drawable.rate_star_press);
                star4.setImageResource(com.spring.makeup.R.drawable.rate_star_normal);
                star5.setImageResource(com.spring.makeup.R.drawable.rate_star_normal);
                rate = 3;
            }
        });
        // Stars 4 and 5 hide text123, show text45 and switch the confirm label to "rate us". The
        // text45 message depends on whether the Play Store package is installed.
        star4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                text123.setVisibility(View.INVISIBLE);
                text45.setVisibility(View.VISIBLE);
                if (Util.isAppInstalled(activity, "com.android.vending")) {
                    text45.setText(com.spring.common.R.string.dialog_rate_star45_gp1);
                } else {
                    text45.setText(com.spring.common.R.string.dialog_rate_star45_as1);
                }
                title1Text.setVisibility(View.INVISIBLE);
                title2Text.setVisibility(View.INVISIBLE);
                rateBottomText.setTextColor(activity.getResources().getColor(com.spring.common.R.color.dialog_buttom_text));
                rateBottomText.setText(com.spring.common.R.string.dialog_rate_us);
                text123.setVisibility(View.INVISIBLE);
                star1.setImageResource(com.spring.makeup.R.drawable.rate_star_press);
                star2.setImageResource(com.spring.makeup.R.drawable.rate_star_press);
                star3.setImageResource(com.spring.makeup.R.drawable.rate_star_press);
                star4.setImageResource(com.spring.makeup.R.drawable.rate_star_press);
                star5.setImageResource(com.spring.makeup.R.drawable.rate_star_normal);
                rate = 4;
            }
        });
        star5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                text123.setVisibility(View.INVISIBLE);
                text45.setVisibility(View.VISIBLE);
                if (Util.isAppInstalled(activity, "com.android.vending")) {
                    text45.setText(com.spring.common.R.string.dialog_rate_star45_gp1);
                } else {
                    text45.setText(com.spring.common.R.string.dialog_rate_star45_as1);
                }
                title1Text.setVisibility(View.INVISIBLE);
                title2Text.setVisibility(View.INVISIBLE);
                rateBottomText.setTextColor(activity.getResources().getColor(com.spring.common.R.color.dialog_buttom_text));
                rateBottomText.setText(com.spring.common.R.string.dialog_rate_us);
                text123.setVisibility(View.INVISIBLE);
                star1.setImageResource(com.spring.makeup.R.drawable.rate_star_press);
                star2.setImageResource(com.spring.makeup.R.drawable.rate_star_press);
                star3.setImageResource(com.spring.makeup.R.drawable.rate_star_press);
                star4.setImageResource(com.spring.makeup.R.drawable.rate_star_press);
                star5.setImageResource(com.spring.makeup.R.drawable.rate_star_press);
                rate = 5;
            }
        });

        // Each row toggles the visibility of its own lineN_up marker. That visibility is the only
        // record of the selection, and submit reads it back.
        dialog.findViewById(com.spring.makeup.R.id.rl_line1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog.findViewById(com.spring.makeup.R.id.line1_up).getVisibility() == View.VISIBLE) {
                    dialog.findViewById(com.spring.makeup.R.id.line1_up).setVisibility(View.INVISIBLE);
                } else {
                    dialog.findViewById(com.spring.makeup.R.id.line1_up).setVisibility(View.VISIBLE);
                }
            }
        });
        dialog.findViewById(com.spring.makeup.R.id.rl_line2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog.findViewById(com.spring.makeup.R.id.line2_up).getVisibility() == View.VISIBLE) {
                    dialog.findViewById(com.spring.makeup.R.id.line2_up).setVisibility(View.INVISIBLE);
                } else {
                    dialog.findViewById(com.spring.makeup.R.id.line2_up).setVisibility(View.VISIBLE);
                }
            }
        });
        dialog.findViewById(com.spring.makeup.R.id.rl_line3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog.findViewById(com.spring.makeup.R.id.line3_up).getVisibility() == View.VISIBLE) {
                    dialog.findViewById(com.spring.makeup.R.id.line3_up).setVisibility(View.INVISIBLE);
                } else {
                    dialog.findViewById(com.spring.makeup.R.id.line3_up).setVisibility(View.VISIBLE);
                }
            }
        });
        dialog.findViewById(com.spring.makeup.R.id.rl_line4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog.findViewById(com.spring.makeup.R.id.line4_up).getVisibility() == View.VISIBLE) {
                    dialog.findViewById(com.spring.makeup.R.id.line4_up).setVisibility(View.INVISIBLE);
                } else {
                    dialog.findViewById(com.spring.makeup.R.id.line4_up).setVisibility(View.VISIBLE);
                }
            }
        });
        dialog.findViewById(com.spring.makeup.R.id.rl_line5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog.findViewById(com.spring.makeup.R.id.line5_up).getVisibility() == View.VISIBLE) {
                    dialog.findViewById(com.spring.makeup.R.id.line5_up).setVisibility(View.INVISIBLE);
                } else {
                    dialog.findViewById(com.spring.makeup.R.id.line5_up).setVisibility(View.VISIBLE);
                }
            }
        });
        dialog.findViewById(com.spring.makeup.R.id.tv_page2_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(com.spring.makeup.R.id.tv_page2_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //event
                HashMap<String, String> feedbackParams = new HashMap<String, String>();
                // Each marker becomes "1" if visible and "0" otherwise. With rows 2 and 4 marked,
                // feedback_name2 and feedback_name4 are "1" and the other three are "0".
                if (dialog.findViewById(com.spring.makeup.R.id.line1_up).getVisibility() == View.VISIBLE) {
                    feedbackParams.put("feedback_name1", "1");
                } else {
                    feedbackParams.put("feedback_name1", "0");
                }

                if (dialog.findViewById(com.spring.makeup.R.id.line2_up).getVisibility() == View.VISIBLE) {
                    feedbackParams.put("feedback_name2", "1");
                } else {
                    feedbackParams.put("feedback_name2", "0");
                }

                if (dialog.findViewById(com.spring.makeup.R.id.line3_up).getVisibility() == View.VISIBLE) {
                    feedbackParams.put("feedback_name3", "1");
                } else {
                    feedbackParams.put("feedback_name3", "0");
                }

                if (dialog.findViewById(com.spring.makeup.R.id.line4_up).getVisibility() == View.VISIBLE) {
                    feedbackParams.put("feedback_name4", "1");
                } else {
                    feedbackParams.put("feedback_name4", "0");
                }

                if (dialog.findViewById(com.spring.makeup.R.id.line5_up).getVisibility() == View.VISIBLE) {
                    feedbackParams.put("feedback_name5", "1");
                } else {
                    feedbackParams.put("feedback_name5", "0");
                }
                OnEvent_2_19.onEventWithArgs(activity, "evaluate_dialog_submit_click", feedbackParams);
                dialog.dismiss();
                return;
            }
        });
        dialog.show();
    }

    /**
     * Shared by every rating dialog because it is static. It holds 0 for no choice or 1 to 5 for
     * the last star clicked.
     */
    private static int rate = 0;

    //Challenge相关的变量
    public static boolean getBeautyContestPostOpened(Context context) {
        // Both the presenter's check and the in-memory challenge flag must be true.
        return mSimpleGetCompageInfoPresenterImpl.isBeautyContestPostEnable(context) && getChallengeOpend();
    }

    public static void setChallengeOpen(boolean open) {
        isChallengeOpen = open;
    }

    public static boolean getChallengeOpend() {
        return isChallengeOpen;
    }

    /**
     * A null inventory writes nothing. Otherwise the whole object is stored under
     * "sp_key_google_inapp_obj" and a SKU string is built from it.
     */
    public static void saveInventory(Context pContext, Inventory pInventory) {
        if (pInventory != null) {
            SharedPreferencesUtil.putObject(pContext, "sp_key_google_inapp_obj", pInventory);
            // If getAllPurchases returns null, the previously stored SKU string is left unchanged.
            List<Purchase> allOwnedPurchases = pInventory.getAllPurchases();
            if (allOwnedPurchases != null) {
                StringBuffer tempPurches = new StringBuffer();
                for (Purchase allOwnedPurchase : allOwnedPurchases) {
                    // Only non-null purchases that report hasPurchased and carry a non-empty SKU
                    // are kept. Each is followed by File.separator, so SKUs a and b become "a/b/"
                    // where the separator is "/".
                    if (allOwnedPurchase != null && allOwnedPurchase.hasPurchased() && !TextUtils.isEmpty(allOwnedPurchase.getSku())) {
                        tempPurches.append(allOwnedPurchase.getSku()).append(File.separator);
                    }
                }
                // With no qualifying purchases this stores "", which replaces any earlier list.
                AppConfig.getInstance().setPreferenceValue("sp_key_inapp_purchaselist", tempPurches.toString());
            }
        }
    }

    public static String getInAppPurchasedList() {
        // Returns the separator-terminated SKU string written by saveInventory, or "" if none was
        // ever saved.
        return AppConfig.getInstance().getPreferenceValue("sp_key_inapp_purchaselist", "");
    }

    public static Inventory getInventory(Context pContext) {
        // Reads back the object that saveInventory stored under the same key.
        return SharedPreferencesUtil.getObject(pContext, "sp_key_google_inapp_obj", Inventory.class);
    }

    /**
     * Builds the update dialog without showing it, and updateInfo must not be null. The caller
     * shows the dialog, and its listeners decide whether to dismiss it.
     */
    public static Dialog showCheckUpdateDialog(Context pContext, CheckUpdateInfo updateInfo,
                                               View.OnClickListener pConfirmListener, View.OnClickListener pCancelListener) {
        final Dialog dialog = new Dialog(pContext, R.style.Theme_dialog);
        dialog.setContentView(com.spring.makeup.R.layout.dialog_layout_update);
        // Lollipop and later use the ripple background, and older releases use the selector
        // drawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog.findViewById(R.id.alter_dialog_confirm).setBackgroundResource(R.drawable.ripple_bg);
            dialog.findViewById(R.id.alter_dialog_cancel).setBackgroundResource(R.drawable.ripple_bg);
        } else {
            dialog.findViewById(R.id.alter_dialog_confirm).setBackgroundResource(R.drawable.dialog_text_black_selector);
            dialog.findViewById(R.id.alter_dialog_cancel).setBackgroundResource(R.drawable.dialog_text_black_selector);
        }

        TextView version_desc = (TextView) dialog.findViewById(R.id.tv_update_desc);
        version_desc.setText(updateInfo.getText());

        // Builds two lines: the latest-version label with the offered version name, a newline,
        // then the local-version label with the current version name.
        String tip = String.format(pContext.getResources().getString(R.string.dialog_update_lastestversion) + " %s\n" + pContext.getResources().getString(R.string.dialog_update_localversion) + " %s",
                updateInfo.getVersionName(), updateInfo.getCurrVersionName());
        TextView version_compare_text = (TextView) dialog.findViewById(R.id.tv_version_compare);
        version_compare_text.setText(tip);

        TextView confirm = (TextView) dialog.findViewById(R.id.alter_dialog_confirm);
        TextView cancel = (TextView) dialog.findViewById(R.id.alter_dialog_cancel);
        confirm.setOnClickListener(pConfirmListener);
        cancel.setOnClickListener(pCancelListener);
        return dialog;
    }

    /**
     * Callback for filter unlocks. The two constants are category values for onFilterUnlock.
     */
    public interface unlockFilterCallBack {

        int EASTER_EGG_UNLOCK = 0;
        int LOVE_UNLOCK = 1;

        void onFilterUnlock(int category);

    }
}
