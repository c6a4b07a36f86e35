/*
 * Runs a four-page swipe tutorial over a root view: page A is static, pages B to D each host a
 * VoteView in boot animation mode fed from four bitmaps shared by every instance, and a row of
 * four dots tracks the current page. The constructor fills any missing bitmaps before building the
 * pages, because each page hands them to its VoteView as it is inflated. Tapping the last page's
 * button hides the root, calls Callback.finish and tears down the three VoteViews. The static
 * preload and destroyBitmap work on the same shared bitmaps under the class lock.
 */
package com.spring.beautycontest.voteview;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.spring.common.R;
import com.spring.makeup.AppConfig;

import java.util.ArrayList;
import java.util.List;

public class BootAnimation {

    private final String TAG = "BootAnimation";
    private Context mContext;
    private Callback mCallback;
    private ViewPager mViewPager;
    /**
     * Filled by pages B, C and D in that order; destroy assumes all three are set, which the
     * constructor guarantees.
     */
    private VoteView[] mVoteView = new VoteView[3];
    private List<View> mViewList = new ArrayList<>();
    private ImageView[] mImageView = new ImageView[4];
    private TextView mTry;
    /**
     * Static, so they outlive any one tutorial; a recycled bitmap is treated like a missing one
     * and decoded again on the next fill.
     */
    private static Bitmap mBitmapA, mBitmapB, mBitmapBlurA, mBitmapBlurB;

    public BootAnimation(Context context, final View rootView, Callback callback) {
        this.mContext = context;
        this.mCallback = callback;
        rootView.setVisibility(View.VISIBLE);
        initPoint(rootView);
        // Must run before the page builders, which pass these bitmaps to setBitmap; run later, the
        // VoteViews would receive the old references, possibly null.
        initBitmap();
        mViewPager = (ViewPager) rootView.findViewById(R.id.viewpager_boot_animation);
        mViewList.add(getPageA());
        mViewList.add(getPageB());
        mViewList.add(getPageC());
        mViewList.add(getPageD(rootView));
        // Pages are built once and kept in mViewList; the adapter only attaches and detaches those
        // same views, and instantiateItem returns the view itself so the identity check in
        // isViewFromObject matches it.
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mViewList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(mViewList.get(position));
                return mViewList.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(mViewList.get(position));
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                onPointChange(position);
                // Index 3 is page D, whose button getPageD assigned during construction, so mTry
                // is set by the time this runs.
                if (position == 3) {
                    mTry.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.shake));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private View getPageA() {
        // Inflated with a null parent so the adapter can attach it to the ViewPager later.
        return LayoutInflater.from(mContext).inflate(com.spring.makeup.R.layout.vote_boot_animation_vp_item1, null);
    }

    private View getPageB() {
        View pageTwoView = LayoutInflater.from(mContext).inflate(com.spring.makeup.R.layout.vote_boot_animation_vp_item2, null);
        mVoteView[0] = (VoteView) pageTwoView.findViewById(com.spring.makeup.R.id.voteview);
        mVoteView[0].setClickable(false);
        mVoteView[0].setBitmap(mBitmapA,mBitmapBlurA);
        mVoteView[0].setBootAnimationMode(true);
        ImageView imageViewHeart = (ImageView) pageTwoView.findViewById(com.spring.makeup.R.id.like_heart);
        imageViewHeart.setImageBitmap(BitmapUtil.getLikeBootBitmap(mContext));
        return pageTwoView;
    }

    private View getPageC() {
        View pageThreeView = LayoutInflater.from(mContext).inflate(com.spring.makeup.R.layout.vote_boot_animation_vp_item3, null);
        mVoteView[1] = (VoteView) pageThreeView.findViewById(com.spring.makeup.R.id.voteview);
        mVoteView[1].setClickable(false);
        mVoteView[1].setBitmap(mBitmapB,mBitmapBlurB);
        mVoteView[1].setBootAnimationMode(true);
        ImageView imageViewHeart = (ImageView) pageThreeView.findViewById(com.spring.makeup.R.id.unlike_heart);
        imageViewHeart.setImageBitmap(BitmapUtil.getUnLikeBootBitmap(mContext));
        return pageThreeView;
    }

