/*
 * Shows the works of one campaign as a stack of swipeable cards, and the user votes on each one by
 * swiping it or by tapping one of two heart buttons. onCreate reads the campaign from the
 * launching intent and asks the presenter for the work list. When onVoteListAttached receives a
 * non-empty list, it wires together the adapter, the swipe callback and the card layout manager.
 * Each swipe goes through addLike, which advances the progress bar, moves the header to the next
 * work and sends the vote to the presenter. Once the stack is cleared, a dialog offers to load
 * more works or to post an entry, which leads through login, a crop screen and JoinActivity;
 * finishOnDismiss decides whether closing that dialog ends the activity.
 */
package com.spring.beautycontest;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.spring.beautycontest.presenter.impl.VotePagePresenterImpl;
import com.spring.beautycontest.ui.view.PageViewInterface;
import com.spring.beautycontest.ui.widget.cardswipelayout.CardItemTouchHelperCallback;
import com.spring.beautycontest.ui.widget.cardswipelayout.CardLayoutManager;
import com.spring.beautycontest.ui.widget.cardswipelayout.CardRecyclerView;
import com.spring.beautycontest.ui.widget.cardswipelayout.OnSwipeListener;
import com.spring.beautycontest.v2model.ApiManagerV2;
import com.spring.beautycontest.v2model.infos.CampaignInfo;
import com.spring.beautycontest.v2model.infos.DetailWorkInfo;
import com.spring.beautycontest.voteview.BootAnimation;
import com.spring.beautycontest.voteview.HeartView;
import com.spring.common.R;
import com.spring.login.LoginManager;
import com.spring.makeup.AppConfig;
import com.spring.makeup.BaseLoginActivity;
import com.spring.makeup.GlideCircleTransform;
import com.spring.makeup.dialog.NoticeDialog;
import com.spring.makeup.route.Router;
import com.spring.onevent.OnEvent_2_22;
import com.spring.onevent.OnEvent_2_30;
import com.spring.onevent.OnEvent_2_61;
import com.spring.util.ClickUtil;
import com.spring.util.CommonUtil;
import com.spring.util.DensityUtil;
import com.spring.util.ToastUtil;
import com.ufotosoft.common.utils.UIUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * vote activity Recyclerview
 *
 */
