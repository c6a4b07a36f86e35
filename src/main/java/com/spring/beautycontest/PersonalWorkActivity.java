/*
 * Shows one user's contest photos in a two-column grid, grouped under a heading per activity id,
 * and lets the user open, delete or add photos. onCreate builds the viewed user from intent extras
 * and compares its uid with the logged-in user to choose personal or other mode. It then wires the
 * adapter and scroll listener and asks the presenter for page 1. Each onPersonalWorksAttached call
 * appends a page to imgInfoList and rebuilds actionInfoList, the row list the adapter was built
 * on. Login, detail, crop and join screens report back through onActivityResult, and leaving calls
 * sendDeleteIntent so the caller learns about deletions.
 */
package com.spring.beautycontest;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.firebase.perf.metrics.AppStartTrace;
import com.spring.beautycontest.presenter.impl.PersonalWorkPresenterImpl;
import com.spring.beautycontest.ui.view.PageViewInterface;
import com.spring.beautycontest.v2model.infos.CampaignInfo;
import com.spring.beautycontest.v2model.infos.DetailActionInfo;
import com.spring.beautycontest.v2model.infos.DetailWorkInfo;
import com.spring.beautycontest.v2model.infos.ImgInfo;
import com.spring.beautycontest.v2model.infos.PersonalWorkInfo;
import com.spring.event.ShareWebUtil;
import com.spring.login.LoginManager;
import com.spring.makeup.BaseLoginActivity;
import com.spring.makeup.R;
import com.spring.makeup.route.Activity;
import com.spring.makeup.route.Router;
import com.spring.onevent.OnEvent_2_50;
import com.spring.onevent.OnEvent_2_61;
import com.spring.onevent.OnEvent_2_70;
import com.spring.point.ui.MakePointActivity;
import com.spring.util.SharedPreferencesUtil;
import com.spring.util.ToastUtil;
import com.spring.util.Util;
import com.ufotosoft.common.adapter.recyclerview.OnItemClickListener;
import com.ufotosoft.common.utils.UIUtils;
import com.ufotosoft.login.UserInfo;

import java.util.ArrayList;
import java.util.List;

@Activity(path = "personalworklist")
public class PersonalWorkActivity extends BaseLoginActivity implements View.OnClickListener, PageViewInterface.IPersonalWorkView {

    /**
     * Mode keys compared against mWorkType; the personal mode sends the token and shows the points
     * entrance, and the other mode does neither.
     */
    public static final String WORK_TYPE_PERSONAL = "work_type_personal";
    public static final String WORK_TYPE_OTHER = "work_type_other";
    /**
     * Request codes for the join and detail screens; the login (8, 16) and crop (257, 258) codes
     * appear as literals below.
     */
    public static final int REQUEST_UPLOAD = 259;
    public static final int REQUEST_DELETE = 260;
    public static final int PERSONAL_PRESENTIMPL_PAGER_SIZE = 10;
    public static final int OTHER_PRESENTIMPL_PAGER_SIZE = 10;
    private RecyclerView mRvPersonalWork = null;
    private PersonalWorksAdapter mAdapter = null;
    private String mWorkType = WORK_TYPE_OTHER;
    private CampaignInfo mCampaignInfo;
    /**
     * Running sum of scroll deltas, used only to fade the title bar in.
     */
    private int mScrollY = 0;
    private RelativeLayout mTitelView;
    /**
     * Count of pages that returned images; the next request asks for mPage + 1, so the first
     * request is page 1.
     */
    private int mPage = 0;
    private int mCurrPageSize = PERSONAL_PRESENTIMPL_PAGER_SIZE;
    /**
     * True from the moment a request is sent until the presenter calls back, so repeated
     * bottom-scroll events don't stack requests.
     */
    private boolean mIsLoading = false;
    private String[] mSharePackName = {ShareWebUtil.FACEBOOK, ShareWebUtil.WHATSAPP, ShareWebUtil.MORE};
    private UserInfo mUserInfo = null;
    private PersonalWorkPresenterImpl mPresentImpl;
    private PersonalWorkInfo mWorkInfo;
    /**
     * Every image loaded so far, in server order; clicks, grouping and the top-three URLs all
     * index into this list.
     */
    private List<ImgInfo> imgInfoList;
    /**
     * Set only when mIsNeedHead is true, which is why every use is null-checked.
     */
    private PersonalWorksAdapter.PersonalWorksHeaderViewHolder header;
    /**
     * Flattened adapter rows: a type-0 heading row (position -1, no image) per activity id, each
     * followed by type-1 rows for its images numbered from 1.
     */
    private List<DetailActionInfo> actionInfoList;
    private RelativeLayout mNoHeadTitleView;
    private boolean mIsNeedHead = true;
    private ImageView mIvBack;

