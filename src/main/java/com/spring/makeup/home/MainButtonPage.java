/*
 * Builds and drives the home screen's grid of up to six feature buttons inside a SpringActivity:
 * gallery editor, makeup, collage, challenge or social, shop, and a recommended app. The
 * constructor looks up the six slots, lays out a default set, and starts a background check for a
 * new shop resource. setHomeBtnData later lays the grid out again from server HomeButtonInfo
 * entries plus remote-config entries. setItemBtn then binds images, labels and click listeners,
 * and setHomeBitmapFromNet swaps in downloaded thumbnails. Every click goes through doClickEvent,
 * which dispatches on a request code to that feature's launcher. The shop "new" tag lives in
 * mIsNewShopResource and shared preferences, and is refreshed on the UI thread from both the
 * network callback and the shop click.
 */
package com.spring.makeup.home;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.spring.event.EventActivity;
import com.spring.makeup.AppConfig;
import com.spring.makeup.GalleryCollageActivity;
import com.spring.makeup.R;
import com.spring.makeup.SpringActivity;
import com.spring.makeup.SweetSelfieProActivity;
import com.spring.makeup.events.ValentineEntry;
import com.spring.makeup.home.widget.HomeBtnItem;
import com.spring.makeup.makeup.MKCameraActivity;
import com.spring.makeup.route.Router;
import com.spring.makeup.widget.ValentineImageView;
import com.spring.onevent.OnEvent_2_15;
import com.spring.onevent.OnEvent_2_17;
import com.spring.onevent.OnEvent_2_32;
import com.spring.onevent.OnEvent_2_36;
import com.spring.onevent.OnEvent_2_42;
import com.spring.onevent.OnEvent_2_43;
import com.spring.onevent.OnEvent_2_60;
import com.spring.onevent.OnEvent_2_70;
import com.spring.shop.ShopActivity;
import com.spring.stat.StatApi;
import com.spring.util.CommonUtil;
import com.spring.util.SelfieUtil;
import com.spring.util.Util;
import com.ufotosoft.fresbo.thumb.ThumbCacher;
import com.ufotosoft.service.homebutton.FirebaseRemoteConfigUtil;
import com.ufotosoft.service.homebutton.HomeButtonInfo;
import com.ufotosoft.shop.extension.model.ApiManager;
import com.ufotosoft.shop.extension.model.resp.ShopResourceNewHintResponse;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Wraps views that already exist in the host activity rather than inflating its own, so it must be
 * constructed once the activity's layout holding these ids is in place; initControl looks every id
 * up immediately and assigns fields on the found buttons.
 */
public class MainButtonPage {
    /**
     * This on activity result request code.
     */
    public static final int OPEN_COLLAGE = 61;
    /**
     * This on activity result request code.
     */
    public static final int OPEN_GALLER = 41;
    /**
     * This on activity result request code.
     */
    public static final int OPEN_SHOP = 71;
    /**
     * Used only as a selector in doClickEvent; the recommend branches start their activities with
     * startActivity and never request a result with this code.
     */
    public static final int OPEN_RECOMMEND = 81;
    /**
     * OPEN_CHALLENGE and OPEN_SOCIAL likewise only select a branch in doClickEvent; their targets
     * are started by class name or through the Router without this code.
     */
    public static final int OPEN_CHALLENGE = 4244;
    public static final int OPEN_SOCIAL = 4245;
    /**
     * Serves both as the doClickEvent selector and as the request code passed to
     * startActivityForResult for the makeup camera.
     */
    public static final int OPEN_MAKEUP = 4212;

    /**
     * Host activity; it supplies the views, the mConfig preferences, the mClicked and
     * mHasDownloadedAllBmp flags, and the context for every launch.
     */
    private SpringActivity mActivity = null;

    /**
     * Root view that is searched for the second-row container when all three of its slots end up
     * hidden.
     */
    private View mViewPager = null;

    /**
     * Server list kept after setHomeBtnData so that setHomeBitmapFromNet can walk it again; it
     * stays null until non-empty data first arrives.
     */
    private List<HomeButtonInfo> mHomeBtnInfos = null;

    //--------------------------------------------------
    //home six btn view
    private RelativeLayout[] mSixLayout = new RelativeLayout[6];

    /**
     * Button widgets parallel to mSixLayout: index i is the button inside container i. A button's
     * pos field is its 1-based slot number, so mSixItem[btn.pos] is always the next slot after
     * that button.
     */
    private HomeBtnItem[] mSixItem = new HomeBtnItem[6];
    /**
     * Container ids in grid order, three slots of row one then three of row two; must stay
     * index-aligned with mItemIDS because the same index fills both arrays.
     */
    private int[] mLayoutIDS = new int[] {
            R.id.item_one_line_one_rl,
            R.id.item_one_line_two_rl,
            R.id.item_one_line_three_rl,
            R.id.item_two_line_one_rl,
            R.id.item_two_line_two_rl,
            R.id.item_two_line_three_rl
    };

