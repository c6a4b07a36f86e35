/*
 * A template backed by a cloud shop package. It holds the zip and thumbnail URLs plus an optional
 * ShopResourcePackageV2, whose recommended, new, hot, locked and paid flags it forwards; each flag
 * is false while no package is attached. The name setters fill the inherited fields, so getName
 * and getENName return them without reading string.json. Setters return this for chaining.
 */
package com.spring.makeup.makeup.res;

import android.content.Context;
import android.text.TextUtils;

import com.spring.util.SelfieUtil;
import com.ufotosoft.shop.extension.model.info.ShopResourcePackageV2;

import java.io.File;

public class YunTemplate extends LocalTemplate {
	private String mZipUrl = null;
	private String mThumbUrl = null;

	public YunTemplate(Context context, String resPath) {
		super(context, resPath);
	}

	private ShopResourcePackageV2 mShopResourcePackageV2 = null;

	public void setShopResourcePackageV2(ShopResourcePackageV2 shopResourcePackageV2) {
		this.mShopResourcePackageV2 = shopResourcePackageV2;
	}

	public ShopResourcePackageV2 getShopResourcePackageV2() {
		return mShopResourcePackageV2;
	}

	/**
	 * 是否是推荐的资源包。
	 */
	public boolean isRecommended() {
		if (null != mShopResourcePackageV2) {
			return mShopResourcePackageV2.isRecommended();
		}
		return false;
	}

	/**
	 * 是否是新的标识。
	 */
	public boolean isNewTag() {
		if (null != mShopResourcePackageV2) {
			return mShopResourcePackageV2.isNewTag();
		}
		return false;
	}

	/**
	 * 是否是火的标识。
	 */
	public boolean isHotTag() {
		if (null != mShopResourcePackageV2) {
			return mShopResourcePackageV2.isHotTag();
		}
		return false;
	}

	/**
	 * 是否是上锁的资源。
	 */
	public boolean isResourceLocked() {
		if (null != mShopResourcePackageV2) {
			return mShopResourcePackageV2.isResourceLocked();
		}
		return false;
	}

	/**
	 * 是否消耗货币才能解锁的。
	 */
	public boolean isResourceConsumption() {
		// True only when the package requires currency and its product id followed by a separator
		// is not found in the purchased list. For product p1, a list of p1/p2/ contains p1/ and
		// gives false; an empty list gives true.
		if (null != mShopResourcePackageV2) {
			if (mShopResourcePackageV2.isResourceConsumption()) {
				String productStr = SelfieUtil.getInAppPurchasedList();
				if (TextUtils.isEmpty(productStr)) {
					return true;
				} else {// 已经解锁过
					if (productStr.contains(mShopResourcePackageV2.getProductId() + File.separator)) {
						return false;
					}
				}
				return true;
			}
		}
		return false;
	}

	public YunTemplate setZipUrl(String zipUrl) {
		this.mZipUrl = zipUrl;
		return this;
	}

	public YunTemplate setTitile(String title) {
		return this;
	}

	/**
	 * Narrows the return type so that chained calls keep access to the YunTemplate setters.
	 */
	@Override
	public YunTemplate setName(String name) {
		this.localName = name;
		return this;
	}

	public YunTemplate setENName(String enName) {
		this.enName = enName;
		return this;
	}

	public YunTemplate setThumbUrl(String thumbUrl) {
		this.mThumbUrl = thumbUrl;
		return this;
	}

	public String getZipUrl() {
		return mZipUrl;
	}

	public String getThumbUrl() {
		return mThumbUrl;
	}

	/**
	 * Joins the files dir, /makeup and resPath with no separator added, so resPath "/abc" gives
	 * filesDir/makeup/abc. The new template has no name set and keeps encrypted true.
	 */
	public LocalTemplate trans2LocalTemplate() {
		return new LocalTemplate(context, context.getFilesDir().getAbsolutePath() + "/makeup" + resPath);
	}
}
