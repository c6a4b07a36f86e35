/*
 * Runs a contest home page with a two-column ranking grid, campaign text, a vote/join bottom bar
 * and an invite area. A presenter fills it by calling back into onCompaignInfoAttached,
 * onRankListAttached and onUserPhotoCountAttached. onCreate stops at once when offline. Otherwise
 * it builds the views, replays campaign info cached in shared preferences so the page fills before
 * the network answers, and starts the presenter once storage permission is held. Joining runs
 * through login, then a crop screen, then JoinActivity, each step chained by request codes in
 * onActivityResult. Hiding the bottom bar is always followed by a recalculation of the grid's
 * height and margin.
 */
package com.spring.beautycontest;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cam001.util.BitmapUtil;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.spring.beautycontest.presenter.impl.HomePagePresenterImpl;
import com.spring.beautycontest.ui.view.PageViewInterface;
import com.spring.beautycontest.ui.widget.ExpandLayout;
import com.spring.beautycontest.ui.widget.TwoLabelBottomLayout;
import com.spring.beautycontest.v2model.infos.CampaignInfo;
import com.spring.beautycontest.v2model.infos.DetailWorkInfo;
import com.spring.beautycontest.voteview.BootAnimation;
import com.spring.common.R;
import com.spring.event.ShareWebUtil;
import com.spring.login.LoginManager;
import com.spring.makeup.BaseLoginActivity;
import com.spring.makeup.dialog.NoticeDialog;
import com.spring.makeup.route.Activity;
import com.spring.makeup.route.Router;
import com.spring.onevent.OnEvent_2_22;
import com.spring.onevent.OnEvent_2_30;
import com.spring.onevent.OnEvent_2_50;
import com.spring.onevent.OnEvent_2_61;
import com.spring.util.CommonUtil;
import com.spring.util.DensityUtil;
import com.spring.util.FileUtil;
import com.spring.util.LocationManager;
import com.spring.util.PermissionUtil;
import com.spring.util.ScreenSizeUtil;
import com.spring.util.SharedPreferencesUtil;
import com.spring.util.ToastUtil;
import com.spring.util.Util;
import com.ufotosoft.common.utils.bitmap.BitmapServerUtil;
import com.ufotosoft.login.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Registered with the router under its path and acts as its own listener for clicks, rank item
 * clicks, presenter callbacks and the bottom bar's two labels.
 */
