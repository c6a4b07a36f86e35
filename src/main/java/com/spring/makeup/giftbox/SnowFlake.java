package com.spring.makeup.giftbox;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

import com.spring.util.DensityUtil;

/**
 * One falling flake: a small white dot that drifts down along a slowly wobbling heading and
 * starts again at the top when it leaves the canvas.
 */
class SnowFlake {
    private static final float ANGLE_SEED = 25.0f;
    private static final float ANGE_RANGE = 0.1f;
    private static final float HALF_ANGLE_RANGE = ANGE_RANGE / 2;
    private static final float HALF_PI = (float) Math.PI / 2.0f;
    private static final float ANGLE_DIVISOR = 10000f;
    private static final float INCREMENT_LOWER = 2.0f;
    private static final float INCREMENT_UPPER = 4.0f;
    private static final float FLAKE_SIZE_LOWER = 2.0f;
    private static final float FLAKE_SIZE_UPPER = 5.0f;

    private final Random random;
    private final Point position;
    private final float increment;
    private final float flakeSize;
    private final Paint paint;
    private float angle;

    SnowFlake(Random random, Point position, float angle, float increment, float flakeSize, Paint paint) {
        this.random = random;
        this.position = position;
        this.angle = angle;
        this.increment = increment;
        this.flakeSize = flakeSize;
        this.paint = paint;
    }

    /**
     * Anywhere on the canvas, heading down (angle near PI/2), speed and radius in dp.
     */
    public static SnowFlake create(int width, int height, Paint paint, Context context) {
        Random random = new Random();
        Point position = new Point((int) random.getRandom(width), (int) random.getRandom(height));
        float angle = HALF_PI + random.getRandom(ANGLE_SEED) / ANGLE_SEED * ANGE_RANGE - HALF_ANGLE_RANGE;
        float increment = DensityUtil.dip2px(context, random.getRandom(INCREMENT_LOWER, INCREMENT_UPPER)) / 2f;
        float flakeSize = DensityUtil.dip2px(context, random.getRandom(FLAKE_SIZE_LOWER, FLAKE_SIZE_UPPER)) / 2f;
        return new SnowFlake(random, position, angle, increment, flakeSize, paint);
    }

    private void move(int width, int height) {
        double x = position.x + increment * Math.cos(angle);
        double y = position.y + increment * Math.sin(angle);
        angle += random.getRandom(-ANGLE_SEED, ANGLE_SEED) / ANGLE_DIVISOR;
        position.set((int) x, (int) y);
        if (!isInside(width, height)) {
            reset(width);
        }
    }

    private boolean isInside(int width, int height) {
        int x = position.x;
        int y = position.y;
        return x >= -flakeSize - 1 && x <= width + flakeSize && y >= -flakeSize - 1 && y < height + flakeSize;
    }

    private void reset(int width) {
        position.x = (int) random.getRandom(width);
        position.y = (int) (-flakeSize - 1);
        angle = HALF_PI + random.getRandom(ANGLE_SEED) / ANGLE_SEED * ANGE_RANGE - HALF_ANGLE_RANGE;
    }

    public void draw(Canvas canvas) {
        move(canvas.getWidth(), canvas.getHeight());
        paint.setColor(Color.WHITE);
        canvas.drawCircle(position.x, position.y, flakeSize, paint);
    }

    /**
     * A flake is drawn as a circle and holds no bitmap, so there is nothing to release; it goes
     * on from where it was at the next draw.
     */
    public void recycle() {
    }
}