    private View getPageD(final View rootView) {
        View pageFourView = LayoutInflater.from(mContext).inflate(com.spring.makeup.R.layout.vote_boot_animation_vp_item4, null);
        mVoteView[2] = (VoteView) pageFourView.findViewById(com.spring.makeup.R.id.voteview);
        mVoteView[2].setClickable(false);
        // Reuses the B bitmaps that page C also shows.
        mVoteView[2].setBitmap(mBitmapB,mBitmapBlurB);
        mVoteView[2].setBootAnimationMode(true);
        mTry = (TextView) pageFourView.findViewById(R.id.tv_try);
        mTry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rootView.setVisibility(View.INVISIBLE);
                if (mCallback != null) {
                    mCallback.finish();
                }
                destroy();
            }
        });
        return pageFourView;
    }

    private void initPoint(View rootView) {
        mImageView[0] = (ImageView) rootView.findViewById(R.id.iv1);
        mImageView[1] = (ImageView) rootView.findViewById(R.id.iv2);
        mImageView[2] = (ImageView) rootView.findViewById(R.id.iv3);
        mImageView[3] = (ImageView) rootView.findViewById(R.id.iv4);
        onPointChange(0);
    }

    /**
     * Expects a position from 0 to 3: the selected dot gets the boot_animation_c_s background and
     * the other three get boot_animation_c_c.
     */
    private void onPointChange(int position) {
        for (int i = 0; i < 4; i++) {
            if (i == position) {
                mImageView[i].setBackgroundResource(R.drawable.boot_animation_c_s);
            } else {
                mImageView[i].setBackgroundResource(R.drawable.boot_animation_c_c);
            }
        }
    }

    private void destroy() {
        for (int i = 0; i < mVoteView.length; i++) {
            mVoteView[i].destroy();
        }
    }

    /**
     * Preloads on VoteView's pool only when vote animation is enabled in AppConfig. Exceptions are
     * printed and swallowed. Both loaders fill only fields still null or recycled, under the class
     * lock, so construction does not depend on this finishing and neither replaces the other's.
     */
    public static void initBitmap(final Context context) {
        // When the setting is off nothing is preloaded, and the constructor's own fill decodes
        // everything on the calling thread.
        if (AppConfig.getInstance().getVoteAnimationValue()) {//动画模式
            VoteView.mFixedThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        fillMissingBitmaps(context);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public void initBitmap() {
        // Decodes synchronously on the calling thread, and only for bitmaps that are missing or
        // recycled. Holds the class lock, as the preload does, so the two never decode at once.
        fillMissingBitmaps(mContext);
    }

    private static synchronized void fillMissingBitmaps(Context context) {
        // Each field is checked on its own, so after a partial preload or a partial recycle only
        // the gaps are decoded; pair A comes from model_a, and pair B, used by pages C and D, from
        // model_b.
        if (mBitmapA == null || mBitmapA.isRecycled()) {
            mBitmapA = BitmapUtil.getBitmap(context, R.drawable.model_a);
        }
        if (mBitmapBlurA == null || mBitmapBlurA.isRecycled()) {
            mBitmapBlurA = BitmapUtil.getBlurBitmap(context, R.drawable.model_a);
        }
        if (mBitmapB == null || mBitmapB.isRecycled()) {
            mBitmapB = BitmapUtil.getBitmap(context, com.spring.makeup.R.drawable.model_b);
        }
        if (mBitmapBlurB == null || mBitmapBlurB.isRecycled()) {
            mBitmapBlurB = BitmapUtil.getBlurBitmap(context, com.spring.makeup.R.drawable.model_b);
        }
    }

    /**
     * Only recycles; the fields keep their references, which is why fillMissingBitmaps tests
     * isRecycled as well as null. Holding the same lock keeps a recycle from interleaving with a
     * fill.
     */
    public static synchronized void destroyBitmap() {
        if (mBitmapA != null && !mBitmapA.isRecycled()){
            mBitmapA.recycle();
        }
        if (mBitmapBlurA != null && !mBitmapBlurA.isRecycled()){
            mBitmapBlurA.recycle();
        }
        if (mBitmapB != null && !mBitmapB.isRecycled()){
            mBitmapB.recycle();
        }
        if (mBitmapBlurB != null && !mBitmapBlurB.isRecycled()){
            mBitmapBlurB.recycle();
        }
    }

    /**
     * Receives finish when the last page's button is tapped, after the root view is hidden and
     * before the VoteViews are destroyed; a null callback is skipped.
     */
    public interface Callback {
        void finish();
    }
}
