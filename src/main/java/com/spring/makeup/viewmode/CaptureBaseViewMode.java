/*
 * Runs the bottom toolbar shared by the camera and pre-edit screens: beauty level buttons, the
 * filter list with a random pick, a brightness seek bar, short hint and save-result banners, and a
 * share-to-unlock dialog. The constructor inflates the layouts, wires every listener and registers
 * the filter adapter with EventBus; destroy unregisters it. Toolbar clicks go through one listener
 * into showAboveBottomView, which hides every panel before it shows the chosen one. A filter
 * picked from the list, by shuffle or on resume reaches the shared config index and the
 * FilterView, through the adapter callback or through setFilter. One Handler runs the delayed hide
 * timers, and the unlock flow passes state from a share click to the next resume through
 * unlockState and unlockType.
 */
package com.spring.makeup.viewmode;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cam001.filter.BlingEffect;
import com.spring.ads.view.CircleImageView;
import com.spring.base.OnBoolResultListener;
import com.spring.base.ResourceDownloadListener;
import com.spring.base.ResourceInfo;
import com.spring.filter.Filter;
import com.spring.filter.FilterFactory;
import com.spring.filter.FilterView;
import com.spring.filter.ui.FilterListItemView;
import com.spring.filter.ui.FilterListView;
import com.spring.filter.ui.FilterRecyclerAdapter;
import com.spring.filter.ui.IRecommendResource;
import com.spring.makeup.R;
import com.spring.makeup.camera.CameraActivity;
import com.spring.makeup.camera.RotateImageView;
import com.spring.makeup.camera.display.BrightNessSeekBarWrap;
import com.spring.makeup.camera.display.BrightNessSeekBarWrap.OnBrightNessChangedListener;
import com.spring.makeup.editor.PreEditorActivity;
import com.spring.makeup.route.Router;
import com.spring.makeup.thumbnail.ThumbnailController;
import com.spring.makeup.widget.ResourceUnlockUtil;
import com.spring.onevent.FilterRandomOnEvent;
import com.spring.onevent.OnEvent_2_70;
import com.spring.stat.StatApi;
import com.spring.ui.RotateImageTextView;
import com.spring.util.SelfieUtil;
import com.spring.util.Util;
import com.ufotosoft.share.module.tools.FacebookTool;
import com.ufotosoft.share.module.tools.TwitterTool;
import com.ufotosoft.share.module.tools.WeChatTool;
import com.ufotosoft.share.utils.CommonUtils;
import com.ufotosoft.share.utils.ToastUtil;
import com.ufotosoft.shop.extension.model.ResourceUtil;
import com.ufotosoft.shop.extension.model.ShopResourceManager;
import com.ufotosoft.shop.extension.model.info.ShopResourcePackageV2;
import com.ufotosoft.shop.extension.presenter.ShopResourceRecommendPresenter;
import com.ufotosoft.shop.extension.view.IShopViews;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Relies on BaseViewMode for activity, rootView, config, preference, confirmButton, moreListLayout
 * and the left, right and bottom containers that initViews inflates into.
 */
public class CaptureBaseViewMode extends BaseViewMode{

	protected CircleImageView brightCenterButton;
	protected CircleImageView brightCenterIndicator;
	protected ImageView collageIndicator;
	protected RelativeLayout progressLayout;
	protected RotateImageTextView hintView;
	protected LinearLayout beautyLevelLayout;
	protected FilterListView filterListView;
	protected CollageRecyclerAdapter collageAdapter;
	protected ThumbnailController thumbnailController;

    /**
     * These stay null until initViews loads them, and each is one shared instance that several
     * views play. showAboveBottomView and the save tips need them, so they must not run before
     * construction ends.
     */
    protected Animation pushInAnimation = null;
    protected Animation pushOutAnimation = null;
    protected Animation pushInLongAnimation = null;
    protected Animation pushOutLongAnimation = null;

    /**
     * The five beauty arrays are parallel: index i gives the button id, its normal and pressed
     * drawables and the toolbar icon. The same index is the saved level and sets strength i *
     * 0.25.
     */
    protected int[] beautyLevelIds = {
            R.id.beauty_level_one,
            R.id.beauty_level_two,
            R.id.beauty_level_three,
            R.id.beauty_level_four,
            R.id.beauty_level_five
    };

	protected int[] beautifyNormalRes = new int[]{
			R.drawable.beautify_level_1_normal,
			R.drawable.beautify_level_2_normal,
			R.drawable.beautify_level_3_normal,
			R.drawable.beautify_level_4_normal,
			R.drawable.beautify_level_5_normal
	};

	protected int[] beautifyPressedRes = new int[]{
			R.drawable.beautify_level_1_pressed,
			R.drawable.beautify_level_2_pressed,
			R.drawable.beautify_level_3_pressed,
			R.drawable.beautify_level_4_pressed,
			R.drawable.beautify_level_5_pressed
	};

	//美颜工具，等级0到4，对应五个等级icon
	protected int[] beautyLevelIcons = {
			R.drawable.ic_beauty_level_0_selector,
			R.drawable.ic_beauty_level_1_selector,
			R.drawable.ic_beauty_level_2_selector,
			R.drawable.ic_beauty_level_3_selector,
			R.drawable.ic_beauty_level_4_selector
	};
	//美颜工具，等级0到4，对应五个等级icon
	protected int[] beautyLevelHdIcons = {
			R.drawable.ic_beauty_level_hd_0_selector,
			R.drawable.ic_beauty_level_hd_1_selector,
			R.drawable.ic_beauty_level_hd_2_selector,
			R.drawable.ic_beauty_level_hd_3_selector,
			R.drawable.ic_beauty_level_hd_4_selector
	};
    /**
     * This shares the beautyLevelIcons array instead of copying it. Assigning beautyLevelHdIcons
     * here changes the icon that every later setImageResource on mBeautifyLevelBtn uses.
     */
    protected int[] beautyLevelBtnIcons = beautyLevelIcons;
	/**
	 * Its length comes from beautyLevelIds, which is declared above it, so the initializer sees
	 * the filled array; initViews fills the slots.
	 */
	protected RotateImageView[] beautyLevelButtons = new RotateImageView[beautyLevelIds.length];
	public RotateImageView mBlurBtn;
	public RotateImageView mVignetteBtn;
	public RotateImageView mBeautifyLevelBtn;
	public RotateImageView mShuffleBtn;
	public RotateImageView mFilterBtn;
	public View mFilterListLayout;
	public RecyclerView mCollageRecyclerView;
	public TopMoreListView mTopMoreLayout;
	/**
	 * Bound to the thread that builds the view mode. It runs the hide timers and brings UI updates
	 * back from the background beauty job.
	 */
	protected Handler handler = new Handler();