@Activity(path = "bcthomepage") public class HomePageActivity extends BaseLoginActivity
    implements View.OnClickListener, OnItemClickListener, PageViewInterface.IHomePageView, TwoLabelBottomLayout.checkListener {
  private HomePagePresenterImpl mBeautyHomePresenter = null;
  private ExpandLayout mExpandLayout = null;
  private RecyclerView mRecyclerViewRankList = null;
  private TextView mTvRankHint = null;
  private TwoLabelBottomLayout mTwoLabelBottomLayout = null;
  private ImageView mIvNoRanks = null;
  private ImageView mIvBannerTop = null;
  private RankingsAdapter mRankAdapter = null;
  /**
   * Holds the latest non-empty rank list, replaced as a whole on each update; item clicks index
   * into it by adapter position.
   */
  private ArrayList<DetailWorkInfo> mRankDetailWorksList = new ArrayList<>();
  private boolean mIsCompaignEnable = false;
  /**
   * True only during the synchronous replay of cached campaign info in onCreate, so a disabled
   * campaign hides the bottom bar at once instead of fading it.
   */
  private boolean mIsCompaignEnableFromCache = false;

  private TextView mTvBctUnLoginSubmit = null;
  private ImageView mBackIm;
  private TextView mTvTicketBtn, mTvGetTicket;
  private View mViewOnclick;

  public static final String H5PATH = "http://share.example/challgengeVote.html";
  private String[] mSharePackName = new String[] { ShareWebUtil.FACEBOOK, ShareWebUtil.WHATSAPP, ShareWebUtil.MORE };

  public static final String INTENT_KEY_CAMPAIGNINFO = "intent_key_campaigninfo";
  private ImageView mIvPersonCenter = null;
  private CampaignInfo mCampaignInfo = null;

  /**
   * Request code for JoinActivity, launched from postPicture.
   */
  public static final int REQUEST_UPLOAD = 0X103;
  /**
   * Data Uri from the launching intent, consumed by one crop request and then cleared so later
   * joins open the plain picker.
   */
  private Uri mUri = null;

  @Override protected void onCreate(Bundle savedInstanceState) {
    AppStartTrace.setLauncherActivityOnCreateTime("com.spring.beautycontest.HomePageActivity");
    // Assigned before super.onCreate so the base class already sees it while its own onCreate
    // runs.
    mBooleanAlwaysLTRLayout = true;
    super.onCreate(savedInstanceState);

    mUri = getIntent().getData();

    // Returning before setContentView leaves every view field and the presenter null, and
    // onDestroy still runs afterwards, which is why it null-checks the presenter.
    if (!CommonUtil.isNetworkAvailable(this)) {// 如果无网络连接，直接关闭页面
      ToastUtil.showShortToast(this, R.string.common_network_error);
      finish();
      return;
    } else {
      // The slow-network warning is skipped when the page was opened with a Uri to submit.
      if (CommonUtil.isSickNetWork(this) && mUri == null) {
        NoticeDialog.showSickNetDialog(this);
        OnEvent_2_22.onEvent(getApplicationContext(), "challengeActivity_2gNetwork_show");
      }
    }
    setContentView(com.spring.makeup.R.layout.activity_beautyct_homepage);
    mBeautyHomePresenter = new HomePagePresenterImpl(this);
    mBeautyHomePresenter.setActivity(this);
    initControls();
    // Replays the last campaign stored by onCompaignInfoAttached; that call writes the same object
    // back to the cache.
    mCampaignInfo = SharedPreferencesUtil.getObject(this, "CampaignInfoV2", CampaignInfo.class);
    if (mCampaignInfo != null) {
      mIsCompaignEnableFromCache = true;
      onCompaignInfoAttached(mCampaignInfo);
      mIsCompaignEnableFromCache = false;
    }
    // When this returns false the presenter is started instead from onRequestPermissionsResult
    // under request code 10.
    if (PermissionUtil.requestExternalStoragePermission(this)) {
      mBeautyHomePresenter.start();
    }
    // Bitmaps loaded here are released in onDestroy.
    BootAnimation.initBitmap(getApplicationContext());

    // A launch Uri goes straight into the join flow: login first if no user is stored, otherwise
    // straight to cropping.
    if (mUri != null) {
      jumpToJoinActivity();
    }

    // The location manager lives in the shared config, so it is only created when none exists yet.
    if (this.mConfig.mLocationManager == null) {
      mConfig.mLocationManager = new LocationManager(this);
    }
    if (PermissionUtil.requestLocationPermission(this) && mConfig.mLocationManager != null) {
      mConfig.mLocationManager.recordLocation(true);
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // The presenter is null when onCreate finished early for lack of network.
    if (mBeautyHomePresenter != null) {
      mBeautyHomePresenter.onDestroy();
    }
    BootAnimation.destroyBitmap();

    if (this.mConfig.mLocationManager != null) {
      mConfig.mLocationManager.recordLocation(true);
    }
  }

  /**
   * Looks up and wires the views, and sizes the banner and the ticket button to the screen.
   */
  private void initControls() {
    int screencWidth = ScreenSizeUtil.getScreenWidth();
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
      findViewById(R.id.top_line).setVisibility(View.VISIBLE);
    }

    TextView centertitleview = (TextView) findViewById(R.id.tv_title_center);
    centertitleview.setText(R.string.text_bct_ranklist_challenge);
    mIvBannerTop = (ImageView) findViewById(com.spring.makeup.R.id.iv_banner_top);
    mBackIm = (ImageView) findViewById(R.id.iv_back);
    mBackIm.setOnClickListener(this);

    float actionHeight = getResources().getDimension(com.spring.makeup.R.dimen.bct_title_bar_height);

    // Display height minus the title bar, e.g. 1920 - 144 gives 1776 pixels.
    contentHeight = (int) (getWindowManager().getDefaultDisplay().getHeight() - actionHeight);

    mIvNoRanks = (ImageView) findViewById(com.spring.makeup.R.id.iv_no_rank);
    mTvRankHint = (TextView) findViewById(com.spring.makeup.R.id.tv_rank_hint);
    mExpandLayout = (ExpandLayout) findViewById(com.spring.makeup.R.id.expandlayout);
    mTwoLabelBottomLayout = (TwoLabelBottomLayout) findViewById(com.spring.makeup.R.id.layout_two_label_bottom);
    mTwoLabelBottomLayout.setCheckListener(this);
    mRecyclerViewRankList = (RecyclerView) findViewById(com.spring.makeup.R.id.recyclerview_ranklist);
    mRecyclerViewRankList.setLayoutManager(new DesignGridLayoutManager(this, 2));
    mRecyclerViewRankList.addItemDecoration(new SpaceItemDecoration(DensityUtil.dip2px(this, 6.0F)));

    // Fit the banner height to the screen
    Rect src_rt = BitmapUtil.getBitmapBounds(getResources(), R.drawable.ic_defualt_banner);
    // Sizes the banner box from the default banner's aspect ratio fitted to the screen, so the
    // remote banner loaded later into it keeps that height.
    RectF dst_rt = BitmapUtil.caculateFitinSize(mConfig.screenWidth, mConfig.screenHeight, src_rt.width(), src_rt.height());
    if (mIvBannerTop.getLayoutParams() != null) {
      mIvBannerTop.getLayoutParams().height = (int) dst_rt.height();
    }

    mTvTicketBtn = (TextView) findViewById(com.spring.makeup.R.id.ticket_btn);

    mTvBctUnLoginSubmit = (TextView) findViewById(com.spring.makeup.R.id.tv_bct_unlogin_submit);

    mTvTicketBtn.setOnClickListener(this);
    mTvGetTicket = (TextView) findViewById(com.spring.makeup.R.id.tv_get_ticket);
    // Integer math, e.g. a 1080-pixel screen gives 1080 * 66 / 100 = 712 pixels.
    int ticketWidth = screencWidth * 66 / 100;
    ViewGroup.LayoutParams layoutParams = mTvGetTicket.getLayoutParams();
    layoutParams.width = ticketWidth;
    mTvGetTicket.setLayoutParams(layoutParams);
    mTvGetTicket.setText(R.string.dialog_share_get_ticket_me);
    mTvGetTicket.setOnClickListener(this);

    mIvPersonCenter = (ImageView) findViewById(com.spring.makeup.R.id.iv_login_btn);
    mIvPersonCenter.setVisibility(View.VISIBLE);
    mIvPersonCenter.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        OnEvent_2_50.onEventWithoutArgs(getApplicationContext(), "challenge_personal_head_btn_click");
        clickPersonCenter();
      }
    });
  }

  /**
   * A stored user opens their home page; otherwise login starts with request code 8, and
   * onActivityResult calls this again on success.
   */
  private void clickPersonCenter() {
    UserInfo user = LoginManager.getIntance().getUserInfo(this);
    if (user != null) {
      openUserHomePage(user);
    } else {
      Router.getInstance().build("login").putExtra("config", "login/a").exec(this, 8);
      OnEvent_2_61.onEventWithArgs(getApplicationContext(), "loginpage_from", "from", "challengepage");
    }
  }

  @Override public void onTokenInvalid() {
    ToastUtil.showShortToast(this, R.string.str_login_tokeninvalid);
  }

  /**
   * Code 2 answers the location request and code 10 the storage request; the presenter starts
   * after the storage answer whatever the grant result.
   */
  @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    switch (requestCode) {
      case 2: // location permission
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && mConfig.mLocationManager != null) {
          mConfig.mLocationManager.recordLocation(true);
        }
        break;
      case 10: // external storage permission
        mBeautyHomePresenter.start();
        break;
      default:
        break;
    }
  }

  /**
   * A null info only hides the rank hint and leaves the rest of the page as it was. Otherwise the
   * info is cached, its texts are shown, and the enable flag picks one of three paths for the
   * bottom bar.
   */
  @Override public void onCompaignInfoAttached(final CampaignInfo info) {
    if (info == null) {
      mTvRankHint.setVisibility(View.GONE);
    } else {
      mCampaignInfo = info;
      // Stored so the next onCreate can show it before the network replies.
      SharedPreferencesUtil.putObject(this, "CampaignInfoV2", info);
      // An empty hint leaves the hint's visibility unchanged.
      if (!TextUtils.isEmpty(info.getRankHint())) {
        mTvRankHint.setVisibility(View.VISIBLE);
        mTvRankHint.setText(info.getRankHint());
      }
      mExpandLayout.setText(info.getWinning(), ExpandLayout.TYPE.WINNING);
      mExpandLayout.setText(info.getTips(), ExpandLayout.TYPE.TIPS);
      mExpandLayout.setTitle(info.getDescTitle());
      mExpandLayout.setDescription(info.getDescription());
      mIsCompaignEnable = info.getIsEnable();
      // Re-run here and in onResume, because the invite area depends on both the enable flag and
      // the login state.
      updateInviteLayoutUI();

      // Enabled: any pending fade is cancelled and dropped so it cannot later hide the bar, and
      // the bar is made fully opaque and clickable.
      if (mIsCompaignEnable) {
        if (bottomLayoutAnimator != null) {
          try {
            bottomLayoutAnimator.cancel();
          } catch (Exception e) {
            e.printStackTrace();
          }
          bottomLayoutAnimator = null;
        }
        mTwoLabelBottomLayout.setAlpha(1f);
        mTwoLabelBottomLayout.setBtnEnable(true);
        mTwoLabelBottomLayout.setVisibility(View.VISIBLE);
      } else if (mIsCompaignEnableFromCache) {
        mTwoLabelBottomLayout.setAlpha(0f);
        if (mTwoLabelBottomLayout != null) {
          mTwoLabelBottomLayout.setVisibility(View.GONE);
        }
        if (mRankAdapter != null) {
          mHandler.post(new Runnable() {
            @Override public void run() {
              HomePageActivity.this.calculateHeightAndSet();
            }
          });
        }
      } else {
        // Disabled on a live update: fades the bar over 500 ms after a 200 ms delay. The flag
        // keeps a second update from starting another fade, and the buttons are disabled first so
        // they cannot be tapped mid-fade.
        if (mTwoLabelBottomLayout.getVisibility() == View.VISIBLE && !hideAnimationStarted) {
          hideAnimationStarted = true;
          mTwoLabelBottomLayout.setBtnEnable(false);
          bottomLayoutAnimator = ObjectAnimator.ofFloat(mTwoLabelBottomLayout, "alpha", 1, 0).setDuration(500);
          bottomLayoutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override public void onAnimationUpdate(ValueAnimator animation) {
              float alpha = (float) animation.getAnimatedValue();
              // The final animation frame sets the end value exactly, so this branch runs once the
              // fade completes. It hides the bar and recomputes the grid so its bottom margin
              // drops to zero.
              if (alpha == 0) {
                if (mTwoLabelBottomLayout != null) {
                  mTwoLabelBottomLayout.setVisibility(View.GONE);
                }
                if (mRankAdapter != null) {
                  mHandler.post(new Runnable() {
                    @Override public void run() {
                      HomePageActivity.this.calculateHeightAndSet();
                    }
                  });
                }
              }
            }
          });
          bottomLayoutAnimator.setStartDelay(200);
          bottomLayoutAnimator.start();
        }
      }
      // A missing banner keeps the default drawable already in the view; otherwise the remote
      // image is shown with the default as placeholder.
      if (!TextUtils.isEmpty(info.getBanner())) {
        String banner = BitmapServerUtil.getResizeBitmapUri(info.getBanner(), getApplicationContext());
        Glide.with(getApplicationContext()).load(banner).apply(new RequestOptions().placeholder(R.drawable.ic_defualt_banner)).into(mIvBannerTop);
      }
    }
  }

  /**
   * A non-empty list replaces the stored copy, stamps each work with the campaign id and builds a
   * new adapter; a null or empty list shows the no-rank image instead.
   */
  @Override public void onRankListAttached(List<DetailWorkInfo> workInfo) {
    if (workInfo != null && workInfo.size() > 0) {
      mRankDetailWorksList.clear();
      mRankDetailWorksList.addAll(workInfo);
      for (DetailWorkInfo detailWorkInfo : mRankDetailWorksList) {
        // Falls back to campaign id 1 when no campaign info has arrived yet.
        detailWorkInfo.setAcId(mCampaignInfo == null ? 1 : mCampaignInfo.getId());
      }
      // The adapter gets the incoming list while clicks read the stored copy; both hold the same
      // elements in the same order, so positions match.
      mRankAdapter = new RankingsAdapter(HomePageActivity.this, workInfo);
      mRecyclerViewRankList.setAdapter(mRankAdapter);
      mRankAdapter.setOnItemClickListener(this);
      showNoRankOrPersonalWksAlter(true, true);
    } else {
      showNoRankOrPersonalWksAlter(false, true);
    }
  }

  /**
   * Reached after a ticket click: the share page opens only if the user has at least one work in
   * this campaign.
   */
  @Override public void onUserPhotoCountAttached(int photoCount) {
    if (photoCount > 0) {
      showShareDialog();
    } else {
      ToastUtil.showShortToast(HomePageActivity.this, R.string.event_no_work);
    }
  }

  /**
   * All shown callers pass true for userHasWks. With ranks, the placeholder hides and the grid is
   * sized. Without them, the placeholder is scaled to the screen width less two side margins,
   * keeping the drawable's ratio. It is padded below by the bottom bar's height so the bar does
   * not cover it. E.g. width 1000, drawable 500x300, so height 600; with a 36-pixel top space and
   * a 150-pixel bar the view is 786 tall.
   */
  private void showNoRankOrPersonalWksAlter(boolean hasRankWks, boolean userHasWks) {
    if (hasRankWks) {
      mIvNoRanks.setVisibility(View.GONE);
      mRecyclerViewRankList.setVisibility(userHasWks ? View.VISIBLE : View.GONE);
      calculateHeightAndSet();
    } else {
      // remain RecycleView space for alter
      mRecyclerViewRankList.setVisibility(View.GONE);
      // getHeight is zero until the bar has been laid out once.
      int spaceBottom = mTwoLabelBottomLayout.getHeight();
      if (userHasWks) {
        int spaceTop = DensityUtil.dip2px(this, 12.0F);
        mIvNoRanks.setVisibility(View.VISIBLE);
        mIvNoRanks.setImageResource(com.spring.makeup.R.drawable.ic_rank_norank_alter);
        ViewGroup.LayoutParams lp = mIvNoRanks.getLayoutParams();
        int width = (int) (mConfig.screenWidth - getResources().getDimension(com.spring.makeup.R.dimen.bct_no_rank_side_margin) * 2);
        Rect rt = BitmapUtil.getBitmapBounds(getResources(), com.spring.makeup.R.drawable.ic_rank_norank_alter);
        int height = rt.height() * width / rt.width();
        lp.width = width;
        lp.height = height + spaceTop + spaceBottom;
        mIvNoRanks.setLayoutParams(lp);
        mIvNoRanks.setPadding(0, spaceTop, 0, spaceBottom);
      }
    }
  }

  /**
   * The grid cannot scroll by itself, so its height is set to fit every row. Needs a non-null
   * adapter, which each caller ensures.
   */
  private void calculateHeightAndSet() {
    ViewGroup.LayoutParams lp = mRecyclerViewRankList.getLayoutParams();
    mRecyclerViewRankList.setVisibility(View.VISIBLE);
    int columCount = 2;
    // n / 2 + n % 2 equals the row count for two columns, e.g. 5 items give 2 + 1 = 3 rows.
    int totalRows = mRankAdapter.getItemCount() / columCount + mRankAdapter.getItemCount() % columCount;

    final int MARGIN_TOP = DensityUtil.dip2px(this, 4.0F);
    int bottomLayoutHeight = (int) getResources().getDimension(com.spring.makeup.R.dimen.layout_two_label_bottom);
    // Rows times item height plus gap, minus the trailing gap, e.g. 3 * (400 + 12) - 12 = 1224.
    lp.height = totalRows * (mRankAdapter.getItemSize().y + MARGIN_TOP) - MARGIN_TOP;
    // Reserves the bar's height below the grid only while the bar is visible, so the last row is
    // not hidden under it.
    if (lp instanceof ViewGroup.MarginLayoutParams) {
      ((ViewGroup.MarginLayoutParams) lp).bottomMargin = mTwoLabelBottomLayout.getVisibility() == View.VISIBLE ? bottomLayoutHeight : 0;
    }
    mRecyclerViewRankList.setLayoutParams(lp);
  }

  /**
   * Index 0 opens voting with the campaign info when known; any other index joins, but only when
   * the network is up.
   */
  @Override public void onLabelLayoutChecked(int id, int btnIndex) {
    switch (id) {
      case com.spring.makeup.R.id.layout_two_label_bottom: {
        if (btnIndex == 0) {
          OnEvent_2_22.onEvent(getApplicationContext(), "challengeActivity_homepage_vote_click");
          Intent intent = new Intent(HomePageActivity.this, VoteActivity.class);
          if (mCampaignInfo != null) {
            intent.putExtra(INTENT_KEY_CAMPAIGNINFO, mCampaignInfo);
          }
          startActivity(intent);
        } else {
          if (!CommonUtil.isNetworkAvailable(this.getApplicationContext())) {
            ToastUtil.showShortToast(this.getApplicationContext(), R.string.common_network_error);
            return;
          }
          OnEvent_2_22.onEvent(getApplicationContext(), "challengeActivity_homepage_join_click");
          jumpToJoinActivity();
        }
        break;
      }
    }
  }

  /**
   * Without a stored user, login starts with request code 16, and a successful result continues to
   * the photo step.
   */
  private void jumpToJoinActivity() {
    if (LoginManager.getIntance().getUserInfo(this) == null) {
      Router.getInstance().build("login").putExtra("config", "login/a").exec(this, 16);
      OnEvent_2_61.onEventWithArgs(getApplicationContext(), "loginpage_from", "from", "challengepage");
    } else {
      jumpToGalleryToGetPhoto();
    }
  }

  /**
   * Opens the crop screen at a 3:4 ratio with output capped at 1024 pixels; its result returns
   * under code 257. With a launch Uri the image is passed in as data, and the Uri is then cleared
   * so it is used once.
   */
  private void jumpToGalleryToGetPhoto() {
    if (mUri != null) {
      Router.getInstance().build("guideline_fixed_crop_blur")
          .setData(mUri)
          .setType("image/*")
          .putExtra("aspectRatioX", 3)
          .putExtra("aspectRatioY", 4)
          .putExtra("quality", 100)
          .putExtra("maxWidth", 1024)
          .putExtra("maxHeight", 1024)
          .putExtra("compressFormat", "jpg")
          .exec(this, 257);
      mUri = null;
    } else {
      Router.getInstance()
          .build("guideline_fixed_crop_blur")
          .putExtra("aspectRatioX", 3)
          .putExtra("aspectRatioY", 4)
          .putExtra("quality", 100)
          .putExtra("maxWidth", 1024)
          .putExtra("maxHeight", 1024)
          .putExtra("compressFormat", "jpg")
          .exec(this, 257);
    }
  }

  /**
   * contentHeight is set in initControls; the other two fields track the bottom bar's fade in
   * onCompaignInfoAttached.
   */
  int contentHeight = 0;
  boolean hideAnimationStarted = false;
  ObjectAnimator bottomLayoutAnimator = null;

  /**
   * Both ticket views take one path: the presenter looks up the user's photo count, and
   * onUserPhotoCountAttached decides whether to share. These views are only visible to a logged-in
   * user, see updateInviteLayoutUI.
   */
  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.iv_back: {
        finish();
      }
      break;
      case com.spring.makeup.R.id.tv_get_ticket:
      case com.spring.makeup.R.id.ticket_btn: {
        OnEvent_2_50.onEventWithoutArgs(getApplicationContext(), "challenge_share_btn_click");
        if (!Util.isNetworkAvailable(this)) {
          ToastUtil.showShortToast(this, R.string.common_network_error);
          return;
        }
        if (mBeautyHomePresenter != null) {
          mBeautyHomePresenter.getUserPhotoCount(mCampaignInfo, LoginManager.getIntance().getUserInfo(this));
        }
      }
      break;
      default:
        break;
    }
  }

  /**
   * Returns silently with no user. Otherwise it builds the share link from the campaign id (1 by
   * default), user id and device language, e.g. acId 7, uid u1, language en gives
   * ?acId=7&uid=u1&language=en after the base link.
   */
  private void showShareDialog() {
    OnEvent_2_30.onEventWithoutArgs(this, "challengeActivity_share_click");
    String language = Locale.getDefault().getLanguage();
    UserInfo userInfo = LoginManager.getIntance().getUserInfo(HomePageActivity.this);
    if (userInfo == null) {
      return;
    }
    String uid = userInfo.uid;
    int acId = mCampaignInfo == null ? 1 : mCampaignInfo.getId();
    String shareLink = H5PATH + "?acId=" + acId + "&uid=" + uid + "&language=" + language;
    String shareTitle = getResources().getString(R.string.dialog_share_get_ticket_title);
    Router.getInstance()
        .build("web/share")
        .putExtra("web_share_link", shareLink)
        .putExtra("web_share_title", shareTitle)
        .exec(this.getApplicationContext());
  }

  /**
   * public interface OnItemClickListener.
   */
  @Override public void onItemClick(Object viewType, int position) {
    // The adapter reports what was tapped as a boxed Integer; any other type or code is ignored.
    if (viewType instanceof Integer) {
      int itemViewType = (Integer) viewType;
      if (itemViewType == RankingsAdapter.CLICK_PICTURE) {
        jumpToDetailActivity(mRankDetailWorksList, position);
      } else if (itemViewType == RankingsAdapter.CLICK_AUTHOR) {
        openUserHomePage(mRankDetailWorksList.get(position).getUserInfo());
      }
    }
  }

  /**
   * Passes the whole list plus the tapped position so the detail screen can open at that work.
   */
  private void jumpToDetailActivity(ArrayList<? extends Parcelable> data, int position) {
    Intent detailIt = new Intent(HomePageActivity.this, DetailsActivity.class);
    detailIt.putParcelableArrayListExtra("key_detailinfo", data);
    detailIt.putExtra("key_position", position);
    detailIt.putExtra("key_type", "value_type_home_pager");
    startActivity(detailIt);
  }

  /**
   * Continues the flow each request code started: 8 reopens the person center, 16 moves on to the
   * photo step, and 257 or 258 carry the cropped file path. Any result other than OK drops the
   * flow with no message.
   */
  @Override protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == RESULT_OK) {
      switch (requestCode) {
        case 8:
          clickPersonCenter();
          break;
        case 16:
          jumpToGalleryToGetPhoto();
          break;
        case 257:
        case 258:
          if (data != null) {
            String path = data.getStringExtra("crop_bitmap_key");
            postPicture(null, path);
          }
          break;
        default:
          break;
      }
    }
  }

  /**
   * Each shown caller passes a null uri, so the crop path is used as is. The uri branch resolves a
   * file path and marks img_type true, while a crop path marks it false.
   */
  private void postPicture(Uri uri, String cropPath) {
    Intent intent = new Intent(this, JoinActivity.class);
    if (mCampaignInfo != null) {
      intent.putExtra(INTENT_KEY_CAMPAIGNINFO, mCampaignInfo);
    }
    String path;
    if (uri != null) {
      path = com.thundersoft.hz.selfportrait.util.Util.getPath(this, uri);
      if (path == null) {
        path = FileUtil.getPath(this, uri);
      }

      // On Android N and later, a Uri under the app's own provider prefix is turned back into a
      // path under external storage, e.g. prefix + /DCIM/a.jpg gives <external root>/DCIM/a.jpg.
      // The result is then dropped if it does not decode to a non-empty image.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        String uriString = uri.toString();
        String keyVal = "content://com.spring.makeup.provider/images";
        if (uriString.startsWith(keyVal)) {
          path = uriString.substring(keyVal.length(), uriString.length());
          if (!TextUtils.isEmpty(path)) {
            path = Environment.getExternalStorageDirectory().getAbsolutePath() + path;
          }
        }
        Rect rt = BitmapUtil.getBitmapBounds(path);
        if (rt.width() == 0 || rt.height() == 0) {
          path = null;
        }
      }
    } else {
      path = cropPath;
    }
    // An empty path starts nothing and shows no message.
    if (!TextUtils.isEmpty(path)) {
      intent.putExtra("img_path", path);
      intent.putExtra("img_type", cropPath == null ? "true" : "false");
      startActivityForResult(intent, REQUEST_UPLOAD);
    }
  }

  /**
   * Login state may change on another screen, so the login button and invite area are refreshed on
   * each return.
   */
  @Override protected void onResume() {
    AppStartTrace.setLauncherActivityOnResumeTime("com.spring.beautycontest.HomePageActivity");
    super.onResume();

    refreshLoginButton(mIvPersonCenter);

    updateInviteLayoutUI();

    OnEvent_2_22.onEvent(getApplicationContext(), "challengeActivity_homepage_onresume");

    // This timing event begins here and ends in onPause, so each visible stretch is measured once.
    OnEvent_2_30.onEventBegin("challengeActivity_home_time");
  }

  /**
   * Shows the invite area only for an enabled campaign: the ticket views for a logged-in user, the
   * unlogged submit hint otherwise.
   */
  private void updateInviteLayoutUI() {
    if (mIsCompaignEnable) {
      findViewById(com.spring.makeup.R.id.rl_invite_layout).setVisibility(View.VISIBLE);
      if (LoginManager.getIntance().getUserInfo(this) != null) {
        mTvGetTicket.setVisibility(View.VISIBLE);
        mTvTicketBtn.setVisibility(View.VISIBLE);
        mTvBctUnLoginSubmit.setVisibility(View.GONE);
      } else {
        mTvGetTicket.setVisibility(View.GONE);
        mTvTicketBtn.setVisibility(View.GONE);
        mTvBctUnLoginSubmit.setVisibility(View.VISIBLE);
      }
    } else {
      findViewById(com.spring.makeup.R.id.rl_invite_layout).setVisibility(View.GONE);
    }
  }

  @Override protected void onPause() {
    super.onPause();
    OnEvent_2_30.onEventEnd(getApplicationContext(), "challengeActivity_home_time");
  }

  @Override protected void onStart() {
    AppStartTrace.setLauncherActivityOnStartTime("com.spring.beautycontest.HomePageActivity");
    super.onStart();
  }

  /**
   * Turns off vertical scrolling so the grid moves with its parent, which is why
   * calculateHeightAndSet sets the grid's full height.
   */
  public static class DesignGridLayoutManager extends GridLayoutManager {
    @Override public boolean canScrollVertically() {
      return false;
    }

    public DesignGridLayoutManager(Context context, int spanCount) {
      super(context, spanCount);
    }
  }
}
