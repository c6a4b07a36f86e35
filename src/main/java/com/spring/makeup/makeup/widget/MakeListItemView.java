package com.spring.makeup.makeup.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.spring.makeup.R;
import com.spring.makeup.makeup.res.LocalTemplate;
import com.spring.makeup.makeup.res.YunTemplate;

/**
 * One makeup template in the makeup list: its thumbnail and name, a selection frame, and for a
 * cloud template not yet on the device a download tag, replaced by the progress while it downloads.
 */
public class MakeListItemView extends RelativeLayout {
    private ImageView mThumb;
    private View mSelectedFrame;
    private TextView mDownloadTag;
    private ProgressBar mProgress;
    private TextView mName;

    public MakeListItemView(Context context) {
        this(context, null);
    }

    public MakeListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.makeup_list_item, this);
        mThumb = (ImageView) findViewById(R.id.makeup_item_thumb);
        mSelectedFrame = findViewById(R.id.makeup_item_selected);
        mDownloadTag = (TextView) findViewById(R.id.makeup_item_download);
        mProgress = (ProgressBar) findViewById(R.id.makeup_item_progress);
        mName = (TextView) findViewById(R.id.makeup_item_name);
    }

    /**
     * Shows the template: a cloud template's thumbnail comes from its URL, a local one's from its
     * folder. downloading tells that its download runs, so the progress stays shown.
     */
    public void setTemplate(LocalTemplate template, boolean selected, boolean downloading) {
        mName.setText(template.getName());
        mSelectedFrame.setVisibility(selected ? View.VISIBLE : View.GONE);
        mProgress.setVisibility(downloading ? View.VISIBLE : View.GONE);
        if (template instanceof YunTemplate) {
            mDownloadTag.setVisibility(downloading ? View.GONE : View.VISIBLE);
            Glide.with(getContext()).load(((YunTemplate) template).getThumbUrl()).into(mThumb);
        } else {
            mDownloadTag.setVisibility(View.GONE);
            Bitmap thumb = template.getThumb();
            if (thumb != null) {
                mThumb.setImageBitmap(thumb);
            } else {
                mThumb.setImageResource(R.drawable.makeup_thumb_placeholder);
            }
        }
    }

    /**
     * Shows the download progress, 0 to 100, in place of the download tag.
     */
    public void updateProgress(int progress) {
        mDownloadTag.setVisibility(View.GONE);
        mProgress.setVisibility(View.VISIBLE);
        mProgress.setProgress(progress);
    }
}