	protected FilterListItemView filterListItemView = null;

	/**
	 * Starts at 2 and is replaced in initViews when the saved preference matches one of the five
	 * buttons.
	 */
	protected int beautyLevelIndex = 2;
	private BrightNessSeekBarWrap mBrightSeekBar = null;
    private RelativeLayout mRlBrightSB;
    private RelativeLayout mSaveTips;
    protected Runnable hideBrightSeekbarRunnable;
    private Runnable mHideSaveTipsRunnable;

	/**
	 * Panel codes for showAboveBottomView; callers pass the literals 0 for the shuffle row and 1
	 * for the beauty row.
	 */
	public static final int SHOW_AND_HIDE = 5;
	public static final int SHOW_COLLAGE_LIST = 3;
	public static final int SHOW_FILTER_LIST = 2;
	public static final int SHOW_WATERMARK_LIST = 4;
	protected Runnable hideProgressRunnable;
	public FilterRecyclerAdapter mFilterRecyclerAdapter;
	public Filter mCurrFilter;
    public FilterRandomOnEvent mFilterRandomOnEvent = new FilterRandomOnEvent();

	/**
	 * Shared by the beauty, shuffle and filter buttons and told apart by view id; the ids it does
	 * not know only reach the random-filter tracking below.
	 */
	protected OnClickListener bottomButtonClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
        	int id = v.getId();
			String event = null;
            switch (id) {
                case R.id.ctpercent:
					// Works as a toggle: a second tap on an open beauty row goes back to the
					// shuffle row.
					if (beautyLevelLayout.getVisibility() == View.VISIBLE) {
						showAboveBottomView(0);
					} else {
						// The hint is the level string followed by the index, so level 2 shows the
						// hint text with "2" added at the end.
						showProgressText(
								activity.getResources().getString(R.string.makeup_level_hint) + beautyLevelIndex,
								20);
						showAboveBottomView(1);
                        mBeautifyLevelBtn.setImageResource(beautyLevelBtnIcons[beautyLevelIndex]);
						mBeautifyLevelBtn.setSelected(true);

					}

					event = "camera_click_beautify";
					if(activity instanceof CameraActivity) {
						OnEvent_2_70.onEventWithArgs(activity, "camerapage_option_click", "option", "beauty");
					}
                    break;
                case R.id.ctshuffle:
                    // Passing direction 1 lets setFilter wrap an index past the end back to 0.
                    int currentIndex = mFilterRecyclerAdapter.getRandoemFilter();
					setFilter(currentIndex, 1);
					if(mFilterListLayout.getVisibility() == View.VISIBLE){
						showAboveBottomView(0);
					}
                    mFilterRandomOnEvent.onClickRandomButton();
                    event = "camera_click_shuffle";
					if(activity instanceof CameraActivity){
						OnEvent_2_70.onEventWithArgs(activity, "camerapage_option_click", "option", "randomfilter");
					}else {
						OnEvent_2_70.onEventWithArgs(activity, "preeditpage_option_click", "option", "randomfilter");
					}
                    break;
                case R.id.ctfilter:
                    if (mFilterListLayout.getVisibility() == View.VISIBLE) {
                        showAboveBottomView(0);
                    } else {
                        showAboveBottomView(SHOW_FILTER_LIST);
                        mFilterBtn.setSelected(true);
                        View tagView = rootView.findViewById(R.id.tag_new_btn_filter);
                        // The first time the filter list opens while the new-filter tag is
                        // visible, the feature counts as used and the tag is removed for good.
                        if(tagView.getVisibility() == View.VISIBLE){
                        	tagView.setVisibility(View.GONE);
                        	config.useFeature("filter_new");
                        	filterListScrollToLastPosition();
                        }
                    }
					if(activity instanceof CameraActivity) {
						OnEvent_2_70.onEventWithArgs(activity, "camerapage_option_click", "option", "filter");
					}
                    event = "camera_click_filter";
                    break;
                default:
                    break;
            }
            // Only the three known buttons set an event, so other ids send no stat.
            if(event != null) StatApi.onEvent(config.appContext, event);
            // Any click other than shuffle closes the current random-filter session in
            // mFilterRandomOnEvent, the same as pause() does.
            if (v.getId() != R.id.ctshuffle) mFilterRandomOnEvent.onClickOtherButtonOrPause(activity.getApplicationContext());
        }
    };
    private boolean isFirstLoad = true;
	private int mCaller;
	protected FilterView filterView;
	protected boolean buttonsDisabled;

	/**
	 * initViews must run first, because it creates mFilterRecyclerAdapter, which is then
	 * registered; caller goes into the adapter as a constructor argument.
	 */
	public CaptureBaseViewMode(Activity activity,FilterView filterView,int caller) {
		super(activity);
		mCaller = caller;
		this.filterView = filterView;
		initViews();
		if (mFilterRecyclerAdapter != null) {
			EventBus.getDefault().register(mFilterRecyclerAdapter);
		}
	}

	/**
	 * Inflates the three button layouts, then finds and wires views by id. Order matters here: the
	 * later bringToFront calls and the constructor's EventBus registration need the views and the
	 * adapter already built.
	 */
	protected void initViews(){
		View.inflate(activity, R.layout.view_mode_capture_left_btn, leftBtnContainer);
		View.inflate(activity, R.layout.view_mode_capture_right_btn, rightBtnContainer);
    	View.inflate(activity, R.layout.view_mode_capture_bottom_list, bottomContainer);

		mShuffleBtn = (RotateImageView)bottomContainer.findViewById(R.id.ctshuffle);
		mShuffleBtn.setOnClickListener(bottomButtonClickListener);

		mFilterBtn = (RotateImageView)rootView.findViewById(R.id.ctfilter);
		mFilterBtn.setOnClickListener(bottomButtonClickListener);

        progressLayout = (RelativeLayout)rootView.findViewById(R.id.progress_layout);
        hintView = (RotateImageTextView)rootView.findViewById(R.id.add_hint_view);
        // Hides the hint banner at once and then plays a 500 ms fade from full to zero on it;
        // showProgressText posts it with a delay.
        hideProgressRunnable = new Runnable() {
			
			@Override
			public void run() {
				progressLayout.setVisibility(View.GONE);
				Animation am = new AlphaAnimation(1f, 0f);
	            am.setDuration(500);
	            AnimationSet animationSet = new AnimationSet(true);
	            animationSet.addAnimation(am);
	            animationSet.setFillEnabled(true);
	            progressLayout.setAnimation(animationSet);
		        animationSet.startNow();
			}
		};
        beautyLevelLayout = (LinearLayout)rootView.findViewById(R.id.beauty_level_ll);
		mBeautifyLevelBtn = (RotateImageView)rootView.findViewById(R.id.ctpercent);
		mBeautifyLevelBtn.setOnClickListener(bottomButtonClickListener);


		for (int i = 0; i < beautyLevelIds.length; ++i) {
			beautyLevelButtons[i] = (RotateImageView)rootView.findViewById(beautyLevelIds[i]);
			final int index = i;
			beautyLevelButtons[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The filter update and the preference write run off the UI thread; the
					// handler passed in and the post below keep view changes on the handler's
					// thread.
					Util.startBackgroundJob(activity, new Runnable() {
						@Override
						public void run() {
							// Worked values: index 0 gives 0.0, index 2 gives 0.5, index 4 gives
							// 1.0.
							float strength = index * 0.25f;
							filterView.setBeauty(strength);
							beautyLevelIndex = index;
							preference.setBeautyLevel(beautyLevelIndex);

							if(activity instanceof CameraActivity) {
								OnEvent_2_70.onEventWithArgs(activity, "camerapage_option_click", "beauty", "" + beautyLevelIndex);
							} else {
								OnEvent_2_70.onEventWithArgs(activity, "preeditpage_option_click", "beauty", "" + beautyLevelIndex);
							}

							handler.post(new Runnable() {
								@Override
								public void run() {
									// Resets all five buttons to normal before pressing the chosen
									// one, so exactly one level shows as pressed.
									for (int n = 0; n < beautifyPressedRes.length; ++n) {
										beautyLevelButtons[n].setImageResource(beautifyNormalRes[n]);
									}
									beautyLevelButtons[index].setImageResource(beautifyPressedRes[index]);
									mBeautifyLevelBtn.setImageResource(beautyLevelBtnIcons[index]);
									mBeautifyLevelBtn.setSelected(true);
									showProgressText(
											activity.getResources().getString(R.string.makeup_level_hint) + beautyLevelIndex,
											20);
								}
							});
							HashMap<String, String> param = new HashMap<String, String>();
							param.put("beauty_strength", "" + strength);
							StatApi.onEvent(config.appContext, "camera_select_beautify", param);
						}
					}, handler);

				}
			});
			// Restores the saved level at startup. If the stored value is outside 0 to 4, no
			// button matches, beautyLevelIndex stays 2 and no button is pressed.
			if (i == preference.getBeautyLevel()) {
				beautyLevelIndex = i;
				beautyLevelButtons[i].setImageResource(beautifyPressedRes[i]);
				mBeautifyLevelBtn.setImageResource(beautyLevelBtnIcons[i]);
				mBeautifyLevelBtn.setSelected(false);
			}
		}

	    // Must come before the constructor checks mFilterRecyclerAdapter, since this call creates
	    // it.
	    initFilterRecycler();
	    initSaveTips();

		mRlBrightSB = (RelativeLayout)rootView.findViewById(R.id.sb_changed_bright_rl);
		// swallow clicks so they do not reach the views below
		mRlBrightSB.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		brightCenterButton = (CircleImageView)rootView.findViewById(R.id.civ_bright_center_btn);

        mBrightSeekBar = (BrightNessSeekBarWrap)rootView.findViewById(R.id.sb_changed_bright);
        // Every brightness change goes to the FilterView and pushes the 2 second auto-hide back.
        mBrightSeekBar.setOnBrightNessChangedListener(new OnBrightNessChangedListener() {
            @Override
            public void onBrightNessChanged(float newBrightness) {
                filterView.setBrightness(newBrightness);
                removeBrightSeekbar();
            }

			@Override
			public void onBrightNessStoped() {
			}
        });

        // Like hideProgressRunnable but for the brightness panel; removeBrightSeekbar schedules
        // it.
        hideBrightSeekbarRunnable = new Runnable() {
			
			@Override
			public void run() {
				mRlBrightSB.setVisibility(View.GONE);
		        Animation am = new AlphaAnimation(1f, 0f);
		        am.setDuration(500);
		        AnimationSet animationSet = new AnimationSet(true);
		        animationSet.addAnimation(am);
		        animationSet.setFillEnabled(true);
		        mRlBrightSB.setAnimation(animationSet);
		        animationSet.startNow();
			}
		};
        


		// Loaded from the application context so they don't hold the activity.
		pushInAnimation = AnimationUtils.loadAnimation(config.appContext,
                R.anim.push_in);
        pushOutAnimation = AnimationUtils.loadAnimation(config.appContext,
                R.anim.push_out);
        pushInLongAnimation = AnimationUtils.loadAnimation(config.appContext,
                R.anim.push_in_long);
        pushOutLongAnimation = AnimationUtils.loadAnimation(config.appContext,
                R.anim.push_out_long);


		// Raises the bottom buttons and then the brightness panel, so the panel sits above them
		// where they overlap.
		rootView.findViewById(R.id.bottom_btn_rl).bringToFront();
		mRlBrightSB.bringToFront();
	}

	@Override
	public View getRootView() {
		return rootView;
	}

	/**
	 * Reads the list of new filter names from the "isFilterUnlocked" preferences and returns an
	 * empty string when none is stored; the adapter and the list view both receive it.
	 */
	protected String getNewFilterNameList() {
		SharedPreferences sp = activity.getSharedPreferences("isFilterUnlocked", Context.MODE_PRIVATE);
		return sp.getString("newFilterNameList", "");
	}

	/**
	 * Closes the random-filter session the same way a click on a non-shuffle button does.
	 */
	public void pause(){
		mFilterRandomOnEvent.onClickOtherButtonOrPause(activity.getApplicationContext());
	}

	/**
	 * Buttons are turned back on, the new-filter tag is cleared, the filter list is resynced and
	 * any unlock earned by a share made while away is applied.
	 */
	public void resume() {
        enableAllButton();
        rootView.findViewById(R.id.tag_new_btn_filter).setVisibility(View.GONE);
		if (mFilterRecyclerAdapter != null) {
			mFilterRecyclerAdapter.setNewFilterNameList(getNewFilterNameList());

            boolean isShopNewFilterEnter = activity.getIntent().getBooleanExtra(
                    "shopNewFilterEn", false);
            boolean isShopNewFilterChange = isShopNewFilterEnter || config.isUseFilterResFromShop();
            // Skipped when the user arrives from the shop, because backFromShop picks the filter
            // then. Otherwise the list is rebuilt only when its size or selection differs from
            // storage, for example after a filter is added to favorites and the count grows.
            if (!isShopNewFilterChange) {
                final int curPos = preference.getLastFilterIndex();
                final int listSize = FilterFactory.getFiltersCountWithFavoriteAndNormal();
                if (mFilterRecyclerAdapter.getFilterCount() != listSize
                    || mFilterRecyclerAdapter.getCurrentIndex() != curPos) {
                    mFilterRecyclerAdapter.reInitItems();
                    setFilter(curPos, 1);
                }
            }
		}

		Log.d("baseViewMode", "RESUME++");
		// unlockState 1 means openLocalLock ran after a share. Type 2 also applies the filter that
		// asked for the unlock, at the index saved in lockFilterIndex.
		switch(unlockState){
			case 0:
				break;
			case 1:
				switch (unlockType){
					case 1:
					    SelfieUtil.openResourceLock(this.activity, 1);
						break;
					case 2:
					    SelfieUtil.openResourceLock(this.activity, 2);
					    setFilter(lockFilterIndex, 1);
						break;
				}
				break;
		}
		// Reset here so a later resume does not unlock again; unknown state or type values fall
		// through and are cleared too.
		unlockState = 0;
		unlockType = 0;
		if (mUnlockDialog != null) {
			if(mUnlockDialog.isShowing()){
				mUnlockDialog.dismiss();
			}
			mUnlockDialog = null;
		}
		if(mFacebookConnectDialog != null){
			if(mFacebookConnectDialog.isShowing()){
				mFacebookConnectDialog.dismiss();
			}
			mFacebookConnectDialog = null;
		}
	}

	@Override
	public void destroy(){
		super.destroy();
		if (mFilterRecyclerAdapter != null) {
			EventBus.getDefault().unregister(mFilterRecyclerAdapter);
		}
		if (mUnlockDialog != null) {
			if(mUnlockDialog.isShowing()){
				mUnlockDialog.dismiss();
			}
			mUnlockDialog = null;
		}
		if(mFacebookConnectDialog != null){
			if(mFacebookConnectDialog.isShowing()){
				mFacebookConnectDialog.dismiss();
			}
			mFacebookConnectDialog = null;
		}

	}

	/**
	 * Builds the filter adapter with callbacks for selection, favorites, shop recommendations,
	 * downloads and share-unlock. It attaches the adapter to filterListView, and a store click
	 * opens the shop at package category 4.
	 */
	public void initFilterRecycler() {
		String filterPackName = getNewFilterNameList();
		mFilterListLayout = rootView.findViewById(R.id.camera_filter_panel);
		filterListView = (FilterListView)bottomContainer.findViewById(R.id.filter_recyclerView_view);
		mFilterRecyclerAdapter = new FilterRecyclerAdapter(activity
				, filterPackName
				, new FilterRecyclerAdapter.OnFilterSelectedListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onFilterSelectedListener(int index, Filter filter) {
				// Type 1 marks a locked filter: nothing is applied, and the share dialog opens
				// with this index so resume can apply it later.
				if (filter.getType() == 1) {
					// locked filter: ask the user to share to unlock it
					showUnlockDialog(activity, R.string.share_to_unlock_filter_hint, index);
                } else {
                    config.mFilterIndex = index;
					boolean showToast = true;
					// The pre-edit screen turns on BlingEffect.SAVE_MASK. On the camera screen a
					// bling filter shows its tip in place of the name banner.
					if (activity instanceof PreEditorActivity) {
						BlingEffect.SAVE_MASK = true;
					} else if ((activity instanceof CameraActivity) && (filterView.isBlingFilter(filter.mRoot))) {
						showBlingTip();
						showToast = false;
					}
					mCurrFilter = filter;
					filterView.setFilter(mCurrFilter);
					filterView.setStrength(filter.getPercent());
                    if (showToast) {
						showProgressText(filter.getName(), 30);
					}
					HashMap<String, String> param = new HashMap<String, String>();
					param.put("filter_name", filter.getName());
					StatApi.onEvent(config.appContext, "camera_select_filter", param);

					if(activity instanceof CameraActivity) {
						OnEvent_2_70.onEventWithArgs(activity, "camerapage_option_click"
								, "filter", filter.getName());
					}else{
						OnEvent_2_70.onEventWithArgs(activity, "preeditpage_option_click"
								, "filter", filter.getName());
					}
				}
			}

            @Override
            public void onFavoriteAdded() {
                filterListView.onFavoriteAdded();
            }

            @Override
			public void requestRecommendResource(IRecommendResource recommendData) {
                ShopResourceRecommendPresenter recommendPresenter =
                                                    new ShopResourceRecommendPresenter(activity);
                recommendPresenter.registeListener(new IShopViews.IShopResourceRecommendView() {
                    @Override
                    public void onShopResourceInfoAttached(List<ShopResourcePackageV2> resourceInfos,
                            int categoryId) {
                        // Only answers for category 4 are used, and packages already downloaded
                        // are dropped, so the adapter is offered just the ones it can still fetch.
                        if (resourceInfos != null && !resourceInfos.isEmpty() && categoryId == 4) {
                            List<ResourceInfo> listData = new ArrayList<>();
                            for (ShopResourcePackageV2 info : resourceInfos) {
                                if (ResourceUtil.isResourceDownloaded(activity, info) != ResourceUtil.STATE_DOWNLOADED) {
                                    listData.add(info.getResourceInfo());
                                }
                            }
                            if (mFilterRecyclerAdapter != null) {
                                mFilterRecyclerAdapter.onShopResourceInfoAttached(listData, categoryId);
                            }
                        }
                    }
                });
                recommendPresenter.requestReourcesAsync(4);
			}

			@Override
			public void downloadResourcePage(ResourceInfo info, ResourceDownloadListener listener) {
				// Turns the adapter's ResourceInfo into a shop package and starts the download;
				// progress goes to the listener from the adapter.
				ShopResourceManager manager = new ShopResourceManager(activity);
				ShopResourcePackageV2 srp = ResourceUtil.translationTo(info);
				manager.downloadResourcePackage(srp, false, listener);
			}

			@Override
			public void showShareUnlockDialog(ResourceInfo info, OnBoolResultListener l) {
            	new ResourceUnlockUtil().showShareUnlockDialog(activity, info, l);
			}

		}, mCaller, filterListView);

		filterListView.setAdapter(mFilterRecyclerAdapter);
        filterListView.setNewFilterList(filterPackName);
		filterListView.setOnStoreListeren(new FilterListView.OnFilterStoreListeren() {
			@Override
			public void onStoreClick() {
				Router.getInstance().build("shop").putExtra("packageCategoryId", 4).exec(activity);

			}
		});

	}

	// shows the bling filter tip for a short while
	private void showBlingTip(){
		((CameraActivity)activity).mRlBlingTip.setVisibility(View.VISIBLE);
    	// Removing the pending hide before posting restarts the 1000 ms timer, so quick repeated
    	// bling picks keep the tip up until one second after the last one.
    	handler.removeCallbacks(((CameraActivity)activity).hideBlingTipRunnable);
    	handler.postDelayed(((CameraActivity)activity).hideBlingTipRunnable, 1000);
	}


	/**
	 * Wraps the index according to direction, applies the filter and its strength, marks it in the
	 * adapter and scrolls to it. With 20 filters, (20, 1) becomes 0 and (-1, -1) becomes 19;
	 * direction 0 never wraps. The first call after construction shows no banner and only clears
	 * isFirstLoad.
	 */
	public int setFilter(int currentIndex, int direction) {
		Filter filter;
		if (direction < 0 && currentIndex < 0) {
			currentIndex = mFilterRecyclerAdapter.getFilterCount() - 1;
		}
		if (direction > 0 && currentIndex >= mFilterRecyclerAdapter.getFilterCount()){
			currentIndex = 0;
		}
		filter = mFilterRecyclerAdapter.getFilter(currentIndex);
		config.mFilterIndex = currentIndex;
		filterView.setFilter(filter);
		filterView.setStrength(filter.getPercent());
		mFilterRecyclerAdapter.setCurrentFilter(currentIndex);
		if (!isFirstLoad) {
			if(filterView.isBlingFilter(filter.mRoot)){
				showBlingTip();
			} else{
				showProgressText(mFilterRecyclerAdapter.getFilter(currentIndex).getName(), 30);
			}
		} else {
			isFirstLoad = false;
		}
		scrollToCurrentFilter();
		return config.mFilterIndex;
	}


	/**
	 * Same wrap-and-apply steps as setFilter, but it never scrolls the list and always shows the
	 * name banner, even for bling filters; it also shares the first-load skip.
	 */
	public void notfiyFilterWithoutScroll(int currentIndex, int direction) {
		Filter filter;
		if (direction < 0 && currentIndex < 0) {
			currentIndex = mFilterRecyclerAdapter.getFilterCount() - 1;
		}
		if (direction > 0 && currentIndex >= mFilterRecyclerAdapter.getFilterCount()){
			currentIndex = 0;
		}
		config.mFilterIndex = currentIndex;
		filter = mFilterRecyclerAdapter.getFilter(currentIndex);
		filterView.setFilter(filter);
		filterView.setStrength(filter.getPercent());
		mFilterRecyclerAdapter.setCurrentFilter(currentIndex);
		if (!isFirstLoad) {
			showProgressText(mFilterRecyclerAdapter.getFilter(currentIndex).getName(), 30);
		} else {
			isFirstLoad = false;
		}

	}

	/**
	 * The adapter maps the config index to a list position through getFinalCurrentIndex. No scroll
	 * happens while the "2_20b_filter_new" first-load-after-update check is true.
	 */
	protected void scrollToCurrentFilter(){
		int finalIndex = config.mFilterIndex;
		if (mFilterRecyclerAdapter != null) {
			finalIndex = mFilterRecyclerAdapter.getFinalCurrentIndex(config.mFilterIndex);
		}
		if (!config.isFirstLoadAfterUpdate("2_20b_filter_new")) {
			filterListView.scrollToPosition(finalIndex);
		}
	}

	public void scrollFilterVeiw(int finalIndex) {
		filterListView.scrollToPosition(finalIndex);
	}

	/**
	 * Opening the panel starts the 2 second auto-hide; closing it through hideBrightSeekbar skips
	 * the fade.
	 */
	public void showOrHideBrightSeekbar() {
        if (mRlBrightSB.getVisibility() != View.VISIBLE) {
            mRlBrightSB.setVisibility(View.VISIBLE);
            removeBrightSeekbar();
        } else {
        	hideBrightSeekbar();
        }
    }

    /**
     * Cancels the pending fade first so it can't run on a panel that is already hidden.
     */
    public void hideBrightSeekbar() {
        if (mRlBrightSB.getVisibility() == View.VISIBLE) {
        	handler.removeCallbacks(hideBrightSeekbarRunnable);
    		mRlBrightSB.setVisibility(View.GONE);
        }
    }

    /**
     * Restarts the auto-hide: drops any pending hide, then schedules a fresh one 2000 ms later.
     */
    private void removeBrightSeekbar() {
    	handler.removeCallbacks(hideBrightSeekbarRunnable);
    	handler.postDelayed(hideBrightSeekbarRunnable, 2000);
    }

	public void setCollageIndicator(Bitmap thumbnail) {
		collageIndicator.setImageBitmap(thumbnail);
	}

    /**
     * Also hides the shuffle button and the more list and deselects the filter and beauty
     * buttons, so each caller only shows its own view.
     */
    protected void hideAllBottomViews() {
		beautyLevelLayout.setVisibility(View.GONE);
		mFilterListLayout.setVisibility(View.GONE);
		mShuffleBtn.setVisibility(View.GONE);
       	mFilterBtn.setSelected(false);
        mBeautifyLevelBtn.setImageResource(beautyLevelBtnIcons[beautyLevelIndex]);
		mBeautifyLevelBtn.setSelected(false);
		if (moreListLayout != null) {
			moreListLayout.setVisibility(View.GONE);
		}
    }

	/**
	 * Every case acts only when its target is hidden, so repeated calls don't replay the push-in
	 * animation. Case 0 takes the toolbar back to the plain shuffle row.
	 */
	public void showAboveBottomView(int type) {
		switch(type) {
		case 0:
			if(mShuffleBtn.getVisibility() != View.VISIBLE){
    	    	hideAllBottomViews();
    			mShuffleBtn.setVisibility(View.VISIBLE);
    			mShuffleBtn.startAnimation(pushInAnimation);
            }
			break;
		case 1:
			if(beautyLevelLayout.getVisibility() != View.VISIBLE){
    	    	hideAllBottomViews();
    			beautyLevelLayout.setVisibility(View.VISIBLE);
                beautyLevelLayout.startAnimation(pushInAnimation);
            }
			break;
		case SHOW_FILTER_LIST:
			if(mFilterListLayout.getVisibility() != View.VISIBLE){
    	    	hideAllBottomViews();
    	    	mFilterListLayout.setVisibility(View.VISIBLE);
    	    	mFilterListLayout.startAnimation(pushInAnimation);
    	    	// Rebinds the visible rows so their state is current when the list appears.
    	    	notifyFilterList();
            }
			break;
		case SHOW_COLLAGE_LIST:
			if(mCollageRecyclerView.getVisibility() != View.VISIBLE){
    	    	hideAllBottomViews();
				mCollageRecyclerView.setVisibility(View.VISIBLE);
				mCollageRecyclerView.startAnimation(pushInAnimation);
            }
			break;
		case SHOW_WATERMARK_LIST:
			if (moreListLayout.getVisibility() != View.VISIBLE) {
				hideAllBottomViews();
				moreListLayout.setVisibility(View.VISIBLE);
				moreListLayout.startAnimation(pushInAnimation);
				moreListLayout.bringToFront();
			}
			break;
		//SHOW_AND_HIDE, show the view and hide.
		case SHOW_AND_HIDE:
			// Chains two animations: the long push-in ends, waits 300 ms, starts the long push-out
			// and brings back the shuffle row, and the push-out's end hides the list. The
			// listeners are set again on each call because the animation objects are shared.
			if(moreListLayout.getVisibility() != View.VISIBLE){
				pushInLongAnimation.setAnimationListener(new AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation animation) {
						
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
						
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
						SystemClock.sleep(300);
						moreListLayout.startAnimation(pushOutLongAnimation);
						
						if(mShuffleBtn.getVisibility() != View.VISIBLE){
			    	    	hideAllBottomViews();
			    			mShuffleBtn.setVisibility(View.VISIBLE);
			    			mShuffleBtn.startAnimation(pushInAnimation);
			            }
					}
				});
				pushOutLongAnimation.setAnimationListener(new AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation animation) {
						
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
						
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
						moreListLayout.setVisibility(View.GONE);
					}
				});
    	    	hideAllBottomViews();
				moreListLayout.setVisibility(View.VISIBLE);
				moreListLayout.startAnimation(pushInLongAnimation);
				moreListLayout.bringToFront();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Clears buttonsDisabled and turns on the beauty, shuffle, filter and confirm buttons;
	 * disEnableAllButton is its mirror, and resume calls this one.
	 */
	public void enableAllButton() {
		buttonsDisabled = false;
		mBeautifyLevelBtn.setEnabled(true);
		mShuffleBtn.setEnabled(true);
		mFilterBtn.setEnabled(true);
		confirmButton.setEnabled(true);
	}

	public void disEnableAllButton() {
		buttonsDisabled = true;
        mShuffleBtn.setEnabled(false);
		mFilterBtn.setEnabled(false);
        mBeautifyLevelBtn.setEnabled(false);
		confirmButton.setEnabled(false);
	}


	/**
	 * Sets the text and size, fades the banner in from 0.1 to full over 500 ms, then schedules the
	 * hide 1000 ms later. Calling again before the hide runs cancels the old timer, so the banner
	 * lasts one second after the latest text.
	 */
	protected void showProgressText(String text, int textSize) {
		hintView.setTextSizeAndTxt(textSize, text);
		hintView.setVisibility(View.VISIBLE);
		progressLayout.setVisibility(View.VISIBLE);
		hintView.setLightIconVisible(false);
		
		Animation am = new AlphaAnimation(0.1f, 1f);
        am.setDuration(500);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(am);
        animationSet.setFillEnabled(true);
        progressLayout.setAnimation(animationSet);
        animationSet.startNow();


		handler.removeCallbacks(hideProgressRunnable);
		handler.postDelayed(hideProgressRunnable, 1000);
	}

	/**
	 * Steps an index and returns 0 only when it equals count: with count 4, index 3 gives 4 and
	 * index 4 gives 0.
	 */
	protected int nextIndexWrapped(int index, int count) {
		return index == count ? 0 : index + 1;
	}

	public boolean isMenuVisible() {
		// && binds tighter than ||, so the null check guards only the moreListLayout term; the
		// other two layouts must already exist.
		return moreListLayout != null && moreListLayout.getVisibility() == View.VISIBLE
				|| beautyLevelLayout.getVisibility() == View.VISIBLE
				|| mFilterListLayout.getVisibility() == View.VISIBLE;
	}

	/**
	 * Goes back to the shuffle row and sets the filter button image back to its normal drawable.
	 */
	public void hideMenus() {
		showAboveBottomView(0);
		if (mFilterBtn != null) {
			mFilterBtn.setImageResource(R.drawable.camera_filter_normal);
		}
	}

	/**
	 * Scrolls after the panel opens so the current filter is in view.
	 */
	public void showFilterList() {
		showAboveBottomView(SHOW_FILTER_LIST);
		mFilterBtn.setSelected(true);
		scrollToCurrentFilter();
	}

	private void initSaveTips() {
		mSaveTips = (RelativeLayout) bottomContainer.findViewById(R.id.rl_save_tips);
		mHideSaveTipsRunnable = new Runnable() {
			@Override
			public void run() {
				hideSaveTips();
			}
		};
	}

	/**
	 * Does nothing while a tip is already showing. The hide is scheduled on rootView's handler,
	 * which is null when the view is not attached, and then no auto-hide is set.
	 */
	protected void showSaveTips(boolean success) {
		if (mSaveTips.getVisibility() != View.VISIBLE) {
			mSaveTips.setVisibility(View.VISIBLE);
			mSaveTips.startAnimation(pushInAnimation);

			TextView tips = (TextView) mSaveTips.findViewById(R.id.tv_save_tips);
			tips.setText(success ? R.string.edit_save_succeed : R.string.file_save_failed);

			Handler handler = rootView.getHandler();
			if (handler != null) {
				handler.removeCallbacks(mHideSaveTipsRunnable);
				handler.postDelayed(mHideSaveTipsRunnable, 2000);
			}
		}
	}

	/**
	 * Sets GONE before starting pushOutAnimation on the same view; showSaveTips reaches it after
	 * 2000 ms through mHideSaveTipsRunnable.
	 */
	private void hideSaveTips() {
		if (mSaveTips.getVisibility() == View.VISIBLE) {
			mSaveTips.setVisibility(View.GONE);
			mSaveTips.startAnimation(pushOutAnimation);
		}
	}

	/**
	 * Refreshes only the rows between the first and last visible positions, both included, so
	 * their look is current without a full rebind.
	 */
	public void notifyFilterList() {
		int firstVisibleItemPosition = filterListView.getFirstVisibleItemPosition();
		int lastVisibleItemPosition = filterListView.getLastVisibleItemPosition();

		for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {
			mFilterRecyclerAdapter.notifyItemChanged(i);
		}

	}

	/**
	 * On arrival from the shop the last filter in the normal list wins, unless that is stored as
	 * -1; otherwise the last saved filter index is kept.
	 */
	public void backFromShop() {
        int currentFilterId = preference.getLastFilterIndex();
        boolean isShopNewFilterEnter = activity.getIntent().getBooleanExtra(
                    "shopNewFilterEn", false);
        if (isShopNewFilterEnter) {
            int normalFilterId = preference.getLastFilterIndexInNormalList();
            currentFilterId = normalFilterId != -1 ? normalFilterId : currentFilterId;
        }
        setFilter(currentFilterId, 1);
        if (filterListView != null) {
		    // Scrolls directly and so skips the first-load-after-update check that
		    // scrollToCurrentFilter applies.
		    filterListView.scrollToPosition(mFilterRecyclerAdapter.getFinalCurrentIndex(config.mFilterIndex));
        }
	}

	/**
	 * Empty here; the filter click handler calls it when the new-filter tag is cleared.
	 */
	public void filterListScrollToLastPosition() {
	}

	//拍照页面控制拍照按钮灰显
	public void setConfirmButtonEnable(boolean enable){
		// Changes only the confirm button and leaves buttonsDisabled as it is.
		confirmButton.setEnabled(enable);
	}

	//解锁功能
    private Dialog mUnlockDialog;
	/**
	 * resume and destroy dismiss this dialog as well as the unlock dialog.
	 */
	private Dialog mFacebookConnectDialog;

	// 1: share done, unlock pending on resume
	protected int unlockState = 0;
	// 1: collage unlock, 2: filter unlock
	protected int unlockType = 0;
	/**
	 * The index of the locked filter that opened the dialog; resume applies it when unlockType is
	 * 2.
	 */
	private int lockFilterIndex = 0;
	/**
	 * Replaces any open unlock dialog, clears unlockState and sets unlockType from the hint: the
	 * filter hint gives 2, any other hint gives 1. Each share button checks the network first,
	 * records a stat named after the hint, marks the unlock through openLocalLock and closes the
	 * dialog.
	 */
	@SuppressWarnings("deprecation")
	protected void showUnlockDialog(final Activity activity, final int hintRes, final int index) {
		lockFilterIndex = index;
		if (mUnlockDialog != null) {
			if(mUnlockDialog.isShowing()){
				mUnlockDialog.dismiss();
			}
			mUnlockDialog = null;
		}
		unlockState = 0;
		mUnlockDialog = new Dialog(activity, R.style.Theme_dialog);
		mUnlockDialog.setContentView(R.layout.dialog_share_app_unlock_collage);
		mUnlockDialog.findViewById(R.id.dialog_unlock_close).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mUnlockDialog.dismiss();
			}
		});
		TextView shareUnlockHint = (TextView) mUnlockDialog.findViewById(R.id.dialog_text_share_to_unlock_hint);
		if (shareUnlockHint != null) {
			shareUnlockHint.setText(hintRes);
		}
		if (hintRes == R.string.share_to_unlock_filter_hint) {
			ImageView mainIconIv = (ImageView)mUnlockDialog.findViewById(R.id.share_unlock_main_image);
			mainIconIv.setImageResource(R.drawable.share_unlock_common);
			unlockType = 2;
		} else {
			unlockType = 1;
		}
		mUnlockDialog.findViewById(R.id.dialog_btn_facebook_ll).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The Facebook share unlocks once the share call returns, while WeChat and Twitter
				// unlock only when their share call returns true.
				if (CommonUtils.isNetworkAvailable(activity)) {
					showFacebookConnectDialog();
                    FacebookTool.shareOurAppLink(activity);
					HashMap<String, String> param = new HashMap<String, String>();
					switch (hintRes) {
					case R.string.share_to_unlock_collage_hint:
						param.put("event_name", "share on facebook");
						break;
					case R.string.share_to_unlock_filter_hint:
						param.put("event_name", "share on facebook to unlock filter");
						break;

					default:
						break;
					}
					StatApi.onEvent(config.appContext, "share_to_unlock_collage", param);
					openLocalLock();
					mUnlockDialog.dismiss();
				} else {
					ToastUtil.showShortToast(activity, R.string.common_network_error);
				}
			}
		});
		mUnlockDialog.findViewById(R.id.dialog_btn_wechat_ll).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (CommonUtils.isNetworkAvailable(activity)) {
					if (WeChatTool.getInstance(CaptureBaseViewMode.this.activity.getApplicationContext()) .shareOurAppLink()) {
						HashMap<String, String> param = new HashMap<String, String>();
						switch (hintRes) {
						case R.string.share_to_unlock_collage_hint:
							param.put("event_name", "share on wechat");
							break;
						case R.string.share_to_unlock_filter_hint:
							param.put("event_name", "share on wechat to unlock filter");
							break;

						default:
							break;
						}
						StatApi.onEvent(config.appContext, "share_to_unlock_collage", param);
						openLocalLock();
						mUnlockDialog.dismiss();
					}
					} else {
					ToastUtil.showShortToast(activity, R.string.common_network_error);
				}
			}
		});
		mUnlockDialog.findViewById(R.id.dialog_btn_twitter_ll).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (CommonUtils.isNetworkAvailable(activity)) {
					if (TwitterTool.getInstance().shareOurApp(CaptureBaseViewMode.this.activity)) {
						HashMap<String, String> param = new HashMap<String, String>();
						switch (hintRes) {
						case R.string.share_to_unlock_collage_hint:
							param.put("event_name", "share on twitter");
							break;
						case R.string.share_to_unlock_filter_hint:
							param.put("event_name", "share on twitter to unlock filter");
							break;

						default:
							break;
						}
						StatApi.onEvent(config.appContext, "share_to_unlock_collage", param);
						openLocalLock();
						mUnlockDialog.dismiss();
					}
				} else {
					ToastUtil.showShortToast(activity, R.string.common_network_error);
				}
			}
		});
		mUnlockDialog.show();
	}

	/**
	 * Shown while the Facebook share runs. Dismissing it sets unlockState back from 1 to 0, so if
	 * it closes before resume, resume applies nothing even though openLocalLock already stored the
	 * flag.
	 */
	private void showFacebookConnectDialog() {
		if (mFacebookConnectDialog != null) {
			if(mFacebookConnectDialog.isShowing()){
				mFacebookConnectDialog.dismiss();
			}
			mFacebookConnectDialog = null;
		}
		mFacebookConnectDialog = new Dialog(activity, R.style.Theme_dialog);
		mFacebookConnectDialog.setContentView(R.layout.dialog_facebook_connecting);
		mFacebookConnectDialog.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				if (unlockState == 1) {
					unlockState = 0;
				}
			}
		});
		mFacebookConnectDialog.show();
	}

	/**
	 * Sets unlockState to 1 and stores the unlock under "isCollageUnlocked": type 1 writes the
	 * collage flag and type 2 the filter flag. Any other type writes nothing and sets the state
	 * back to 0.
	 */
	private void openLocalLock() {
		unlockState = 1;
		SharedPreferences sp = activity.getSharedPreferences("isCollageUnlocked", Context.MODE_PRIVATE);
		switch (unlockType){
          	case 1:
    				sp.edit().putBoolean("isCollageFaceBookUnlocked", true).apply();
    				break;
    			case 2:
    				sp.edit().putBoolean("filterShareToUnlock", true).apply();
    				break;
    			default:
    				unlockState = 0;
    				break;
		}
    }

	/**
	 * Back first closes any open menu and counts as handled; only when no menu is visible does
	 * BaseViewMode decide.
	 */
	@Override
	public boolean onBackClick() {
		boolean isHandled;
		if (isMenuVisible()) {
			hideMenus();
			isHandled = true;
		} else {
			isHandled = super.onBackClick();
		}
		return isHandled;
	}
	
}
