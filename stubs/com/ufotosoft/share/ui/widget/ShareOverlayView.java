// Small working replacement for the maker's share-screen widget: it shows the saved photo, a row of
// share targets that send the photo to the chosen app by Intent (or to the system chooser), a row
// of buttons that post a return type (home, camera, collage, filter shop) to the return handler,
// the slot the caller's "go" buttons are put in (id button_layout) and an ad slot.
package com.ufotosoft.share.ui.widget;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.spring.makeup.R;
import com.spring.share.ShareActivity;
import com.ufotosoft.share.utils.ShareUtil;
import com.ufotosoft.share.utils.ToastUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class ShareOverlayView extends LinearLayout {
    /** Message sent to the return handler once the save animation has ended. */
    public static final int MSG_SAVE_ANIM_END = 9;
    public static final String MORE = "more";

    /** Share targets in screen order: package name and label. */
    private static final String[][] TARGETS = {
            {"com.instagram.android", "Instagram"},
            {"com.facebook.katana", "Facebook"},
            {"com.whatsapp", "WhatsApp"},
            {"com.facebook.orca", "Messenger"},
            {"com.twitter.android", "Twitter"},
            {MORE, "More"},
    };

    /** The overlay's own ways on: the word on each button and the return type it posts. */
    private static final int[][] RETURNS = {
            {R.string.share_return_home, ShareActivity.RETURN_TYPE_HOME},
            {R.string.share_return_camera, ShareActivity.RETURN_TYPE_CAMERA},
            {R.string.share_return_collage, ShareActivity.RETURN_TYPE_OPEN_COLLAGE},
            {R.string.share_return_filter_shop, ShareActivity.RETURN_TYPE_NEW_FILTER_SHOP},
    };

    public RecyclerView mRecyclerViewShareItems;
    public ShareItemAdapter shareRecyclerItemAdater;

    private ImageView mPhotoView;
    private LinearLayout mButtonLayout;
    private FrameLayout mAdRoot;
    private Handler mReturnHandler;
    private int mFromActivity;
    private Uri mUri;
    private Bitmap mPhoto;

    public ShareOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mPhotoView = new ImageView(context);
        mPhotoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(mPhotoView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

        mRecyclerViewShareItems = new RecyclerView(context);
        mRecyclerViewShareItems.setLayoutManager(
                new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        shareRecyclerItemAdater = new ShareItemAdapter();
        mRecyclerViewShareItems.setAdapter(shareRecyclerItemAdater);
        addView(mRecyclerViewShareItems, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));

        LinearLayout returns = new LinearLayout(context);
        returns.setOrientation(HORIZONTAL);
        for (final int[] item : RETURNS) {
            Button button = new Button(context);
            button.setText(item[0]);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mReturnHandler != null) {
                        mReturnHandler.sendEmptyMessage(item[1]);
                    }
                }
            });
            returns.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        addView(returns, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mButtonLayout = new LinearLayout(context);
        mButtonLayout.setId(R.id.button_layout);
        mButtonLayout.setOrientation(HORIZONTAL);
        addView(mButtonLayout, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));

        mAdRoot = new FrameLayout(context);
        mAdRoot.setVisibility(GONE);
        addView(mAdRoot, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setFromActivity(int from) {
        mFromActivity = from;
    }

    public void setReturnHandler(Handler handler) {
        mReturnHandler = handler;
    }

    /**
     * The saved photo: its file shows as the preview; the Uri, or else the file, is what is shared.
     */
    public void setShareInfo(String path, Uri uri) {
        mUri = uri;
        if (mUri == null && path != null) {
            mUri = Uri.fromFile(new File(path));
        }
        if (path != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 2;
            try {
                FileInputStream in = new FileInputStream(path);
                mPhoto = BitmapFactory.decodeStream(in, null, options);
                in.close();
            } catch (IOException e) {
                mPhoto = null;
            }
            mPhotoView.setImageBitmap(mPhoto);
        }
    }

    /**
     * With animate, the preview grows in and then the return handler gets MSG_SAVE_ANIM_END.
     */
    public void saveAnim(boolean animate) {
        if (!animate) {
            return;
        }
        mPhotoView.setScaleX(0.6f);
        mPhotoView.setScaleY(0.6f);
        mPhotoView.animate().scaleX(1f).scaleY(1f).setDuration(400).withEndAction(new Runnable() {
            @Override
            public void run() {
                if (mReturnHandler != null) {
                    mReturnHandler.sendEmptyMessage(MSG_SAVE_ANIM_END);
                }
            }
        }).start();
    }

    public View getAdRootView() {
        return mAdRoot;
    }

    public void onDestroy() {
        mPhotoView.animate().cancel();
        mPhotoView.setImageDrawable(null);
        if (mPhoto != null) {
            mPhoto.recycle();
            mPhoto = null;
        }
    }

    /**
     * Sends the photo to the app at this position; "more" opens the system chooser.
     */
    void shareTo(String packageName) {
        boolean sent = ShareUtil.share(getContext(), ShareUtil.buildShareIntent(mUri, null,
                MORE.equals(packageName) ? null : packageName));
        if (!sent) {
            ToastUtil.showShortToast(getContext(), R.string.share_app_not_installed);
        }
    }

    public class ShareItemAdapter extends RecyclerView.Adapter<ShareItemAdapter.Holder> {

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            LinearLayout item = new LinearLayout(parent.getContext());
            item.setOrientation(VERTICAL);
            item.setGravity(Gravity.CENTER);
            float density = getResources().getDisplayMetrics().density;
            int pad = (int) (8 * density);
            item.setPadding(pad, pad, pad, pad);
            item.setLayoutParams(new RecyclerView.LayoutParams((int) (80 * density),
                    RecyclerView.LayoutParams.WRAP_CONTENT));
            ImageView icon = new ImageView(parent.getContext());
            int size = (int) (44 * density);
            item.addView(icon, new LayoutParams(size, size));
            TextView label = new TextView(parent.getContext());
            label.setTextColor(Color.DKGRAY);
            label.setSingleLine(true);
            item.addView(label);
            return new Holder(item, icon, label);
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            final String packageName = TARGETS[position][0];
            holder.label.setText(TARGETS[position][1]);
            holder.icon.setImageDrawable(iconOf(packageName));
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareTo(packageName);
                }
            });
        }

        @Override
        public int getItemCount() {
            return TARGETS.length;
        }

        private Drawable iconOf(String packageName) {
            try {
                PackageManager pm = getContext().getPackageManager();
                ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
                return pm.getApplicationIcon(info);
            } catch (PackageManager.NameNotFoundException e) {
                return new ColorDrawable(Color.rgb(0x90, 0xA4, 0xAE));
            }
        }

        public class Holder extends RecyclerView.ViewHolder {
            final ImageView icon;
            final TextView label;

            Holder(View itemView, ImageView icon, TextView label) {
                super(itemView);
                this.icon = icon;
                this.label = label;
            }
        }
    }
}
