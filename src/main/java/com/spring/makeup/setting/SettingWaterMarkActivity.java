/*
 * Shows the watermark choices in a three-column grid, marks the stored choice, and saves a new
 * index to the app config whenever the user picks one. The current choice's thumbnail resource id
 * is kept as a string and reported in an analytics event when the page closes.
 */
package com.spring.makeup.setting;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.firebase.perf.metrics.AppStartTrace;
import com.spring.makeup.BaseActivity;
import com.spring.makeup.R;
import com.spring.onevent.OnEvent_2_61;
import com.ufotosoft.watermark.Watermark;
import com.ufotosoft.watermark.WatermarkFactory;
import com.ufotosoft.watermark.WatermarkRecyclerAdapter;

import java.util.List;

public class SettingWaterMarkActivity extends BaseActivity{

    private RecyclerView mWatermarkRecyclerView;
    private WatermarkRecyclerAdapter mWatermarkRecyclerAdapter;
    private List<Watermark> mWatermarkList;
    private String mSelectName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Firebase Performance start-time hooks, repeated in onStart and onResume with this
        // class's name.
        AppStartTrace.setLauncherActivityOnCreateTime("com.spring.makeup.setting.SettingWaterMarkActivity");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_mark);

        findViewById(R.id.water_mark_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mWatermarkRecyclerView = (RecyclerView) findViewById(R.id.water_mark_list);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        mWatermarkRecyclerView.setLayoutManager(layoutManager);

        mWatermarkList = WatermarkFactory.createWatermarkList();
        mWatermarkRecyclerAdapter = new WatermarkRecyclerAdapter(this, mWatermarkList);
        mWatermarkRecyclerView.setAdapter(mWatermarkRecyclerAdapter);
        // The stored index is used directly as the list position; index 0 is the entry that
        // FastSelfieMode treats as no watermark.
        int index = mConfig.getWaterMarkIndex();
        mSelectName = mWatermarkList.get(index).mThumbResId + "";
        mWatermarkRecyclerAdapter.setCurrentPosition(index);

        mWatermarkRecyclerAdapter.setOnWatermarkSelectedListener(new WatermarkRecyclerAdapter.OnWatermarkSelectedListener() {
            @Override
            public void onWatermarkSelected(Watermark watermark, int position) {
                mSelectName = watermark.mThumbResId + "";
                try {
                    // The position is looked up in a newly built list rather than taken from the
                    // adapter. Any exception is swallowed, and mSelectName has already been
                    // updated by then.
                    mConfig.setWaterMarkIndex(WatermarkFactory.createWatermarkList().indexOf(watermark));
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("com.spring.makeup.setting.SettingWaterMarkActivity");
        super.onResume();
        OnEvent_2_61.onEventWithoutArgs(this,"watermark_page_onresume");
    }
    @Override
    public void finish() {
        super.finish();
        // Sent after super.finish, so it also fires from the back button; the name reported is the
        // last selection, or the stored one if nothing was picked.
        OnEvent_2_61.onEventWithArgs(this,"watermark_page_save","watermark_name",mSelectName);
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.spring.makeup.setting.SettingWaterMarkActivity");
        super.onStart();
    }
}