    /**
     * Button ids in the same slot order as mLayoutIDS.
     */
    private int[] mItemIDS = new int[] {
            R.id.item_one_line_one,
            R.id.item_one_line_two,
            R.id.item_one_line_three,
            R.id.item_two_line_one,
            R.id.item_two_line_two,
            R.id.item_two_line_three
    };
    /**
     * Role handles pointing into mSixItem; a null handle means that role has no slot in the
     * current layout, and setItemBtn skips it.
     */
    public HomeBtnItem mEditorBtn,//Gallery（图片编辑）
            mMakeUpBtn,//makeup
            mCollageBtn,//拼图
            mChallengeBtn, //challenge
            mSocialBtn, //社交
            mShopBtn,//Shop
            mRecommendBtn; //推荐另外一款app
    /**
     * Parsed from a market link's id= parameter in setHomeBtnData; it decides which recommend
     * icon, click branch and analytics argument are used.
     */
    private String mRecommendPackageName;
    private String mRecommendPath;
    /**
     * Label for the recommend button; it falls back to a string resource when the server text is
     * empty.
     */
    private String mRecommendName = "";
    private String mRecommendThumb;
    private String mShopThumb;
    private String mShopName;
    /**
     * Server-supplied labels and thumbnail URLs for social, challenge and shop; an empty name
     * makes setItemBtn use the built-in string resource instead.
     */
    private String mSocialName;
    private String mSocialThumb;
    private String mChallengeName;
    private String mChallengeThumb;

    /**
     * Number of slots hidden during the last layout pass; when it reaches 3, the whole second row
     * is collapsed.
     */
    private int mNullBtnCount = 0;

    /**
     * Extra entry image shown only when a "989" entry of type "1" arrives; ValentineEntry handles
     * its click and its cleanup.
     */
    private ValentineImageView mValentineImageView = null;
    private ValentineEntry mValentineEntry = null;


    //--------------------------------------------------
    public MainButtonPage(SpringActivity context) {
        this.mActivity = context;
        initControl();
    }

    /**
     * Slots are looked up before initDefaultBtns because that call reads them at once.
     * mIsNewShopResource is still false while the default shop button is bound; the value set from
     * the cache by preloadShopNewResourceId shows only after setItemBtn runs again or the network
     * callback refreshes the tag.
     */
    private void initControl() {
        mViewPager = (View) mActivity.findViewById(R.id.view_page);

        // The loop bound is the id array length (6), which matches both slot arrays.
        for (int i = 0; i < mItemIDS.length; i++) {
            mSixLayout[i] = (RelativeLayout) mActivity.findViewById(mLayoutIDS[i]);
            mSixItem[i] = (HomeBtnItem) mActivity.findViewById(mItemIDS[i]);
        }

        initDefaultBtns();
        preloadShopNewResourceId();

        //Valentine
        mValentineImageView = (ValentineImageView) mActivity.findViewById(R.id.iv_valentine_entry);
        mValentineEntry = new ValentineEntry();
    }

    /**
     * Fallback layout used before server data: editor, makeup, collage, challenge and shop fill
     * slots 1 to 5, and slot 6 is hidden. Social and recommend stay null. mNullBtnCount is not
     * incremented here, so row two stays shown.
     */
    private void initDefaultBtns() {

        // Resets every role handle, so a role that is not reassigned below is skipped by
        // setItemBtn.
        cleanBtnItem();

        mEditorBtn = mSixItem[0];
        mEditorBtn.pos = 1;

        mMakeUpBtn = mSixItem[1];
        mMakeUpBtn.pos = 2;

        mCollageBtn = mSixItem[2];
        mCollageBtn.pos = 3;

        mChallengeBtn = mSixItem[3];
        mChallengeBtn.pos = 4;

        mShopBtn = mSixItem[4];
        mShopBtn.pos = 5;

        mSixLayout[5].setVisibility(View.INVISIBLE);

        setItemBtn();
    }

    /**
     * Clears only the role handles and the hidden-slot count; slot visibility is left for the
     * layout code that runs afterwards.
     */
    private void cleanBtnItem() {
        mEditorBtn = null;

        mSocialBtn = null;

        mMakeUpBtn = null;

        mCollageBtn = null;

        mChallengeBtn = null;

        mShopBtn = null;

        mRecommendBtn = null;

        mNullBtnCount = 0;
    }

