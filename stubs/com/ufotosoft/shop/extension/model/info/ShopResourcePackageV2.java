// Stand-in for the maker's shop package model: one pack of the shop (category 4 filter, 7 sticker,
// 9 collage, 16 makeup) as the server replacement lists it.
package com.ufotosoft.shop.extension.model.info;

import com.google.gson.annotations.SerializedName;
import com.spring.base.ResourceInfo;

import java.io.Serializable;

public class ShopResourcePackageV2 implements Serializable {
    @SerializedName("id")
    private int mId;
    @SerializedName("category")
    private int mCategory;
    @SerializedName("title")
    private String mTitle;
    @SerializedName("eventname")
    private String mEventname;
    @SerializedName("description")
    private String mDescription;
    @SerializedName("productId")
    private String mProductId;
    @SerializedName("thumburl")
    private String mThumbUrl;
    @SerializedName("packageurl")
    private String mPackageUrl;
    @SerializedName("recommend")
    private boolean mRecommended;
    @SerializedName("newTag")
    private boolean mNewTag;
    @SerializedName("hotTag")
    private boolean mHotTag;
    /** Locked until shared. */
    @SerializedName("lock")
    private boolean mLocked;
    /** Paid (bought once with productId). */
    @SerializedName("consumption")
    private boolean mConsumption;

    public int getId() {
        return mId;
    }

    public int getCategory() {
        return mCategory;
    }

    public void setCategory(int category) {
        mCategory = category;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getEventname() {
        return mEventname;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getProductId() {
        return mProductId;
    }

    public String getPackageurl() {
        return mPackageUrl;
    }

    public boolean isRecommended() {
        return mRecommended;
    }

    public boolean isNewTag() {
        return mNewTag;
    }

    public boolean isHotTag() {
        return mHotTag;
    }

    public boolean isResourceLocked() {
        return mLocked;
    }

    public boolean isResourceConsumption() {
        return mConsumption;
    }

    /**
     * The pack as the app's resource descriptor, named by its event name.
     */
    public ResourceInfo getResourceInfo() {
        ResourceInfo info = new ResourceInfo(mCategory, mEventname);
        info.setId(mId);
        info.setThumbUrl(mThumbUrl);
        info.setPackageUrl(mPackageUrl);
        info.setProductId(mProductId);
        info.setLocked(mLocked);
        info.setConsumption(mConsumption);
        return info;
    }

    /**
     * The pack a resource descriptor names (the reverse of getResourceInfo).
     */
    public static ShopResourcePackageV2 from(ResourceInfo info) {
        ShopResourcePackageV2 pkg = new ShopResourcePackageV2();
        pkg.mId = info.getId();
        pkg.mCategory = info.getCategory();
        pkg.mEventname = info.getResourceName();
        pkg.mThumbUrl = info.getThumbUrl();
        pkg.mPackageUrl = info.getPackageUrl();
        pkg.mProductId = info.getProductId();
        pkg.mLocked = info.isLocked();
        pkg.mConsumption = info.isConsumption();
        return pkg;
    }
}
