/*
 * Lists exchangeable points cards in a two-column grid and opens the detail screen for the tapped
 * card. The grid is first filled from cards saved locally, or with four blank placeholders when
 * none are saved, and then the list presenter is asked for the server list; its onCardList
 * replaces the items and saves them. Separately, every order id still held in the cached points
 * record is sent again through a make-point presenter, which drops each confirmed id and saves the
 * record after every reply. When the detail screen returns RESULT_OK, this activity finishes too.
 */
package com.spring.point.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.firebase.perf.metrics.AppStartTrace;
import com.spring.common.R;
import com.spring.login.LoginManager;
import com.spring.makeup.BaseActivity;
import com.spring.onevent.OnEvent_2_70;
import com.spring.point.Impl.MakePointPesenterImpl;
import com.spring.point.Impl.PointCardListPresenterImpl;
import com.spring.point.PointManager;
import com.spring.point.PointPageViewInterface;
import com.spring.point.presenter.PointResourceInfo;
import com.spring.point.presenter.PointUserInfo;
import com.spring.util.ToastUtil;
import com.spring.util.Util;
import com.ufotosoft.common.adapter.recyclerview.OnItemClickListener;
import com.ufotosoft.login.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分兑换列表
 */

public class PointListActivity extends BaseActivity implements PointPageViewInterface.IPointCardList {
    /**
     * Request code used to open the detail screen, and matched in onActivityResult.
     */
    private static final int CARD_PAGE_VIEW = 1;
    private RecyclerView mRcvList;
    private PointListItemAdapter mAdapter;
    /**
     * Read once in onCreate, only to seed mDetailList.
     */
    private List<PointResourceInfo> mSavedList;
    /**
     * The same list object is handed to the adapter, so it is changed in place with clear and
     * addAll, never reassigned; otherwise the grid would not see the changes.
     */
    private List<PointResourceInfo> mDetailList;
    private PointUserInfo mPointUserInfo;
    /**
     * Refers to the same object as mPointUserInfo, so the order callbacks change the record loaded
     * in onCreate.
     */
    private PointUserInfo mSavePointUserInfo;
    private PointCardListPresenterImpl mPresenterImpl;

