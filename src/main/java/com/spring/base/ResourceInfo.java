/*
 * A serializable record of one resource. Category and name are set at construction; the id,
 * thumbnail and package URLs, product id, and locked and paid flags are filled in through setters.
 * setResourceName and setAction return this so calls can be chained; the other setters return
 * nothing.
 */
package com.spring.base;

import java.io.Serializable;

/**
 * Names one shop resource: its category (4 filter, 7 sticker, 9 collage, 16 makeup), its name and
 * what the receiver should do with it (action 2: use it, coming from the shop).
 */
public class ResourceInfo implements Serializable {
    /**
     * Has no setter, so the category is fixed for the object's lifetime.
     */
    private int mCategory;
    private String mResourceName;
    /**
     * Stays 0 until setAction is called.
     */
    private int mAction;
    private int mId;
    private String mThumbUrl;
    private String mPackageUrl;
    private String mProductId;
    private boolean mLocked;
    private boolean mConsumption;

    public ResourceInfo(int category, String name) {
        mCategory = category;
        mResourceName = name;
    }

    public int getCategory() {
        return mCategory;
    }

    public String getResourceName() {
        return mResourceName;
    }

    public ResourceInfo setResourceName(String name) {
        mResourceName = name;
        return this;
    }

    public int getAction() {
        return mAction;
    }

    /**
     * Returns this, so the action can be set in the same expression that builds the object.
     */
    public ResourceInfo setAction(int action) {
        mAction = action;
        return this;
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public String getThumbUrl() {
        return mThumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        mThumbUrl = thumbUrl;
    }

    public String getPackageUrl() {
        return mPackageUrl;
    }

    public void setPackageUrl(String packageUrl) {
        mPackageUrl = packageUrl;
    }

    public String getProductId() {
        return mProductId;
    }

    public void setProductId(String productId) {
        mProductId = productId;
    }

    public boolean isLocked() {
        return mLocked;
    }

    public void setLocked(boolean locked) {
        mLocked = locked;
    }

    /** Paid: bought once with its product id. */
    public boolean isConsumption() {
        return mConsumption;
    }

    public void setConsumption(boolean consumption) {
        mConsumption = consumption;
    }
}
