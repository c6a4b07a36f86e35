/*
 * Shows a swipeable list of contest works passed in by intent, with a header for the current
 * work's author, like count and gender, and a title button that reports or deletes the work.
 * onCreate reads the list and start position, setAdapter picks the mode and attaches the pager,
 * and each page change goes through onFreshViewByDetailWorkInfo, which keeps mCurrPos,
 * mDetailWorkInfo and the header in step. Delete and report requests go to the presenter, which
 * calls back through onTokenInvalid and reportInvalid. Deleted works are removed from the shared
 * list at once, collected, and returned to the caller as the activity result on exit.
 */
package com.spring.beautycontest;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.spring.beautycontest.presenter.impl.DetailWksPagePresenterImpl;
import com.spring.beautycontest.ui.view.PageViewInterface;
import com.spring.beautycontest.ui.widget.CustomSizeImageView;
import com.spring.beautycontest.v2model.ApiManagerV2;
import com.spring.beautycontest.v2model.infos.DetailWorkInfo;
import com.spring.login.LoginManager;
import com.spring.makeup.BaseLoginActivity;
import com.spring.makeup.GlideCircleTransform;
import com.spring.makeup.R;
import com.spring.makeup.dialog.NoticeDialog;
import com.spring.makeup.route.Router;
import com.spring.onevent.OnEvent_2_30;
import com.spring.onevent.OnEvent_2_61;
import com.spring.util.ToastUtil;
import com.spring.util.Util;
import com.ufotosoft.common.utils.UIUtils;
import com.ufotosoft.common.utils.bitmap.BitmapServerUtil;
import com.ufotosoft.login.UserInfo;

import java.util.ArrayList;

public class DetailsActivity extends BaseLoginActivity implements View.OnClickListener, PageViewInterface.IDetailPageView {

    /**
     * Extra keys and the two KEY_TYPE values: the home-pager type always shows author info and
     * report, while the personal-work type may switch to delete mode.
     */
    public static final String KEY_TYPE          = "key_type";
    public static final String KEY_DETAILINFO    = "key_detailinfo";
    public static final String VALUE_TYPE_HOME_PAGER = "value_type_home_pager";
    public static final String VALUE_TYPE_PERSONAL_WORK = "value_type_personal_work";
    public static final String KEY_POSITION      = "key_position";
    /**
     * Result extra key under which the works deleted on this screen are returned.
     */
    public static final String DELETE_LIST       = "delete_list";

    private TextView mTvLikesCnt                    = null;
    public static int mDisplayHeight                = 0;

    private TextView mTvName                        = null;
    /**
     * The pager adapter holds this same list instance, so removing an item here and calling
     * notifyDataSetChanged changes the pages.
     */
    private ArrayList<DetailWorkInfo> mListDetailWorkInfo = null;
    private ViewPager mViewPager                    = null;
    private DetailViewPagerAdapter detailViewPagerAdapter;
    private String mType                            = VALUE_TYPE_PERSONAL_WORK;
    private ImageView mIvHeadIcon                   = null;
    private ImageView mIvOpterBtn                   = null;
    private ImageView mIvGender            = null;
    /**
     * True when the title button deletes instead of reports; set in setAdapter.
     */
    private boolean mIsDelete                       = false;
    private RelativeLayout mRlPersonalInfo          = null;
    /**
     * Loaded only in personal-work mode; the delete confirm does nothing while it is null.
     */
    private UserInfo mSelfUserInfo               = null;
    private DetailWorkInfo mDetailWorkInfo       = null;
    private DetailWksPagePresenterImpl mPresentImpl = null;
    /**
     * Index of the shown work; kept in step with mDetailWorkInfo on page changes and after
     * deletions.
     */
    private int mCurrPos                            = 0;
    /**
     * Accumulates every work deleted in this session; sendDeleteIntent returns it to the caller.
     */
    private ArrayList<DetailWorkInfo> mDeleteArrayList = new ArrayList<DetailWorkInfo>();

