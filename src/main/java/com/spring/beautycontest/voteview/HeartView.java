/*
 * Draws a like or unlike heart burst: a back heart, a center heart that swells and fades, and, in
 * the second half, a '+1' plus, for likes, a small top heart. setMode loads the bitmaps and text
 * color, onMeasure lays out the dp-based rectangles, and startHeartBeat then drives 30 frames on
 * VoteView's thread pool, changing alpha and the center rectangle and calling postInvalidate after
 * each. onDraw reads those fields on the UI thread and draws nothing until setMode picks LIKE or
 * UNLIKE.
 */
package com.spring.beautycontest.voteview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.spring.common.R;
import com.spring.util.DensityUtil;

public class HeartView extends View {

    private final String TAG = "HeartView";
    public static final int LIKE = 1;
    public static final int UNLIKE = 2;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap mHeartBitmap, mBackBitmap;
    /**
     * mMode -1 draws nothing; mAlpha applies to everything drawn after the back heart.
     */
    private int mMode = -1, mAlpha = 255, mCenterHeartOffset = 0;
    private Rect mCenterHeartRect, mTopHeartRect, mBackRect;
    private Point mCenterHeartPoint;
    private int mWidth, mHeight;
    private Context mContext;
    private final int DELAY = 30;
    /**
     * -1 means idle; 0 to 29 counts frames while an animation runs.
     */
    private int mTime = -1;
    private PaintFlagsDrawFilter mPaintFlagsDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public HeartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        mPaint.setAntiAlias(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Log.d(TAG, "onMeasure:" + getMeasuredWidth() + " " + getMeasuredHeight());
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();
        setMeasuredDimension(mWidth, mHeight);
        mBackRect = new Rect(0, DensityUtil.dip2px(mContext, 15), DensityUtil.dip2px(mContext, 40), DensityUtil.dip2px(mContext, 15) + DensityUtil.dip2px(mContext, 40));
        mTopHeartRect = new Rect(DensityUtil.dip2px(mContext, 30), DensityUtil.dip2px(mContext, 6), DensityUtil.dip2px(mContext, 38), DensityUtil.dip2px(mContext, 15));
        mCenterHeartPoint = new Point(DensityUtil.dip2px(mContext, 20), DensityUtil.dip2px(mContext, 35));
        mCenterHeartOffset = DensityUtil.dip2px(mContext, 7.5f);
        // Starts as a 15dp square centered 20dp right and 35dp down; startHeartBeat rewrites its
        // edges in place each frame.
        mCenterHeartRect = new Rect(mCenterHeartPoint.x - mCenterHeartOffset, mCenterHeartPoint.y - mCenterHeartOffset, mCenterHeartPoint.x + mCenterHeartOffset, mCenterHeartPoint.y + mCenterHeartOffset);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.setDrawFilter(mPaintFlagsDrawFilter);
        super.onDraw(canvas);
        switch (mMode) {
            case LIKE:
                onDrawLike(canvas);
                break;
            case UNLIKE:
                onDrawUnLike(canvas);
                break;
            default:
                break;
        }
    }

    private void onDrawLike(Canvas canvas) {
        // The back heart is drawn before the alpha is applied, so it stays fully opaque while the
        // rest fades.
        canvas.drawBitmap(mBackBitmap, null, mBackRect, mPaint);
        mPaint.setAlpha(mAlpha);
        canvas.drawBitmap(mHeartBitmap, null, mCenterHeartRect, mPaint);
        // From frame 15 on, the small top heart and '+1' appear, sharing the fading alpha.
        if (mTime >= 15) {
            canvas.drawBitmap(mHeartBitmap, null, mTopHeartRect, mPaint);
            canvas.drawText("+1", DensityUtil.dip2px(mContext, 41), DensityUtil.dip2px(mContext, 15), mPaint);
        }
        mPaint.setAlpha(255);
    }

    private void onDrawUnLike(Canvas canvas) {
        canvas.drawBitmap(mBackBitmap, null, mBackRect, mPaint);
        mPaint.setAlpha(mAlpha);
        canvas.drawBitmap(mHeartBitmap, null, mCenterHeartRect, mPaint);
        if (mTime >= 15) {
            canvas.drawText("+1", DensityUtil.dip2px(mContext, 30), DensityUtil.dip2px(mContext, 15), mPaint);
        }
        mPaint.setAlpha(255);
    }

    public void setMode(int mode) {
        mMode = mode;
        if (mMode == LIKE) {
            mHeartBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.heart_red);
            mBackBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.heart_back_red);
            mPaint.setTextSize(DensityUtil.dip2px(mContext, 13));
            mPaint.setColor(Color.parseColor("#ff3c5e"));
        }
        if (mMode == UNLIKE) {
            mHeartBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.heart_gray);
            mBackBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.heart_back_gray);
            mPaint.setTextSize(DensityUtil.dip2px(mContext, 13));
            mPaint.setColor(Color.parseColor("#b9b9b9"));
        }
    }

    public void startHeartBeat() {
        // A call while an animation is running is ignored; mTime is set to 0 before the task is
        // queued, so a second call right away is also ignored.
        if (mTime == -1) {
            mTime = 0;
            VoteView.mFixedThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    do {
                        // The half-size offset grows 0.5dp a frame: frame 0 gives 7.5dp, frame 15
                        // peaks at 15dp, a 30dp heart, and frame 29 gives 8dp. Alpha holds 255
                        // through frame 15, then falls, e.g. frame 20 gives 10*255/15 = 170 and
                        // frame 29 gives 17.
                        if (mTime >= 15) {
                            mAlpha = (30 - mTime) * 255 / 15;
                        } else {
                            mAlpha = 255;
                        }
                        mCenterHeartOffset = DensityUtil.dip2px(mContext, 7.5f + (0.5f * (15 - Math.abs(mTime - 15))));
                        mCenterHeartRect.left = mCenterHeartPoint.x - mCenterHeartOffset;
                        mCenterHeartRect.top = mCenterHeartPoint.y - mCenterHeartOffset;
                        mCenterHeartRect.right = mCenterHeartPoint.x + mCenterHeartOffset;
                        mCenterHeartRect.bottom = mCenterHeartPoint.y + mCenterHeartOffset;
                        mTime++;

                        // After the thirtieth frame the counter returns to idle and alpha drops to
                        // 0, so the last redraw shows only the back heart and the loop ends.
                        if (mTime == 30) {
                            mTime = -1;
                            mAlpha = 0;
                        }
                        // postInvalidate is used because this runs off the UI thread; with DELAY
                        // at 30ms the 30 frames take at least 900ms.
                        postInvalidate();
                        try {
                            Thread.sleep(DELAY);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } while (mTime != -1);
                }
            });
        }
    }
}