public class VoteActivity extends BaseLoginActivity
        implements View.OnClickListener, PageViewInterface.IVotePageView {

    private int[] mGuideStrResId = {
            R.string.text_bct_guide_desc0,
            R.string.text_bct_guide_desc1,
            R.string.text_bct_guide_desc2,
            R.string.text_bct_guide_desc3,
    };

    private RelativeLayout mRootView = null;
    private ImageView mIvHeadImg = null;
    private TextView mTvUserName = null;
    private HeartView mHeartViewUnLike = null;
    private HeartView mHeartViewLike = null;

    private Dialog mReVoteAlterDialog = null;
    private VotePagePresenterImpl mPresenterImpl = null;

    /**
     * True by default, so dismissing the re-vote dialog any other way (back key, outside touch)
     * finishes the activity. Each dialog button clears it, and dismissListener sets it back to
     * true after every dismissal.
     */
    protected boolean finishOnDismiss = true;
    private boolean isSuccess = false;

    private CardRecyclerView mVoteRecyclerView = null;
    private CardItemTouchHelperCallback mVoteHelperCallback = null;
    private VoteAdapter mVoteAdapter = null;
    private CampaignInfo mCampaignInfo = null;
    private int mCurrentPosition = 0;

    /** vote progress */
    private ProgressBar mProgressBar = null;
    // boot animation view
    private View mBoot;
    private GlideCircleTransform mGlideCircleTransform = null;

    /**
     * Tint colours for the card overlay: RED while dragging right (like), GREY while dragging left
     * (unlike).
     */
    private final int RED = Color.parseColor("#ff3c5e");
    private final int GREY = Color.parseColor("#e6e6e6");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppStartTrace.setLauncherActivityOnCreateTime("com.spring.beautycontest.VoteActivity");
        mBooleanAlwaysLTRLayout = true;
        super.onCreate(savedInstanceState);
        setContentView(com.spring.makeup.R.layout.activity_vote);
        Intent intent = getIntent();
        // May be null if the extra is missing; it is passed to the presenter as is, and
        // onActivityResult checks for null before forwarding it.
        mCampaignInfo = (CampaignInfo) intent.getSerializableExtra("intent_key_campaigninfo");
        // The presenter must exist before refreshVoteList. onVoteListAttached uses views that
        // initControls sets up, so the list has to arrive after onCreate returns.
        mPresenterImpl = new VotePagePresenterImpl(this);
        refreshVoteList();
        initControls();
        initBootAnimation();
    }

    private void initVoteRecyclerView(final List<DetailWorkInfo> listVoteInfos) {
        // A new adapter and callback are built on every non-empty list, including reloads after
        // "continue vote", so the stack always starts from the fresh list.
        mVoteAdapter = new VoteAdapter(getApplicationContext(), listVoteInfos);
        mVoteRecyclerView.setAdapter(mVoteAdapter);

        // The callback gets the adapter's own list object, not the caller's list. Any change it
        // makes to that list is therefore seen by getCurrentWorkInfo, which reads index 0.
        mVoteHelperCallback = new CardItemTouchHelperCallback(mVoteRecyclerView, mVoteRecyclerView.getAdapter(), mVoteAdapter.getListVoteInfos());
        mVoteHelperCallback.setOnSwipedListener(new OnSwipeListener<DetailWorkInfo>() {

            @Override
            public void onSwiping(RecyclerView.ViewHolder holder, float ratio, int direction) {
                // The drag ratio is taken as an absolute value and capped. For example, a left
                // drag at -0.9 gives the dislike icon alpha 0.85 and the overlay alpha 0.7, and a
                // right drag at 0.5 gives both 0.5. Both heart buttons are disabled while a card
                // is being dragged.
                float alphaLimit = 0.7f;
                VoteAdapter.VodteAdapterViewHolder vodteAdapterViewHolder = (VoteAdapter.VodteAdapterViewHolder) holder;
                if (direction == ItemTouchHelper.LEFT) {
                    // The dislike icon may reach alpha 0.85, while the like icon and the overlay
                    // stop at 0.7.
                    float limit = 0.85f;
                    vodteAdapterViewHolder.dislikeView.setAlpha(Math.abs(ratio) > limit ? limit : Math.abs(ratio));
                    vodteAdapterViewHolder.alphaColorView.setBackgroundColor(GREY);
                    vodteAdapterViewHolder.alphaColorView.setAlpha(Math.abs(ratio) > alphaLimit ? alphaLimit : Math.abs(ratio));
                    enableClickLikeUnLike(false);

                } else if (direction == ItemTouchHelper.RIGHT) {
                    vodteAdapterViewHolder.likeView.setAlpha(Math.abs(ratio) > alphaLimit ? alphaLimit : Math.abs(ratio));
                    vodteAdapterViewHolder.alphaColorView.setBackgroundColor(RED);
                    vodteAdapterViewHolder.alphaColorView.setAlpha(Math.abs(ratio) > alphaLimit ? alphaLimit : Math.abs(ratio));
                    enableClickLikeUnLike(false);

                } else {
                    // For any other direction value, the overlays are hidden and the buttons
                    // enabled again.
                    vodteAdapterViewHolder.alphaColorView.setAlpha(0f);
                    vodteAdapterViewHolder.dislikeView.setAlpha(0f);
                    vodteAdapterViewHolder.likeView.setAlpha(0f);
                    enableClickLikeUnLike(true);
                }
            }


            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, DetailWorkInfo workInfo, int direction) {

                VoteAdapter.VodteAdapterViewHolder vodteAdapterViewHolder = (VoteAdapter.VodteAdapterViewHolder) viewHolder;
                // Holders are recycled by RecyclerView, so the overlay and icon alphas are reset
                // here to keep the next card from inheriting them.
                viewHolder.itemView.setAlpha(1f);
                vodteAdapterViewHolder.dislikeView.setAlpha(0f);
                vodteAdapterViewHolder.likeView.setAlpha(0f);
                vodteAdapterViewHolder.alphaColorView.setAlpha(0f);

                addLike(workInfo, direction);
                enableClickLikeUnLike(true);
            }

            @Override
            public void onSwipedClear() {
                // The buttons stay disabled after the last card. They are only re-enabled when
                // onVoteListAttached receives a new non-empty list.
                enableClickLikeUnLike(false);
                showReVoteDialog();
            }
        });
        // The touch helper is created first because CardLayoutManager takes it. It is attached
        // only after the layout manager is set on the RecyclerView.
        ItemTouchHelper touchHelper = new ItemTouchHelper(mVoteHelperCallback);
        final CardLayoutManager cardLayoutManager = new CardLayoutManager(mVoteRecyclerView, touchHelper);
        mVoteRecyclerView.setLayoutManager(cardLayoutManager);
        touchHelper.attachToRecyclerView(mVoteRecyclerView);
        setHeadImgWithUserName(mVoteAdapter.getCurrentWorkInfo());
    }

    /**
     * Set the heart view clickable state
     * @param clickable
     */
    public void enableClickLikeUnLike(boolean clickable) {
        // Depends on the heart views found in initControls, so it must not be called before that
        // method has run.
        mHeartViewUnLike.setClickable(clickable);
        mHeartViewLike.setClickable(clickable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Init controls
     */
    private void initControls() {
        mProgressBar = (ProgressBar) findViewById(com.facebook.R.id.progress_bar);
        mVoteRecyclerView = (CardRecyclerView) findViewById(com.spring.makeup.R.id.recyclerview);
        mVoteRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRootView = (RelativeLayout) findViewById(R.id.activity_vote);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            View topVew = findViewById(R.id.top_line);
            topVew.setVisibility(View.VISIBLE);
        }

        TextView tvUserVote = (TextView) findViewById(R.id.tv_title_center);
        tvUserVote.setText(R.string.text_bct_vote);
        findViewById(R.id.iv_back).setOnClickListener(this);

        mIvHeadImg = (ImageView) findViewById(com.spring.makeup.R.id.iv_vote_headimg);
        // One transform instance is built here and reused for every header image load in
        // setHeadImgWithUserName.
        mGlideCircleTransform = new GlideCircleTransform(getApplicationContext(), getResources().getColor(com.spring.makeup.R.color.home_pager_head_circle),
                UIUtils.dp2px(this, 1f));

        mTvUserName = (TextView) findViewById(R.id.tv_username);

        mHeartViewUnLike = (HeartView) findViewById(com.spring.makeup.R.id.iv_unlike);
        mHeartViewLike = (HeartView) findViewById(R.id.iv_like);
        mHeartViewLike.setMode(HeartView.LIKE);
        mHeartViewUnLike.setMode(HeartView.UNLIKE);
        mIvHeadImg.setOnClickListener(this);
        mHeartViewLike.setOnClickListener(this);
        mHeartViewUnLike.setOnClickListener(this);

        mBoot = findViewById(com.spring.makeup.R.id.boot_animation_include);
    }

    /**
     * hide dialog
     *
     * @param dialog
     */
    private void dismissDialog(Dialog dialog) {
        // Does nothing for null or hidden dialogs, and ignores any exception from dismiss, so
        // callers can pass any state.
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onVoteListAttached(List<DetailWorkInfo> listDetail) {
        // A null list is treated as a failed request: a network-error toast is shown and the
        // activity closes. An empty list changes nothing, leaving the current stack and the button
        // state as they were.
        if (listDetail == null) {
            isSuccess = true;
            ToastUtil.showShortToast(this, R.string.common_network_error);
            finish();
        } else if (listDetail.size() != 0) {
            enableClickLikeUnLike(true);
            initVoteRecyclerView(listDetail);
            // One progress step per work. With 5 works the bar runs from 0 to 5, and addLike adds
            // one per swipe.
            mProgressBar.setMax(listDetail.size());
            mProgressBar.setProgress(0);
        }
    }

    private void showFailedToast() {
        Toast.makeText(this, R.string.common_network_error, Toast.LENGTH_SHORT).show();
        finish();
    }

    public static boolean isOnMainThread() {
        // True only when called on the thread that owns the main Looper.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    private void addLike(DetailWorkInfo workInfo, int direction) {
        // Progress is increased by one and clamped to the maximum. For example, with max 5 and
        // progress 5 it would become 6, which is cut back to 5.
        int progress = mProgressBar.getProgress();
        progress++;
        progress = (progress > mProgressBar.getMax()) ? mProgressBar.getMax() : progress;
        mProgressBar.setProgress(progress);
        // Called after the swipe, so index 0 already refers to the next card. When the list is
        // empty this gets null and the header keeps the previous user.
        setHeadImgWithUserName(mVoteAdapter.getCurrentWorkInfo());
        if (workInfo != null) {
            // Starts as unlike and is switched to like for any direction other than SWIPED_LEFT.
            // Every non-null work sends exactly one addLike request.
            int type = ApiManagerV2.TYPE.ADDUNLIKE.getValue();
            // direction 1 means the card was swiped away as "unlike"
            if (direction == CardItemTouchHelperCallback.SWIPED_LEFT) {
                mHeartViewUnLike.startHeartBeat();
                HashMap<String, String> uEvent = new HashMap<>();
                uEvent.put("select", "no");
                OnEvent_2_22.onEvent(getApplicationContext(), "challengeActivity_votepage_operate", uEvent);
            } else {
                type = ApiManagerV2.TYPE.ADDLIKE.getValue();
                mHeartViewLike.startHeartBeat();
                HashMap<String, String> uEvent = new HashMap<>();
                uEvent.put("select", "yes");
                OnEvent_2_22.onEvent(getApplicationContext(), "challengeActivity_votepage_operate", uEvent);
            }
            mPresenterImpl.addLike(mCampaignInfo, workInfo, type);
        }

    }

    /**
     * Show dialog to prompt user to re vote
     */
    private synchronized void showReVoteDialog() {
        // Closes any earlier instance before building a new one, so only one re-vote dialog is
        // referenced at a time.
        dismissDialog(mReVoteAlterDialog);
        mReVoteAlterDialog = NoticeDialog.showBctReVoteAlterDialog(this
                , R.string.text_bct_continue_vote
                , R.string.text_bct_submit
                , com.spring.filter.R.string.text_bct_vote_fillimit
                , new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The flag is cleared before dismissing, so dismissListener does not
                        // finish the activity. The list is then reloaded into a new stack.
                        finishOnDismiss = false;
                        dismissDialog(mReVoteAlterDialog);
                        refreshVoteList();
                        HashMap<String, String> uEvent = new HashMap<>();
                        uEvent.put("button_click", "continue_button");
                        OnEvent_2_22.onEvent(getApplicationContext(), "challengeActivity_continueVote_operate", uEvent);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finishOnDismiss = false;
                        // Without network, only a toast is shown; no navigation happens and no
                        // click event is logged.
                        if (!CommonUtil.isNetworkAvailable(getApplicationContext())) {
                            ToastUtil.showShortToast(getApplicationContext(), R.string.common_network_error);
                        } else {
                            // Without a logged-in user, the login route starts with request code
                            // 16. A successful result continues to the crop screen in
                            // onActivityResult.
                            if (LoginManager.getIntance().getUserInfo(VoteActivity.this) == null) {
                                Router.getInstance()
                                        .build("login")
                                        .putExtra("config", "login/a")
                                        .exec(VoteActivity.this, 16);
                                OnEvent_2_61.onEventWithArgs(getApplicationContext(), "loginpage_from", "from", "challengepage");
                            } else {
                                jumpToGalleryToGetPhoto();
                            }
                            HashMap<String, String> uEvent = new HashMap<>();
                            uEvent.put("button_click", "post_button");
                            OnEvent_2_22.onEvent(getApplicationContext(), "challengeActivity_continueVote_operate", uEvent);
                        }
                    }
                });
        // The listener is set before show so that even an immediate dismissal runs the finish
        // logic. Any exception from show is only printed.
        mReVoteAlterDialog.setOnDismissListener(dismissListener);
        try {
            mReVoteAlterDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        HashMap<String, String> uEvent = new HashMap<>();
        uEvent.put("show", "show");
        OnEvent_2_22.onEvent(getApplicationContext(), "challengeActivity_continueVote_operate", uEvent);
    }

    private void jumpToGalleryToGetPhoto() {
        Intent intent = new Intent();
        // An implicit action limited to this app's own package, asking for a 3:4 crop. The result
        // arrives with request code 257.
        intent.setAction("com_ufotosoft_action_guideline_fixed_crop");
        intent.setPackage(getPackageName());
        intent.putExtra("aspectRatioX", 3);
        intent.putExtra("aspectRatioY", 4);
        startActivityForResult(intent, 257);
    }

    private void refreshVoteList() {
        // start is called on the presenter before each fetch, both on create and on "continue
        // vote".
        mPresenterImpl.start();
        mPresenterImpl.getVoteWorkList(mCampaignInfo);
    }

    DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            // Finishes when the flag is still set. Otherwise it restores the flag to true so that
            // the next dismissal finishes again.
            if (finishOnDismiss) {
                finish();
            }
            if (!finishOnDismiss) {
                finishOnDismiss = true;
            }
        }
    };

    private void showToast(int resId) {
        // Builds a custom toast view with white 13dp text on a dark shape, 30dp tall and padded
        // 10dp on each side.
        TextView tv = new TextView(VoteActivity.this);
        tv.setText(resId);
        tv.setGravity(Gravity.CENTER);
        tv.setHeight(DensityUtil.dip2px(getApplicationContext(), 30));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        tv.setTextColor(Color.WHITE);
        tv.setBackgroundResource(com.spring.makeup.R.drawable.shape_toast_alpha_blackbg);
        int padding = DensityUtil.dip2px(getApplicationContext(), 10);
        tv.setPadding(padding, 0, padding, 0);
        Toast toast = new Toast(VoteActivity.this);
        toast.setView(tv);
        toast.setDuration(Toast.LENGTH_SHORT);
        // Places the toast just above the bottom bar: its offset is the bar's height plus 10dp
        // converted by DensityUtil, measured from the bottom of the screen.
        int offsetY = findViewById(R.id.layout_bottom_bar).getHeight() + DensityUtil.dip2px(getApplicationContext(), 10);
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, offsetY);
        toast.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case com.spring.makeup.R.id.iv_vote_headimg:
                // The adapter is null until the first non-empty list arrives, so a header tap
                // before then does nothing.
                if (mVoteAdapter != null) {
                    DetailWorkInfo detailWorkInfo = mVoteAdapter.getCurrentWorkInfo();
                    if (detailWorkInfo != null) {
                        showUserInfoPage(detailWorkInfo.getUserInfo());
                    }
                }
                break;
            case com.spring.makeup.R.id.iv_unlike:
                // A tap acts only when ClickUtil.isClickable() allows it. It does not vote
                // directly; it asks the callback to swipe the top card left or right with 300L, so
                // the vote goes through the swipe path.
                if (ClickUtil.isClickable()) {
                    if (mVoteHelperCallback != null) {
                        mVoteHelperCallback.handleCardSwipe(ItemTouchHelper.LEFT, 300L);
                    }
                }
                break;
            case R.id.iv_like:
                if (ClickUtil.isClickable()) {
                    if (mVoteHelperCallback != null) {
                        mVoteHelperCallback.handleCardSwipe(ItemTouchHelper.RIGHT, 300L);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results are handled; cancelled or failed results are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 16: // login
                    // A successful login continues straight to the crop screen started by the post
                    // button.
                    jumpToGalleryToGetPhoto();
                    break;
                case 257:
                // Both crop request codes take the same path. JoinActivity is started only when
                // the result holds a non-empty image path, and the campaign is added when it is
                // known.
                case 258: {
                    if (data != null) {
                        Intent intent = new Intent(this, JoinActivity.class);
                        if (mCampaignInfo != null) {
                            intent.putExtra("intent_key_campaigninfo", mCampaignInfo);
                        }
                        String selectedImg = data.getStringExtra("crop_bitmap_key");
                        if (!TextUtils.isEmpty(selectedImg)) {
                            intent.putExtra("img_path", selectedImg);
                            intent.putExtra("img_type", "false");
                            startActivityForResult(intent, PersonalWorkActivity.REQUEST_UPLOAD);
                        }
                    }
                    break;
                }

                case PersonalWorkActivity.REQUEST_UPLOAD:
                    // After an upload, a flag is set on the base class's mConfig and the vote
                    // screen closes.
                    mConfig.changeToPersonalWkList = true;
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    private void initBootAnimation() {
        // When the config value is true, the boot animation runs on mBoot and false is then
        // written to "vote_animation_new".
        if (AppConfig.getInstance().getVoteAnimationValue()) {
            new BootAnimation(getApplicationContext(), mBoot, null);
            AppConfig.getInstance().setPreferenceValue("vote_animation_new", false);
        }
    }

    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("com.spring.beautycontest.VoteActivity");
        super.onResume();
        // Starts the timing event that onPause ends, so each resumed period is measured once.
        OnEvent_2_30.onEventBegin("challengeActivity_vote_time");
    }

    @Override
    protected void onPause() {
        super.onPause();
        OnEvent_2_30.onEventEnd(getApplicationContext(), "challengeActivity_vote_time");
    }

    @Override
    public void onTokenInvalid() {
        // Only shows a toast; the activity stays open and no login is started.
        ToastUtil.showShortToast(this, R.string.str_login_tokeninvalid);
    }

    public void setHeadImgWithUserName(DetailWorkInfo workInfo) {
        // A null work leaves the avatar and name unchanged. The avatar loads with a placeholder,
        // is cropped by the shared circle transform and is cached on disk.
        if (workInfo != null) {
            Glide.with(getApplicationContext()).load(workInfo.getHeadImg())
                    .apply(new RequestOptions().placeholder(com.spring.makeup.R.drawable.ic_personal_nofill_headimg_default)
                            .transform(mGlideCircleTransform)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)).into(mIvHeadImg);
            mTvUserName.setText(workInfo.getUserName());
        }
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.spring.beautycontest.VoteActivity");
        super.onStart();
    }
}