    /**
     * Lays the grid out again from server entries, and returns with nothing changed on null or
     * empty input so the current layout stays. Entries are matched by mHomeStatus. When two
     * entries share a status, the later one's fields win.
     */
    public void setHomeBtnData(List<HomeButtonInfo> homeBtnInfos) {
        if (homeBtnInfos == null || homeBtnInfos.size() == 0) {
            return;
        }
        mHomeBtnInfos = homeBtnInfos;
        //Firebase 获取的按钮
        mHomeBtnInfos.addAll(FirebaseRemoteConfigUtil.getInstance().firebaseBtnInfos);

        // The remote-config entries appended just above go through this same switch and also reach
        // setHomeBitmapFromNet. Handles are cleared here and the roles are reassigned after the
        // loop.
        cleanBtnItem();
        boolean show_recommend = false;
        boolean show_challenge = false;
        boolean show_social = false;
        for (int i = 0; i < mHomeBtnInfos.size(); i++) {
            HomeButtonInfo info = mHomeBtnInfos.get(i);
            switch (info.mHomeStatus) {
                case "989":
                    if ("1".equals(info.mType)) {
                        // The show event fires only on the change to visible, so repeated data
                        // loads don't log it again.
                        if (mValentineImageView.getVisibility() != View.VISIBLE) {
                            OnEvent_2_60.onEventWithoutArgs(mActivity.getApplicationContext() , "home_valentineday_show");
                        }
                        mValentineImageView.setVisibility(View.VISIBLE);
                        mValentineImageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Stores a preference key that includes the current date from
                                // CommonUtil.getDate, then hands the click to ValentineEntry.
                                AppConfig.getInstance().setPreferenceBooleanValue("sp_key_valentinecamerapageentry"
                                        + CommonUtil.getDate(), true);
                                mValentineEntry.doClickValentineEntry(mActivity, 1);
                            }
                        });
                    }
                    break;

                case "995":
                    // A non-empty destination URL enables the recommend button; an empty one
                    // disables it and leaves mRecommendPath null.
                    if (!TextUtils.isEmpty(info.mDestUrl)) {
                        show_recommend = true;
                    }
                    else {
                        show_recommend = false;
                    }
                    mRecommendPath = null;

                    if (show_recommend) {
                        mRecommendPath = info.mDestUrl;// recommend path or name
                        if (mRecommendPath.contains("market://details?id=")) {
                            int idx = mRecommendPath.indexOf("id=");
                            int ampersandIdx = mRecommendPath.indexOf("&");
                            if (ampersandIdx > 0) {
                                mRecommendPackageName = mRecommendPath.substring(idx + 3, ampersandIdx);
                            } else {
                                mRecommendPackageName = mRecommendPath.substring(idx + 3, mRecommendPath.length());
                            }
                        }
                        if (TextUtils.isEmpty(info.mText)) {
                            mRecommendName = mActivity.getString(R.string.mainact_str_recommend);
                        } else {
                            mRecommendName = info.mText;
                        }
                        mRecommendThumb = info.mThumbUrl;

                        // Logged on every data load in which the recommend entry is enabled, with
                        // the parsed package name as its argument.
                        OnEvent_2_70.onEventWithArgs(mActivity , "home_btn_recommend_switch", "package" ,mRecommendPackageName);
                    }
                    break;

                case "999":
                    // Type "1" turns challenge on; the flag is also stored through
                    // SelfieUtil.setChallengeOpen whatever its value.
                    show_challenge = "1".equals(info.mType);
                    mChallengeName = info.mText;
                    mChallengeThumb = info.mThumbUrl;
                    SelfieUtil.setChallengeOpen(show_challenge);

