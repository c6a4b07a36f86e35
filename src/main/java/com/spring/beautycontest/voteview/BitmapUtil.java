/*
 * Decodes, downsizes and blurs the photos used by the vote screens, and composes small
 * heart-and-'+1' badges on transparent canvases. Each photo path goes through getBitmap(Bitmap,
 * int, int), which caps the size at 450×600 for sharp images and 270×360 for blurred ones before
 * any other work. The badge builders decode their source drawables, draw them onto a new ARGB_8888
 * bitmap and recycle the sources, so only the composed bitmap is returned.
 */
package com.spring.beautycontest.voteview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.spring.common.R;
import com.spring.util.DensityUtil;

public class BitmapUtil {

    /**
     * Decodes from the Uri's path component through BitmapFactory.decodeFile, then caps the result
     * to 450×600.
     */
    public static Bitmap getBitmap(Uri uri) {
        Bitmap bitmap = BitmapFactory.decodeFile(uri.getPath());
        return getBitmap(bitmap, 450, 600);
    }

    public static Bitmap getBitmap(Context context, int resId) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        return getBitmap(bitmap, 450, 600);
    }

    public static Bitmap getBlurBitmap(Context context, Uri uri) {
        Bitmap originalBitmap = BitmapFactory.decodeFile(uri.getPath());
        // Downsizing to at most 270×360 before blurring keeps the RenderScript pass small.
        Bitmap blurBitmap = getBitmap(originalBitmap, 270, 360);
        // Only API levels above JELLY_BEAN run the blur; on older devices the downsized but
        // unblurred bitmap is returned.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            RenderScript rs = RenderScript.create(context);
            Allocation overlayAlloc = Allocation.createFromBitmap(rs, blurBitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
            Allocation rsOut = Allocation.createTyped(rs, overlayAlloc.getType());
            // U8_4 means four 8-bit channels per pixel, matching an ARGB_8888 source; 25 is the
            // largest radius ScriptIntrinsicBlur accepts.
            ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            blur.setRadius(25);
            blur.setInput(overlayAlloc);
            blur.forEach(rsOut);
            // Writes the blurred pixels back over the downsized bitmap, so the method returns that
            // same object; the RenderScript objects are released after the copy because each call
            // creates its own.
            rsOut.copyTo(blurBitmap);
            overlayAlloc.destroy();
            rsOut.destroy();
            blur.destroy();
            rs.destroy();
        }
        return blurBitmap;
    }

    public static Bitmap getBlurBitmap(Context context, int resId) {
        Bitmap originalBitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        Bitmap blurBitmap = getBitmap(originalBitmap, 270, 360);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            RenderScript rs = RenderScript.create(context);
            Allocation overlayAlloc = Allocation.createFromBitmap(rs, blurBitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
            Allocation rsOut = Allocation.createTyped(rs, overlayAlloc.getType());
            ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            blur.setRadius(25);
            blur.setInput(overlayAlloc);
            blur.forEach(rsOut);
            rsOut.copyTo(blurBitmap);
            overlayAlloc.destroy();
            rsOut.destroy();
            blur.destroy();
            rs.destroy();
        }
        return blurBitmap;
    }

    /**
     * Scales width first, then height, keeping the aspect ratio with integer division; e.g.
     * 900×1500 with limits 450×600 becomes 450×750, then 360×600. A bitmap already within both
     * limits is returned as the same object.
     */
    public static Bitmap getBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {
        if (bitmap.getWidth() > maxWidth) {
            bitmap = Bitmap.createScaledBitmap(bitmap, maxWidth,
                    bitmap.getHeight() * maxWidth / bitmap.getWidth(), true);
        }
        if (bitmap.getHeight() > maxHeight) {
            bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * maxHeight / bitmap.getHeight(), maxHeight,
                    true);
        }
        return bitmap;
    }

    /**
     * Returns a transparent width×height bitmap with the unlike heart placed so its right edge
     * sits 19dp inside the right border and its top 20dp down.
     */
    public static Bitmap getUnlikeBitmap(Context context,int width,int height) {
        Bitmap unLikeBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.vote_heart_unlike);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        canvas.drawBitmap(unLikeBitmap, width - DensityUtil.dip2px(context, 19) - unLikeBitmap.getWidth(),
                DensityUtil.dip2px(context, 20), null);
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        // The source is recycled once drawn; the returned bitmap holds its own copy of the pixels.
        unLikeBitmap.recycle();
        return bitmap;
    }

    public static Bitmap getLikeBootBitmap(Context context) {
        // Fixed 66×66 pixel canvas; the back heart, small top heart and '+1' positions repeat
        // HeartView's layout numbers, here in raw pixels rather than dp.
        Bitmap bitmap = Bitmap.createBitmap(66, 66, Bitmap.Config.ARGB_8888);
        Bitmap centerHeartBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.heart_red);
        Bitmap nearHeartBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.heart_back_red);
        Canvas canvas = new Canvas(bitmap);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        canvas.drawBitmap(nearHeartBitmap, null, new Rect(0, 15, 40, 55), paint);
        canvas.drawBitmap(centerHeartBitmap, null, new Rect(5, 22, 35, 52), paint);
        canvas.drawBitmap(centerHeartBitmap, null, new Rect(30, 6, 38, 15), paint);
        // The color is set only after the hearts are drawn, so it affects just the '+1' text,
        // whose baseline sits at y=15.
        paint.setColor(Color.parseColor("#ff3c5e"));
        canvas.drawText("+1", 41, 15, paint);
        centerHeartBitmap.recycle();
        nearHeartBitmap.recycle();
        return bitmap;
    }

    /**
     * Grey counterpart of getLikeBootBitmap with no small top heart and the '+1' moved to x=30,
     * again matching HeartView's unlike layout.
     */
    public static Bitmap getUnLikeBootBitmap(Context context) {
        Bitmap bitmap = Bitmap.createBitmap(66, 66, Bitmap.Config.ARGB_8888);
        Bitmap centerHeartBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.heart_gray);
        Bitmap nearHeartBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.heart_back_gray);
        Canvas canvas = new Canvas(bitmap);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        canvas.drawBitmap(nearHeartBitmap, null, new Rect(0, 15, 40, 55), paint);
        canvas.drawBitmap(centerHeartBitmap, null, new Rect(5, 22, 35, 52), paint);
        paint.setColor(Color.parseColor("#b9b9b9"));
        canvas.drawText("+1", 30, 15, paint);
        centerHeartBitmap.recycle();
        nearHeartBitmap.recycle();
        return bitmap;
    }
}
