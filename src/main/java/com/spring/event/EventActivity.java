/*
 * Shows a list of events. After the views are bound, loading first tries event JSON cached in
 * EventListSharedPreferences under "eventGson". Only if that yields nothing does it start
 * GetEventListThread, whose success callback rereads the same cache. While loading, a 15-second
 * timeout is armed that swaps the spinner for a network-error panel unless a successful load
 * cancels it first; a fetch failure shows that panel at once. Results from screens launched from
 * here are passed back up through setResult and finish.
 */
package com.spring.event;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.firebase.perf.metrics.AppStartTrace;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.spring.config.ShareConstant;
import com.spring.event.eventlist.EventItem;
import com.spring.event.eventlist.EventListSharedPreferences;
import com.spring.event.eventlist.GetEventListThread;
import com.spring.makeup.BaseActivity;
import com.spring.makeup.R;
import com.ufotosoft.shop.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class EventActivity extends BaseActivity {

    /**
     * The extra name read in onActivityResult for the home return type; its text equals TAG.
     */
    public static final String KEY_RETURN_TYPE = "EventActivity";
    /**
     * Compared in onActivityResult to decide whether to follow the "toback" chain.
     */
    public static final int REQUEST_CODE_GOTOCAMERA = 0x1;

    private static final String TAG = "EventActivity";

    private ImageView mBack;
    private RecyclerView mRecyclerView;
    private EventRecyViewAdapter mEventRecyViewAdapter;
    private List<EventItem> mEventItems = new ArrayList<>();
    private EventListSharedPreferences mSharedPreferences;
    private GetEventListThread mGetEventListThread;
    private LinearLayout mNetworkError;
    private TextView mRetry;
    private RelativeLayout mLoadingRelativeLayout;
    private ImageView mLoading;
    /**
     * Shows the error panel and hides the spinner; it runs as the delayed timeout or right away on
     * fetch failure, and is cancelled once the list appears.
     */
    private Runnable mErrorRunnable = new Runnable() {
        @Override
        public void run() {
            mNetworkError.setVisibility(View.VISIBLE);
            mLoadingRelativeLayout.setVisibility(View.INVISIBLE);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppStartTrace.setLauncherActivityOnCreateTime(EventActivity.class.getName());
        mBooleanAlwaysLTRLayout = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event);
        // initControl must run before startLoading, which reads the views and mSharedPreferences
        // created there.
        initControl();
        startLoading();
    }

    private void initControl() {
        mSharedPreferences = new EventListSharedPreferences(getApplicationContext());
        mBack = (ImageView) findViewById(R.id.top_back);
        mBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Ripple drawables need API 21 (Lollipop) or later, so older devices keep the layout's
        // background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBack.setBackgroundResource(com.spring.filter.R.drawable.ripple_round_preeditor_bg);
        }

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview_event_activity);
        mEventRecyViewAdapter = new EventRecyViewAdapter(this);
        // The adapter is not attached yet; setAdapter happens only once loadEventList has items to
        // show.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        mNetworkError = (LinearLayout) findViewById(R.id.event_network_error);
        mLoadingRelativeLayout = (RelativeLayout) findViewById(R.id.loading_rl);
        mLoading = (ImageView) findViewById(R.id.loading_image);
        ((AnimationDrawable) mLoading.getDrawable()).start();

        // Retry shows a press overlay for 100 ms as feedback and restarts loading at once, without
        // waiting for the overlay to hide.
        mRetry = (TextView) findViewById(R.id.event_network_error_retry);
        mRetry.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                findViewById(R.id.event_network_error_retry_press).setVisibility(View.VISIBLE);
                mHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        findViewById(R.id.event_network_error_retry_press)
                                .setVisibility(View.INVISIBLE);
                    }
                }, 100);
                startLoading();
            }
        });
    }

    private void startLoading() {
        // Offline, the error panel shows right away and no timeout is armed; online, the spinner
        // shows and the 15000 ms timeout is posted before any data is read.
        if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
            mNetworkError.setVisibility(View.INVISIBLE);
            mLoadingRelativeLayout.setVisibility(View.VISIBLE);
            // A retry posts this runnable again; removeCallbacks on success or failure removes
            // every pending post of it, so no stale timeout fires later.
            mHandler.postDelayed(mErrorRunnable, 15000);
            boolean hasLocalData = loadLocalData();
            // A cache hit skips the network fetch entirely.
            if (!hasLocalData) {
                initOnlineEvent();
            }
        } else {
            mNetworkError.setVisibility(View.VISIBLE);
            mLoadingRelativeLayout.setVisibility(View.INVISIBLE);
        }
    }

    private boolean loadLocalData() {
        // A store that is not ready counts as having no cached data, which sends startLoading to
        // the network fetch.
        if (!mSharedPreferences.isReady()) {
            return false;
        }
        return loadEventList();
    }

    private void initOnlineEvent() {
        // Both callbacks reach the views only through mHandler posts, whatever thread the fetch
        // runs them on.
        mGetEventListThread = new GetEventListThread(getApplicationContext()) {
            @Override
            public void updateSucceed() {
                boolean result = loadEventList();
                if (!result) {
                    loadDataFailed();
                }
            }


            @Override
            public void updateFailed() {
                loadDataFailed();
            }

            private void loadDataFailed() {
                // The pending timeout is removed and the runnable posted once now, so the error
                // shows immediately and not a second time.
                mHandler.removeCallbacks(mErrorRunnable);
                mHandler.post(mErrorRunnable);
            }

        };
        mGetEventListThread.start();
    }

    private boolean loadEventList() {
        try {
            // Text that does not parse as a JSON array throws JSONException and yields false.
            JSONArray eventArray = new JSONArray(
                    mSharedPreferences.getString("eventGson"));
            Log.v(TAG, eventArray.toString());
            // An empty array such as "[]" yields false, so the caller fetches online or shows the
            // error.
            if (eventArray.length() == 0) {
                return false;
            }
            Gson gson = new Gson();
            // Gson rebuilds the array text as EventItem objects; for example, a two-object array
            // gives a list of two items.
            mEventItems = gson.fromJson(eventArray.toString(),
                    new TypeToken<List<EventItem>>() {
                    }.getType());
            if (mEventItems.size() == 0) {
                return false;
            }

            // The view update is posted, so this method returns true before the list is shown.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The adapter is null after onDestroy, and mEventItems may have been
                    // reassigned since posting, so both are checked again when the post runs.
                    if (mEventRecyViewAdapter == null || mEventItems == null || mEventItems
                            .size() == 0) {
                        return;
                    }
                    if (isFinishing()) {
                        return;
                    }
                    mEventRecyViewAdapter.updateEventList(mEventItems);
                    mRecyclerView.setAdapter(mEventRecyViewAdapter);
                    // Showing the list cancels the pending timeout so the error panel cannot
                    // replace it later.
                    mHandler.removeCallbacks(mErrorRunnable);
                    mLoadingRelativeLayout.setVisibility(View.GONE);
                    mNetworkError.setVisibility(View.GONE);
                }
            });
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.v(TAG, "returnType" + requestCode + "#" + resultCode);
        // Without RESULT_OK and an Intent there are no extras to inspect, so only the base class
        // handles the result.
        if (resultCode != Activity.RESULT_OK || data == null) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }

        // When "toback" names another class, the same value is handed up and this screen finishes;
        // when it names this class the chain stops here. finish() does not return, so the checks
        // below still run on the same data.
        if (requestCode == REQUEST_CODE_GOTOCAMERA && data
                .hasExtra("toback")) {
            String thisClass = getClass().getCanonicalName();
            String backClass = data.getStringExtra("toback");
            if (!thisClass.equals(backClass)) {
                Intent toback = new Intent();
                toback.putExtra("toback", data.getStringExtra("toback"));
                setResult(Activity.RESULT_OK, toback);
                finish();
            }
        }

        // Two separate return-type extras are read: this class's key for the home case and
        // ShareConstant's key for the collage and filter-shop cases.
        int returnType = data.getIntExtra(KEY_RETURN_TYPE, ShareConstant.RETURN_TYPE_NONE);

        Log.v(TAG, "returnType" + returnType);

        if (returnType == ShareConstant.RETURN_TYPE_HOME) {
            finish();
        }


        int type = data.getIntExtra(ShareConstant.KEY_RETURN_TYPE, ShareConstant.RETURN_TYPE_NONE);
        // OPEN_COLLAGE and NEW_FILTER_SHOP are sent up under the same key so the calling screen
        // can act on them; other values, such as RETURN_TYPE_CAMERA (0x2), finish nothing here.
        if (type == ShareConstant.RETURN_TYPE_OPEN_COLLAGE) {
            Log.v(TAG, "RETURN_TYPE_OPEN_COLLAGE");
            Intent intent = new Intent();
            intent.putExtra(ShareConstant.KEY_RETURN_TYPE, ShareConstant.RETURN_TYPE_OPEN_COLLAGE);
            setResult(RESULT_OK, intent);
            finish();
        } else if (type == ShareConstant.RETURN_TYPE_NEW_FILTER_SHOP) {
            Log.v(TAG, "RETURN_TYPE_NEW_FILTER_SHOP");
            Intent intent = new Intent();
            intent.putExtra(ShareConstant.KEY_RETURN_TYPE, ShareConstant.RETURN_TYPE_NEW_FILTER_SHOP);
            setResult(RESULT_OK, intent);
            finish();
        }
        // The base class also sees every OK result that carries data.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime(EventActivity.class.getName());
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        mLoading.clearAnimation();
        mEventRecyViewAdapter.destory();
        // Nulling the adapter makes any still-pending list update in loadEventList return without
        // touching the views.
        mEventRecyViewAdapter = null;
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        // Each lifecycle timing mark is recorded before the matching base-class call, as in
        // onCreate and onResume.
        AppStartTrace.setLauncherActivityOnStartTime(EventActivity.class.getName());
        super.onStart();
    }
}
