/*
 * Lets a signed-in user earn points by watching rewarded video ads, up to MAX_TIMES tasks, and
 * keeps the shown balance in step with the server. On resume it reloads the saved balance and
 * pending order ids, then, while the sync flag is set, requests the server balance and resubmits
 * each pending order. A rewarded video that closes with a valid reward creates and submits a new
 * order; onResult credits it, keeps failures for retry and saves balance and task count. An
 * expired token opens the login route, and a successful login re-arms the sync.
 */
package com.spring.point.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.perf.metrics.AppStartTrace;
import com.spring.ads.VideoAdItem;
import com.spring.login.LoginManager;
import com.spring.makeup.BaseActivity;
import com.spring.makeup.R;
import com.spring.makeup.dialog.NoticeDialog;
import com.spring.makeup.route.Activity;
import com.spring.makeup.route.Router;
import com.spring.makeup.widget.AutoVerticalTextView;
import com.spring.onevent.OnEvent_2_70;
import com.spring.point.Impl.HomePointWksPagePresenterImpl;
import com.spring.point.Impl.MakePointPesenterImpl;
import com.spring.point.PointManager;
import com.spring.point.PointPageViewInterface;
import com.spring.point.presenter.PersonalPointWork;
import com.spring.point.presenter.PointUserInfo;
import com.spring.util.ToastUtil;
import com.ufotosoft.login.UserInfo;
import com.ufotosoft.share.utils.CommonUtils;

/**
 * 跳转参数
 * FROM_LESS_POINT:true-表示从积分不足跳转过来的
 *
 * 该界面主要功能：
 * 1、得到当前用户的积分
 *      1、成员变量 mBaseIntegralNum - 表示从服务器上获取的积分值（不包含订单中的）[这个变量的更新都是从服务器上获取积分的时候更新]
 *      2、成员变量 mOrderIntegralNum - 表示订单上所获取的积分值
 *
 * 2、提交订单返回（非4005错误）：mMakePointTimes+1;mOrderIntegralNum += UNIT_PRICE;
 *
 * 3、提交订单失败的（非4005错误）：订单号保存在本地，等待下次同步时重新提交
 *
 * 4、当从服务器上获取到积分之后（同步接口返回的） ；mBaseIntegralNum -> （从服务器上所获取的积分）
 *
 */
@Activity(path = "makePoint")
public class MakePointActivity extends BaseActivity implements View.OnClickListener, PointPageViewInterface.IPersonalPointWork, PointPageViewInterface.MakePointResponse {


    /**
     * Intent 参数：是否从积分不足跳转过来
     */
    public static final String FROM_LESS_POINT = "from_less_point";

    private HomePointWksPagePresenterImpl mGetPersonalPointImpl;
    private UserInfo mUserInfo;
    private MakePointPesenterImpl mMakePointImpl ;

    private Dialog mLoadingDialog;

    //积分变化效果
    private AutoVerticalTextView mPointIntegralNum;

    //还看视频的次数
    private TextView mTvPointTimes;



    /**
     * Tasks done, restored per user from PointManager, raised once per newly credited order and
     * forced to MAX_TIMES on code 4005; onClick requests no ad once it reaches MAX_TIMES.
     */
    private int mMakePointTimes ; //当前任务次数
    private static final int MAX_TIMES = 7; //手动任务最大次数
    /**
     * With 7 tasks of 20 points, the counter allows at most 140 credited points before it reaches
     * its cap.
     */
    private static final int UNIT_PRICE = 20; //每个任务获取的点数


    //本次订单积分值 -> 默认为零
    private int mOrderIntegralNum ;
    //用户所拥有的积分是从服务器上得到的积分+提交订单的积分；
    private PointUserInfo mPointUserInfo ;
    //临时保存积分开发
    private PointUserInfo mSaveUserInfo ;
    //积分同步开关
    private boolean isSynchronize = true;
    //从积分不足跳转至
    private boolean mIsLessPoint = false ;