    private OnItemClickListener itemClickListener = new OnItemClickListener() {

        @Override
        public void onItemClick(View view, int position) {
            // Position indexes mDetailList directly, the same list the adapter shows.
            final PointResourceInfo detailInfo = mDetailList.get(position);
            if (detailInfo == null) {
                return;
            }

            // Placeholders have day and price set to 0, so tapping one before the server list
            // arrives shows only a network error toast.
            if (detailInfo.priceNum == 0 || detailInfo.dayNum == 0) {
                ToastUtil.showShortToast(PointListActivity.this, R.string.common_network_error);
                return;
            }

            Intent intent = new Intent(PointListActivity.this, PointExchangeActiivty.class);
            // 获取卡片颜色tag
            String tag = mAdapter.getCardViewColor(detailInfo);
            if (tag != null) {
                intent.putExtra("detail_card_view_color", tag);
            }
            intent.putExtra("detail_point_shop_id", detailInfo.id);
            // The day count travels as a string under the name key, and the detail screen uses it
            // for the card title.
            intent.putExtra("detail_point_name", detailInfo.dayNum + "");
            intent.putExtra("detail_point_integral_num", detailInfo.priceNum);
            // Started for a result so that the detail screen's RESULT_OK can close this list too.
            startActivityForResult(intent, CARD_PAGE_VIEW);

            OnEvent_2_70.onEventWithArgs(PointListActivity.this, "point_shoppage_item_click", "productid", detailInfo.id + "");
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        AppStartTrace.setLauncherActivityOnCreateTime("com.spring.point.ui.PointListActivity");
        super.onCreate(savedInstanceState);
        setContentView(com.spring.makeup.R.layout.point_list_activity);

        findViewById(com.spring.makeup.R.id.point_list_back_iv).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        mRcvList = (RecyclerView) findViewById(com.spring.makeup.R.id.point_list_rcv);
        // 本地存储的兑换卡
        mDetailList = new ArrayList<>();
        mSavedList = PointManager.getInstance().getSavedPointList(PointListActivity.this);
        // A null or empty saved list falls through to the placeholders.
        if (mSavedList != null && mSavedList.size() > 0) {
            mDetailList.addAll(mSavedList);
        } else {
            // Four placeholders match the four color tags the adapter gives to positions 0 to 3,
            // so the empty grid still shows four colored cards.
            for (int i = 0; i < 4; i++) {
                PointResourceInfo resourceInfo = new PointResourceInfo();
                resourceInfo.dayNum = 0;
                resourceInfo.priceNum = 0;
                mDetailList.add(resourceInfo);
            }
        }

        mAdapter = new PointListItemAdapter(this, mDetailList, mRcvList);
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        // The adapter supplies the span lookup that fits its items into the two columns.
        manager.setSpanSizeLookup(mAdapter.getDefautSpanSizeLookup());
        mRcvList.setLayoutManager(manager);
        mAdapter.setOnItemClickListener(itemClickListener);
        mRcvList.setAdapter(mAdapter);

        mPresenterImpl = new PointCardListPresenterImpl(this);
        // 获取服务器积分卡列表
        if (Util.isNetworkAvailable(PointListActivity.this)) {
            mPresenterImpl.getPointCardList();
        } else {
            ToastUtil.showShortToast(PointListActivity.this, R.string.common_network_error);
        }

        // 获取本地存储的订单数据
        final UserInfo userInfo = LoginManager.getIntance().getUserInfo(PointListActivity.this);
        mPointUserInfo = PointManager.getInstance().getPointUserInfo(PointListActivity.this, userInfo);
        if (mPointUserInfo != null) {
            mSavePointUserInfo = mPointUserInfo;
            // 获取完成订单
            if (mPointUserInfo.orderIds.size() > 0 && userInfo != null) {
                MakePointPesenterImpl pointPesenterImpl = new MakePointPesenterImpl(new PointPageViewInterface.MakePointResponse() {
                    @Override
                    public void onResult(boolean isSuccess, String orderId, int errorCode) {
                        // 仅在成功时从本地删除订单
                        if (isSuccess) {
                            if (mSavePointUserInfo != null) {
                                mSavePointUserInfo.orderIds.remove(orderId);
                            }
                        }

                        // The record is saved after every reply, success or not, so ids that
                        // failed stay stored and are sent again on the next visit.
                        PointManager.getInstance().savePointUserInfo(PointListActivity.this, mSavePointUserInfo, userInfo);
                    }

                    // A token-invalid reply is ignored, and the order id stays in the record.
                    @Override
                    public void onTokenInvalid() {

                    }
                });
                // One makePoint request is sent per stored order id, each with the same uid and
                // token.
                for (int i = 0; i < mPointUserInfo.orderIds.size(); i++) {
                    pointPesenterImpl.makePoint(mPointUserInfo.orderIds.get(i), userInfo.uid, userInfo.token);
                }
            }
        }
    }

    /**
     * A null or empty server list is ignored and the current items stay; otherwise the list is
     * saved for the next launch and then replaces the shown items.
     */
    @Override
    public void onCardList(List<PointResourceInfo> list) {
        if (list == null || list.size() <= 0) {
            return;
        }
        PointManager.getInstance().savePointList(this, list);
        mDetailList.clear();
        mDetailList.addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CARD_PAGE_VIEW:
                    // Closes this list without an animation once the detail screen reports
                    // RESULT_OK.
                    finishWithoutAnim();
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        // Records the resume time before super.onResume.
        AppStartTrace.setLauncherActivityOnResumeTime("com.spring.point.ui.PointListActivity");
        super.onResume();
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.spring.point.ui.PointListActivity");
        super.onStart();
    }
}
