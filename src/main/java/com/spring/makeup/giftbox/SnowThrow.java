/*
 * Animates one sprite that is launched upward from the bottom edge, arcs back down under a growing
 * pull, and spins while drifting sideways. create picks a random start point, tilt and speed, and
 * init loads a random drawable at half size. Each draw call first runs move, which advances the
 * position and restarts the sprite through reset once it leaves the canvas. The one Matrix field
 * scales the bitmap in init and is then rebuilt every frame for rotation and placement. recycle
 * frees the bitmap, and the next draw loads a new one.
 */
package com.spring.makeup.giftbox;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;

import com.spring.common.R;
import com.spring.util.DensityUtil;

class SnowThrow {
    /**
     * ANGLE_SEED bounds the random draw for both the launch tilt and the per-frame wobble.
     * ANGE_RANGE is the full width, in radians, of the launch tilt around straight up.
     */
    private static final float ANGLE_SEED = 25.0f;
    private static final float ANGE_RANGE = 0.1f;
    private static final float HALF_ANGLE_RANGE = ANGE_RANGE / 2;
    private static final float HALF_PI = (float) Math.PI / 2.0f;
    private static final float ANGLE_DIVISOR = 10000f;
    private static final float INCREMENT_LOWER = 2.0f;
    private static final float INCREMENT_UPPER = 4.0f;
    private static final float SCALE = 0.5f;

    private static final int[] bitmapResIds = {
            R.drawable.load_01,
            R.drawable.load_02,
            R.drawable.load_03,
            R.drawable.load_04,
            R.drawable.load_05,
            R.drawable.load_06,
            R.drawable.load_07,
            R.drawable.load_08,
            R.drawable.load_09,
            R.drawable.load_10,
            R.drawable.load_11,
            R.drawable.load_12,
            R.drawable.load_13,
            R.drawable.load_14,
            R.drawable.load_15,
            R.drawable.load_16,
            R.drawable.load_17,
            R.drawable.load_18,
            R.drawable.load_19,
            R.drawable.load_20,
            R.drawable.load_21,
            R.drawable.load_22,
            R.drawable.load_23

    };

    private final Paint paint;
    private final Point position;
    private final Random random;

    private int startX, startY;
    private Bitmap bitmap;
    private float angle, increment, xInc;
    /**
     * Grows by 0.02 each frame, and its square pulls the sprite down, so reset sets it back to
     * zero on every restart.
     */
    private float acc = 0;
    private Matrix matrix;
    private boolean left;
    /**
     * Spin in degrees, stepped by one per frame in the direction given by left.
     */
    private int rotation = 0;
    private Context context;

    SnowThrow(Random random, Point position, float angle, float increment, Paint paint, Context context) {
        this.random = random;
        this.position = position;
        this.angle = angle;
        this.increment = increment;
        this.context = context;
        this.paint = paint;
        this.startX = position.x;
        this.startY = position.y;
        init();
    }

    public static SnowThrow create(int xRange, int yRange, Paint paint, Context context) {
        Random random = new Random();
        // With xRange 1000 and a draw of 500, x = 200 + 300 = 500. The sprite starts on the bottom
        // edge at y = yRange.
        int x = (int) (0.2 * xRange + 0.6 * random.getRandom(xRange));
        Point position = new Point(x, yRange);
        // Tilts the launch away from straight up (HALF_PI). A draw of 12.5 gives 12.5 / 25 * 0.1 -
        // 0.05 = 0, which is straight up; a draw of 25 tilts it by 0.05 radians.
        float angle = HALF_PI + random.getRandom(ANGLE_SEED) / ANGLE_SEED
                * ANGE_RANGE - HALF_ANGLE_RANGE;
        // DensityUtil converts the random dp value to pixels, and the result is halved. This one
        // speed drives both the climb and the sideways step in move.
        float increment = DensityUtil.dip2px(context,random.getRandom(INCREMENT_LOWER, INCREMENT_UPPER)) / 2;
        return new SnowThrow(random, position, angle, increment, paint, context);
    }

    private void init() {
        // Truncating the float draw to an int gives the array index.
        int bitmapKey = (int) random.getRandom(0.0F, bitmapResIds.length);
        Bitmap source = BitmapFactory
                .decodeResource(context.getResources(), bitmapResIds[bitmapKey]);
        matrix = new Matrix();
        // Halves the decoded image on both axes. The full-size source is recycled once the scaled
        // copy exists.
        matrix.postScale(SCALE, SCALE);
        bitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),
                matrix, true);
        xInc = random.getRandom(0.0F, 10.0F) / 10F;
        // One flag sets both the drift direction in move and the spin direction in draw.
        left = random.getRandom(0.0F, 1.0F) > .5;
        source.recycle();
    }

    private void move(int xRange, int yRange) {
        double x = left ? position.x - increment * 0.6 : position.x + increment * 0.6;
        // Rises by 1.5 * increment * sin(angle) and sinks by 1.5 * acc². With increment 3 and
        // angle π/2, the sprite climbs 4.5 px per frame at first. The climb stops when acc reaches
        // about 1.73, roughly 87 frames in, and after that the sprite falls faster each frame.
        double y = position.y - increment * Math.sin(angle) * 1.5 + acc * 1.5 * acc;
        acc += .02f;

        // Small random wobble that builds up over the flight; reset replaces it with a fresh
        // launch angle.
        angle += random.getRandom(-ANGLE_SEED, ANGLE_SEED) / ANGLE_DIVISOR;
        // The casts drop the fraction of each step.
        position.set((int) x, (int) y);
        if (!isInside(xRange, yRange)) {
            reset(xRange);
        }
    }

    private boolean isInside(int xRange, int yRange) {
        int x = position.x;
        int y = position.y;
        // The sprite starts at y = yRange, which this test counts as outside, so move applies its
        // first step before testing.
        return x >= -1 && x <= xRange && y >= -1 && y < yRange;
    }

    /**
     * Restarts from a new x on the start row with no gained fall speed, a new bitmap from init and
     * a new launch angle.
     */
    private void reset(int xRange) {
        position.x = (int) (0.2 * xRange + 0.6 * random.getRandom(xRange));
        position.y = startY;
        acc = 0;
        init();
        angle = HALF_PI + random.getRandom(ANGLE_SEED) / ANGLE_SEED * ANGE_RANGE
                - HALF_ANGLE_RANGE;
    }

    public void draw(Canvas canvas) {
        // The bitmap is null after recycle, so drawing again reloads a sprite rather than failing.
        if(bitmap == null){
            init();
        }
        move(canvas.getWidth(), canvas.getHeight());
        // Clears last frame's transform and the scale left over from init; the bitmap is already
        // scaled.
        matrix.reset();
        if (left) {
            rotation--;
        } else {
            rotation++;
        }
        // Rotates about the bitmap's top-left corner, then moves that corner to the sprite's
        // position.
        matrix.postRotate(rotation);
        matrix.postTranslate(position.x, position.y);
        canvas.drawBitmap(bitmap, matrix, paint);
    }

    public void recycle() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            // Cleared so that draw knows it must reload.
            bitmap = null;
        }
    }
}