    /**
     * Maps a clicked row to the image's index in imgInfoList. For example, with images [A(5),
     * C(7), B(5)] the rows are [H5, A, B, H7, C], and clicking row 4 (C) opens the detail screen
     * at index 1.
     */
    private OnItemClickListener itemClickListener = new OnItemClickListener() {

        @Override
        public void onItemClick(View view, int position) {
            DetailActionInfo info = actionInfoList.get(position);
            // Heading rows carry position -1 and do nothing when clicked.
            if (info.position != -1) {
                int pos = position;
                for (int i = 0; i < imgInfoList.size(); i++) {
                    ImgInfo imgInfo = imgInfoList.get(i);
                    if (imgInfo.equals(info.imgInfo)) {
                        pos = i;
                        break;
                    } else {
                        // If the image isn't found, the row position itself is used as the
                        // fallback index.
                        pos = position;
                    }

                }
                jumpToDetailActivity(mWorkInfo.getListDetailWorkInfos(), pos);
            }
        }
    };

    private PersonalWorksAdapter.PerWorkClickListener workClickListener = new PersonalWorksAdapter.PerWorkClickListener() {
        @Override
        public void onJoinClick() {
            OnEvent_2_50.onEventWithoutArgs(getApplicationContext(), "personalcetral_join_btn_click");
            jumpJoinActivity();
        }
    };
    /**
     * Becomes true once the detail screen reports any deletion, and is returned to the caller as
     * "need_refush_data".
     */
    private boolean mIsDelect = false;
    /**
     * Filled only by setTopThreeList after a deletion, so the caller receives an empty list
     * otherwise.
     */
    ArrayList<String> topThreeUrls = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Firebase Performance start-trace timestamps are recorded in onCreate, onStart and
        // onResume for this activity.
        AppStartTrace.setLauncherActivityOnCreateTime("com.spring.beautycontest.PersonalWorkActivity");
        mBooleanAlwaysLTRLayout = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_work);
        // May be null when nothing is stored; the header flag and postPicture both guard for that.
        mCampaignInfo = SharedPreferencesUtil.getObject(this, "CampaignInfoV2", CampaignInfo.class);
        Intent intent = getIntent();
        String uid = intent.getStringExtra("uid");
        mUserInfo = new UserInfo();
        mUserInfo.uid = uid;
        mUserInfo.gender = intent.getIntExtra("gender", -1);
        mUserInfo.addHeadImage(intent.getStringExtra("headImg"));
        mUserInfo.token = intent.getStringExtra("token");
        mUserInfo.userName = intent.getStringExtra("userName");
        mIsNeedHead = intent.getBooleanExtra("need_head", true);

        // Without a logged-in user the mode stays WORK_TYPE_OTHER; it becomes personal only when
        // both uids match.
        final UserInfo currentUserInfo = LoginManager.getIntance().getUserInfo(this);
        if (currentUserInfo != null && !TextUtils.isEmpty(currentUserInfo.uid)) {
            boolean isSame = mUserInfo.uid.equals(currentUserInfo.uid);
            mWorkType = isSame ? WORK_TYPE_PERSONAL : WORK_TYPE_OTHER;
        }
        if (mWorkType.equals(WORK_TYPE_PERSONAL)) {
            findViewById(R.id.point_entrance_iv).setVisibility(View.VISIBLE);
            findViewById(R.id.point_entrance_iv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OnEvent_2_70.onEventWithArgs(PersonalWorkActivity.this, "personpage_point_click", "from", "challenge");
                    // The points screen opens only when a network is available; otherwise a
                    // network-error toast is shown.
                    if (Util.isNetworkAvailable(PersonalWorkActivity.this)) {
                        PersonalWorkActivity.this.startActivity(new Intent(PersonalWorkActivity.this, MakePointActivity.class));
                    } else {
                        ToastUtil.showShortToast(PersonalWorkActivity.this, com.spring.common.R.string.common_network_error);

                    }

                }
            });
        }

        mTitelView = findViewById(R.id.top_title_rl);
        mIvBack = (ImageView) findViewById(R.id.bar_iv_back_btn);
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The result is set before finish so the caller gets the deletion flag and URLs
                // even on this exit path.
                sendDeleteIntent();
                finish();

            }
        });
        mNoHeadTitleView = (RelativeLayout) findViewById(R.id.no_head_top_title_rl);
        findViewById(R.id.no_head_bar_iv_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendDeleteIntent();
                finish();
            }
        });
        // Exactly one of the two title bars is shown; both back buttons behave the same.
        if (mIsNeedHead) {
            mTitelView.setVisibility(View.VISIBLE);
            mNoHeadTitleView.setVisibility(View.GONE);
        } else {
            mTitelView.setVisibility(View.GONE);
            mNoHeadTitleView.setVisibility(View.VISIBLE);
        }

        imgInfoList = new ArrayList<>();
        actionInfoList = new ArrayList<>();
        mRvPersonalWork = (RecyclerView) findViewById(R.id.recyclerview_personal_work_list);
        mAdapter = new PersonalWorksAdapter(this, actionInfoList, mIsNeedHead);
        if (mIsNeedHead)
            header = mAdapter.setHeadView(R.layout.layout_personal_work_header, mUserInfo,
                    mCampaignInfo != null && mCampaignInfo.getIsEnable(), mWorkType, workClickListener);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        // The adapter decides how many of the two grid columns each row spans.
        gridLayoutManager.setSpanSizeLookup(mAdapter.getDefautSpanSizeLookup());

        mRvPersonalWork.setLayoutManager(gridLayoutManager);
        mAdapter.setOnItemClickListener(itemClickListener);
        mRvPersonalWork.setAdapter(mAdapter);
        // Load-more paging and title fading exist only with the header, so a head-less page shows
        // just the first page.
        if (mIsNeedHead)
            mRvPersonalWork.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                    // Every scroll state change re-checks the bottom; loadingMorePersonalWorkList
                    // filters out the repeats.
                    loadingMorePersonalWorkList(isSlideToBottom(recyclerView));
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    mScrollY += dy;
                    int alphaValue = 0;
                    // The fade spans 150 dp. At density 3, topHeight is 450 px, so mScrollY 225
                    // gives percent 0.5 and alpha 127. The back icon switches only at the fully
                    // transparent and fully opaque ends.
                    int topHeight = UIUtils.dp2px(PersonalWorkActivity.this, 150.0F);

                    if (mScrollY <= 0) {
                        mTitelView.setBackgroundColor(Color.argb(0, 0xff, 0xff, 0xff));
                        mIvBack.setImageResource(R.drawable.bct_back_light);
                    } else if (mScrollY > 0 && mScrollY <= topHeight) {
                        float percent = (float) mScrollY / topHeight;
                        alphaValue = (int) (0xff * percent);
                        mTitelView.setBackgroundColor(Color.argb(alphaValue, 0xff, 0xff, 0xff));

                    } else {
                        mTitelView.setBackgroundColor(Color.argb(0xff, 0xff, 0xff, 0xff));
                        mIvBack.setImageResource(R.drawable.bct_back_dark);

                    }

                }

            });

        mPresentImpl = new PersonalWorkPresenterImpl(this);
        mPresentImpl.setActivity(this);
        getPersonalWorkList();

    }

    /**
     * Loads more only at the bottom, when no request is pending, after the first page has arrived,
     * and while fewer images are held than the server's total count.
     */
    private void loadingMorePersonalWorkList(boolean slideToBottom) {
        if (slideToBottom && !mIsLoading) {
            if (imgInfoList != null && mWorkInfo != null) {
                if (imgInfoList.size() < mWorkInfo.getImgCount()) {
                    getPersonalWorkList();
                }
            }
        }
    }

    /**
     * At the bottom when the visible extent plus the offset reaches the range; for example, 800 +
     * 1200 >= 2000 returns true.
     */
    public boolean isSlideToBottom(RecyclerView recyclerView) {

        if (recyclerView == null) return false;

        if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset()
                >= recyclerView.computeVerticalScrollRange())

            return true;

        return false;

    }

    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("com.spring.beautycontest.PersonalWorkActivity");
        super.onResume();
    }

    /**
     * 根据type来获取不同的list

     */
    private void getPersonalWorkList() {
        // Without a user or mode there is nothing to request, and mIsLoading stays false.
        if (mUserInfo == null || mWorkType == null)
            return;

        // Both modes use a page size of 10. Only the personal mode passes the token; another
        // user's list is requested without one.
        switch (mWorkType) {
            case WORK_TYPE_PERSONAL:
                mCurrPageSize = PERSONAL_PRESENTIMPL_PAGER_SIZE;
                mPresentImpl.getPersonalWorkList(mPage + 1, mCurrPageSize, mUserInfo.uid, mUserInfo.token);
                break;
            case WORK_TYPE_OTHER:
                mCurrPageSize = OTHER_PRESENTIMPL_PAGER_SIZE;
                mPresentImpl.getPersonalWorkList(mPage + 1, mCurrPageSize, mUserInfo.uid, null);

                break;
        }
        // The flag is set after issuing the request and cleared in onPersonalWorksAttached.
        mIsLoading = true;
    }

    /**
     * 跳转至记录详情

     */
    private void jumpToDetailActivity(
            ArrayList<? extends Parcelable> detailWorkInfo, int position) {
        // Started for REQUEST_DELETE; the detail screen's "delete_list" is applied in
        // onActivityResult.
        Intent intent = new Intent(this, DetailsActivity.class);
        intent.putParcelableArrayListExtra("key_detailinfo", detailWorkInfo);
        intent.putExtra("key_position", position);
        intent.putExtra("key_type", "value_type_personal_work");
        startActivityForResult(intent, REQUEST_DELETE);
    }

    @Override
    public void onClick(View v) {

    }


    /**
     * A logged-out user goes to login with request 16, and onActivityResult then continues to the
     * photo picker; a logged-in user goes straight there.
     */
    private void jumpJoinActivity() {
        if (LoginManager.getIntance().getUserInfo(this) == null) {
            Router.getInstance().build("login").putExtra("config", "login/a").exec(PersonalWorkActivity.this, 16);
            OnEvent_2_61.onEventWithArgs(getApplicationContext(), "loginpage_from", "from", "challengepage");
        } else {
            jumpToGalleryToGetPhoto();
        }
    }

    private void jumpToGalleryToGetPhoto() {
        // Crop screen for a 3:4 JPEG of at most 1024 px per side. Its result (request 257) carries
        // the path under "crop_bitmap_key".
        Router.getInstance().build("guideline_fixed_crop_blur")
                .putExtra("aspectRatioX", 3)
                .putExtra("aspectRatioY", 4)
                .putExtra("quality", 100)
                .putExtra("maxWidth", 1024)
                .putExtra("maxHeight", 1024)
                .putExtra("compressFormat", "jpg")
                .exec(this, 257);
    }

    private void postPicture(String path) {
        // A null or empty path launches nothing. The join screen gets the campaign only when one
        // was loaded from preferences.
        if (path != null) {
            Intent intent = new Intent(PersonalWorkActivity.this, JoinActivity.class);
            if (mCampaignInfo != null) {
                intent.putExtra("intent_key_campaigninfo", mCampaignInfo);
            }
            if (!TextUtils.isEmpty(path)) {
                intent.putExtra("img_path", path);
                intent.putExtra("img_type", "false");
                startActivityForResult(intent, PersonalWorkActivity.REQUEST_UPLOAD);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The result has to be set before super.onBackPressed finishes the activity.
        sendDeleteIntent();
        super.onBackPressed();
    }

    /**
     * Always reports RESULT_OK, carrying the top-three URLs and whether anything was deleted.
     */
    private void sendDeleteIntent() {
        Intent intent = new Intent();
        intent.putStringArrayListExtra("ps_top_three_url_list", topThreeUrls);
        intent.putExtra("need_refush_data", mIsDelect);
        setResult(RESULT_OK, intent);
    }

    //******************interface*******************
    @Override
    public void onPersonalWorksAttached(PersonalWorkInfo workInfo) {

        // Cleared before any check, so a failed or empty response still allows another load-more
        // attempt.
        mIsLoading = false;
        if (workInfo != null) {
            // The header's total comes from the server's image count in every response, not from
            // the number loaded.
            if (header != null)
                header.updateListSize(workInfo.getImgCount());
            List<ImgInfo> list = workInfo.getImgInfoList();
            // Only a non-empty page advances mPage and replaces mWorkInfo. An empty page leaves
            // loaded data as it is, and shows the empty view only if nothing was ever loaded.
            if (list != null && list.size() > 0) {
                mPage++;
                mWorkInfo = workInfo;
                imgInfoList.addAll(list);
                // The newest response object gets the whole accumulated list, so the detail screen
                // receives all loaded images and not just this page.
                mWorkInfo.setImgs(imgInfoList);
                assembledAcitionList();

                if (header != null)
                    header.showOrHideNullDataView(false);
                mAdapter.notifyDataSetChanged();
            } else if (imgInfoList.size() <= 0) {
                if (header != null)
                    header.showOrHideNullDataView(true);
            }

        } else {
            // A null response is treated as a network failure.
            ToastUtil.showShortToast(PersonalWorkActivity.this, com.spring.common.R.string.common_network_error);
        }

    }

    /**
     * Takes up to the first three images' URLs; with two images only two are added.
     */
    private void setTopThreeList() {
        topThreeUrls.clear();
        if (imgInfoList != null && imgInfoList.size() > 0) {
            for (int i = 0; i < 3; i++) {
                if (i < imgInfoList.size()) {
                    topThreeUrls.add(imgInfoList.get(i).getImgUrl());
                }
            }
        }
    }

    /**
     * Groups images by activity id in two passes. The first pass collects distinct ids in
     * first-seen order, each with the title of its first image. The second pass emits a heading
     * and then the matching images. For ids [5, 7, 5] the rows are [H5, img0 #1, img2 #2, H7, img1
     * #1].
     */
    private void assembledAcitionList() {

        actionInfoList.clear();
        List<Integer> acTagIds = new ArrayList<>();
        List<String> descriptionTitles = new ArrayList<>();

        for (int i = 0; i < imgInfoList.size(); i++) {
            ImgInfo imgInfo = imgInfoList.get(i);
            boolean isContains = false;
            for (int j = 0; j < acTagIds.size(); j++) {
                if (imgInfo.getAcId() == acTagIds.get(j)) {
                    isContains = true;
                    break;
                }
            }
            if (!isContains) {
                acTagIds.add(imgInfo.getAcId());
                descriptionTitles.add(imgInfo.getDescriptionTitle());
            }

        }

        for (int i = 0; i < acTagIds.size(); i++) {
            // Heading rows hold no image and position -1, which the click listener skips.
            DetailActionInfo acttion = new DetailActionInfo(0, acTagIds.get(i), descriptionTitles.get(i), null, -1);
            actionInfoList.add(acttion);
            int index = 1;
            for (int j = 0; j < imgInfoList.size(); j++) {
                ImgInfo imgInfo = imgInfoList.get(j);
                if (acTagIds.get(i) == imgInfo.getAcId()) {
                    DetailActionInfo detailActionInfo = new DetailActionInfo(1, imgInfo.getAcId(), imgInfo.getDescriptionTitle(), imgInfo, index);
                    actionInfoList.add(detailActionInfo);
                    index++;
                }
            }

        }

    }

    @Override

    public void onTokenInvalid() {
        ToastUtil.showShortToast(PersonalWorkActivity.this, com.spring.common.R.string.str_login_tokeninvalid);
        Router.getInstance().build("login").putExtra("config", "login/a").exec(PersonalWorkActivity.this, 8);
        OnEvent_2_61.onEventWithArgs(getApplicationContext(), "loginpage_from", "from", "challengepage");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results from any screen are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 8: {
                    // Refreshes the user (including its token) from LoginManager, then requests
                    // the next page and updates the header.
                    mUserInfo = LoginManager.getIntance().getUserInfo(this);
                    getPersonalWorkList();
                    if (header != null)
                        header.updateHeadData(mUserInfo);
                    break;
                }
                // Login started from the join button (request 16): one's own page reloads with
                // the refreshed user, another user's page stays as it is; then continue straight
                // to the photo picker.
                case 16: {
                    if (WORK_TYPE_PERSONAL.equals(mWorkType)) {
                        mUserInfo = LoginManager.getIntance().getUserInfo(this);
                        getPersonalWorkList();
                        if (header != null)
                            header.updateHeadData(mUserInfo);
                    }
                    jumpToGalleryToGetPhoto();
                    break;
                }
                case REQUEST_DELETE: {
                    // The removed images leave both imgInfoList and mWorkInfo's own list, and are
                    // matched with the lists' remove and thus the image's equals.
                    ArrayList<DetailWorkInfo> deleteList = data.getParcelableArrayListExtra("delete_list");
                    if (deleteList != null && deleteList.size() > 0) {
                        mIsDelect = true;
                        for (DetailWorkInfo deleteInfo : deleteList) {
                            if (deleteInfo.getImgInfo() != null) {
                                imgInfoList.remove(deleteInfo.getImgInfo());
                                mWorkInfo.getImgInfoList().remove(deleteInfo.getImgInfo());
                            }
                        }
                        // The top three and the grouped rows are rebuilt from the shortened list
                        // before the adapter refreshes.
                        setTopThreeList();
                        assembledAcitionList();
                        mAdapter.notifyDataSetChanged();
                        // The total drops by the number of reported deletions; for example, 12
                        // with two deleted becomes 10.
                        mWorkInfo.setImgCount(mWorkInfo.getImgCount() - deleteList.size());
                        if (header != null)
                            header.updateListSize(mWorkInfo.getImgCount());
                    }
                    // An empty list shows the header's no-data view, whether or not anything was
                    // deleted this time.
                    if (imgInfoList.size() <= 0)
                        if (header != null)
                            header.showOrHideNullDataView(true);
                    break;
                }
                // Crop results, whether 257 from jumpToGalleryToGetPhoto or 258, hand the cropped
                // file path on to the join screen.
                case 257:
                case 258:
                    if (data != null) {
                        String cropPath = data.getStringExtra("crop_bitmap_key");
                        postPicture(cropPath);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.spring.beautycontest.PersonalWorkActivity");
        super.onStart();
    }
}
