/*
 * Supplies one zoomable page per photo to a ViewPager: instantiateItem builds a PhotoPreView,
 * loads the photo's file path into it through Glide and adds it full size to the container, and
 * destroyItem cancels that load before taking the view out. The photo list is held by reference,
 * so a removal from it only reaches the pager if remove is given a non-null tag and the pager is
 * then told its data changed; getItemPosition then makes the pager rebuild its pages. The tag
 * stays set once given, so every later data change also rebuilds all pages.
 */
package com.spring.gallery.imgbrowse;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.spring.gallery.GalleryUtil;
import com.ufotosoft.gallery.R;

import java.io.File;
import java.util.List;

public class ImgViewPagerAdapter extends PagerAdapter {
    private Context context;
    private List<GalleryUtil.PhotoInfo> imgList = null;
    private String delete_tag = null;

    public ImgViewPagerAdapter(Context context, List<GalleryUtil.PhotoInfo> imgLists) {
        this.context = context;
        imgList = imgLists;
    }

    /**
     * Only whether the tag is null matters; its text is never read, and remove(null) leaves pages
     * kept on the next change.
     */
    public void remove(String data) {
        delete_tag = data;
    }

    @Override
    public int getCount() {
        return imgList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // Each page object is the view that instantiateItem returned, so identity is the match.
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        PhotoPreView preView = new PhotoPreView(context);
        preView.enable();
        preView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Glide.with(context)
                .asBitmap()
                .load(new File(imgList.get(position)._data))
                .apply(new RequestOptions()
                        .placeholder(R.drawable.browse_defualt) //预加载图片
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .fitCenter()
                        .dontAnimate()
                        .format(DecodeFormat.PREFER_ARGB_8888)
                )
                .into(preView);
        // Tags the page view with its photo's path under tag_position, the same path the load
        // above used.
        preView.setTag(R.id.tag_position, imgList.get(position)._data);
        container.addView(preView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return preView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Clearing the Glide request first stops a pending load from writing into a view that has
        // left the pager and frees the bitmap it holds.
        Glide.with(context).clear((View) object);
        container.removeView((View) object);
    }


    @Override
    public int getItemPosition(@NonNull Object object) {
        // After a removal every page answers POSITION_NONE, so the pager rebuilds them all and the
        // pages right of the removed one show their new photos.
        if (null != delete_tag) {
            return POSITION_NONE;
        } else {
            return super.getItemPosition(object);
        }
    }
}