    private RelativeLayout mRlOtherLike     = null;
    private RelativeLayout mRlPersonalLike = null;
    /**
     * Circular head-icon transform with a 1 dp border, built once in initControls and reused for
     * every header load.
     */
    private GlideCircleTransform mGlideCircleTransform = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Firebase Performance start-trace timestamp; onStart and onResume record theirs the same
        // way.
        AppStartTrace.setLauncherActivityOnCreateTime("com.spring.beautycontest.DetailsActivity");
        // Inherited flag, assigned before super.onCreate runs.
        mBooleanAlwaysLTRLayout = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_details);

        // The presenter is created before any user action, and it reports back to this activity
        // through the IDetailPageView callbacks.
        mPresentImpl = new DetailWksPagePresenterImpl(this);
        initControls();

        if (getIntent() != null && getIntent().hasExtra(KEY_DETAILINFO)) {
            mListDetailWorkInfo = getIntent().getParcelableArrayListExtra(KEY_DETAILINFO);
        }

        // With no works there is nothing to page through, so the screen closes. setAdapter must
        // run before the header refresh because it may point mTvLikesCnt at the personal likes
        // view.
        if (mListDetailWorkInfo != null && mListDetailWorkInfo.size() > 0) {
            mCurrPos = getIntent().getIntExtra(KEY_POSITION, mCurrPos);
            mType = getIntent().getStringExtra(KEY_TYPE);
            setAdapter(mCurrPos);
            mDetailWorkInfo = mListDetailWorkInfo.get(mCurrPos);
            onFreshViewByDetailWorkInfo(mCurrPos, mDetailWorkInfo);
        } else {
            finish();
        }
    }

    /**
     * Shows a confirm dialog for reporting the current work and rewires its confirm and cancel
     * buttons by id.
     */
    private void initReportDialog(){
        final Resources resource = getResources();
        String strNotice = resource.getString(com.spring.common.R.string.text_bct_per_work_report_work_tip);
        final String strConfirm = resource.getString(com.spring.common.R.string.text_bct_dlg_sure);
        String strCancel = resource.getString(com.spring.common.R.string.text_bct_dlg_close);
        final Dialog dialog = NoticeDialog.showNormalAlterDialog(this, strNotice, strConfirm, strCancel, null, null);
        dialog.setCanceledOnTouchOutside(true);
        dialog.findViewById(com.ufotosoft.R.id.alter_dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss is wrapped so that an exception there cannot stop the report request
                // that follows.
                try {
                    dialog.dismiss();
                } catch (Exception e) {

                }
                //举报
                mPresentImpl.reportInvalid(mDetailWorkInfo.getAcId(), mDetailWorkInfo.getPid(), "");
            }
        });
        dialog.findViewById(com.ufotosoft.R.id.alter_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dialog.dismiss();
                }catch (Exception e){

                }
            }
        });
    }

    /**
     * Shows a confirm-delete dialog; confirm sends the delete request and then removes the work
     * locally, without waiting here for the request's outcome.
     */
    private void initDeleteDialog(){
        final Resources resource = getResources();
        String strNotice = resource.getString(com.spring.common.R.string.text_bct_dlg_delete_msg);
        final String strConfirm = resource.getString(com.spring.common.R.string.text_bct_dlg_sure);
        String strCancel = resource.getString(com.spring.common.R.string.text_bct_dlg_close);
        final Dialog dialog = NoticeDialog.showNormalAlterDialog(this, strNotice, strConfirm, strCancel, null, null);
        dialog.setCanceledOnTouchOutside(true);
        dialog.findViewById(com.ufotosoft.R.id.alter_dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dialog.dismiss();
                }catch (Exception e){

                }
                // Without a logged-in user, whose uid and token the request needs, confirm only
                // closes the dialog.
                if (mSelfUserInfo != null) {
                    //删除作品
                    OnEvent_2_30.onEventWithoutArgs(DetailsActivity.this, "challengeActivity_delete_click");
                    // size is taken before removal so the last-item check uses the original count.
                    int size = mListDetailWorkInfo.size();
                    mPresentImpl.deleteWork(mDetailWorkInfo.getAcId(),mDetailWorkInfo.getPid(),
                            mSelfUserInfo.uid, mSelfUserInfo.token);
                    // Not the last item: the header moves to the next work before removal.
                    // Example: list [A,B,C] at index 0 shows B in the header, adds A to
                    // mDeleteArrayList and leaves [B,C].
                    if (mCurrPos != (size - 1)) {
                        DetailWorkInfo nextInfo = mListDetailWorkInfo.get(mCurrPos + 1);
                        mDeleteArrayList.add(mDetailWorkInfo);
                        mListDetailWorkInfo.remove(mCurrPos);
                        onFreshViewByDetailWorkInfo(mCurrPos + 1, nextInfo);
                    } else {
                        mDeleteArrayList.add(mDetailWorkInfo);
                        mListDetailWorkInfo.remove(mCurrPos);
                    }

                    // After notifyDataSetChanged, the index is re-read from the pager and the work
                    // reloaded from the list, so mCurrPos and mDetailWorkInfo match the page now
                    // shown.
                    if (mListDetailWorkInfo.size() > 0) {
                        detailViewPagerAdapter.notifyDataSetChanged();
                        mCurrPos = mViewPager.getCurrentItem();
                        mDetailWorkInfo = mListDetailWorkInfo.get(mCurrPos);
                    }else {
                        detailViewPagerAdapter.notifyDataSetChanged();
                        sendDeleteIntent();
                        finish();
                    }
                }
            }
        });
        dialog.findViewById(com.ufotosoft.R.id.alter_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dialog.dismiss();
                }catch (Exception e){

                }
            }
        });
    }

    /**
     * Called by the presenter when the token is rejected. It shows a toast, executes the "login"
     * route with a config extra and 16 from this activity, and logs where the login page was
     * opened from.
     */
    @Override
    public void onTokenInvalid() {
        //token过期
        ToastUtil.showShortToast(this,com.spring.common.R.string.str_login_tokeninvalid);

        Router.getInstance().build("login").putExtra("config", "login/a").exec(this,16);
        OnEvent_2_61.onEventWithArgs(getApplicationContext(), "loginpage_from", "from", "challengepage");
    }

    /**
     * Called by the presenter after a report; success shows a toast and failure shows nothing.
     */
    @Override
    public void reportInvalid(boolean result) {
        if(result){
            ToastUtil.showShortToast(this,com.spring.common.R.string.report_invalid);
        }
    }

    /**
     * Binds views and listeners once and defaults the title button to report mode, which
     * setAdapter may change.
     */
    private void initControls() {
        mGlideCircleTransform = new GlideCircleTransform(getApplicationContext(), getResources()
                .getColor(R.color.home_pager_head_circle), UIUtils.dp2px(this, 1));

        // The top divider line is only made visible below Lollipop.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            findViewById(com.spring.common.R.id.top_line).setVisibility(View.VISIBLE);
        }

        mRlPersonalInfo = (RelativeLayout) findViewById(R.id.personal_info_rl);
        mIvHeadIcon = (ImageView) findViewById(R.id.head_image);
        mIvHeadIcon.setOnClickListener(this);
        mIvGender = (ImageView) findViewById(R.id.head_gender_image);
        mTvName = (TextView) findViewById(R.id.tv_head_name);
        mViewPager = (ViewPager) findViewById(R.id.viewpager_content);

        TextView tvTitle= (TextView) findViewById(com.spring.common.R.id.tv_title_center);
        tvTitle.setText(com.spring.common.R.string.text_bct_detail_title);

        findViewById(com.spring.common.R.id.iv_back).setOnClickListener(this);
        mIsDelete = false;
        mIvOpterBtn = (ImageView) findViewById(R.id.iv_title_btn);
        mIvOpterBtn.setImageResource(R.drawable.home_pager_report_selector);
        mIvOpterBtn.setOnClickListener(this);

        mRlOtherLike = (RelativeLayout)findViewById(R.id.tv_likes_rl);
        mTvLikesCnt = (TextView) findViewById(R.id.tv_likes);
    }

    /**
     * Picks report or delete mode, then attaches the pager at pos. Does nothing for an empty list.
     */
    private void setAdapter(int pos) {
        if (mListDetailWorkInfo == null || mListDetailWorkInfo.size() <= 0) {
            return;
        }

        if (mType.equals(VALUE_TYPE_HOME_PAGER)) {
            mRlPersonalInfo.setVisibility(View.VISIBLE);
            mRlOtherLike.setVisibility(View.VISIBLE);
            mIvOpterBtn.setImageResource(R.drawable.home_pager_report_selector);
            mIsDelete = false;
        } else {
            // Personal mode acts only for a logged-in user with a non-empty uid; otherwise the
            // layout defaults and report mode from initControls stay.
            mSelfUserInfo = LoginManager.getIntance().getUserInfo(this);
            if (mSelfUserInfo != null && !TextUtils.isEmpty(mSelfUserInfo.uid)) {
                // Ownership is judged from the first work's uid alone, so the whole list is
                // treated as one author's. The owner gets delete mode and the personal likes view,
                // and the author row is hidden.
                if (mSelfUserInfo.uid.equals(mListDetailWorkInfo.get(0).getUid())) {
                    mRlPersonalLike = (RelativeLayout)findViewById(R.id.personal_tv_likes_rl);
                    mRlPersonalLike.setVisibility(View.VISIBLE);
                    mTvLikesCnt = (TextView) findViewById(R.id.personal_tv_likes);
                    mIvOpterBtn.setImageResource(R.drawable.home_pager_delete_selector);
                    mIsDelete = true;
                    mRlPersonalInfo.setVisibility(View.GONE);
                } else {
                    mIvOpterBtn.setImageResource(R.drawable.home_pager_report_selector);
                    mIsDelete = false;
                    mRlPersonalInfo.setVisibility(View.VISIBLE);
                }
            }
        }

        detailViewPagerAdapter = new DetailViewPagerAdapter(DetailsActivity.this, mListDetailWorkInfo);
        mViewPager.setAdapter(detailViewPagerAdapter);
        // The page listener is attached after this jump, so the start page is never reported to
        // it; onCreate refreshes the header for it instead.
        mViewPager.setCurrentItem(pos, false);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Every selected page becomes the current work and refreshes the header.
                DetailWorkInfo detailWorkInfo = mListDetailWorkInfo.get(position);
                onFreshViewByDetailWorkInfo(position, detailWorkInfo);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * A null work is ignored, leaving the previous index and header as they were.
     */
    private void onFreshViewByDetailWorkInfo(int position, DetailWorkInfo detailWorkInfo) {
        if (detailWorkInfo != null) {
            mCurrPos = position;
            mDetailWorkInfo = detailWorkInfo;
            setLikeAndDefeatText();
        }
    }

    /**
     * Fills the header from mDetailWorkInfo, which must be non-null. A head image URL is resized
     * and loaded as a circle with a placeholder; an empty one shows the default icon.
     */
    public void setLikeAndDefeatText() {
        // Set head icon image
        if (!TextUtils.isEmpty(mDetailWorkInfo.getHeadImg())) {
            String headUrl = BitmapServerUtil.getResizeBitmapUri(
                    mDetailWorkInfo.getHeadImg(), this);
            Glide.with(this).load(headUrl)
                    .apply(new RequestOptions()
                    .placeholder(R.drawable.home_pager_logic_head_icon)
                    .transform(mGlideCircleTransform)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate())
                    .into(mIvHeadIcon);
        } else {
            mIvHeadIcon.setImageResource(R.drawable.home_pager_logic_head_icon);
        }

        if (!TextUtils.isEmpty(mDetailWorkInfo.getUserName())) {
            mTvName.setText(mDetailWorkInfo.getUserName());
        } else {
            mTvName.setText("");
        }

        setLikeAndDefeatText(mDetailWorkInfo.getLikesCount());

        // Only the two gender values from ApiManagerV2 show an icon; any other value hides it.
        if (mDetailWorkInfo.getGender() == ApiManagerV2.TYPE.GENDERMAN.getValue()) {
            mIvGender.setVisibility(View.VISIBLE);
            mIvGender.setImageResource(R.drawable.home_pager_icon_male);
        } else if (mDetailWorkInfo.getGender() == ApiManagerV2.TYPE.GENDERFEMAL.getValue()){
            mIvGender.setVisibility(View.VISIBLE);
            mIvGender.setImageResource(R.drawable.home_pager_icon_female);
        } else {
            mIvGender.setVisibility(View.GONE);
        }
    }

    /**
     * Formats the count with Util.transformString. Both span offsets compute to 0, so the small
     * style covers no characters and the large style covers the whole text. If anything throws,
     * the text falls back to the likes string resource filled with the raw count.
     */
    public void setLikeAndDefeatText(int likes) {
        String strLikes = getResources().getString(com.spring.common.R.string.text_bct_likes_count);
        try {
            String likesCount = Util.transformString(likes);
            SpannableStringBuilder styleLike = new SpannableStringBuilder(likesCount);
            TextAppearanceSpan smallTextSpan = new TextAppearanceSpan(this, R.style.style_bct_detail_small_text);
            TextAppearanceSpan largeTextSpan = new TextAppearanceSpan(this, R.style.style_bct_detail_large_text);
            styleLike.setSpan(smallTextSpan, 0, likesCount.length() - likesCount.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            styleLike.setSpan(largeTextSpan, likesCount.length() - likesCount.length(), likesCount.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvLikesCnt.setText(styleLike, TextView.BufferType.SPANNABLE);
        } catch (Exception e) {
            mTvLikesCnt.setText(String.format(strLikes, String.valueOf(likes)));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back sets the result only in personal-work mode; in home-pager mode the screen
            // closes with no result.
            case com.spring.common.R.id.iv_back:
                if (mType.equals(VALUE_TYPE_PERSONAL_WORK)){
                    sendDeleteIntent();
                }
                finish();
                break;
            case R.id.iv_title_btn:
                // mIsDelete decides which dialog the title button opens.
                if (mIsDelete) {
                    initDeleteDialog();
                }else{
                    initReportDialog();
                }
                break;
            case R.id.head_image:
                // finish does not end this handler. In home-pager mode the owner page of the
                // current author is still opened; in personal mode only the owner returns the
                // deletions.
                finish();
                if (mType.equals(VALUE_TYPE_HOME_PAGER)) {
                    openOwnerPage(mDetailWorkInfo.getUserName(), mDetailWorkInfo.getGender(), mDetailWorkInfo.getHeadImg(), mDetailWorkInfo.getUid(), null);
                }else {
                    if(mIsDelete){
                        sendDeleteIntent();
                    }
                }
                break;
            default:
                break;

        }
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed finishes the activity, so the caller
        // receives it.
        sendDeleteIntent();
        super.onBackPressed();
    }

    /**
     * Always reports RESULT_OK, even when nothing was deleted and the list is empty.
     */
    private void sendDeleteIntent() {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra(DELETE_LIST, mDeleteArrayList);
        setResult(RESULT_OK,intent);
    }

    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("com.spring.beautycontest.DetailsActivity");
        super.onResume();
        // Starts a timed event that onPause ends, so it measures each visible stretch of this
        // screen.
        OnEvent_2_30.onEventBegin("challengeActivity_detail_time");
    }

    @Override
    protected void onPause() {
        super.onPause();
        OnEvent_2_30.onEventEnd(getApplicationContext(), "challengeActivity_detail_time");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onEventBusLoginAttached(UserInfo userInfo) {
        super.onEventBusLoginAttached(userInfo);
        // A null user is ignored.
        if (userInfo != null) {
            refreshSelfUserInfo(userInfo);
        }
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.spring.beautycontest.DetailsActivity");
        super.onStart();
    }

    /**
     * Pager adapter with one page per work showing its image, reading from the same list instance
     * as the activity.
     */
    public static class DetailViewPagerAdapter extends PagerAdapter {

        private Context mContext = null;
        private ArrayList<DetailWorkInfo> mList = null;

        public DetailViewPagerAdapter(Context context, ArrayList<DetailWorkInfo> arrayList) {
            mContext = context;
            mList = arrayList;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page is inflated without a parent and then added to the container, as
            // instantiateItem must do before returning it.
            View view = LayoutInflater.from(mContext).inflate(R.layout.activity_detail_item_view, null);
            CustomSizeImageView imageView = (CustomSizeImageView) view.findViewById(R.id.detail_item_iv);
            imageView.setAdjustViewBounds(true);
            imageView.enable();
            container.addView(view);
            DetailWorkInfo detailWorkInfo = mList.get(position);
            // A null work or an empty image URL leaves the page's image view blank.
            if (detailWorkInfo != null) {
                if (!TextUtils.isEmpty(detailWorkInfo.getImgUrl())) {
                    Glide.with(mContext).asBitmap().load(detailWorkInfo.getImgUrl())
                            .apply(new RequestOptions().placeholder(com.spring.common.R.drawable.browse_defualt)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .dontAnimate())
                            .into(imageView);
                }
            }
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Clears any Glide load aimed at the page before the view is removed, so a late image
            // does not land on a discarded view.
            Glide.with(mContext).clear((View)object);
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes ViewPager drop and rebuild every page on notifyDataSetChanged,
            // which deletion relies on to make a removed work's page disappear.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return mList == null ? 0 : mList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is its own view, as returned by instantiateItem.
            return view == object;
        }
    }
}