                    break;
                case "991":
                    // Type "1" turns social on; the name and thumbnail are recorded either way.
                    show_social = "1".equals(info.mType);
                    mSocialName = info.mText;
                    mSocialThumb = info.mThumbUrl;
                    break;
                case "996":
                    // The shop entry only supplies a label and thumbnail; the shop button itself
                    // is placed in every layout.
                    mShopThumb = info.mThumbUrl;
                    mShopName = info.mText;
                    break;
                default:
                    break;
            }
        }

        //初始化 editor makeup collage button
        mEditorBtn = mSixItem[0];
        // The first three roles are fixed: editor at index 0 (pos 1), makeup at index 1 (pos 2),
        // collage at index 2 (pos 3). Each next button is read at the previous button's pos.
        mEditorBtn.pos = 1;
        mMakeUpBtn = mSixItem[mEditorBtn.pos];
        mMakeUpBtn.pos = mEditorBtn.pos + 1;
        mCollageBtn = mSixItem[mMakeUpBtn.pos];
        mCollageBtn.pos = mMakeUpBtn.pos + 1;

        // Store the status of the social button.
        AppConfig.getInstance().setPreferenceBooleanValue("sp_key_social_switch", show_social);
        // The social switch is persisted just before this. Slot 4 goes to social or challenge when
        // enabled, with social winning if both are on, and shop follows. Example: challenge only
        // gives challenge mSixItem[3] (pos 4) and shop mSixItem[4] (pos 5); neither gives shop
        // mSixItem[3] (pos 4).
        if (!show_challenge && !show_social) {
            mShopBtn = mSixItem[mCollageBtn.pos];
            mShopBtn.pos = mCollageBtn.pos + 1;
        } else {
            int start_last = -1;
            if(show_social) {
                mSocialBtn = mSixItem[mCollageBtn.pos];
                mSocialBtn.pos = mCollageBtn.pos + 1;
                start_last = mSocialBtn.pos;
                mChallengeBtn = null;
            } else if(show_challenge) {
                mChallengeBtn = mSixItem[mCollageBtn.pos];
                mChallengeBtn.pos = mCollageBtn.pos + 1;
                start_last = mChallengeBtn.pos;
                mSocialBtn = null;
            }
            // start_last holds the previous button's pos, which is the index of the next free
            // slot.
            mShopBtn = mSixItem[start_last];
            mShopBtn.pos = start_last + 1;
        }

        // Indices below the last button's pos are shown, and the rest are hidden and counted.
        // Example: shop at pos 4 plus recommend at pos 5 shows indices 0 to 4, hides index 5, and
        // mNullBtnCount becomes 1; without recommend, indices 4 and 5 are hidden and the count is
        // 2.
        if (show_recommend) {
            mRecommendBtn = mSixItem[mShopBtn.pos];
            mRecommendBtn.pos = mShopBtn.pos + 1;

            int endPos = mRecommendBtn.pos;
            for (int i = 0; i < endPos; i++) {
                mSixLayout[i].setVisibility(View.VISIBLE);
            }
            for (int i = endPos; i < mSixLayout.length; i++) {
                mSixLayout[i].setVisibility(View.INVISIBLE);
                mNullBtnCount++;
            }
        } else {
            int endPos = mShopBtn.pos;
            for (int i = 0; i < endPos; i++) {
                mSixLayout[i].setVisibility(View.VISIBLE);
            }
            for (int i = endPos; i < mSixLayout.length; i++) {
                mSixLayout[i].setVisibility(View.INVISIBLE);
                mNullBtnCount++;
            }
        }

        // Collapses row two only when all three of its slots are hidden.
        if (mNullBtnCount == 3) {
            mViewPager.findViewById(R.id.line_two_ll).setVisibility(View.GONE);
        }

        // Labels, tags and listeners are bound first; thumbnails then replace the default images
        // asynchronously.
        setItemBtn();
        setHomeBitmapFromNet();
    }


    public void updateNewIcon() {
    }


    /**
     * Binds the image, label, new tag and click listener of each non-null role, and runs after
     * every layout pass. Each handler only updates its own tag or preference before routing
     * through doClickEvent.
     */
    private void setItemBtn() {
        // Gallery
        if (mEditorBtn != null) {
            // The editor's new tag shows until the first click persists sp_key_editor_switchNew as
            // true; the social button does the same with sp_key_social_switchNew.
            if (!AppConfig.getInstance().getPreferenceBooleanValue("sp_key_editor_switchNew", false)) {
                mEditorBtn.getmNewImage().setImageResource(R.drawable.tag_new);
                mEditorBtn.getmNewImage().setVisibility(View.VISIBLE);
            }
            mEditorBtn.setImage(R.drawable.ic_mainact_gallery_normal);
            mEditorBtn.setText(R.string.mainact_str_edit);
            mEditorBtn.setClickListeren(new HomeBtnItem.HomeButonItemListeren() {
                @Override
                public void onClickListeren() {
                    if (!AppConfig.getInstance().getPreferenceBooleanValue("sp_key_editor_switchNew", false)) {
                        AppConfig.getInstance().setPreferenceBooleanValue("sp_key_editor_switchNew", true);
                        mEditorBtn.getmNewImage().setVisibility(View.GONE);
                    }
                    doClickEvent(OPEN_GALLER);
                }
            });
        }

        // Makeup
        if (mMakeUpBtn != null) {
            mMakeUpBtn.setImage(R.drawable.main_btn_makeup);
            mMakeUpBtn.setText(R.string.makeup_name);
            mMakeUpBtn.setClickListeren(new HomeBtnItem.HomeButonItemListeren() {
                @Override
                public void onClickListeren() {
                    doClickEvent(OPEN_MAKEUP);
                }
            });
        }

        //拼图
        if (mCollageBtn != null) {
            mCollageBtn.setImage(R.drawable.ic_mainact_collage_normal);
            mCollageBtn.setText(R.string.home_btn_collage);
            mCollageBtn.getmNewImage().setVisibility(View.GONE);
            mCollageBtn.setClickListeren(new HomeBtnItem.HomeButonItemListeren() {
                @Override
                public void onClickListeren() {
                    doClickEvent(OPEN_COLLAGE);
                }
            });
        }

        //Challenge
        if (mChallengeBtn != null) {
            mChallengeBtn.setImage(R.drawable.ic_mainact_challenge_normal);
            if (!TextUtils.isEmpty(mChallengeName)) {
                mChallengeBtn.setText(mChallengeName);
            } else {
                mChallengeBtn.setText(R.string.mainact_str_challenge);
            }
            // Logged every time the buttons are bound, so once per layout pass in which challenge
            // has a slot.
            StatApi.onEvent(mActivity, "home_challenge_button_show");
            mChallengeBtn.getmNewImage().setVisibility(View.GONE);
            mChallengeBtn.setClickListeren(new HomeBtnItem.HomeButonItemListeren() {
                @Override
                public void onClickListeren() {
                    if (mChallengeBtn.getmNewImage().getVisibility()
                            == View.VISIBLE) {
                        mChallengeBtn.getmNewImage().setVisibility(View.GONE);
                    }
                    // When getUser returns true for key_challenge_user, the click is tagged "new"
                    // and the key is then set false, so later clicks log "old".
                    if (mActivity.mConfig.getUser("key_challenge_user")) {
                        OnEvent_2_36.onEventWithArgs
                                (mActivity.getApplicationContext(),
                                        "home_challenge_button_click",
                                        "new_old_user", "new");
                        mActivity.mConfig.setPreferenceValue("key_challenge_user", false);
                    } else {
                        OnEvent_2_36.onEventWithArgs
                                (mActivity.getApplicationContext(),
                                        "home_challenge_button_click",
                                        "new_old_user", "old");
                    }
                    doClickEvent(OPEN_CHALLENGE);
                }
            });
        }

        //社交
        if (mSocialBtn != null) {
            mSocialBtn.setImage(R.drawable.ic_mainact_social_normal);
            if (!TextUtils.isEmpty(mSocialName)) {
                mSocialBtn.setText(mSocialName);
            } else {
                mSocialBtn.setText(R.string.mainact_str_social);
            }
            StatApi.onEvent(mActivity, "home_social_button_show");
            if (!AppConfig.getInstance().getPreferenceBooleanValue("sp_key_social_switchNew", false)) {
                mSocialBtn.getmNewImage().setImageResource(R.drawable.tag_new);
                mSocialBtn.getmNewImage().setVisibility(View.VISIBLE);
            }
            mSocialBtn.setClickListeren(new HomeBtnItem.HomeButonItemListeren() {
                @Override
                public void onClickListeren() {
                    if (!AppConfig.getInstance().getPreferenceBooleanValue("sp_key_social_switchNew", false)) {
                        AppConfig.getInstance().setPreferenceBooleanValue("sp_key_social_switchNew", true);
                        mSocialBtn.getmNewImage().setVisibility(View.GONE);
                    }
                    doClickEvent(OPEN_SOCIAL);
                }
            });
        }

        //Shop
        if (mShopBtn != null) {
            mShopBtn.setImage(R.drawable.ic_mainact_shop_normal);
            // With a server name and no thumbnail, the show event is logged here; with a
            // thumbnail, the "996" thumb listener logs it once the bitmap loads. With no name,
            // this method logs nothing.
            if (!TextUtils.isEmpty(mShopName)) {
                mShopBtn.setText(mShopName);
                if (TextUtils.isEmpty(mShopThumb)) {
                    StatApi.onEvent(mActivity, "home_shopButton_show");
                }
            } else {
                mShopBtn.setText(R.string.mainact_str_shop);
            }
            // Reflects mIsNewShopResource as of this call; later changes reach the button through
            // runOnUiThreadAboutShopNewTag.
            if (mIsNewShopResource) {
                mShopBtn.setNewImage(R.drawable.tag_new);
            } else {
                mShopBtn.getmNewImage().setVisibility(View.GONE);
            }
            mShopBtn.setClickListeren(new HomeBtnItem.HomeButonItemListeren() {
                @Override
                public void onClickListeren() {
                    doClickEvent(OPEN_SHOP);
                }
            });
        }

        //推荐另外一款app
        if (mRecommendBtn != null) {
            // The one hard-coded package gets its own icons: a static one when installed,
            // otherwise an animated drawable started here. The cast requires that resource to be
            // an AnimationDrawable.
            if (!TextUtils.isEmpty(mRecommendPackageName)
                    && (mRecommendPackageName.equals("com.ufotosoft.justshot"))) {
                boolean isinstalled = Util.isAppInstalled(mActivity, mRecommendPackageName);
                if (isinstalled) {
                    mRecommendBtn.setImage(R.drawable.justshot_uninstall_logo1);
                } else {
                    mRecommendBtn.setImage(R.drawable.recommend_justshot_btn);
                    AnimationDrawable frameAnim = (AnimationDrawable) mRecommendBtn.mImage.getDrawable();
                    frameAnim.start();
                }
                OnEvent_2_43.onEventWithArgs(mActivity.getApplicationContext(), "home_recommend_button_show", "recommendName", mRecommendPath);
            } else {
                mRecommendBtn.setImage(R.drawable.ic_mainact_recommend_normal);
            }
            mRecommendBtn.setText(mRecommendName);
            boolean justshot = false;
            if (!TextUtils.isEmpty(mRecommendPackageName)
                    && (mRecommendPackageName.equals("com.ufotosoft.justshot"))) {
                justshot = true;
            }
            // For other packages, the show event is logged here only when there is no thumbnail;
            // otherwise the "995" thumb listener logs it after loading.
            if (!justshot && TextUtils.isEmpty(mRecommendThumb)) {
                OnEvent_2_43.onEventWithArgs(mActivity.getApplicationContext(), "home_recommend_button_show", "recommendName", mRecommendPath);
            }
            mRecommendBtn.setClickListeren(new HomeBtnItem.HomeButonItemListeren() {
                @Override
                public void onClickListeren() {
                    doClickEvent(OPEN_RECOMMEND);
                }
            });
        }
    }

    /**
     * Central click dispatcher: it sets the activity's mClicked flag first, then routes by request
     * code. An unknown code only sets the flag.
     */
    public void doClickEvent(int requestCode) {
        if (null != mActivity) {
            mActivity.mClicked = true;
        }

        switch (requestCode) {
            case OPEN_GALLER:
                doGalleryBtnClick();
                break;
            case OPEN_COLLAGE:
                doCollageBtnClick();
                break;
            case OPEN_SHOP:
                doShopBtnClick();
                break;
            case OPEN_RECOMMEND:
                doRecommendBtnClick();
                break;
            case OPEN_MAKEUP:
                doMakeUpBtnClick();
                break;
            case OPEN_CHALLENGE:
                // Skipped while the activity is finishing. The challenge screen is started by a
                // class-name string with FLAG_ACTIVITY_NEW_TASK; if no such activity exists, the
                // caught ActivityNotFoundException means nothing opens.
                if (!mActivity.isFinishing()) {
                    Intent i = new Intent();
                    i.setClassName(mActivity, "com.spring.beautycontest.HomePageActivity");
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        mActivity.startActivity(i);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case OPEN_SOCIAL:
                jumpToSocialActivity();
                break;
            default:
                break;
        }
    }

    /**
     * Logs the click and opens the social screen through its Router path, without a request code.
     */
    private void jumpToSocialActivity() {
        OnEvent_2_60.onEventWithoutArgs(mActivity, "home_social_button_click");
        Router.getInstance().build("challenge/vote/homepage").exec(mActivity);
    }


    /**
     * Does nothing when mRecommendPath is empty. For a market link, an installed package is
     * launched directly; the hard-coded package, when absent, opens SweetSelfieProActivity with
     * the link; anything else goes to jumpAppStore. A non-market link always goes to jumpAppStore.
     * The map records the branch taken for the click event.
     */
    private void doRecommendBtnClick() {
        if (!TextUtils.isEmpty(mRecommendPath)) {
            HashMap<String, String> map = new HashMap<>();
            map.put("recommendName", mRecommendPath);
            if (mRecommendPath.contains("market://details?id=")) {
                if (!TextUtils.isEmpty(mRecommendPackageName)
                        && Util.isAppInstalled(mActivity, mRecommendPackageName)) {
                    map.put("open", "SweetSelfiePro");
                    // Launcher action, category and the NEW_TASK plus RESET_TASK_IF_NEEDED flags
                    // are applied to the package's own launch intent.
                    Intent intent = mActivity.getPackageManager()
                            .getLaunchIntentForPackage(mRecommendPackageName);
                    intent.setAction("android.intent.action.MAIN");
                    intent.addCategory("android.intent.category.LAUNCHER");
                    intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                            | Intent.FLAG_ACTIVITY_NEW_TASK);
                    mActivity.startActivity(intent);
                } else if (!TextUtils.isEmpty(mRecommendPackageName)
                        && (mRecommendPackageName.equals("com.ufotosoft.justshot"))) {
                    map.put("open", "Market");
                    Intent intent = new Intent();
                    intent.setClass(mActivity, SweetSelfieProActivity.class);
                    intent.putExtra("uri", mRecommendPath);
                    intent.putExtra("from", "homepage");
                    mActivity.startActivity(intent);
                } else {
                    map.put("open", "Market");
                    jumpAppStore();
                }
            } else {
                jumpAppStore();
            }
            OnEvent_2_43.onEventWithArgs(mActivity.getApplicationContext(),
                    "home_recommend_button_click", map);
        }
    }

    /**
     * URL-decodes the stored path before parsing it as a Uri and opening it with ACTION_VIEW; if
     * nothing handles it, the exception is caught and nothing opens.
     */
    private void jumpAppStore() {
        Uri uri = Uri.parse(URLDecoder.decode(mRecommendPath));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            mActivity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the shop for a result and logs the click. If the new tag was set, it clears the flag,
     * marks it shown in preferences, and refreshes the button on the UI thread.
     */
    private void doShopBtnClick() {
        Intent intent = new Intent(mActivity, ShopActivity.class);
        mActivity.startActivityForResult(intent, OPEN_SHOP);
        OnEvent_2_42.onEventWithoutArgs(mActivity, "home_shopButton_click");
        if (mIsNewShopResource) {
            mIsNewShopResource = false;
            AppConfig.getInstance().setPreferenceBooleanValue("sp_key_shop_new_res_tag_hasshow", true);
            runOnUiThreadAboutShopNewTag();
        }
    }

    /**
     * Opens EventActivity for a result under request code 233, which is separate from the button
     * constants.
     */
    public void doEventAction() {
        Intent intent = new Intent(mActivity, EventActivity.class);
        mActivity.startActivityForResult(intent, 233);
    }

    /**
     * Starts the collage picker for a result under OPEN_COLLAGE and logs the click on the
     * application context.
     */
    private void doCollageBtnClick() {
        Intent intent = new Intent();
        intent.setClass(mActivity, GalleryCollageActivity.class);
        mActivity.startActivityForResult(intent, OPEN_COLLAGE);
        OnEvent_2_17.onEventMainAct(AppConfig.getInstance().appContext, "home_collage_click");
    }

    /**
     * Public so it can be triggered outside the grid; it starts the makeup camera under
     * OPEN_MAKEUP and logs an "enter" event.
     */
    public void doMakeUpBtnClick() {
        Intent openMKCameraAct =
                new Intent(mActivity, MKCameraActivity.class);
        mActivity.startActivityForResult(openMKCameraAct, OPEN_MAKEUP);
        OnEvent_2_32.onEventWithArgs(mActivity.getApplicationContext(), "home_makeup_click", "is_enter_makeup", "enter");
    }

    /**
     * Sets isFromHome on the activity's config, then routes to "gallery" with OPEN_GALLER as the
     * request code.
     */
    private void doGalleryBtnClick() {

        mActivity.mConfig.isFromHome = true;

        Router.getInstance().build("gallery").exec(mActivity, OPEN_GALLER);

        OnEvent_2_15.onEventMainAct(AppConfig.getInstance().appContext, "home_edit_click");
    }

    /**
     * Returns at once unless the activity reports mHasDownloadedAllBmp. For each entry it resets
     * the matching button to its default image and asks ThumbCacher for the thumbnail; the
     * listener then swaps in the bitmap or restores the default. Challenge, social and recommend
     * load only when their button exists and a URL is present. The hard-coded recommend package
     * keeps its own icon.
     */
    private void setHomeBitmapFromNet() {//异步加载服务器下来的资源,logo文件
        if (mActivity.mHasDownloadedAllBmp == false) {
            return;
        }
        for (int i = 0; i < mHomeBtnInfos.size(); i++) {
            HomeButtonInfo info = mHomeBtnInfos.get(i);
            switch (info.mHomeStatus) {
                case "90":
                    OnEvent_2_32.onEventWithoutArgs(mActivity.getApplicationContext(), "home_makeup_button_show");
                    ThumbCacher.getInstance().getBitmap(mActivity, info.mThumbUrl,
                            getThumbCacheListener("90", mMakeUpBtn.getImage(), R.drawable.main_btn_makeup));
                    break;

                case "6":
                    mCollageBtn.setImage(R.drawable.ic_mainact_collage_normal);
                    ThumbCacher.getInstance().getBitmap(mActivity, info.mThumbUrl,
                            getThumbCacheListener("6", mCollageBtn.getImage(), R.drawable.ic_mainact_collage_normal));
                    break;

                case "7":
                    mEditorBtn.setImage(R.drawable.ic_mainact_gallery_normal);
                    ThumbCacher.getInstance().getBitmap(mActivity, info.mThumbUrl,
                            getThumbCacheListener("7", mEditorBtn.getImage(), R.drawable.ic_mainact_gallery_normal));
                    break;
                case "999":
                    if (!TextUtils.isEmpty(info.mThumbUrl) && mChallengeBtn != null) {
                        mChallengeBtn.setImage(R.drawable.ic_mainact_challenge_normal);
                        ThumbCacher.getInstance().getBitmap(mActivity, info.mThumbUrl,
                                getThumbCacheListener("999",
                                        mChallengeBtn.getImage(), R.drawable.ic_mainact_challenge_normal));
                    }
                    break;
                case "991":
                    if (!TextUtils.isEmpty(info.mThumbUrl) && mSocialBtn != null) {
                        mSocialBtn.setImage(R.drawable.ic_mainact_social_normal);
                        ThumbCacher.getInstance().getBitmap(mActivity, info.mThumbUrl,
                                getThumbCacheListener("991",
                                        mSocialBtn.getImage(), R.drawable.ic_mainact_social_normal));
                    }
                    break;
                case "996":
                    mShopBtn.setImage(R.drawable.ic_mainact_shop_normal);
                    ThumbCacher.getInstance().getBitmap(mActivity, info.mThumbUrl,
                            getThumbCacheListener("996", mShopBtn.getImage(), R.drawable.ic_mainact_shop_normal));
                    break;
                case "995":
                    if (!TextUtils.isEmpty(info.mDestUrl) && mRecommendBtn != null) {
                        boolean justshot = false;
                        if (!TextUtils.isEmpty(mRecommendPackageName)
                                && (mRecommendPackageName.equals("com.ufotosoft.justshot"))) {
                            justshot = true;
                        }
                        if (!justshot) {
                            mRecommendBtn.setImage(R.drawable.ic_mainact_recommend_normal);
                            ThumbCacher.getInstance().getBitmap(mActivity, info.mThumbUrl,
                                    getThumbCacheListener("995", mRecommendBtn.getImage(),
                                            R.drawable.ic_mainact_recommend_normal));
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Builds a listener tied to one ImageView and its fallback resource; a null bitmap restores
     * the fallback. For "996" and "995", a successful load is where the show event is logged,
     * pairing with setItemBtn, which logs only when no thumbnail is set.
     */
    private ThumbCacher.OnLoadResThumbListener getThumbCacheListener(
            final String status, final ImageView imageView, final int defaultResId) {
        return new ThumbCacher.OnLoadResThumbListener() {
            @Override
            public void onLoadResThumb(Bitmap bitmap) {
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                    switch (status) {
                        case "996":
                            StatApi.onEvent(mActivity, "home_shopButton_show");
                            break;
                        case "995":
                            OnEvent_2_43.onEventWithArgs(mActivity.getApplicationContext(),
                                    "home_recommend_button_show", "recommendName",
                                    mRecommendPath);
                            break;
                        default:
                            break;
                    }
                } else {
                    imageView.setImageResource(defaultResId);
                }
            }
        };
    }

    /**
     * Whether the shop button carries the new tag; written from the request callback and the shop
     * click, and read when binding or refreshing the button.
     */
    private boolean mIsNewShopResource = false;

    /**
     * Reads the cached resource id, where -1 means none stored, and sets the flag if that id's tag
     * hasn't been shown. A background thread then asks ApiManager for the latest id when the daily
     * check allows it or nothing is cached. A different id resets the shown flag, stores the id
     * and shows the tag. Failures are ignored.
     */
    public void preloadShopNewResourceId() {
        final AppConfig appConfig = AppConfig.getInstance();
        final int cachedId = appConfig.getPreferenceValue("sp_key_shop_new_res_tag_mainact", -1);
        if (cachedId != -1 && !appConfig.getPreferenceBooleanValue("sp_key_shop_new_res_tag_hasshow", false)) {
            mIsNewShopResource = true;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                // canRequestShopNewHintService is evaluated first, so today's day is recorded even
                // when cachedId is -1.
                if (canRequestShopNewHintService(mActivity) || cachedId == -1) {
                    ApiManager instance = ApiManager.getInstance();
                    if (instance != null) {
                        instance.getShopResourceNewHint(new Callback<ShopResourceNewHintResponse>() {
                            @Override
                            public void onResponse(Call<ShopResourceNewHintResponse> call,
                                                   Response<ShopResourceNewHintResponse> response) {
                                if (response != null && response.body() != null) {
                                    if (response.body().isConnectSuccessful()) {
                                        int id = response.body().getData().getId();
                                        // Only a changed id re-arms the tag; the same id leaves
                                        // hasshow as it was, so a tag cleared by a shop click
                                        // stays hidden.
                                        if (cachedId != id) {
                                            appConfig.setPreferenceBooleanValue("sp_key_shop_new_res_tag_hasshow",
                                                    false);
                                            appConfig.setPreferenceValue("sp_key_shop_new_res_tag_mainact", id);
                                            mIsNewShopResource = true;
                                            runOnUiThreadAboutShopNewTag();
                                        }

                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<ShopResourceNewHintResponse> call,
                                                  Throwable e) {

                            }
                        });
                    }
                }
            }
        }, "preloadShopNewResourceIdThread").start();
    }

    /**
     * Pushes mIsNewShopResource to the shop button on the main thread. On API 17 and above it also
     * skips a destroyed activity, since isDestroyed exists only from that level.
     */
    private void runOnUiThreadAboutShopNewTag() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (mActivity != null && !mActivity.isDestroyed()) {
                mActivity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (mShopBtn != null) {
                            if(mIsNewShopResource){
                                mShopBtn.setNewImage(R.drawable.tag_new);
                            }else{
                                mShopBtn.getmNewImage().setVisibility(View.GONE);
                            }
                        }
                    }
                });
            }
        } else {
            if (mActivity != null) {
                mActivity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (mShopBtn != null) {
                            if(mIsNewShopResource){
                                mShopBtn.setNewImage(R.drawable.tag_new);
                            }else{
                                mShopBtn.getmNewImage().setVisibility(View.GONE);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Allows one request per day-of-month because it formats only the "dd" field. Example: a
     * stored 14 with today the 15th returns true and stores 15, while a second call that day
     * returns false. Only the day number is kept, so the 15th of a later month matches a stored
     * 15.
     */
    public boolean canRequestShopNewHintService(Context context) {
        SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        SimpleDateFormat formatter = new SimpleDateFormat("dd");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        int curday = Integer.valueOf(formatter.format(curDate));
        int savedDay = sharedpreferences.getInt("sp_key_shop_new_res_tag_requesttime", -1);
        if (curday != savedDay) {
            editor.putInt("sp_key_shop_new_res_tag_requesttime", curday);
            editor.apply();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Releases the ValentineEntry created in initControl.
     */
    public void onDestroy() {
        if (mValentineEntry != null) {
            mValentineEntry.destroy();
        }
    }
}