    //广告视频用户的积分
    private VideoAdItem mVideoAdItem;

    //服务器返回的积分值
    private int mBaseIntegralNum ;

    /**
     * Last balance drawn, or -1 before the first draw; onResume uses this sentinel to set the
     * first value without the rolling animation and sends later values through setPointNum.
     */
    private int mLastNum = -1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        AppStartTrace.setLauncherActivityOnCreateTime("com.spring.point.ui.MakePointActivity");

        super.onCreate(savedInstanceState);
        setContentView(R.layout.point_make_activity);

        mPointIntegralNum = (AutoVerticalTextView)findViewById(R.id.title_point_show_txt);

        mUserInfo = LoginManager.getIntance().getUserInfo(this);
        // The persisted task count is read before the counter text is built, so the label starts
        // at, say, 3/7 rather than 0/7.
        mMakePointTimes = PointManager.getInstance().getMakePointTimes(this,mUserInfo);
        mTvPointTimes = (TextView)findViewById(R.id.time_player_txt);
        mTvPointTimes.setText(mMakePointTimes + "/" + MAX_TIMES);

        //返回按钮
        findViewById(R.id.make_point_back_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //查看积分使用明细
        ImageView ivListIcon = (ImageView) findViewById(R.id.make_point_list_icon);
        ivListIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MakePointActivity.this, PointListActivity.class);
                startActivity(intent);
            }
        });
        //帧动画开启
        AnimationDrawable listIconAnimation = (AnimationDrawable) ivListIcon.getDrawable();
        listIconAnimation.start();



        // Both presenters call back into this activity: one with the server balance, the other
        // with each order result.
        mGetPersonalPointImpl = new HomePointWksPagePresenterImpl(this);
        mMakePointImpl = new MakePointPesenterImpl(this);


        mUserInfo = LoginManager.getIntance().getUserInfo(this);


        //点击，播放按钮主动出发看广告流程
        findViewById(R.id.make_btn_txt).setOnClickListener(this);
        findViewById(R.id.play_video_make_point).setOnClickListener(this);

        Intent intent = getIntent();
        // The flag only tags the video-click analytics event as coming from the low-points dialog
        // or from normal entry.
        mIsLessPoint = intent.getBooleanExtra(FROM_LESS_POINT , false);

    }

    @Override
    protected void onResume() {

        AppStartTrace.setLauncherActivityOnResumeTime("com.spring.point.ui.MakePointActivity");

         super.onResume();

        //获取保存在本地的用户积分
        mPointUserInfo = PointManager.getInstance().getPointUserInfo(this, mUserInfo);


        // Sync starts before drawing but its replies come back later, so the saved value is shown
        // first and replaced in onPointWork.
        synchronizePersonalPointInfo();


        if(mPointUserInfo!=null){
            if(mLastNum == -1 ){
                mLastNum = mPointUserInfo.integralNum;
                mPointIntegralNum.setText(""+mLastNum);
            }else{
                setPointNum(mPointUserInfo.integralNum);
            }
        }else{
            mPointIntegralNum.setText("0");
        }

        if (mVideoAdItem != null) {
            mVideoAdItem.resume();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoAdItem != null) {
            mVideoAdItem.pause();
        }
    }

    @Override
    public void finish() {
        // The ad is released whichever way finish is reached, including the back button.
        destoryAd();
        super.finish();

    }

    //显示加载弹窗
    private void showLoading() {

        if (mLoadingDialog == null) {
            mLoadingDialog = NoticeDialog.showLoadingDlg(this);
        }
        if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    //关闭加载弹窗
    private void hideLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    private void initVideAdItem() {

        if(!CommonUtils.isNetworkAvailable(this)){
            ToastUtil.showShortToast(this, com.spring.common.R.string.common_network_error);
            return;
        }

        showLoading();
        // Any previous ad is destroyed first, so each click starts from a fresh VideoAdItem.
        destoryAd();
        if(mVideoAdItem == null){
            mVideoAdItem = new VideoAdItem(295);
        }
        mVideoAdItem.loadAd(this, new VideoAdItem.AdsListener() {
            @Override
            public void onShowed() {
                // The loading dialog closes when the ad shows, or in onVideoAdLoadFailed if
                // loading fails.
                hideLoading();
            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onVideoAdClosed() {
                if (mVideoAdItem != null) {
                    // Points are earned only when the reward was validated; closing early just
                    // shows the finish-the-video hint.
                    if (mVideoAdItem.isRewardValide()) {
                        // The id combines a fixed prefix, the user id and the current millisecond,
                        // and onResult matches pending orders by this id.
                        String order = "ufoto_" + mUserInfo.uid + "_" + System.currentTimeMillis();
                        mMakePointImpl.makePoint(order, mUserInfo.uid, mUserInfo.token);
                    }else{
                        ToastUtil.showShortToast(MakePointActivity.this, com.spring.common.R.string.txt_point_player_complete_video);
                    }
                }
            }

            @Override
            public void onVideoAdLoadFailed() {
                hideLoading();
                ToastUtil.showShortToast(MakePointActivity.this, R.string.sns_msg_network_unavailable);
            }


            @Override
            public void onRewarded(boolean rewarded) {

            }

        });
    }

    private void destoryAd() {
        if (mVideoAdItem != null) {
            mVideoAdItem.destroy();
            mVideoAdItem = null;
        }
    }

    /**
     * 结果回调  订单号orderId，唯一
     */
    @Override
    public void onResult(boolean isSuccess,String orderId ,int errorType) {

        // A null record from storage is replaced by an empty one so the order list can be used.
        if(mPointUserInfo == null){
            mPointUserInfo = new PointUserInfo();
        }

        // An id already pending is a resubmission: it was counted and kept when it first failed.
        boolean isResubmitted = mPointUserInfo.orderIds.contains(orderId);
        // Only new orders that fail with a code other than 4005 are kept for retry; the -1 from a
        // transport error or empty body counts as such a failure.
        if(!isSuccess &&  errorType != 4005 && !isResubmitted){
            mPointUserInfo.orderIds.add(orderId);
        }

        // A new 4005 order is neither credited nor queued; the counter is filled so the buttons
        // stop requesting ads, and the balance stays as it was.
        if(errorType == 4005 ){
            //次数就补全
            mMakePointTimes = MAX_TIMES;
            ToastUtil.showShortToast(this , com.spring.common.R.string.txt_point_max_make_times);

        }else{
            // Every other result of a new order, failed or not, is credited here. For example, a
            // base of 100 after two tasks shows 100 + 2 * 20 = 140.
            if(!isResubmitted){
                mMakePointTimes++;
                mOrderIntegralNum += UNIT_PRICE;
            }
            mPointUserInfo.integralNum = mBaseIntegralNum + mOrderIntegralNum ;
            // A successful resubmission leaves the pending list here; a new success was never
            // added, so removal changes nothing.
            if(isSuccess){
                try{
                    mPointUserInfo.orderIds.remove(orderId);
                }catch (Exception e){

                }
            }
        }

        Log.e("PointManager","orderId:" + orderId + "====" + isSuccess + "===="+ errorType);
        mTvPointTimes.setText(mMakePointTimes + "/" + MAX_TIMES);

        setPointNum(mPointUserInfo.integralNum);

        //保存用户积分和做任务用户次数
        PointManager.getInstance().savePointUserInfo(this , mPointUserInfo , mUserInfo);
        // The task count is stored per user next to the saved balance, so both survive reopening
        // the screen.
        PointManager.getInstance().setMakePointTimes(this , mMakePointTimes , mUserInfo);

    }

    /**
     * Advances the rolling text only when the value changed: 140 then 160 animates, while 160
     * again just re-sets mLastNum.
     */
    private void setPointNum(int n) {
        if(mLastNum != n){
            mPointIntegralNum.next();
            mPointIntegralNum.setText(""+n);
        }
        mLastNum = n;
    }


    /**
     * token无效 -重新登录一次
     */
    @Override
    public void onTokenInvalid() {
        // Request code 8 links this login launch to the user reload and re-sync in
        // onActivityResult.
        ToastUtil.showShortToast(this , com.spring.common.R.string.str_login_tokeninvalid);
        //跳转到登录界面
        Router.getInstance().build("login")
                .putExtra("config","login/a")
                .exec(MakePointActivity.this, 8);
    }

    /**
     * 同步接口：
     * 1、获取
     * 2、提交
     */
    private void synchronizePersonalPointInfo(){
        // The flag makes sync run once per activity instance plus once per successful login, not
        // on every resume.
        if(isSynchronize){
            if(mUserInfo != null){
                mGetPersonalPointImpl.reportPersonalPointWork(mUserInfo.uid,mUserInfo.token);
            }

            // Each pending id is resubmitted unchanged, so onResult finds it in the list and
            // neither credits it nor counts a task again.
            if(mPointUserInfo!=null && mPointUserInfo.orderIds.size()>0){
                mSaveUserInfo = mPointUserInfo;
                for (int i = 0; i < mSaveUserInfo.orderIds.size() ; i++) {
                    mMakePointImpl.makePoint(mSaveUserInfo.orderIds.get(i), mUserInfo.uid, mUserInfo.token);
                }
            }
            isSynchronize = false;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful return from the login launched with code 8 refreshes the user and
        // re-arms sync.
        if(resultCode == RESULT_OK){

            if(requestCode == 8){
                mUserInfo = LoginManager.getIntance().getUserInfo(this);
                isSynchronize = true;
                //同步服务器积分和用户积分
                synchronizePersonalPointInfo();

            }
        }
    }

    /**
     * UserInfo 积分回调
     * @param personalPointWork
     */
    @Override
    public void onPointWork(PersonalPointWork personalPointWork) {

        if(mPointUserInfo == null){
            mPointUserInfo = new PointUserInfo();
        }

        // Null data, from any failed fetch, only redraws the current total; otherwise a positive
        // adRemainHour turns on point-VIP ad-free mode in the inherited config.
        if(personalPointWork!=null){

            //广告时间是否还在有效内
            boolean adRemainHour = personalPointWork.adRemainHour > 0 ;
            //在有效时间内，设置积分VIP免广告
            mConfig.setPointVipAds(adRemainHour);
            // The server value replaces the base while this instance's order credit is kept: base
            // 120 plus 40 credited shows 160.
            mBaseIntegralNum = personalPointWork.integralNum;
            mPointUserInfo.integralNum = mBaseIntegralNum + mOrderIntegralNum ;
            // The recomputed total is saved at once, keeping local storage in line with the new
            // server base.
            PointManager.getInstance().savePointUserInfo(this , mPointUserInfo , mUserInfo);
            Log.e("PointManager", "integralNum:" + mPointUserInfo.integralNum);
            Log.e("PointManager", "adRemainHour:" + personalPointWork.adRemainHour);

        }

        //设置积分
        setPointNum(mPointUserInfo.integralNum);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.make_btn_txt:
            case R.id.play_video_make_point:
                if(mUserInfo!=null){

                    // The count is checked before loading, so at 7/7 no ad is requested and only
                    // the limit toast shows.
                    if(mMakePointTimes < MAX_TIMES){
                        //可以看广告
                        initVideAdItem();
                        //{点击看视频}
                        OnEvent_2_70.onEventWithArgs(this  , "point_makepage_video_click","type",mIsLessPoint?"lesspointdlg":"normal");

                    }else{
                        //弹出次数的配置次数的提示
                        ToastUtil.showShortToast(this , com.spring.common.R.string.txt_point_max_make_times);
                    }

                }
                break;
        }
    }

    @Override
    protected void onStart() {

        AppStartTrace.setLauncherActivityOnStartTime("com.spring.point.ui.MakePointActivity");

        super.onStart();
    }
}
